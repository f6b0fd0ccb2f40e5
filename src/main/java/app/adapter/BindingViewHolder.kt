package app.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder(
    binding: ViewBinding
) : RecyclerView.ViewHolder(
    binding.root
) {
    /**
     * Every hook is a no-op, so subclasses override only what they need.
     */
    open fun bind(item: Any?) {

    }

    open fun bindPartial(item: Any?, fields: Set<*>) {

    }

    open fun onAttach() {

    }

    open fun onDetach() {

    }

    open fun onRecycle() {

    }
}
