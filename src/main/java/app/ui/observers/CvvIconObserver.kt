/*
 * For each non-null model, shows the CVV tooltip anchored to the activity's tooltip icon over the
 * saved card sheet.
 */
package app.ui.observers

import androidx.lifecycle.Observer
import app.payment.model.ToolTipModel
import app.payment.validation.CardSettings
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.uisdk.R

internal class CvvIconObserver (val activity: CheckoutActivity): Observer<ToolTipModel> {
    override fun onChanged(cvvInfo: ToolTipModel?) {
        if (cvvInfo != null) {
            // The icon must already be set here, or the non-null assertion throws.
            CardSettings.showToolTip(activity, activity.cvvTooltipIcon!!,
                    activity.savedCardSheet, R.drawable.ic_tt_cvv, cvvInfo)
        }
    }
}
