/*
 * Shows the owner's view-more layout for true and hides it (GONE) for false; nothing happens until
 * that layout is bound.
 */
package app.ui.binding

import android.view.View
import androidx.lifecycle.Observer

class VisibilityObserver(private val owner: SavedCardsFragment) : Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        val layout = owner.viewMoreLayout ?: return
        if (visible) {
            layout.visibility = View.VISIBLE
        } else {
            layout.visibility = View.GONE
        }
    }
}
