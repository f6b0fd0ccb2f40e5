package app.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Same payload handling as HolderListAdapter, for BindingViewHolder, and also forwards window
 * attach and detach to the holder.
 */
abstract class AttachAwareAdapter(
    diffUtilItemCallback: DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, BindingViewHolder>(
    diffUtilItemCallback
) {
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        onAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        onDetached(holder)
    }

    override fun onViewRecycled(holder: BindingViewHolder) {
        onRecycledHolder(holder)
    }

    open fun bindItem(holder: BindingViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    open fun bindItemWithPayloads(
        holder: BindingViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // Only the last payload counts: a Set of changed fields binds partially, anything else
            // falls to the default full bind, and no payload binds fully.
            when (val payloadData = payloads.last()) {
                is Set<*> -> {
                    holder.bindPartial(getItem(position), payloadData)
                }

                else -> {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            bindItem(holder, position)
        }
    }

    open fun onAttached(holder: BindingViewHolder) {
        // The super call runs before the holder's own hook here and in detach and recycle.
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    open fun onDetached(holder: BindingViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    open fun onRecycledHolder(holder: BindingViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycle()
    }

    fun submitEmptyList() {
        submitList(emptyList())
    }
}
