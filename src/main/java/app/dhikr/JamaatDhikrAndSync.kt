/*
 * Wraps a jamaat dhikr with an optional pending-sync record and its dhikr history, and derives the
 * open amount, a completion percentage and a completion flag. Pending sync counts are treated as
 * already done, so unsynced work shows at once. formatPercentage builds on percentage(), which
 * builds on remaining() and progress.
 */
package app.dhikr

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class JamaatDhikrAndSync(val jamaatDhikr: JamaatDhikr, private val sync: JamaatDhikrSync?, val dhikr: DhikrAndHistory) {
    /**
     * Despite its name this is the amount still open: aim minus done minus pending, floored at 0.
     * With aim 1000, done 300 and pending 50 it is 650; with done 1200 it is 0, not negative.
     */
    val progress: Long
        get() = max(0, jamaatDhikr.aimAmount - jamaatDhikr.doneAmount - (sync?.pending ?: 0))

    /**
     * Because progress is floored at zero, this equals min(aim, done + pending), which is 350 in
     * the example above.
     */
    private fun remaining(): Long {
        return jamaatDhikr.aimAmount - progress
    }

    /**
     * A zero aim counts as fully done and also avoids dividing by zero; otherwise 350 of 1000
     * gives 35.0, capped at 100.
     */
    private fun percentage(): Double {
        return if (jamaatDhikr.aimAmount == 0L) {
            100.0
        } else min(100.0, remaining() * 100.0 / jamaatDhikr.aimAmount)
    }

    private val isComplete: Boolean
        get() = jamaatDhikr.aimAmount <= jamaatDhikr.doneAmount

    private val hasNoProgress: Boolean
        get() = progress == 0L

    /**
     * True once done alone reaches the aim, or once done plus pending does.
     */
    val isCompleted: Boolean
        get() = isComplete || hasNoProgress

    fun formatPercentage(): String {
        val value: String
        val decimalPoints: Int

        // Larger goals are formatted with more decimal places before truncation
        decimalPoints = when {
            jamaatDhikr.aimAmount >= 100000000000L -> {
                9
            }
            jamaatDhikr.aimAmount >= 10000000000L -> {
                8
            }
            jamaatDhikr.aimAmount >= 1000000000L -> {
                7
            }
            jamaatDhikr.aimAmount >= 100000000L -> {
                6
            }
            jamaatDhikr.aimAmount >= 10000000L -> {
                5
            }
            jamaatDhikr.aimAmount >= 1000000L -> {
                4
            }
            jamaatDhikr.aimAmount >= 100000L -> {
                3
            }
            jamaatDhikr.aimAmount >= 10000L -> {
                2
            }
            else -> {
                1
            }
        }

        try {
            val decimalFormat = NumberFormat.getInstance(Locale.getDefault()) as DecimalFormat

            val decimalSeparator: String = decimalFormat.decimalFormatSymbols.decimalSeparator.toString()
            // Formatting with extra digits and then cutting keeps the shown tenth from rounding
            // up: with aim 20000 and 99.96 percent, the string is 99.96 and the result is 99.9%,
            // where one-digit formatting would give 100.0%.
            value = String.format(Locale.getDefault(), "%1$,." + decimalPoints + "f", percentage())
            // Keep only one digit after the decimal separator
            return value.substring(0, value.indexOf(decimalSeparator) + 2) + "%"
        } catch (e: Exception) {
            // Reached if the default NumberFormat is not a DecimalFormat or the substring fails;
            // this path rounds to one digit instead of truncating.
            return String.format(Locale.getDefault(), "%1$,.1f", percentage()) + "%"
        }
    }

    /** *
     *
     * Compares two JamaatDhikrAndSync objects for equality.
     *
     * @return `true` if the objects are the same;
     * `false` otherwise.
     *
     *
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JamaatDhikrAndSync) return false
        if (jamaatDhikr != other.jamaatDhikr) return false
        if (sync != other.sync) return false
        return if (dhikr != other.dhikr) false else true
    }

    /** *
     *
     * Returns a hash code for this `JamaatDhikrAndSync` object.
     *
     * @return a hash code for this `JamaatDhikrAndSync` object.
     *
     *
     */
    override fun hashCode(): Int {
        var result = jamaatDhikr.hashCode()
        // sync may be null, and Kotlin's hashCode on a nullable value gives 0 for null, which
        // matches the null-safe comparison in equals.
        result = 31 * result + sync.hashCode()
        result = 31 * result + dhikr.hashCode()
        return result
    }

    /** *
     *
     * Returns a String representation of this `JamaatDhikrAndSync`.
     *
     * @return a String representation of this `JamaatDhikrAndSync`.
     *
     *
     */
    override fun toString(): String {
        return "JamaatDhikrAndSync(jamaatDhikr=$jamaatDhikr, sync=$sync, dhikr=$dhikr)"
    }

    companion object
}
