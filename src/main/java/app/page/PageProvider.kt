package app.page

import app.quran.data.QuranDataSource
import com.beltero.android.sajde.common.util.ScreenSize

/**
 * One mushaf: its page tables, the image folder per page width and the per-display info.
 */
interface PageProvider {
    fun getRepository(): QuranDataSource

    fun getDisplayInfo(displaySize: ScreenSize): PageDisplayInfo

    /** Folder (asset pack) name that holds the page images of the given width. */
    fun getImagesPath(size: String): String

    fun getPageInfo(): PageInfo = PageInfo(getRepository().getPageCount())
}

data class PageInfo(val pageCount: Int)
