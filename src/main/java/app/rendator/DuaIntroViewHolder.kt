/*
 * Holds an intro row and adds no binding logic of its own.
 */
package app.rendator

import app.adapter.BindingViewHolder
import app.names.model.ContentItem
import app.ui.binding.RendaTorDuaIntroBinding

class DuaIntroViewHolder(binding: RendaTorDuaIntroBinding) : BindingViewHolder<ContentItem>(binding)
