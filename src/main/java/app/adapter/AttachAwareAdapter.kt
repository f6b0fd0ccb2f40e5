/*
 * ListAdapter base that sends RecyclerView's bind, attach, detach and recycle callbacks through
 * open hooks. Each default hook calls the framework's own behaviour and then the matching
 * BindingViewHolder method, so subclasses can step in before or after the holder sees the event.
 * submitEmptyList goes through submitList, so any subclass override of it also runs.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class AttachAwareAdapter<T : Any, VH : BindingViewHolder<T>>(
    diffUtilItemCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(
    diffUtilItemCallback
) {
    override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun onViewAttachedToWindow(holder: VH) {
        onAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        onDetached(holder)
    }

    override fun onViewRecycled(holder: VH) {
        onRecycledHolder(holder)
    }

    open fun bindItem(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    open fun bindItemWithPayloads(
        holder: VH,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the last payload is examined. A Set triggers a partial bind with those fields. Any
        // other payload goes to the framework's default, which falls back to the two-argument
        // onBindViewHolder and so to bindItem.
        if (payloads.isNotEmpty()) {
            when (val payloadData = payloads.last()) {
                is Set<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    holder.bindPartial(getItem(position), payloadData as Set<Any>)
                }

                else -> {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            bindItem(holder, position)
        }
    }

    /**
     * The super call comes first so the adapter's base handling is done before the holder reacts.
     */
    open fun onAttached(holder: VH) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    open fun onDetached(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetach()
    }

    open fun onRecycledHolder(holder: VH) {
        super.onViewRecycled(holder)
        holder.onRecycle()
    }

    fun submitEmptyList() {
        submitList(emptyList())
    }
}
