/*
 * Three dhikr category kinds, each carrying a fixed integer code, 1 through 3, read back through
 * getCode.
 */
package app.dhikr;


public enum DhikrCategoryType {
    CATEGORY(1),
    FAVORITE(2),
    JAMAAT(3);


    private final int code;

    DhikrCategoryType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
