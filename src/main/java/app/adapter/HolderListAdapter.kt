/*
 * ListAdapter over ItemViewHolder with the same payload routing as AttachAwareAdapter and a
 * recycle hook that notifies the holder after the framework call. Holders receive items as Any, so
 * getItem results pass straight through.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class HolderListAdapter<T : Any>(diffUtilItemCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, ItemViewHolder>(diffUtilItemCallback) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItemWithPayloads(holder, position, payloads)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        recycleItem(holder)
    }

    open fun recycleItem(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    open fun bindItem(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    open fun bindItemWithPayloads(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // The last payload decides the bind. A Set goes to bindPartial uncast, since that method
        // takes Set<*>, and anything else ends in a full bind through the framework default.
        if (payloads.isNotEmpty()) {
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
}
