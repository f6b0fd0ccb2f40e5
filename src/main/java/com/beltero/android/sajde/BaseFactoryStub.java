/*
 * Empty abstract class with no members; it only declares a type.
 */
package com.beltero.android.sajde;

public abstract class BaseFactoryStub {}
