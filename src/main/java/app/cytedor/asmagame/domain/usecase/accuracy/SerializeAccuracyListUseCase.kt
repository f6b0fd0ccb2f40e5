package app.cytedor.asmagame.domain.usecase.accuracy

import app.cytedor.asmagame.domain.model.AccuracyAndDate
import app.json.d_2

class SerializeAccuracyListUseCase(
    private val gson: d_2
) : (List<AccuracyAndDate>) -> String {

    /**
     * Output is the JSON text that ParseAccuracyListUseCase later parses.
     */
    fun toJson(list: List<AccuracyAndDate>): String = gson.s(list)

    override fun invoke(p1: List<AccuracyAndDate>): String = toJson(p1)
}
