package app.ui.binding

import androidx.lifecycle.Observer
import app.payment.validation.CardSettings

/**
 * Runs the setup once the saved-cards view model reports ready; false does nothing.
 */
class SavedCardsReadyObserver(private val owner: SavedCardsFragment) : Observer<Boolean> {
    override fun onChanged(ready: Boolean) {
        if (ready) {
            // listHeightPx!! below throws if the view model has no height at this point.
            owner.listHeightPx = owner.cardsViewModel?.listHeightPx
            // The list height is kept in a separate setting depending on whether the add-card
            // header is hidden.
            if (owner.hideAddCard) {
                CardSettings.savedOptionsHeight = owner.listHeightPx!!
            } else {
                CardSettings.savedCardsHeight = owner.listHeightPx!!
            }
            // The layout listener is removed before observers are attached, so this setup is not
            // repeated on later layout passes.
            owner.rvTransparent?.viewTreeObserver?.removeOnGlobalLayoutListener(owner.layoutListener)
            owner.cardsViewModel?.cardCountText?.observe(owner.viewLifecycleOwner, TitleTextBinder(owner))
            owner.cardsViewModel?.headerText?.observe(owner.viewLifecycleOwner, DescriptionTextBinder(owner))
            owner.cardsViewModel?.hasOverflow?.observe(owner.viewLifecycleOwner, VisibilityObserver(owner))
            owner.cardsViewModel?.viewMoreVisible?.observe(owner.viewLifecycleOwner, ActionStateObserver(owner))
            owner.cardsViewModel?.viewMoreText?.observe(owner.viewLifecycleOwner, ProgressTextBinder(owner))
            // Called after the observers are attached, so they receive the header it sets.
            owner.cardsViewModel?.updateHeader(owner.hideAddCard)
            owner.observeSavedCards()
        }
    }
}
