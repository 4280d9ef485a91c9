/*
 * Shows or hides a BasePaymentFragment's UPI header from an observed Boolean. True shows
 * addNewCardHeader and sets the UPI and "or" labels from resources but keeps the "or" text hidden;
 * false only hides the header.
 */
package app.ui.binding

import android.view.View
import androidx.lifecycle.Observer
import com.payu.uisdk.R

class UpiVisibilityObserver(private val fragment: BasePaymentFragment) : Observer<Boolean> {

    override fun onChanged(t: Boolean?) {
        if (t as Boolean) {
            fragment.addNewCardHeader?.visibility = View.VISIBLE
            fragment.upiText?.text = fragment.context?.getString(R.string.payu_pay_by_upi_id)
            fragment.orText?.text = fragment.context?.getString(R.string.payu_or_phone_number)
            fragment.orText?.visibility = View.GONE
        } else {
            fragment.addNewCardHeader?.visibility = View.GONE
        }
    }
}
