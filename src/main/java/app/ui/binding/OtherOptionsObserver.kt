/*
 * A null list hides the other-options layout and finishes the host activity unless it is already
 * closing. A non-null list shows the checkout layout and gets a new adapter bound to the shared
 * view model.
 */
package app.ui.binding

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.payment.options.adapter.OtherOptionAdapter
import com.payu.base.models.PaymentMode

class OtherOptionsObserver(private val fragment: PaymentOptionsFragment) : Observer<ArrayList<PaymentMode>?> {

    override fun onChanged(optionsList: ArrayList<PaymentMode>?) {
        Log.d("SdkUi", "otherOptionsList : $optionsList")
        if (optionsList == null) {
            fragment.otherOptionsLayout?.visibility = View.GONE
            fragment.activity?.run {
                if (!isFinishing() && !isDestroyed()) {
                    finish()
                }
            }
        } else {
            fragment.checkoutOptionsLayout?.visibility = View.VISIBLE
            fragment.otherOptionsList?.adapter = OtherOptionAdapter(fragment.viewModel!!, optionsList)
        }
    }
}
