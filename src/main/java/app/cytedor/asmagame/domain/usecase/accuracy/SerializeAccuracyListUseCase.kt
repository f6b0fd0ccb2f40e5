/*
 * Turns an accuracy list into a JSON string with the supplied Gson instance, producing the text
 * form the week parser decodes.
 */
package app.cytedor.asmagame.domain.usecase.accuracy

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import com.google.gson.Gson

class SerializeAccuracyListUseCase(
    private val gson: Gson
) : (List<AccuracyAndDate>) -> String {

    fun toJson(list: List<AccuracyAndDate>): String = gson.toJson(list)

    override fun invoke(p1: List<AccuracyAndDate>): String = toJson(p1)
}
