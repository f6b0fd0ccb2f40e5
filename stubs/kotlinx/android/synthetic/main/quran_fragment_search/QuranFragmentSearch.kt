// Stand-in for the Kotlin Android Extensions synthetic view (plugin gone in Kotlin 2): search_container of the quran_fragment_search layout.
package kotlinx.android.synthetic.main.quran_fragment_search

import android.view.View
import androidx.fragment.app.Fragment
import com.beltero.android.sajde.R

val Fragment.search_container: View
    get() = requireView().findViewById(R.id.search_container)
