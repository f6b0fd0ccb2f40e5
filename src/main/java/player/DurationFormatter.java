/*
 * Formats milliseconds as zero-padded minutes and seconds, dropping whole hours.
 */
package player;

import java.util.concurrent.TimeUnit;

/**
 * Simple utility class for formatting duration values as strings.
 */
public class DurationFormatter {

    /**
     * Each field is the remainder below the next unit: 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
     */
    public static String formatDuration(long time) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(time) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }
}
