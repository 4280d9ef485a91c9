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
                // A height kept from an earlier list is used again. Otherwise the limit falls back
                // to rvTransparent's measured height.
                val height: Int = CardSettings.savedOptionsHeight
                if (height > 0) {
                    fragment.cardsViewModel?.updateItemLimit(height)
                } else {
                    fragment.cardsViewModel?.updateItemLimit(fragment.rvTransparent!!.measuredHeight)
                }
            } else {
                val height: Int = CardSettings.savedCardsHeight
                if (height > 0) {
                    fragment.cardsViewModel?.updateItemLimit(height)
                } else {
                    fragment.cardsViewModel?.updateItemLimit(fragment.rvTransparent!!.measuredHeight)
                }
            }

            fragment.cardsViewModel?.itemLimited
                ?.observe(fragment.viewLifecycleOwner, SavedCardsReadyObserver(fragment))
        }
    }
}
