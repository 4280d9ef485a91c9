/*
 * Builds the checkout payment options screen. onCreateView inflates the layout, keeps its views in
 * fields, gives the two option lists their layout managers and hides the checkout options block.
 * It then gets the PaymentViewModel from the host activity and attaches the quick and other
 * options observers to the view lifecycle. showPaymentModes, reached through showPaymentModesFor,
 * fills the quick options row with at most three modes and shows the view-all link when there are
 * more. Tapping view-all opens SavedCardsFragment with the full quick options list, using the view
 * model.
 */
package app.ui.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.model.PaymentModeHolder
import app.payment.options.adapter.QuickOptionAdapter
import app.payment.viewmodel.PaymentViewModel
import com.payu.base.models.PaymentMode
import com.payu.uisdk.R

class PaymentOptionsFragment : Fragment(), View.OnClickListener {

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other fragments of that
     * activity; the view fields below stay null until onCreateView runs.
     */
    var viewModel: PaymentViewModel? = null
    var quickOptionsLayout: LinearLayout? = null
    var otherOptionsLayout: LinearLayout? = null
    var unlockSavedOptionsLayout: RelativeLayout? = null
    private var quickOptionsList: RecyclerView? = null
    var otherOptionsList: RecyclerView? = null
    var checkoutOptionsLayout: RelativeLayout? = null
    var viewAllButton: TextView? = null

    companion object {
        /**
         * Lets code outside the class reach the private showPaymentModes; the fragment's views
         * must exist already for anything to be shown.
         */
        fun showPaymentModesFor(fragment: PaymentOptionsFragment, holder: PaymentModeHolder) {
            fragment.showPaymentModes(holder)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.checkout_payment_options, container, false)
        val scrollView = rootView.findViewById<NestedScrollView>(R.id.svCheckoutOptions)

        quickOptionsLayout = rootView.findViewById(R.id.ll_quick_options)

        otherOptionsLayout = rootView.findViewById(R.id.ll_other_options)

        unlockSavedOptionsLayout = rootView.findViewById(R.id.rlUnlockSavedOptions)

        quickOptionsList = rootView.findViewById(R.id.rv_quick_options)
        // Quick options scroll sideways in a single row, while other options use the default
        // vertical list.
        quickOptionsList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        otherOptionsList = rootView.findViewById(R.id.rv_other_options)
        otherOptionsList?.layoutManager = LinearLayoutManager(context)

        checkoutOptionsLayout = rootView.findViewById(R.id.rlCheckoutOptions)

        viewAllButton = rootView.findViewById(R.id.tvViewAll)
        viewAllButton?.setOnClickListener(this)

        checkoutOptionsLayout?.visibility = View.GONE

        // Scoping to the activity returns the same view model instance on each view creation; with
        // no activity attached, this throws.
        viewModel = ViewModelProvider(activity ?: throw Exception("Invalid Activity")).get(PaymentViewModel::class.java)
        // Observers are tied to the view's lifecycle, so they go with the view and each new view
        // has one pair of observers.
        viewModel?.quickOptions?.observe(viewLifecycleOwner, QuickOptionsStateObserver(this))
        viewModel?.otherOptions?.observe(viewLifecycleOwner, OtherOptionsObserver(this))
        return rootView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvViewAll -> {
                // Reads the current value directly, so it gets the whole list, not just the three
                // shown in the row.
                val paymentModeList = viewModel?.quickOptions?.value?.paymentModes
                val fragment = SavedCardsFragment.newInstance(paymentModeList!!, true)
                viewModel?.showFragment(fragment, null)
            }
            else -> Unit
        }
    }

    private fun showPaymentModes(holder: PaymentModeHolder) {
        unlockSavedOptionsLayout?.visibility = View.GONE
        quickOptionsList?.visibility = View.VISIBLE
        val paymentModes = holder.paymentModes!!
        val paymentModeList: ArrayList<PaymentMode>
        // Example: five modes show the first three plus the view-all link; three or fewer show in
        // full with the link hidden.
        if (paymentModes.size > 3) {
            viewAllButton?.visibility = View.VISIBLE
            paymentModeList = paymentModes.take(3) as ArrayList<PaymentMode>
        } else {
            viewAllButton?.visibility = View.GONE
            paymentModeList = paymentModes
        }
        // Each call sets a new adapter, which replaces the one from the previous call.
        quickOptionsList?.adapter = QuickOptionAdapter(context, viewModel!!, paymentModeList)
    }
}
