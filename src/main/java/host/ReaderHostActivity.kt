package host

import androidx.core.view.GestureDetectorCompat
import app.index.Position
import app.quran.model.Juz

/** The reader screen as seen by the surah and juz drawer lists. */
interface ReaderHostActivity {
    val gestureDetector: GestureDetectorCompat?

    fun onJuzClicked(juz: Juz)

    fun onJuzClick(juz: Juz)

    fun onPageSelected(page: Int)

    fun onAyahClick(suraAyah: Position)
}
