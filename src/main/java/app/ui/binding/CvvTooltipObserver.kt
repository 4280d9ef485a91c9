/*
 * Shows the CVV tooltip, with its CVV drawable, next to the CVV icon whenever a tooltip model
 * arrives.
 */
package app.ui.binding

import androidx.lifecycle.Observer

import app.payment.model.ToolTipModel
import app.payment.validation.CardSettings

import com.payu.uisdk.R

class CvvTooltipObserver(private val owner: CardFragment) : Observer<ToolTipModel> {
    override fun onChanged(it: ToolTipModel?) {
        // Null models are ignored; for a non-null one the activity and CVV icon must both exist.
        it?.let { hintInfo ->
            CardSettings.showToolTip(owner.activity!!,
                    owner.cvvToolTipIcon!!,
                    relativeLayoutToolTip = null,
                    imageId = R.drawable.ic_tt_cvv,
                    toolTipModel = hintInfo)
        }
    }
}
