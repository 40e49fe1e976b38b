/*
 * Displays a PDF page by page. onCreate resolves the file with getPdfFile and opens it read-only.
 * It keeps the descriptor and the PdfRenderer in fields and gives the renderer to PageAdapter,
 * which renders a page each time a row is bound. Both stay open for the activity's life and are
 * closed in onDestroy, renderer first. The extras are written by intentPath and read back under
 * the same keys.
 */
package cz.jalmevel.et_kutils.pdf

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R
import java.io.File

/**
 * Shows a PDF with PdfRenderer (API 21+), one ImageView per page in a scrolling list. The file at
 * path is shown if it exists; otherwise the asset assetName is first copied into filesDir/folder.
 */
class PdfDetailApi21Activity : AppCompatActivity() {

    companion object {
        private const val TITLE = "title"
        private const val PATH = "path"
        private const val ASSET_NAME = "assetName"
        private const val FOLDER = "folder"

        /** Has FLAG_ACTIVITY_NEW_TASK, so it may be started from the application context. */
        fun intentPath(c: Context, title: String, path: String, assetName: String, folder: String): Intent {
            return Intent(c, PdfDetailApi21Activity::class.java).apply {
                putExtra(TITLE, title)
                putExtra(PATH, path)
                putExtra(ASSET_NAME, assetName)
                putExtra(FOLDER, folder)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    private var fileDescriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kutils_pdf_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.kutils_pdf_toolbar))
        title = intent.getStringExtra(TITLE)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A file that cannot be opened, or is not a PDF, throws here and fails onCreate.
        val descriptor = ParcelFileDescriptor.open(getPdfFile(), ParcelFileDescriptor.MODE_READ_ONLY)
        fileDescriptor = descriptor
        val pdf = PdfRenderer(descriptor)
        renderer = pdf
        findViewById<RecyclerView>(R.id.kutils_pdf_pages).apply {
            layoutManager = LinearLayoutManager(this@PdfDetailApi21Activity)
            adapter = PageAdapter(pdf)
        }
    }

    private fun getPdfFile(): File {
        // A missing PATH extra becomes an empty path, which does not exist, so the asset is used
        // instead.
        val file = File(intent.getStringExtra(PATH) ?: "")
        if (file.exists()) return file
        val assetName = intent.getStringExtra(ASSET_NAME) ?: ""
        // Only the last name part of the asset is kept: asset "docs/a.pdf" with folder "pdf"
        // becomes filesDir/pdf/a.pdf. The copy is written again on every call.
        val copy = File(File(filesDir, intent.getStringExtra(FOLDER) ?: ""), File(assetName).name)
        copy.parentFile?.mkdirs()
        // use closes both streams even when copying fails. A missing asset throws.
        assets.open(assetName).use { input -> copy.outputStream().use { input.copyTo(it) } }
        return copy
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // The renderer reads from the descriptor, so it is closed before it.
        renderer?.close()
        fileDescriptor?.close()
        super.onDestroy()
    }

    /**
     * Holder over a whole row. The page layout's root must be an ImageView, because the adapter
     * casts it.
     */
    private class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** Each page is rendered when bound, as wide as the list and on a white background. */
    private class PageAdapter(private val pdf: PdfRenderer) : RecyclerView.Adapter<PageHolder>() {
        override fun getItemCount() = pdf.pageCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.kutils_pdf_page, parent, false) as ImageView)

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val width = holder.image.resources.displayMetrics.widthPixels
            // PdfRenderer allows only one open page at a time, so use closes this page before the
            // next bind opens another.
            pdf.openPage(position).use { page ->
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // render draws over existing pixels, so filling first gives the page a white
                // background instead of a transparent one.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                holder.image.setImageBitmap(bitmap)
            }
        }
    }
}
