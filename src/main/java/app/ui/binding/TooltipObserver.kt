/*
 * Shows a tooltip anchored to the expiry icon whenever a non-null model arrives, building its view
 * from the model's title and description.
 */
package app.ui.binding

import androidx.lifecycle.Observer

import app.payment.model.ToolTipModel
import app.payment.validation.CardSettings

class TooltipObserver(private val owner: CardFragment) : Observer<ToolTipModel> {
    override fun onChanged(it: ToolTipModel?) {
        it?.let { hintInfo ->
            hintInfo.apply {
                // Both are asserted non-null, so the fragment must be attached and its expiry icon
                // present before a model is posted.
                val activity = owner.activity!!
                val anchor = owner.expiryToolTipIcon!!
                // No tooltip is shown once the activity is finishing or destroyed; the model is
                // then simply dropped.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    CardSettings.showAnchoredTooltip(
                            activity,
                            anchor,
                            relativeLayout = null,
                            tooltipView = CardSettings.createTooltipView(
                                    this.title,
                                    this.description,
                                    activity,
                                    false,
                                    null))
                }
            }
        }
    }
}
