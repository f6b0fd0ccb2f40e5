package app.mushaf

import app.page.PageDisplayInfo
import app.page.PageProvider
import app.quran.data.QuranDataSource
import com.beltero.android.sajde.common.util.ScreenSize

/**
 * A mushaf shipped as asset packs, one pack of page images per width.
 */
interface MushafAssetProvider : PageProvider {
    fun getSource(): QuranDataSource

    fun assetName(width: String): String

    fun createLoader(displaySize: ScreenSize): PageLoader

    override fun getRepository(): QuranDataSource = getSource()

    override fun getDisplayInfo(displaySize: ScreenSize): PageDisplayInfo = createLoader(displaySize)

    override fun getImagesPath(size: String): String = assetName(size)
}
