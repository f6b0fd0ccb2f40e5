package settings

import androidx.lifecycle.ViewModel
import io.reactivex.subjects.BehaviorSubject

/**
 * State the settings pages share through their PreferenceActivity: whether a location lookup is
 * running.
 */
class PreferenceSharedViewModel : ViewModel() {
    val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
}
