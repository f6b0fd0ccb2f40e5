/*
 * Maps a playback position to one of 100 ascending time boundaries, given in seconds, and maps an
 * index back to a position. findPageIndex converts milliseconds to seconds and returns the first
 * index whose boundary is at or after that position. getPageStartMillis goes the other way and
 * returns a position just past the previous boundary, so the two methods round-trip.
 * getCurrentPageIndex computes a value from the first and last boundaries only.
 */
package app.dua;

import kotlin.math.MathKt;

import kotlin.collections.ArraysKt;

public final class AudioTimingTable {

    /**
     * Holds 100 boundaries in seconds, at indices 0 to 99, in strictly ascending order; both
     * lookups rely on that order.
     */
    private final Double[] TIMINGS = {Double.valueOf(9.0d), Double.valueOf(14.97d), Double.valueOf(20.5d), Double.valueOf(25.4d), Double.valueOf(29.89d), Double.valueOf(34.75d), Double.valueOf(39.78d), Double.valueOf(44.24d), Double.valueOf(48.91d), Double.valueOf(53.89d), Double.valueOf(58.52d), Double.valueOf(63.1d), Double.valueOf(67.8d), Double.valueOf(72.21d), Double.valueOf(76.86d), Double.valueOf(82.24d), Double.valueOf(88.23d), Double.valueOf(93.23d), Double.valueOf(97.87d), Double.valueOf(103.12d), Double.valueOf(108.92d), Double.valueOf(113.59d), Double.valueOf(118.46d), Double.valueOf(123.47d), Double.valueOf(128.19d), Double.valueOf(132.67d), Double.valueOf(136.94d), Double.valueOf(141.39d), Double.valueOf(145.79d), Double.valueOf(149.75d), Double.valueOf(153.9d), Double.valueOf(158.24d), Double.valueOf(163.08d), Double.valueOf(167.9d), Double.valueOf(172.95d), Double.valueOf(177.5d), Double.valueOf(182.5d), Double.valueOf(186.97d), Double.valueOf(191.45d), Double.valueOf(195.83d), Double.valueOf(200.8d), Double.valueOf(205.55d), Double.valueOf(210.24d), Double.valueOf(215.69d), Double.valueOf(220.4d), Double.valueOf(225.07d), Double.valueOf(229.98d), Double.valueOf(234.42d), Double.valueOf(239.26d), Double.valueOf(244.3d), Double.valueOf(248.76d), Double.valueOf(253.71d), Double.valueOf(257.52d), Double.valueOf(261.79d), Double.valueOf(265.9d), Double.valueOf(271.09d), Double.valueOf(275.55d), Double.valueOf(280.81d), Double.valueOf(285.41d), Double.valueOf(289.71d), Double.valueOf(294.31d), Double.valueOf(298.59d), Double.valueOf(303.07d), Double.valueOf(307.3d), Double.valueOf(312.32d), Double.valueOf(316.92d), Double.valueOf(321.3d), Double.valueOf(325.75d), Double.valueOf(330.12d), Double.valueOf(334.8d), Double.valueOf(339.02d), Double.valueOf(343.59d), Double.valueOf(347.85d), Double.valueOf(351.71d), Double.valueOf(356.25d), Double.valueOf(360.72d), Double.valueOf(365.23d), Double.valueOf(369.77d), Double.valueOf(374.57d), Double.valueOf(378.42d), Double.valueOf(383.01d), Double.valueOf(387.19d), Double.valueOf(391.62d), Double.valueOf(396.36d), Double.valueOf(401.32d), Double.valueOf(407.9d), Double.valueOf(412.53d), Double.valueOf(417.64d), Double.valueOf(421.95d), Double.valueOf(426.4d), Double.valueOf(431.56d), Double.valueOf(438.07d), Double.valueOf(442.65d), Double.valueOf(447.45d), Double.valueOf(452.66d), Double.valueOf(457.81d), Double.valueOf(462.8d), Double.valueOf(467.47d), Double.valueOf(473.66d), Double.valueOf(482.0d)};

    public final int getCurrentPageIndex() {
        // With this fixed table the result is round(9.0 * 100 / 482.0) = round(1.87) = 2 on every
        // call.
        return MathKt.roundToInt((ArraysKt.first(TIMINGS).doubleValue() * 100) / ArraysKt.last(TIMINGS).doubleValue());
    }

    public final int findPageIndex(long positionMillis) {
        double seconds = positionMillis / 1000.0d;
        // Positions past the final boundary map to 99, the last index. This guard also keeps the
        // loop below inside the array, because any other position finds an entry that is not below
        // it.
        if (seconds > ArraysKt.last(TIMINGS).doubleValue()) {
            return 99;
        }
        // Starting at -1 and pre-incrementing checks index 0 first. Example: 20000 ms is 20.0 s;
        // 9.0 and 14.97 are below it and 20.5 is not, so the result is 2. Any position up to 9.0
        // s, negatives included, gives 0.
        int index = -1;
        do {
            index++;
        } while (TIMINGS[index].doubleValue() < seconds);
        return index;
    }

    public final long getPageStartMillis(int index) {
        // getOrNull returns null for index 0, which has no previous entry, and for indices above
        // 100; both cases yield 0.
        Double previous = ArraysKt.getOrNull(TIMINGS, index - 1);
        // Adding 0.02 s places the result after the previous boundary, so findPageIndex maps it
        // back to the same index. Example: index 2 uses 14.97 s and gives about 14990 ms, and
        // findPageIndex(14990) returns 2. The long cast truncates any fraction.
        return (long) (previous != null ? 1000 * (previous.doubleValue() + 0.02d) : 0.0d);
    }
}
