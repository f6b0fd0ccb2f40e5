/*
 * Keeps saved state per item id for holders that are RecyclerItem. State is read from
 * holder.viewHolder when a holder is recycled, or for every still-bound holder when a new list is
 * submitted. It is restored right after binding. holderStates outlives list submissions, so an id
 * that reappears in a later list gets its earlier state back. boundHolders holds weak references
 * so that snapshotting does not keep holders alive.
 */
package app.adapter

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import java.lang.ref.WeakReference

abstract class StateRestoringAdapter<T : Any>(
    diffUtilItemCallback: DiffUtil.ItemCallback<T>
) : AttachAwareAdapter<T, BindingViewHolder<T>>(diffUtilItemCallback) {

    private val holderStates = HashMap<Long, Parcelable?>()
    private val boundHolders = HashMap<Long, ViewHolderRef>()

    private fun onHolderReleased(holder: BindingViewHolder<T>) {
        if (holder !is RecyclerItem) {
            return
        }

        val layoutManager = holder.viewHolder

        // Saved before super.onRecycledHolder runs, while the holder still has the data it was
        // bound with.
        val holderState = layoutManager?.onSaveInstanceState()
        holderStates[holder.id] = holderState

        boundHolders.remove(holder.id)
    }

    private fun onHolderAcquired(holder: BindingViewHolder<T>) {
        if (holder !is RecyclerItem) {
            return
        }

        val layoutManager = holder.viewHolder
        if (layoutManager != null) {
            val previousState = holderStates[holder.id]
            if (previousState != null) {
                layoutManager.onRestoreInstanceState(previousState)
            } else {
                // newly added item: reset scroll position
                layoutManager.scrollToPosition(0)
            }
        }

        // Marks the holder as bound so that onListReleased can snapshot it if a new list arrives
        // before it is recycled.
        boundHolders[holder.id] = ViewHolderRef(holder.id, WeakReference(holder))
    }

    private fun onListReleased() {
        boundHolders.values.forEach {
            val holder = it.reference.get()
            if (holder != null) {
                val layoutManager = holder.viewHolder
                holderStates[it.id] = layoutManager?.onSaveInstanceState()
            }
        }

        boundHolders.clear()
    }

    override fun bindItem(holder: BindingViewHolder<T>, position: Int) {
        super.bindItem(holder, position)
        onHolderAcquired(holder)
    }

    override fun onRecycledHolder(holder: BindingViewHolder<T>) {
        onHolderReleased(holder)
        super.onRecycledHolder(holder)
    }

    override fun submitList(list: MutableList<T>?) {
        // Snapshots the bound holders before the new list is handed over, because the diff may
        // rebind or recycle them. boundHolders is then emptied, and later binds refill it.
        onListReleased()
        super.submitList(list)
    }

    private data class ViewHolderRef(val id: Long, val reference: WeakReference<RecyclerItem>)
}
