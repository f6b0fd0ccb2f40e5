/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package com.beltero.android.sajde;

public abstract class ConstantsHolder {
}
