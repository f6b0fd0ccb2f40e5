package app.names2

import game.R

/**
 * Drawable with the calligraphy of a name, by the name's id.
 */
class GetCalligraphyResourceUseCase : (Int) -> Int {
    override fun invoke(nameId: Int): Int = R.drawable.name_calligraphy
}
