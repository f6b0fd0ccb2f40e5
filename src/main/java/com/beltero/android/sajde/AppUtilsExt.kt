/*
 * Thin Kotlin wrappers that forward every call to the matching AppUtils static method, so each
 * conversion is reachable both as a plain top-level function and, for most, as an extension on its
 * receiver.
 */
package com.beltero.android.sajde

// The Kotlin call forms of AppUtils' conversions, as the Kotlin screens import them.

fun dpToPx(dp: Double): Int = AppUtils.dpToPx(dp)

/**
 * An Int is widened to Double so it goes through the same AppUtils.dpToPx(double) path as the
 * Double overload.
 */
fun dpToPx(dp: Int): Int = AppUtils.dpToPx(dp.toDouble())

/**
 * Without this JvmName the extension and the top-level dpToPx(Double) would both compile to a
 * static dpToPx(double) in the same file class and clash.
 */
@JvmName("dpToPxExt")
fun Double.dpToPx(): Int = AppUtils.dpToPx(this)

fun dpToPxFloat(dp: Float): Float = AppUtils.dpToPixelsF(dp)

@JvmName("dpToPxFloatExt")
fun Float.dpToPxFloat(): Float = AppUtils.dpToPixelsF(this)

fun pxToDp(px: Float): Int = AppUtils.pxToDp(px)

fun toArabicDigits(s: String, appendRTLMark: Boolean): String = AppUtils.toArabicDigits(s, appendRTLMark)

@JvmName("toArabicDigitsExt")
fun String.toArabicDigits(appendRTLMark: Boolean): String = AppUtils.toArabicDigits(this, appendRTLMark)

fun Int.toLocalizedNumber(): String = AppUtils.toLocalizedNumber(this)

fun android.widget.TextView.setFont(resourceId: Int) = AppUtils.setFont(this, resourceId)

fun Int.withImmutableFlag(): Int = AppUtils.withImmutableFlag(this)

fun String.decodeBase64(): String = AppUtils.decodeBase64(this)

fun getEnterAnimation(): Int = AppUtils.getEnterAnimation()

fun getExitAnimation(): Int = AppUtils.getExitAnimation()

val android.app.Activity.isActivityAlive: Boolean get() = AppUtils.isActivityAlive(this)
