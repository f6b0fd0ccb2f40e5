package app.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.beltero.android.sajde.common.util.Preferences
import logging.Logger
import java.io.RandomAccessFile
import java.util.Locale
import kotlin.math.ceil

/**
 * Device performance classification.
 *
 * Tiers: 0 = low-end, 1 = mid-range, 2 = high-end; -1 means not yet computed.
 */
class DeviceTier(
    private val context: Context,
    private val preferences: Preferences,
) {

    /**
     * -1 means no tier is stored yet; a stored tier is reused without probing hardware.
     */
    private var cachedTier: Int = preferences.devicePerformanceClass

    /**
     * Returns the current device tier. Computed on first call, cached via preferences.
     */
    fun getTier(): Int {
        if (cachedTier == -1) {
            cachedTier = computeTier()
            // Persisted so the hardware probe runs once rather than on each new instance.
            preferences.devicePerformanceClass = cachedTier
        }
        return cachedTier
    }

    fun isHighEnd(): Boolean = getTier() == 2

    fun isMidRange(): Boolean = getTier() == 1

    fun isLowEnd(): Boolean = getTier() == 0

    /**
     * Evaluates multiple hardware signals to classify device tier:
     * - CPU core count
     * - CPU max frequency (MHz)
     * - Total RAM (bytes)
     * - Memory class (MB)
     * - Android API level
     * - SoC model (Build.SOC_MODEL, Android 12+)
     */
    private fun computeTier(): Int {
        val sdk = Build.VERSION.SDK_INT
        val coreCount = Runtime.getRuntime().availableProcessors()
        val memoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass

        // Android 12+ — check for known low-end SoC models
        if (sdk >= Build.VERSION_CODES.S && Build.SOC_MODEL != null) {
            // Uppercased with the default locale, then hashed to match LOW_END_SOC_MODEL_HASH.
            val socModelHash = Build.SOC_MODEL.uppercase(Locale.getDefault()).hashCode()
            for (s in LOW_END_SOC_MODEL_HASH) {
                if (s == socModelHash) {
                    // A matching SoC is low-end whatever its cores, frequency or memory.
                    return 0
                }
            }
        }

        // Read CPU max frequency from all cores
        var totalFreqKhz = 0
        var freqReadCount = 0
        for (i in 0 until coreCount) {
            try {
                val path = String.format(
                    Locale.ENGLISH,
                    "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq",
                    i,
                )
                val reader = RandomAccessFile(path, "r")
                val line = reader.readLine()
                if (line != null) {
                    // The file holds kHz; dividing by 1000 adds MHz, so "1804800" adds 1804.
                    totalFreqKhz += (line.trim().toLong() / 1000).toInt()
                    freqReadCount++
                }
                reader.close()
            } catch (t: Throwable) {
                Logger.d(t)
            }
        }
        val avgFreqMhz: Int = if (freqReadCount == 0) {
            -1
        } else {
            // Averages only the cores that were read, rounding up: 1804 and 2419 give 2112. Stays
            // -1 if no core was read.
            ceil(totalFreqKhz / freqReadCount.toFloat()).toInt()
        }

        // Read total device RAM
        val totalMemBytes: Long = try {
            val memInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memInfo)
            memInfo.totalMem
        } catch (e: Exception) {
            Logger.d(e)
            -1L
        }

        // Tier decision logic
        if (coreCount <= 2
            || memoryClass <= 100
            || (coreCount <= 4 && avgFreqMhz != -1 && avgFreqMhz <= 1250)
            || (coreCount <= 4 && avgFreqMhz <= 1600 && memoryClass <= 128 && sdk <= 21)
            || (coreCount <= 4 && avgFreqMhz <= 1300 && memoryClass <= 128 && sdk <= 24)
            || (totalMemBytes != -1L && totalMemBytes < 2L * 1024L * 1024L * 1024L)
        ) {
            // Any one signal is enough. An unknown frequency (-1) passes the 1600 and 1300 checks
            // but not the 1250 one. Unknown RAM is ignored. The RAM limit is 2 GiB.
            return 0
        }

        if (coreCount >= 8
            && memoryClass > 160
            && (avgFreqMhz == -1 || avgFreqMhz > 2055)
            && (avgFreqMhz != -1 || coreCount != 8 || sdk > 23)
        ) {
            // Every condition is required. With an unknown frequency, exactly 8 cores also need an
            // API level above 23.
            return 2
        }

        return 1
    }

    companion object {
        /**
         * Hashes (String.hashCode() of the uppercased Build.SOC_MODEL) of SoCs treated as low-end.
         */
        private val LOW_END_SOC_MODEL_HASH = intArrayOf(
            -1775228513, 802464304, 802464333, 802464302, 2067362118,
            2067362060, 2067362084, 2067362241, 2067362117, 2067361998,
            -1853602818,
        )
    }
}
