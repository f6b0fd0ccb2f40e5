/*
 * Lets app code that builds PDFs run under Robolectric by shadowing PdfDocument. startPage hands
 * out a Page whose Canvas draws into a bitmap, finishPage stores that page's info with its bitmap,
 * and writeTo serializes the stored pages. Only one page may be open at a time, tracked in
 * current, so startPage and finishPage must alternate. close discards any open page and makes
 * later startPage and writeTo calls fail. In the output, object 1 is the catalog, object 2 is the
 * page tree, and each page adds three objects after those.
 */
package com.beltero.android.sajde.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.zip.DeflaterOutputStream

/**
 * Stand-in for the host's PDF renderer (Robolectric has no native PdfDocument; its documents are closed from the
 * start): each page is drawn into a white bitmap of the page's size, and writeTo writes a PDF with one page per
 * bitmap, shown as an RGB image. Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(PdfDocument::class)
class HostPdfDocument {
    /**
     * Finished pages in the order they were finished; writeTo numbers their objects by this order.
     */
    private val pages = ArrayList<Pair<PdfDocument.PageInfo, Bitmap>>()
    /**
     * The open page and the bitmap under its canvas; null between pages.
     */
    private var current: Pair<PdfDocument.Page, Bitmap>? = null
    private var closed = false

    @Implementation
    fun __constructor__() {
    }

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        check(!closed) { "document is closed!" }
        check(current == null) { "Previous page not finished!" }
        val bitmap = Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Page has no public constructor, so reflection builds it around a Canvas over the bitmap.
        val page = ReflectionHelpers.callConstructor(PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo::class.java, info))
        current = page to bitmap
        return page
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        val (open, bitmap) = current ?: throw IllegalStateException("no current page")
        // An identity check: only the page returned by the latest startPage can be finished.
        require(page === open) { "invalid page" }
        ReflectionHelpers.callInstanceMethod<Unit>(page, "finish")
        pages.add(page.info to bitmap)
        current = null
    }

    @Implementation
    fun getPages(): List<PdfDocument.PageInfo> = pages.map { it.first }

    @Implementation
    fun writeTo(out: OutputStream) {
        check(!closed) { "document is closed!" }
        check(current == null) { "Current page not finished!" }
        val objects = ArrayList<ByteArray>()
        objects.add("<< /Type /Catalog /Pages 2 0 R >>".toByteArray())
        // Page k, counted from 0, is object 3 + 3k, so two pages give Kids [3 0 R 6 0 R].
        objects.add(("<< /Type /Pages /Count ${pages.size} /Kids [" + pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" } + "] >>").toByteArray())
        for ((index, entry) in pages.withIndex()) {
            val (info, bitmap) = entry
            val w = info.pageWidth
            val h = info.pageHeight
            // For index 1, n is 6: the page dictionary is object 6, its content stream is 7 and
            // its image is 8.
            val n = 3 + 3 * index
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im0 ${n + 2} 0 R >> >> /Contents ${n + 1} 0 R >>".toByteArray())
            // The cm operator scales the image's unit square to w by h points at the origin,
            // filling the MediaBox.
            objects.add(stream("", "q $w 0 0 $h 0 0 cm /Im0 Do Q".toByteArray()))
            objects.add(stream("/Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode ", rgb(bitmap)))
        }
        val pdf = ByteArrayOutputStream()
        pdf.write("%PDF-1.4\n".toByteArray())
        // Records each object's byte offset before its header, because the xref table needs these
        // offsets.
        val offsets = objects.mapIndexed { i, body ->
            val at = pdf.size()
            pdf.write("${i + 1} 0 obj\n".toByteArray())
            pdf.write(body)
            pdf.write("\nendobj\n".toByteArray())
            at
        }
        val xref = pdf.size()
        // Entry 0 is the free-list head, so both the xref count and /Size are the object count
        // plus one.
        pdf.write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n".toByteArray())
        // Each entry is exactly 20 bytes: a 10-digit offset, a space, a 5-digit generation, a
        // space, n, a space and a newline.
        offsets.forEach { pdf.write("%010d 00000 n \n".format(it).toByteArray()) }
        pdf.write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        pdf.writeTo(out)
    }

    @Implementation
    fun close() {
        closed = true
        current = null
    }

    @Implementation
    protected fun finalize() {
    }

    private fun stream(dictionary: String, data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // /Length counts only the data bytes, not the newlines around stream and endstream.
        out.write("<< $dictionary/Length ${data.size} >>\nstream\n".toByteArray())
        out.write(data)
        out.write("\nendstream".toByteArray())
        return out.toByteArray()
    }

    /** The bitmap's pixels as deflated RGB rows, top row first (the image's own orientation in PDF). */
    private fun rgb(bitmap: Bitmap): ByteArray {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val out = ByteArrayOutputStream()
        // use closes the deflater, which writes the final block before out is read.
        DeflaterOutputStream(out).use { z ->
            val row = ByteArray(bitmap.width * 3)
            for (y in 0 until bitmap.height) {
                for (x in 0 until bitmap.width) {
                    val p = pixels[y * bitmap.width + x]
                    // Alpha is dropped, and toByte keeps the low 8 bits, so 0xFF336699 becomes
                    // 0x33, 0x66 and 0x99.
                    row[3 * x] = (p shr 16).toByte(); row[3 * x + 1] = (p shr 8).toByte(); row[3 * x + 2] = p.toByte()
                }
                z.write(row)
            }
        }
        return out.toByteArray()
    }
}
