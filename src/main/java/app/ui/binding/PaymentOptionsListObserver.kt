/*
 * Each time the observed option list changes, a non-null list gets a new FilterableAdapter, which
 * is stored on the fragment and set on banksRecyclerView; null is ignored and the previous adapter
 * stays.
 */
package app.ui.binding

import androidx.lifecycle.Observer
import app.payment.options.adapter.FilterableAdapter
import com.payu.base.models.PaymentOption

class PaymentOptionsListObserver(private val fragment: BasePaymentFragment) : Observer<ArrayList<PaymentOption>?> {

    override fun onChanged(t: ArrayList<PaymentOption>?) {
        if (t != null) {
            fragment.filterableAdapter = FilterableAdapter(fragment.activity!!, fragment.viewModel, fragment, fragment.paymentType!!, t)
            fragment.banksRecyclerView?.adapter = fragment.filterableAdapter
        }
    }
}
