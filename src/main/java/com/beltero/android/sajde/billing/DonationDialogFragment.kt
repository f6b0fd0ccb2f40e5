/*
 * Builds the donation chooser as an AlertDialog holding a header, progress bar, error text and a
 * RecyclerView list, and lets the host activity drive it. The host sets viewCreatedListener before
 * showing it and later pushes in either an error or the item list. The view fields are filled in
 * onCreateDialog and then switched between those two states. A tapped item dismisses the dialog
 * and goes to the activity through DonationSelectionListener, while cancelling finishes the
 * activity.
 */
package com.beltero.android.sajde.billing

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltero.android.sajde.R
import app.donation.DonationAdapter
import app.donation.DonationItem

class DonationDialogFragment : DialogFragment() {

    private var donationListener: DonationSelectionListener? = null
    private var adapter: DonationAdapter? = null

    private var progressBar: ProgressBar? = null
    private var errorText: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var selectAmountText: TextView? = null
    /**
     * Set by the host before show(), fired from onCreateView and cleared in onDestroyView.
     */
    var viewCreatedListener: ViewCreatedListener? = null

    fun showErrorMessage(@StringRes resId: Int) {
        val context = context ?: return
        showErrorText(context.getString(resId))
    }

    /**
     * Shows only the error text and hides the progress bar, list and amount label;
     * showDonationItems sets the opposite state.
     */
    fun showErrorText(text: String) {
        progressBar?.setVisibility(View.GONE)
        recyclerView?.setVisibility(View.GONE)
        selectAmountText?.setVisibility(View.GONE)
        errorText?.setVisibility(View.VISIBLE)
        errorText?.setText(text)
    }

    fun showDonationItems(donationItems: List<DonationItem>) {
        progressBar?.setVisibility(View.GONE)
        errorText?.setVisibility(View.GONE)
        recyclerView?.setVisibility(View.VISIBLE)
        selectAmountText?.setVisibility(View.VISIBLE)
        adapter?.submitList(donationItems)
    }

    /**
     * DialogFragment builds its dialog in onCreateDialog before this runs, so the list and text
     * views already exist when the host's callback starts billing.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        viewCreatedListener?.onViewCreated()
        return view
    }

    /**
     * Dropping both listeners keeps callbacks from reaching the host after the view is gone.
     */
    override fun onDestroyView() {
        viewCreatedListener = null
        donationListener = null
        super.onDestroyView()
    }

    /**
     * Reached from the negative button, which calls cancel(), and from a touch outside or back. An
     * item click uses dismiss() instead, which keeps the activity alive for the purchase.
     */
    override fun onCancel(dialog: DialogInterface) {
        activity?.finish()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host must implement DonationSelectionListener, or item clicks reach no one.
        donationListener = activity as? DonationSelectionListener
        val view = layoutInflater.inflate(R.layout.dialog_donation, null)
        val builder = AlertDialog.Builder(requireContext())
        builder.setNegativeButton(R.string.negativeButtonText) { dialogInterface, _ -> dialogInterface.cancel() }.setView(view)


        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        // An item click calls dismiss() and then forwards the item to the host.
        adapter = DonationAdapter { donationItem ->
            this.dismiss()
            donationListener?.onDonationSelected(donationItem)
        }.apply {
            setHasStableIds(true)
        }

        // The header text is formatted from a string resource with 12 as its argument.
        view.findViewById<TextView>(R.id.header0)?.setText(getString(R.string.cytedor_ten_years, 12))

        selectAmountText = view.findViewById(R.id.selectAmount)
        errorText = view.findViewById(R.id.errorTextView)
        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView?.setLayoutManager(LinearLayoutManager(requireContext()))
        recyclerView?.setHasFixedSize(false)
        recyclerView?.setAdapter(adapter)
        return dialog
    }

    interface ViewCreatedListener {
        fun onViewCreated()
    }

    interface DonationSelectionListener {
        fun onDonationSelected(donationItem: DonationItem)
    }

    companion object {
    }
}
