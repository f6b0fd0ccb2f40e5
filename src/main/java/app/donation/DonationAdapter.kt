/*
 * Shows donation products in a RecyclerView, each row with its title and a divider, and passes the
 * tapped item to the callback given at construction. submitList replaces the whole backing list,
 * and binding reads rows from that same list by position.
 */
package app.donation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.beltero.android.sajde.R
import com.beltero.android.sajde.common.util.setThrottleOnClickListener

class DonationAdapter(
    private val clickListener: (DonationItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<DonationItem>()

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].productDetails.productId.hashCode().toLong()
    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly.
     */
    override fun getItemViewType(position: Int) = R.layout.item_donation

    fun submitList(list: List<DonationItem>) {
        items.clear()
        items.addAll(list)
        // A full refresh is used because the list is swapped wholesale rather than diffed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as DonationViewHolder)) {
            title.text = items[position].title

            // Hides the divider on the last row only: with 3 items, position 2 gives 3 < 3, which
            // is false.
            divider.isVisible = position + 1 < items.size

            itemView.setThrottleOnClickListener {
                clickListener(items[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DonationViewHolder(
            LayoutInflater.from(parent.context).inflate(viewType, parent, false),
        )

    class DonationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.title)

        val divider: View = itemView.findViewById(R.id.divider)
    }
}
