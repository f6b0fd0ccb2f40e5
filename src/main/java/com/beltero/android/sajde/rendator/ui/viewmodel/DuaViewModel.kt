/*
 * Builds the dua screen's list in one emission per collection: a header, one item per repository
 * dua, then a footer. It is exposed as a state flow that starts as an empty success and switches
 * to an error state if loading throws.
 */
package com.beltero.android.sajde.rendator.ui.viewmodel

import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import db.DuaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import listitem.DuaListItem
import logging.Logger

class DuaViewModel(private val duaProvider: DuaRepository) : BaseViewModel() {

    val duaState =
        flow<DuaState> {
            // Header, duas and footer go out in a single emission
            val itemsList = mutableListOf<DuaListItem>(DuaListItem.Header())

            // Indexes start at 0 in repository order, so the first dua gets index 0 even though
            // the header sits before it in the list.
            itemsList += duaProvider.duas().mapIndexed { index, dua ->
                DuaListItem.Item(index, dua.title(), dua.translation())
            }

            // Add footer
            itemsList += DuaListItem.Footer()

            // Emit single success state with all data
            emit(DuaState.Success(itemsList))
        }
        .catch { e ->
            Logger.e(e)
            emit(DuaState.Error)
        }.flowOn(Dispatchers.IO)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = DuaState.Success(emptyList())
        )
}
