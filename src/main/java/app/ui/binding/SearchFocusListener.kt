package app.ui.binding

import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup

/**
 * Reacts only to focus loss; gaining focus changes nothing here.
 */
class SearchFocusListener(private val owner: BasePaymentFragment) : OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val vm = owner.netBankingViewModel ?: return
            val len = owner.searchEditText?.text.toString().length
            // Non-empty text keeps the search box shown; empty text restores the list title, the
            // collapsed search view and its icon margin.
            if (len > 0) {
                vm.showSearchBox.value = true
            } else {
                vm.showList.value = true
                vm.searchViewWidth.value = ViewGroup.LayoutParams.WRAP_CONTENT
                vm.showSearchHint.value = true
                vm.updateSearchIconMargin()
            }
        }
    }
}
