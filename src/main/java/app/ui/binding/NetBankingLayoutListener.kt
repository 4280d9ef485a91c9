package app.ui.binding

import android.view.ViewTreeObserver
import app.payment.validation.CardSettings

internal class NetBankingLayoutListener(private val fragment: SavedCardsFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Global layout can fire after the fragment's view is gone or the fragment is detached,
        // and a missing view skips the update.
        if (fragment.view != null) {

            fragment.layoutListener = this
            if (fragment.hideAddCard) {
                // A positive configured count becomes the item limit. Otherwise the limit falls
                // back to rvTransparent's measured height.
                val count: Int = CardSettings.messageCount
                if (count > 0) {
                    fragment.cardsViewModel?.updateItemLimit(count)
                } else {
                    fragment.cardsViewModel?.updateItemLimit(fragment.rvTransparent!!.measuredHeight)
                }
            } else {
                val count: Int = CardSettings.iconCount
                if (count > 0) {
                    fragment.cardsViewModel?.updateItemLimit(count)
                } else {
                    fragment.cardsViewModel?.updateItemLimit(fragment.rvTransparent!!.measuredHeight)
                }
            }

            fragment.cardsViewModel?.itemLimited
                ?.observe(fragment.viewLifecycleOwner, SavedCardsReadyObserver(fragment))
        }
    }
}
