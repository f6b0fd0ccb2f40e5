package com.beltero.android.sajde.common.util;

import kotlinx.coroutines.CoroutineScope;


/**
 * Implementations return the CoroutineScope they hold; this interface fixes only the accessor.
 */
public interface CoroutineScopeHolder {
    CoroutineScope getScope();
}
