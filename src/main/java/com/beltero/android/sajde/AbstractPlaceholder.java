/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.beltero.android.sajde;

public abstract class AbstractPlaceholder {

}
