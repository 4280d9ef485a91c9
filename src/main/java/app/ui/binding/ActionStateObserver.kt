/*
 * Redisplays the owner's current saved cards when the flag is true and re-subscribes to saved
 * cards otherwise.
 */
package app.ui.binding

import androidx.lifecycle.Observer

class ActionStateObserver(
    val owner: SavedCardsFragment
) : Observer<Boolean> {

    override fun onChanged(isProcessing: Boolean?) {
        if (isProcessing!!) {
            owner.showCards(owner.savedCards)
        } else {
            owner.observeSavedCards()
        }
    }
}
