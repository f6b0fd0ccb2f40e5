/*
 * Suspending lookup by a string key; the result arrives through the Continuation.
 */
package app.data.dao;

import kotlin.coroutines.Continuation;

public interface SuspendingKeyLookup {
    Object lookupSuspending(String key, Continuation continuation);
}
