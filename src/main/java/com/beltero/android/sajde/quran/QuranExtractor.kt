/*
 * Loads Quran data into the local database and returns a Bundle holding an action string, the book
 * id and a success flag. extract chooses the route: book 1 flagged as original is rebuilt from a
 * bundled JSON metadata asset into surah, page, juz and sajda rows, and any other book is streamed
 * from a gzipped JSON file into text rows. extractTranscript fills transcription rows from a
 * gzipped, pipe-delimited asset. Each import deletes the rows it replaces and writes inside
 * ORMLite transactions, catching exceptions so callers get a false flag instead of a throw.
 */
package com.beltero.android.sajde.quran

import android.os.Bundle
import app.notify.CrashReporter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.j256.ormlite.misc.TransactionManager
import com.beltero.android.sajde.App
import com.beltero.android.sajde.AppUtils
import com.beltero.android.sajde.models.quran.BookEntity
import com.beltero.android.sajde.models.quran.JuzEntity
import com.beltero.android.sajde.models.quran.PageEntity
import com.beltero.android.sajde.models.quran.CytedorEntity
import com.beltero.android.sajde.models.quran.SurahBaseEntity
import com.beltero.android.sajde.models.quran.TextEntity
import com.beltero.android.sajde.models.quran.TranscriptionBook
import com.beltero.android.sajde.models.quran.TranscriptionEntity
import com.beltero.android.sajde.models.quran.dao.SurahBaseDao
import com.beltero.android.sajde.models.quran.dao.TranscriptionDao
import com.beltero.android.sajde.models.quran.json.Text
import logging.Logger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import org.json.JSONArray
import org.json.JSONObject

class QuranExtractor {
    companion object {
        /**
         * Replaces every text row of bookId with the records in the named file, then deletes that
         * file. The delete and the inserts share one transaction, so a throw during insertion
         * rolls the delete back and the old texts survive. Only on success is the book entity told
         * to update its installed state.
         */
        private fun importDownloadedBook(bookId: Int, fileName: String):Bundle {
            Logger.log("extractDownloadedBook")

            val started = DateTime()
            var success = false
            val surahs = HashMap<Int, SurahBaseEntity?>()

            try {
                val context = App.appContext
                // The file must sit in the app's private files directory as gzip-compressed UTF-8
                // JSON whose top level is an array of text records.
                val streamReader = JsonReader(InputStreamReader(GZIPInputStream(FileInputStream(File(context?.filesDir, fileName))), "UTF-8"))
                val gson = GsonBuilder().create()

                // callInTransaction returns the lambda's value, so success is whatever
                // insertTranslationTexts returns; a throw rolls back and lands in the catch below
                // with success still false.
                success = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                    streamReader.use {
                        val deleteQ = App.db!!.databaseHelper.textRuntimeDao.deleteBuilder()
                        deleteQ.where().eq("book_id", bookId)
                        deleteQ.delete()

                        insertTranslationTexts(bookId, streamReader, gson, surahs)
                    }
                }

                streamReader.close()
                // Reached only when nothing above threw, so a failed import leaves the downloaded
                // file in place.
                App.appContext?.deleteFile(fileName)

            } catch (e: Exception) {
                Logger.logError(e)
                CrashReporter.recordException(e)
            }

            Logger.log("translation book created: %s", success)
            Logger.log("translation extract time = %s", DateTime().millis - started.millis)
            if (success) {
                BookEntity.getBookById(bookId).updateInstalledExportedFile()
            }
            return buildResultBundle(bookId, success)
        }

        /**
         * Streams the array one element at a time through Gson instead of loading the whole file
         * into memory. Records whose surah_id has no surah row are skipped. The modified field
         * must parse as ISO-8601; a parse failure throws and aborts the enclosing transaction.
         * Returns true whenever it reaches the end of the array.
         */
        private fun insertTranslationTexts(bookId: Int, reader: JsonReader, gson: Gson, surahs: HashMap<Int, SurahBaseEntity?>):Boolean {
            val dtFormatter = ISODateTimeFormat.dateTimeParser()

            val book = BookEntity.getBookById(bookId)
            reader.beginArray()
            while (reader.hasNext()) {
                val textJson = gson.fromJson<Text>(reader, Text::class.java)

                val surahId = textJson.surah_id
                // containsKey is checked rather than the value, so a surah id known to be missing
                // is cached as null and not looked up again.
                val item : SurahBaseEntity?

                if (surahs.containsKey(surahId)) {
                    item = surahs[surahId]
                } else {
                    item = SurahBaseDao.getSurahBaseById(surahId)
                    surahs[surahId] = item
                }
                if (item != null) {
                    val textEntity = TextEntity(
                        book,
                        item,
                        textJson.index,
                        textJson.ayat,
                        textJson.text,
                        textJson.notes,
                        dtFormatter.parseDateTime(textJson.modified).millis
                    )
                    App.db?.databaseHelper?.textRuntimeDao?.create(textEntity)
                }
            }
            reader.endArray()
            return true
        }

