package app.mushafloader

import app.mushaf.PageLoader
import app.page.PageSizeCalculator
import com.beltero.android.sajde.common.util.ScreenSize

/** Madina mushaf pages, "page{n}_madina_{size}.png", sized for the display. */
class MadinaPageLoader(displaySize: ScreenSize) : PageSizeCalculator(displaySize), PageLoader
