/*
 * Replaces whatever fills the fragment container with each state's fragment, which must be
 * non-null. The swap goes on the back stack under the state's message, so popping restores the
 * previous screen.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.payment.model.PaymentFragmentState
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.uisdk.R

internal class FragmentReplaceObserver(val activity: CheckoutActivity) : Observer<PaymentFragmentState> {
    override fun onChanged(paymentFragmentState: PaymentFragmentState) {
        activity.supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, paymentFragmentState.fragment!!)
                .addToBackStack(paymentFragmentState.message)
                .commit()

    }
}
