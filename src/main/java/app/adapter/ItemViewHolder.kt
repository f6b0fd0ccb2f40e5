/*
 * Base ViewHolder that receives untyped items and can inflate its own layout.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView adds
     * the view itself.
     */
    constructor(parent: ViewGroup, layout: Int) : this(
        LayoutInflater.from(parent.context).inflate(layout, parent, false)
    )

    abstract fun bind(item: Any)

    open fun bindPartial(item: Any?, fields: Set<*>) {

    }

    open fun onRecycled() {}

}
