/*
 * Applies each emitted value as the search button's end margin, reassigning layoutParams so the
 * view lays out again.
 */
package app.ui.binding

import android.widget.LinearLayout
import androidx.lifecycle.Observer

internal class SearchButtonMarginObserver(private val fragment: BasePaymentFragment) :
    Observer<Int> {

    override fun onChanged(value: Int?) {
        fragment.searchButton?.run {
            val params: LinearLayout.LayoutParams = layoutParams as LinearLayout.LayoutParams
            params.setMarginEnd(value!!)
            layoutParams = params
        }
    }
}
