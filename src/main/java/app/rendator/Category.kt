package app.rendator

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.beltero.android.sajde.R

/**
 * Link rows at the top of the names list: the names card game and the duas sheet.
 */
enum class Category(
    @DrawableRes private val icon: Int,
    @StringRes private val title: Int,
    @StringRes private val subtitle: Int,
) {
    GAME(R.drawable.ic_asmaul_husna_link_game, R.string.asmaul_husna_link_game_title, R.string.asmaul_husna_link_game_subtitle),
    DUA(R.drawable.ic_asmaul_husna_link_dua, R.string.asmaul_husna_link_dua_title, R.string.asmaul_husna_link_dua_subtitle);

    fun iconRes(): Int = icon

    fun titleRes(): Int = title

    fun subtitleRes(): Int = subtitle
}
