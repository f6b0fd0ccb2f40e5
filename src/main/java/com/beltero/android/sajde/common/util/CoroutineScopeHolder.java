package com.beltero.android.sajde.common.util;

import ro.j0_2;

/**
 * Implementations return the j0_2 they hold; this interface fixes only the accessor.
 */
public interface CoroutineScopeHolder {
    j0_2 getResult();
}
