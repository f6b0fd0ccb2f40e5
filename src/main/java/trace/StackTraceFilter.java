package trace;

/**
 * A filter over a stack trace (StackTraceCollapser is one): it returns the frames to keep, which
 * may be the given array itself.
 */
public interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
