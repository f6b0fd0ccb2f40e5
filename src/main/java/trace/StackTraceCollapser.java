package trace;

import java.util.HashMap;
import java.util.Map;

/**
 * A stack trace filter that detects repeated sequences in a stack trace. Of each run of
 * consecutive repetitions of a sequence, only the first {@code maxRepeats} occurrences are kept
 * and the rest are removed.
 *
 * <p>For instance a stack trace below
 * <pre>
 * ...
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * ...
 * </pre>
 *
 * <p>will be collapsed to
 *
 * <pre>
 * ...
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * ...
 * </pre>
 *
 * If set {@code maxRepeats} to two, the result will be
 *
 * <pre>
 * ...
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * ...
 * </pre>
 *
 * If set {@code maxRepeats} to three, the result will be
 *
 * <pre>
 * ...
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * at aaa.bbb.ccc(Ccc.java:1)
 * at aaa.bbb.ddd(Ddd.java:2)
 * ...
 * </pre>
 *
 * and so on.
 */
public class StackTraceCollapser implements StackTraceFilter {

  /**
   * Values of 1 or less keep only the first occurrence of each run, since r starts at 1.
   */
  private final int maxRepeats;

  /** Construct a collapser with {@code maxRepeats = 1} */
  public StackTraceCollapser() {
    this(1);
  }

  /**
   * Construct a collapser with {@code maxRepeats = m}
   *
   * @param m max number of repeating sequence
   */
  public StackTraceCollapser(int m) {
    maxRepeats = m;
  }

  /**
   * Return {@code true} if the sequence from {@code start} (inclusive) to {@code end} (exclusive)
   * in {@code stackTrace} is repeated right from {@code end}. Return {@code false}, otherwise.
   *
   * @param stackTrace array to check
   * @param start starting index
   * @param end ending index (exclusive)
   * @return {@code true} if from {@code end} there is a repetition.
   */
  private static boolean isRepeatingSequence(StackTraceElement[] stackTrace, int start, int end) {
    final int d = end - start;
    // A repetition that would run past the array end cannot match; this also keeps both indices in
    // range.
    if (end + d > stackTrace.length) {
      return false;
    }
    for (int i = 0; i < d; i++) {
      // Frames are compared by value, so equal frames at different indices match.
      if (!stackTrace[start + i].equals(stackTrace[end + i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Collapse a stack trace.
   *
   * <p>An element starts a repetition if the sequence from its recorded earlier occurrence up to
   * it is repeated right from it. Such a repetition is copied only while fewer than {@code
   * maxRepeats} occurrences in a row have been kept, and skipped otherwise.
   *
   * @param stackTrace stack trace to collapse
   * @param maxRepeats the maximum number of occurrences kept in a row
   * @return the collapsed stack trace
   */
  private static StackTraceElement[] collapse(final StackTraceElement[] stackTrace, int maxRepeats) {
    // Maps an element to its latest recorded index. Only the first element of a repetition is
    // recorded; the rest of a copied or skipped repetition is not.
    Map<StackTraceElement, Integer> processed = new HashMap<>();
    // With nothing collapsed, the output holds at most stackTrace.length elements.
    final StackTraceElement[] newStackTrace = new StackTraceElement[stackTrace.length];
    // i reads, k writes, and r counts occurrences kept in the current run. The first occurrence is
    // copied element by element.
    int i = 0, k = 0, r = 1;
    while (i < stackTrace.length) {
      // Saved because the repeat branch moves i before the element is recorded.
      final int index = i;
      Integer j = processed.get(stackTrace[i]);
      if (j != null && isRepeatingSequence(stackTrace, j, i)) {
        // The sequence from i to i + (i - j - 1) repeats the one before it
        final int d = i - j;
        if (r < maxRepeats) {
          System.arraycopy(stackTrace, i, newStackTrace, k, d);
          k += d;
          r++;
        }
        // With the increment below, i lands just after the repetition. For example j=0 and i=2
        // give the next i=4.
        i = i + d - 1;
      } else {
        // Any element that starts no repetition ends the current run.
        r = 1;
        newStackTrace[k++] = stackTrace[i];
      }
      processed.put(stackTrace[index], index);
      i += 1;
    }
    final StackTraceElement[] collapsedStackTrace = new StackTraceElement[k];
    System.arraycopy(newStackTrace, 0, collapsedStackTrace, 0, k);
    return collapsedStackTrace;
  }

  @Override
  public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
    final StackTraceElement[] filteredStackTrace = collapse(stackTrace, maxRepeats);

    // When nothing was removed, the input array itself is returned.
    if (filteredStackTrace.length < stackTrace.length) {
      return filteredStackTrace;
    }
    return stackTrace;
  }
}
