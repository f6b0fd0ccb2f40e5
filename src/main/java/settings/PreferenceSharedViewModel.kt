package settings

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject

/** State the settings host shares with its pages: whether a page is busy (e.g. locating). */
class PreferenceSharedViewModel : ViewModel() {
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
}
