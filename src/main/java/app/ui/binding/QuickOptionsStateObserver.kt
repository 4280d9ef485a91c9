/*
 * Switches the quick-options area on each PaymentModeHolder. Null hides both the quick options and
 * the unlock-saved-options row. An expanded holder turns the unlock row into a locked entry with
 * the payer's phone. Any other holder goes to PaymentOptionsFragment.showPaymentModesFor.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.payment.model.PaymentModeHolder
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R

class QuickOptionsStateObserver(private val fragment: PaymentOptionsFragment) : Observer<PaymentModeHolder> {

    override fun onChanged(paymentModeHolder: PaymentModeHolder?) {
        // The type parameter is non-null, but this parameter is nullable, so a null emission is
        // handled here by hiding both areas.
        if (paymentModeHolder == null) {
            fragment.quickOptionsLayout?.visibility = View.GONE
            fragment.unlockSavedOptionsLayout?.visibility = View.GONE
        } else if (paymentModeHolder.isExpanded) {
            fragment.unlockSavedOptionsLayout?.visibility = View.VISIBLE
            fragment.viewAllButton?.visibility = View.GONE
            // context!! throws if the fragment is detached when a value arrives, while the lines
            // below use safe calls.
            fragment.unlockSavedOptionsLayout?.setBackgroundColor(
                ContextCompat.getColor(
                    fragment.context!!,
                    R.color.payu_color_ffffff
                )
            )
            // The unlock row reuses the generic payment-option item ids, so its icon, name,
            // details and offer views are looked up inside it.
            val unlockSavedOptionsIcon: ImageView? =
                fragment.unlockSavedOptionsLayout?.findViewById(R.id.ivPaymentOptionIcon)
            unlockSavedOptionsIcon?.setImageDrawable(
                fragment.context?.getDrawable(R.drawable.payu_lock)
            )

            val unlockSavedOptionsName: TextView? =
                fragment.unlockSavedOptionsLayout?.findViewById(R.id.tvPaymentOptionName)
            unlockSavedOptionsName?.text = fragment.context?.getString(R.string.payu_unlock_saved_options)

            val unlockSavedOptionsDetails: TextView? =
                fragment.unlockSavedOptionsLayout?.findViewById(R.id.tvPaymentOptionDetails)
            // The phone number comes from the payment params held by the SDK's api layer and is
            // formatted into the of_user string.
            unlockSavedOptionsDetails?.text =
                fragment.context?.getString(R.string.of_user, SdkUiInitializer.apiLayer.getPaymentParams().getPhone())

            val unlockSavedOptionsOfferTv: TextView? =
                fragment.unlockSavedOptionsLayout?.findViewById(R.id.tvOfferText)
            unlockSavedOptionsOfferTv?.visibility = View.GONE
        } else {
            PaymentOptionsFragment.showPaymentModesFor(fragment, paymentModeHolder)
        }
    }
}
