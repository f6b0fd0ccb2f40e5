/*
 * Turns a Name into a LeitnerName with the same id in box 0, keeping the Name as its details.
 */
package app.leitner

import com.beltero.android.sajde.common.data.model.local.Name

fun Name.toLeitnerName(): LeitnerName = LeitnerName(id, 0, this)
