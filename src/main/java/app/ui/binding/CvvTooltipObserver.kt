package app.ui.binding

import androidx.lifecycle.Observer

import app.payment.model.CvvHintInfo
import app.payment.validation.CardSettings

import com.payu.uisdk.R

class CvvTooltipObserver<T>(private val owner: CardFragment) : Observer<CvvHintInfo> {
    override fun onChanged(it: CvvHintInfo?) {
        // A null value is ignored; otherwise the activity and the CVV icon must be present.
        it?.let { hintInfo ->
            CardSettings.showCvvTooltip(owner.activity!!,
                    owner.cvvIcon!!,
                    popupWindow = null,
                    layoutResource = R.drawable.ic_tt_cvv,
                    tooltipModel = hintInfo)
        }
    }
}
