/*
 * Supplies the Madina mushaf pieces through MushafAssetProvider: one shared MadinaSource,
 * width-suffixed asset names, and a new MadinaPageLoader for each requested display size.
 */
package app.wallpaper.assets

import app.mushaf.MushafAssetProvider
import app.mushaf.PageLoader
import app.mushafloader.MadinaPageLoader
import app.mushafsource.MadinaSource
import com.beltero.android.sajde.common.util.ScreenSize

class MadinaAssetProvider : MushafAssetProvider {

    private val pageSource = MadinaSource()

    override fun getSource(): MadinaSource {
        return pageSource
    }

    override fun assetName(width: String): String {
        // For a width of "1080" this returns asset_quran_madina_1080.
        return "asset_quran_madina_$width"
    }

    override fun createLoader(displaySize: ScreenSize): PageLoader {
        return MadinaPageLoader(displaySize)
    }
}
