/*
 * Declares an empty abstract class in this package, with no members.
 */
package com.beltero.android.sajde;

public abstract class ModuleStubR3 {}
