/*
 * Formats floats with a dot decimal separator by using the US locale, and averages lists.
 */
package app.names

import java.util.Locale

fun Float.formatOneDecimal(): String {
    var s = String.format(Locale.US, "%.1f", this)
    if (s.endsWith(".0")) s = s.dropLast(2)
    return s
}

fun List<Float>.averageOrZero(): Float {
    val mean = this.average()
    // An empty list averages to NaN, which is returned here as 0.
    return if (mean.isNaN()) 0f else mean.toFloat()
}

fun Float.roundToOneDecimal(): Float {
    return String.format(Locale.US, "%.1f", this)
        .removeSuffix(".0")
        .toFloat()
}
