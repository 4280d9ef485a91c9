package app.ui.observers

import androidx.lifecycle.Observer
import app.payment.model.CvvHintInfo
import app.payment.validation.CardSettings
import com.payu.ui.view.activities.CheckoutActivity
import com.payu.uisdk.R

internal class CvvIconObserver (val activity: CheckoutActivity): Observer<CvvHintInfo> {
    override fun onChanged(cvvInfo: CvvHintInfo?) {
        if (cvvInfo != null) {
            // Throws if the tooltip icon is null while hint info arrives.
            CardSettings.showToolTip(activity, activity.cvvTooltipIcon!!,
                    activity.savedCardSheet, R.drawable.ic_tt_cvv, cvvInfo)
        }
    }
}
