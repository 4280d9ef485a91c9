/*
 * On true, puts the search hint drawable at the search field's left with a small gap; false
 * changes nothing.
 */
package app.ui.binding

import androidx.lifecycle.Observer

import com.payu.uisdk.R

class SearchHintDrawableObserver(private val owner: BasePaymentFragment) : Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        val searchField = owner.searchEditText
        if (it  &&  searchField != null) {
            // Zero ids leave the top, right and bottom slots without a drawable.
            searchField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payu_search_hint, 0, 0, 0)
            // The dimension comes in pixels as a float and is truncated to an int.
            searchField.compoundDrawablePadding = owner.activity!!.resources.getDimension(R.dimen.payu_dimen_8dp).toInt()
        }
    }
}
