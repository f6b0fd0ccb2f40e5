/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.beltero.android.sajde;

public abstract class EmptyBase {}
