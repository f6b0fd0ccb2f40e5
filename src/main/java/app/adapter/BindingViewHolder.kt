/*
 * ViewHolder over a ViewBinding root whose bind, partial-bind and lifecycle hooks all default to
 * doing nothing.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<T>(
    binding: ViewBinding
) : RecyclerView.ViewHolder(
    binding.root
) {
    open fun bind(item: T) {

    }

    open fun bindPartial(item: T, fields: Set<Any>) {

    }

    open fun onAttach() {

    }

    open fun onDetach() {

    }

    open fun onRecycle() {

    }
}
