package app.ui.binding

import androidx.lifecycle.Observer

import app.payment.model.CvvHintInfo
import app.payment.validation.CardSettings

class TooltipObserver<T>(private val owner: CardFragment) : Observer<CvvHintInfo> {
    /**
     * A null value is ignored.
     */
    override fun onChanged(it: CvvHintInfo?) {
        it?.let { hintInfo ->
            hintInfo.apply {
                val settings = CardSettings
                // Both the activity and the anchor must be present, or this throws.
                val activity = owner.activity!!
                val anchor = owner.tooltipAnchor!!
                // A tooltip is not shown over an activity that is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // No existing popup is passed, so a new popup is used for each change.
                    settings.showTooltip(
                            activity,
                            anchor,
                            popupWindow = null,
                            tooltip = settings.createTooltip(
                                    this.title,
                                    this.message,
                                    activity,
                                    false,
                                    null))
                }
            }
        }
    }
}
