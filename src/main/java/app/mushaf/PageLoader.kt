package app.mushaf

import app.page.PageDisplayInfo

/** Loads the page images of one mushaf at the width that suits the display. */
interface PageLoader : PageDisplayInfo