        /**
         * Reads the bundled metadata asset and rebuilds surah, page, juz and sajda rows. All five
         * arrays are fetched before any write, so a missing one throws and nothing is stored.
         * Surahs commit in their own transaction first because the later inserts resolve surah
         * rows from the database; if that returns false the rest are skipped. The other three run
         * in separate transactions in turn, so a throw in one skips the ones after it while
         * earlier commits remain.
         */
        private fun importArabicData(bookId: Int):Bundle {
            val started = DateTime()
            val surahs = HashMap<Int, SurahBaseEntity?>()
            var z1:Boolean = false
            var z2: Boolean = false

            var z3: Boolean = false
            var z4: Boolean = false
            var z5: Boolean = false
            try {
                val stream = App.appContext?.assets?.open("quran/meta.min.json")
                val metaString = AppUtils.readStreamAsString(stream)

                val quranJson = JSONObject(metaString)

                var suras: JSONArray
                var juzs: JSONArray
                var pages: JSONArray
                var sajdas: JSONArray

                // Without a "quran" root object no flag is set and the result is false without any
                // exception.
                if (quranJson.has("quran")) {
                    val quran = quranJson.getJSONObject("quran")

                    suras = quran.getJSONObject("suras").getJSONArray("sura")
                    juzs = quran.getJSONObject("juzs").getJSONArray("juz")
                    pages = quran.getJSONObject("pages").getJSONArray("page")
                    sajdas = quran.getJSONObject("sajdas").getJSONArray("cytedor")
                    // quarters are not stored, but a missing array still fails the import
                    quran.getJSONObject("hizbs").getJSONArray("quarter")

                    z1 = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                        insertSurahs(suras)
                    }
                    if (z1) {
                        z2 = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                            // The surahs map is filled only after the surah transaction has
                            // committed, so these lookups see the freshly inserted rows, and all
                            // three inserts share it.
                            insertPages(pages, surahs)
                        }
                        z3 = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                            insertJuzs(juzs, surahs)
                        }
                        z4 = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                            insertSajdas(sajdas, surahs)
                        }
                        // Set only when none of the four transactions threw.
                        z5 = true
                    }
                }

            } catch (e:Exception) {
                CrashReporter.recordException(e)
            }

            Logger.log("arabic extract time = %s", DateTime().millis - started.millis)
            Logger.log("z1=%s", z1)
            Logger.log("z2=%s", z2)
            Logger.log("z3=%s", z3)
            Logger.log("z4=%s", z4)
            Logger.log("z5=%s", z5)

            return buildResultBundle(bookId, z1 && z2 && z3 && z4 && z5)
        }

        /**
         * Each surah is deleted by id and then created, so re-running the import replaces rows
         * instead of colliding on duplicates. Numeric fields arrive as strings; a non-numeric one
         * throws NumberFormatException and rolls back the transaction. The start value is shifted
         * by one, e.g. "_start" of "0" is stored as 1. An empty array gives the range 0..-1 and
         * writes nothing.
         */
        private fun insertSurahs(suras: JSONArray): Boolean {
            for (a in 0..(suras.length() - 1)) {
                val json = suras.getJSONObject(a)

                App.db?.databaseHelper?.surahBaseRuntimeDao?.deleteById(Integer.parseInt(json.getString("_index")))

                val item = SurahBaseEntity(
                    Integer.parseInt(json.getString("_index")),
                    json.getString("_name"),
                    Integer.parseInt(json.getString("_ayas")),
                    Integer.parseInt(json.getString("_rukus")),
                    Integer.parseInt(json.getString("_start")) + 1,
                    Integer.parseInt(json.getString("_order")),
                    json.getString("_type")
                )

                App.db?.databaseHelper?.surahBaseRuntimeDao?.create(item)
            }
            return true
        }

        /**
         * Pages whose _sura has no surah row are skipped rather than stored without a surah.
         * Surviving rows are replaced by _index in the same delete-then-create way as surahs.
         */
        private fun insertPages(pages: JSONArray, surahs: HashMap<Int, SurahBaseEntity?>): Boolean {
            for (a in 0..(pages.length() - 1)) {
                val json = pages.getJSONObject(a)

                val surahId = Integer.parseInt(json.getString("_sura"))
                val sura: SurahBaseEntity?
                if (surahs.containsKey(surahId)) {
                    sura = surahs[surahId]
                } else {
                    sura = SurahBaseDao.getSurahBaseById(surahId)
                    surahs[surahId] = sura
                }
                if (sura != null) {
                    App.db?.databaseHelper?.pageRuntimeDao?.deleteById(Integer.parseInt(json.getString("_index")))

                    val item = PageEntity(
                        Integer.parseInt(json.getString("_index")),
                        sura,
                        Integer.parseInt(json.getString("_aya"))
                    )

                    App.db?.databaseHelper?.pageRuntimeDao?.create(item)
                }
            }
            return true
        }

        /**
         * Same lookup, skip and replace rules as insertPages, applied to juz rows keyed by _index.
         */
        private fun insertJuzs(juzs: JSONArray, surahs: HashMap<Int, SurahBaseEntity?>): Boolean {
            for (a in 0..(juzs.length() - 1)) {
                val json = juzs.getJSONObject(a)

                val surahId = Integer.parseInt(json.getString("_sura"))
                val sura: SurahBaseEntity?
                if (surahs.containsKey(surahId)) {
                    sura = surahs[surahId]
                } else {
                    sura = SurahBaseDao.getSurahBaseById(surahId)
                    surahs[surahId] = sura
                }

                if (sura != null) {
                    App.db?.databaseHelper?.juzRuntimeDao?.deleteById(Integer.parseInt(json.getString("_index")))

                    val item = JuzEntity(
                        Integer.parseInt(json.getString("_index")),
                        sura,
                        Integer.parseInt(json.getString("_aya"))
                    )

                    App.db?.databaseHelper?.juzRuntimeDao?.create(item)
                }
            }
            return true
        }

        /**
         * Same lookup, skip and replace rules as insertPages, with the extra _type string copied
         * onto each row.
         */
        private fun insertSajdas(sajdas: JSONArray, surahs: HashMap<Int, SurahBaseEntity?>): Boolean {
            for (a in 0..(sajdas.length() - 1)) {
                val json = sajdas.getJSONObject(a)

                val surahId = Integer.parseInt(json.getString("_sura"))
                val sura: SurahBaseEntity?
                if (surahs.containsKey(surahId)) {
                    sura = surahs[surahId]
                } else {
                    sura = SurahBaseDao.getSurahBaseById(surahId)
                    surahs[surahId] = sura
                }
                if (sura != null) {

                    App.db?.databaseHelper?.cytedorRuntimeDao?.deleteById(Integer.parseInt(json.getString("_index")))

                    val item = CytedorEntity(
                        Integer.parseInt(json.getString("_index")),
                        sura,
                        Integer.parseInt(json.getString("_aya")),
                        json.getString("_type")
                    )

                    App.db?.databaseHelper?.cytedorRuntimeDao?.create(item)
                }
            }
            return true
        }
        /**
         * Opens the asset named by t.file under quran/, gunzips it as UTF-8 and stores one row per
         * line: field 0 parsed as an integer, field 1 as text. Every row gets the one stamp taken
         * before reading. Each line needs at least two fields; an empty line splits into an empty
         * list, so indexing throws and the whole transaction rolls back.
         */
        private fun insertTranscriptionLines(t: TranscriptionBook, bookId: Int): Boolean {
            val stamp = DateTime().millis

            val inStream = App.appContext?.assets?.open("quran/" + t.file)
            val gz = GZIPInputStream(inStream)
            val decoder = InputStreamReader(gz, "UTF-8")
            val br = BufferedReader(decoder)


            br.use {
                br.lineSequence().forEach {
                    val line = parseLine(it)

                    App.db!!.databaseHelper.transcriptionRuntimeDao.create(TranscriptionEntity(bookId, Integer.parseInt(line[0]), line[1], stamp))

                }

            }
            return true
        }

        /**
         * Builds the result for both book imports; extractTranscript builds its own Bundle with a
         * different action string.
         */
        private fun buildResultBundle(bookId: Int, isSuccess: Boolean):Bundle {
            return Bundle().apply {
                putString("ACTION", "com.beltero.android.sajde.ACTION_QURAN_EXTRACTED")
                putInt("book_id", bookId)
                putBoolean("success", isSuccess)
            }
        }

        private fun parseLine(line: String): List<String> {
            return splitFields(line, '|', '"')
        }

        /**
         * Splits one record on delimiter, keeping text between quote characters literal so a
         * delimiter inside quotes does not split. A space for either argument falls back to '"' or
         * '|'. Example: "x|y"|z yields [x|y, z].
         */
        private fun splitFields(s: String, delimiter: Char, quoteChar: Char): List<String> {
            var tabs = ArrayList<String>()
            if (s.isNullOrEmpty()) {
                return tabs
            }
            val quote = if (quoteChar == ' ') '"' else quoteChar

            val tab = if (delimiter == ' ') '|' else delimiter
            val sb = StringBuffer()
            var isQuoteOpen = false // if currently open.
            // Only reachable when the quote character is not '"': the first '"' inside a block is
            // kept and further ones dropped until the block closes.
            var indQuote = false
            var quoteFlag = false

            for (c in s.toCharArray()) {
                when {
                    isQuoteOpen -> {

                        // in quote block.
                        if (c == quote) {
                            // ends quote block.
                            isQuoteOpen = false
                            indQuote = false
                        } else if (c == '"') {
                            if (!indQuote) {
                                sb.append(c)
                                indQuote = true
                            }

                        } else {
                            sb.append(c)
                        }
                        quoteFlag = true
                    }

                    c == quote -> {
                        isQuoteOpen = true
                        // When the record does not begin with '"' and the quote is '"', the
                        // opening quote itself is copied into the field.
                        if (s[0] != '"' && quote == '"') {
                            sb.append('"')
                        }
                        // quoteFlag is set once a quoted block has run in this field, so a quote
                        // opening a second block is kept as a literal; "a""b" yields a"b.
                        if (quoteFlag) {
                            sb.append('"')
                        }
                    }
                    c == tab -> {
                        tabs.add(sb.toString())
                        sb.setLength(0)
                        quoteFlag = false
                    }
                    // Carriage returns are dropped so CRLF endings do not leak into the last
                    // field.
                    c == '\r' -> {
                    }
                    // A newline ends the record; anything after it is ignored. Lines from
                    // lineSequence have no newline, so that caller never takes this branch.
                    c == '\n' -> {
                        tabs.add(sb.toString())
                        return tabs
                    }
                    else -> {
                        sb.append(c)
                    }
                }
            }

            tabs.add(sb.toString())
            return tabs

        }

        /**
         * Replaces all transcription rows for bookId with the lines of that book's asset in one
         * transaction, so a failing line leaves the previous rows untouched. The book lookup runs
         * outside the try, so anything it throws reaches the caller.
         */
        fun extractTranscript(bookId: Int):Bundle {
            var transcriptionBook = TranscriptionDao.getTranscriptionBookById(bookId)
            val started = DateTime()
            var success: Boolean = false

            try {
                success = TransactionManager.callInTransaction(App.db!!.databaseHelper.connectionSource) {
                    val deleteQ = App.db!!.databaseHelper.transcriptionRuntimeDao.deleteBuilder()
                    deleteQ.where().eq("book_id", bookId)
                    deleteQ.delete()

                    insertTranscriptionLines(transcriptionBook, bookId)
                }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }

            Logger.log("transcript extract time = %s", DateTime().millis - started.millis)

            return Bundle().apply {
                putString("ACTION", "ACTION_TRANSCRIPTION_EXTRACTED")
                putInt("book_id", bookId)
                putBoolean("success", success)
            }

        }
        /**
         * book_id defaults to 1 and is_original to false, so only an explicit is_original of true
         * together with id 1 selects the bundled Arabic import. Any other case, e.g. id 1 with
         * is_original false, takes the downloaded-file path, where local_file must be present or
         * the !! throws before any try block.
         */
        fun extract(data: Bundle):Bundle {
            val bookId = data.getInt("book_id", 1)
            val isOriginal = data.getBoolean("is_original", false)
            val localFile = data.getString("local_file", null)

            return if (bookId != 1 || !isOriginal) {
                importDownloadedBook(bookId, localFile!!)
            } else {
                importArabicData(bookId)
            }
        }
    }
}
