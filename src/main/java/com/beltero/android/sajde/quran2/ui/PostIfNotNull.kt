package com.beltero.android.sajde.quran2.ui

import kotlin.jvm.internal.Ref

/**
 * Posts the ref's VerseText to noteEvents when one was stored, and otherwise does nothing.
 */
private class PostIfNotNull(val ref: Ref.ObjectRef<VerseText>, val model: ReadViewModel) : () -> Unit {
    override fun invoke() = ref.element?.let { model.noteEvents.value = it } ?: Unit
}
