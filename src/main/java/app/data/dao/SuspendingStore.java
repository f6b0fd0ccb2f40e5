package app.data.dao;

import kotlin.coroutines.Continuation;

/**
 * Suspending load by keyword. The result arrives through the Continuation.
 */
public interface SuspendingStore {
    Object loadSuspending(String keyword, Continuation continuation);
}
