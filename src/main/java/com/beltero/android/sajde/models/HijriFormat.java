/*
 * Layouts for getHijriFormatted: day, month and year, or day and month.
 */
package com.beltero.android.sajde.models;

public enum HijriFormat {
  DAY_MONTH_YEAR, DAY_MONTH
}
