package listener

import androidx.drawerlayout.widget.DrawerLayout

/**
 * The reader screen as seen by its reading fragments and popups: the top/bottom menu panels, the
 * drawers, the header and the ayah the reader is at.
 */
interface QuranMenuListener {
    fun getDrawerLayout(): DrawerLayout?

    fun isSelectionEnabled(): Boolean

    fun isActive(): Boolean

    fun showMenu()

    fun toggleMenu()

    fun onClose()

    fun onPageChanged(surah: Int)

    fun setCurrentAyah(ayah: Int?)

    /** Where the reading fragment is: the ayah of a surah being read, or the mushaf page shown. */
    fun currentPage(): Int

    fun updateHeader(title: String?)

    fun onPopupShown()

    fun onPopupHidden()

    fun onNotePopupShown()

    fun onNotePopupClosed()
}
