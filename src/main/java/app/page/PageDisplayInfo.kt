package app.page

/** What a mushaf needs to know about the display: the page image width to load. */
interface PageDisplayInfo {
    fun getPageSize(): String
}
