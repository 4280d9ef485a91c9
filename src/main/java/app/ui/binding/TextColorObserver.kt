/*
 * Colors the title text from the observed color resource id; the fragment must be attached for its
 * context.
 */
package app.ui.binding

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

class TextColorObserver(private val owner: CardFragment) : Observer<Int> {
    override fun onChanged(it: Int) {
        owner.titleText?.setTextColor(ContextCompat.getColor(owner.context!!, it))
    }
}
