/*
 * Holds a fixed table of 114 SurahBaseEntity rows, built once when the class loads and shared
 * through a single static instance. Callers read the table either from the static surahs field or
 * through getSurahs on instance, and both reach the same list object. Nothing here changes the
 * rows after they are built. No lookup or filtering is done here, so a search by any row field has
 * to walk the list. Row order matters: each row's first argument equals its list position plus
 * one, so index n - 1 gives the row whose first argument is n.
 */
package app.quran;

import java.util.List;

import quran.SurahBaseEntity;


/**
 * Declared final with a private constructor, so the only object of this type is the one in
 * instance. The class carries no per-object state, since both the table and its getter work off
 * the static field.
 */
public final class SurahCatalog {

    /**
     * Java initialises static fields in textual order, so this object is created before surahs
     * below is assigned. The constructor is empty, but any code added to it that read surahs would
     * see null there. Code that reaches the table through instance.getSurahs() after class loading
     * sees the filled list.
     */
    public static final SurahCatalog instance = new SurahCatalog();

    /**
     * Each row passes seven values: a running number, an Arabic name, four int columns and a
     * string that is always mecca or medina. In every row after the first, the fifth argument
     * equals the previous row's fifth plus its third: 1 + 7 = 8 for row two and 8 + 286 = 294 for
     * row three, ending at 6231 for row 114. The third column therefore sums to 6236, and adding
     * or removing a row means shifting every later fifth value. The fourth value is 1 for every
     * row from 80 through 114. The sixth column follows a different order from the first; row 96
     * carries 1 and row 110 carries 114.
     */
    public static final List<SurahBaseEntity> surahs = kotlin.collections.CollectionsKt.listOf(new SurahBaseEntity[]{
            new SurahBaseEntity(1, "الفاتحة", 7, 1, 1, 5, "mecca"),
            new SurahBaseEntity(2, "البقرة", 286, 40, 8, 87, "medina"),
            new SurahBaseEntity(3, "آل عمران", 200, 20, 294, 89, "medina"),
            new SurahBaseEntity(4, "النساء", 176, 24, 494, 92, "medina"),
            new SurahBaseEntity(5, "المائدة", 120, 16, 670, 112, "medina"),
            new SurahBaseEntity(6, "الأنعام", 165, 20, 790, 55, "mecca"),
            new SurahBaseEntity(7, "الأعراف", 206, 24, 955, 39, "mecca"),
            new SurahBaseEntity(8, "الأنفال", 75, 10, 1161, 88, "medina"),
            new SurahBaseEntity(9, "التوبة", 129, 16, 1236, 113, "medina"),
            new SurahBaseEntity(10, "يونس", 109, 11, 1365, 51, "mecca"),
            new SurahBaseEntity(11, "هود", 123, 10, 1474, 52, "mecca"),
            new SurahBaseEntity(12, "يوسف", 111, 12, 1597, 53, "mecca"),
            new SurahBaseEntity(13, "الرعد", 43, 6, 1708, 96, "medina"),
            new SurahBaseEntity(14, "ابراهيم", 52, 7, 1751, 72, "mecca"),
            new SurahBaseEntity(15, "الحجر", 99, 6, 1803, 54, "mecca"),
            new SurahBaseEntity(16, "النحل", 128, 16, 1902, 70, "mecca"),
            new SurahBaseEntity(17, "الإسراء", 111, 12, 2030, 50, "mecca"),
            new SurahBaseEntity(18, "الكهف", 110, 12, 2141, 69, "mecca"),
            new SurahBaseEntity(19, "مريم", 98, 6, 2251, 44, "mecca"),
            new SurahBaseEntity(20, "طه", 135, 8, 2349, 45, "mecca"),
            new SurahBaseEntity(21, "الأنبياء", 112, 7, 2484, 73, "mecca"),
            new SurahBaseEntity(22, "الحج", 78, 10, 2596, 103, "medina"),
            new SurahBaseEntity(23, "المؤمنون", 118, 6, 2674, 74, "mecca"),
            new SurahBaseEntity(24, "النور", 64, 9, 2792, 102, "medina"),
            new SurahBaseEntity(25, "الفرقان", 77, 6, 2856, 42, "mecca"),
            new SurahBaseEntity(26, "الشعراء", 227, 11, 2933, 47, "mecca"),
            new SurahBaseEntity(27, "النمل", 93, 7, 3160, 48, "mecca"),
            new SurahBaseEntity(28, "القصص", 88, 8, 3253, 49, "mecca"),
            new SurahBaseEntity(29, "العنكبوت", 69, 7, 3341, 85, "mecca"),
            new SurahBaseEntity(30, "الروم", 60, 6, 3410, 84, "mecca"),
            new SurahBaseEntity(31, "لقمان", 34, 3, 3470, 57, "mecca"),
            new SurahBaseEntity(32, "السجدة", 30, 3, 3504, 75, "mecca"),
            new SurahBaseEntity(33, "الأحزاب", 73, 9, 3534, 90, "medina"),
            new SurahBaseEntity(34, "سبإ", 54, 6, 3607, 58, "mecca"),
            new SurahBaseEntity(35, "فاطر", 45, 5, 3661, 43, "mecca"),
            new SurahBaseEntity(36, "يس", 83, 5, 3706, 41, "mecca"),
            new SurahBaseEntity(37, "الصافات", 182, 5, 3789, 56, "mecca"),
            new SurahBaseEntity(38, "ص", 88, 5, 3971, 38, "mecca"),
            new SurahBaseEntity(39, "الزمر", 75, 8, 4059, 59, "mecca"),
            new SurahBaseEntity(40, "غافر", 85, 9, 4134, 60, "mecca"),
            new SurahBaseEntity(41, "فصلت", 54, 6, 4219, 61, "mecca"),
            new SurahBaseEntity(42, "الشورى", 53, 5, 4273, 62, "mecca"),
            new SurahBaseEntity(43, "الزخرف", 89, 7, 4326, 63, "mecca"),
            new SurahBaseEntity(44, "الدخان", 59, 3, 4415, 64, "mecca"),
            new SurahBaseEntity(45, "الجاثية", 37, 4, 4474, 65, "mecca"),
            new SurahBaseEntity(46, "الأحقاف", 35, 4, 4511, 66, "mecca"),
            new SurahBaseEntity(47, "محمد", 38, 4, 4546, 95, "medina"),
            new SurahBaseEntity(48, "الفتح", 29, 4, 4584, 111, "medina"),
            new SurahBaseEntity(49, "الحجرات", 18, 2, 4613, 106, "medina"),
            new SurahBaseEntity(50, "ق", 45, 3, 4631, 34, "mecca"),
            new SurahBaseEntity(51, "الذاريات", 60, 3, 4676, 67, "mecca"),
            new SurahBaseEntity(52, "الطور", 49, 2, 4736, 76, "mecca"),
            new SurahBaseEntity(53, "النجم", 62, 3, 4785, 23, "mecca"),
            new SurahBaseEntity(54, "القمر", 55, 3, 4847, 37, "mecca"),
            new SurahBaseEntity(55, "الرحمن", 78, 3, 4902, 97, "medina"),
            new SurahBaseEntity(56, "الواقعة", 96, 3, 4980, 46, "mecca"),
            new SurahBaseEntity(57, "الحديد", 29, 4, 5076, 94, "medina"),
            new SurahBaseEntity(58, "المجادلة", 22, 3, 5105, 105, "medina"),
            new SurahBaseEntity(59, "الحشر", 24, 3, 5127, 101, "medina"),
            new SurahBaseEntity(60, "الممتحنة", 13, 2, 5151, 91, "medina"),
            new SurahBaseEntity(61, "الصف", 14, 2, 5164, 109, "medina"),
            new SurahBaseEntity(62, "الجمعة", 11, 2, 5178, 110, "medina"),
            new SurahBaseEntity(63, "المنافقون", 11, 2, 5189, 104, "medina"),
            new SurahBaseEntity(64, "التغابن", 18, 2, 5200, 108, "medina"),
            new SurahBaseEntity(65, "الطلاق", 12, 2, 5218, 99, "medina"),
            new SurahBaseEntity(66, "التحريم", 12, 2, 5230, 107, "medina"),
            new SurahBaseEntity(67, "الملك", 30, 2, 5242, 77, "mecca"),
            new SurahBaseEntity(68, "القلم", 52, 2, 5272, 2, "mecca"),
            new SurahBaseEntity(69, "الحاقة", 52, 2, 5324, 78, "mecca"),
            new SurahBaseEntity(70, "المعارج", 44, 2, 5376, 79, "mecca"),
            new SurahBaseEntity(71, "نوح", 28, 2, 5420, 71, "mecca"),
            new SurahBaseEntity(72, "الجن", 28, 2, 5448, 40, "mecca"),
            new SurahBaseEntity(73, "المزمل", 20, 2, 5476, 3, "mecca"),
            new SurahBaseEntity(74, "المدثر", 56, 2, 5496, 4, "mecca"),
            new SurahBaseEntity(75, "القيامة", 40, 2, 5552, 31, "mecca"),
            new SurahBaseEntity(76, "الانسان", 31, 2, 5592, 98, "medina"),
            new SurahBaseEntity(77, "المرسلات", 50, 2, 5623, 33, "mecca"),
            new SurahBaseEntity(78, "النبإ", 40, 2, 5673, 80, "mecca"),
            new SurahBaseEntity(79, "النازعات", 46, 2, 5713, 81, "mecca"),
            new SurahBaseEntity(80, "عبس", 42, 1, 5759, 24, "mecca"),
            new SurahBaseEntity(81, "التكوير", 29, 1, 5801, 7, "mecca"),
            new SurahBaseEntity(82, "الإنفطار", 19, 1, 5830, 82, "mecca"),
            new SurahBaseEntity(83, "المطففين", 36, 1, 5849, 86, "mecca"),
            new SurahBaseEntity(84, "الإنشقاق", 25, 1, 5885, 83, "mecca"),
            new SurahBaseEntity(85, "البروج", 22, 1, 5910, 27, "mecca"),
            new SurahBaseEntity(86, "الطارق", 17, 1, 5932, 36, "mecca"),
            new SurahBaseEntity(87, "الأعلى", 19, 1, 5949, 8, "mecca"),
            new SurahBaseEntity(88, "الغاشية", 26, 1, 5968, 68, "mecca"),
            new SurahBaseEntity(89, "الفجر", 30, 1, 5994, 10, "mecca"),
            new SurahBaseEntity(90, "البلد", 20, 1, 6024, 35, "mecca"),
            new SurahBaseEntity(91, "الشمس", 15, 1, 6044, 26, "mecca"),
            new SurahBaseEntity(92, "الليل", 21, 1, 6059, 9, "mecca"),
            new SurahBaseEntity(93, "الضحى", 11, 1, 6080, 11, "mecca"),
            new SurahBaseEntity(94, "الشرح", 8, 1, 6091, 12, "mecca"),
            new SurahBaseEntity(95, "التين", 8, 1, 6099, 28, "mecca"),
            new SurahBaseEntity(96, "العلق", 19, 1, 6107, 1, "mecca"),
            new SurahBaseEntity(97, "القدر", 5, 1, 6126, 25, "mecca"),
            new SurahBaseEntity(98, "البينة", 8, 1, 6131, 100, "medina"),
            new SurahBaseEntity(99, "الزلزلة", 8, 1, 6139, 93, "medina"),
            new SurahBaseEntity(100, "العاديات", 11, 1, 6147, 14, "mecca"),
            new SurahBaseEntity(101, "القارعة", 11, 1, 6158, 30, "mecca"),
            new SurahBaseEntity(102, "التكاثر", 8, 1, 6169, 16, "mecca"),
            new SurahBaseEntity(103, "العصر", 3, 1, 6177, 13, "mecca"),
            new SurahBaseEntity(104, "الهمزة", 9, 1, 6180, 32, "mecca"),
            new SurahBaseEntity(105, "الفيل", 5, 1, 6189, 19, "mecca"),
            new SurahBaseEntity(106, "قريش", 4, 1, 6194, 29, "mecca"),
            new SurahBaseEntity(107, "الماعون", 7, 1, 6198, 17, "mecca"),
            new SurahBaseEntity(108, "الكوثر", 3, 1, 6205, 15, "mecca"),
            new SurahBaseEntity(109, "الكافرون", 6, 1, 6208, 18, "mecca"),
            new SurahBaseEntity(110, "النصر", 3, 1, 6214, 114, "medina"),
            new SurahBaseEntity(111, "المسد", 5, 1, 6217, 6, "mecca"),
            new SurahBaseEntity(112, "الإخلاص", 4, 1, 6222, 22, "mecca"),
            new SurahBaseEntity(113, "الفلق", 5, 1, 6226, 20, "mecca"),
            new SurahBaseEntity(114, "الناس", 6, 1, 6231, 21, "mecca")});

    /**
     * Instance accessor over the static list. It returns the same object as SurahCatalog.surahs
     * rather than a copy, so any change a caller makes through the returned list is seen by every
     * other reader of the catalog.
     */
    public final List<SurahBaseEntity> getSurahs() {
        // No null check or lazy load is needed, because class initialisation has assigned surahs
        // before any outside caller can run this method.
        return surahs;
    }

    /**
     * Private so that instance stays the only object; nothing is set here because all data lives
     * in static fields.
     */
    private SurahCatalog() {}
}
