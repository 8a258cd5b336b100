// Stand-in for lucasfsc's Html2Pdf (not served here): writes the text of the HTML, line by line,
// to a real PDF file (Helvetica on A4 pages). It writes the PDF itself because the platform's
// PdfDocument draws nothing under Robolectric.
package io.github.lucasfsc.html2pdf

import android.content.Context
import java.io.File

class Html2Pdf private constructor(private val html: String, private val file: File) {

    interface OnCompleteConversion {
        fun onSuccess()
        fun onFailed()
    }

    fun convertToPdf(listener: OnCompleteConversion) {
        try {
            file.writeBytes(pdf(textLines()))
        } catch (e: Exception) {
            listener.onFailed()
            return
        }
        listener.onSuccess()
    }

    // Line breaks where the HTML breaks lines, tags dropped, entities decoded, long lines wrapped.
    private fun textLines(): List<String> = html
        .replace(Regex("<(br|hr)[^>]*>|</(h\\d|p|div|pre)>", RegexOption.IGNORE_CASE), "\n")
        .replace(Regex("<[^>]*>"), "")
        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
        .trim()
        .lines()
        .flatMap { if (it.isEmpty()) listOf("") else it.chunked(CHARS_PER_LINE) }

    private fun pdf(lines: List<String>): ByteArray {
        val pages = lines.chunked(LINES_PER_PAGE)
        val objects = mutableListOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }}] /Count ${pages.size} >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"
        )
        pages.forEachIndexed { i, page ->
            val stream = page.joinToString(" T* ", "BT /F1 12 Tf 14 TL 50 792 Td ", " ET") { "(${escape(it)}) Tj" }
            objects += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>"
            objects += "<< /Length ${stream.length} >>\nstream\n$stream\nendstream"
        }
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    // One byte per character (Latin-1), with PDF string escapes.
    private fun escape(line: String): String = line.map {
        when {
            it == '\\' || it == '(' || it == ')' -> "\\$it"
            it.code > 255 -> "?"
            else -> it.toString()
        }
    }.joinToString("")

    companion object {
        private const val LINES_PER_PAGE = 50
        private const val CHARS_PER_LINE = 90

        class Builder {
            private var html = ""
            private var file: File? = null

            // The text is laid out without a WebView, so the context is not needed.
            fun context(context: Context): Builder = this

            fun html(html: String): Builder = apply { this.html = html }

            fun file(file: File): Builder = apply { this.file = file }

            fun build(): Html2Pdf = Html2Pdf(html, file!!)
        }
    }
}
