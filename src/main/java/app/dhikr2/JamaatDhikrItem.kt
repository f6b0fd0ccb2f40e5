/*
 * Holds one jamaat dhikr's display fields; toDate is nullable and the amounts are kept as strings.
 */
package app.dhikr2

data class JamaatDhikrItem(
      val id: Int,
      val title: String,
      val aimAmount: String,
      val donePercent: String,
      val toDate: Long?,
      val isCompleted: Boolean,
      val isSelected: Boolean,
      val colorTheme: String
)
