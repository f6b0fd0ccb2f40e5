package host

import androidx.core.view.GestureDetectorCompat
import app.quran.model.Note
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.helpers.ActionModeHelper
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem

/** The reader screen as seen by the notes drawer list. */
interface NotesHost {
    val gestureDetector: GestureDetectorCompat?

    val actionModeHelper: ActionModeHelper?

    fun openNote(note: Note)

    fun setSelectionAdapter(adapter: FlexibleAdapter<AbstractFlexibleItem<*>>)
}
