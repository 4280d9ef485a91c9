/*
 * Works out how many saved payment modes fit in the available list height, plus the texts around
 * that list: the count, the header and the view-more label. updateItemLimit records a usable
 * height and resets the label, while toggleViewMore flips the label between more and less.
 * updateDisplayedCards converts heights to dp to decide how many modes computeVisibleCards keeps,
 * and overflow is flagged when some are cut.
 */
package app.payment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.models.PaymentMode
import com.payu.uisdk.R
import kotlin.math.roundToInt

class SavedCardsViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Last height accepted by updateItemLimit; it is kept as is when a later call turns limiting
     * off.
     */
    var listHeightPx: Int? = null

    val hasOverflow = MutableLiveData<Boolean>()
    val cardCountText = MutableLiveData<String>()
    val headerText = MutableLiveData<String>()
    val viewMoreText = MutableLiveData<String>()
    val viewMoreVisible = MutableLiveData<Boolean>()
    val displayedModes = MutableLiveData<List<PaymentMode>>()
    val itemLimited = MutableLiveData<Boolean>()

    /**
     * With xdpi 320 the factor is 2, so 900 px available becomes 450 dp. An item dimension of 180
     * px becomes 90 dp, and 450 / 90 gives 5 rows. Integer division drops any partial row.
     */
    fun updateDisplayedCards(list: ArrayList<PaymentMode>, availableHeightPx: Int) {
        val itemHeightDp = pxToDp(
            application.resources.getDimension(R.dimen.payu_saved_card_item_height).toInt()
        )
        val itemsPerView = pxToDp(availableHeightPx) / itemHeightDp
        displayedModes.value = computeVisibleCards(itemsPerView, list)
    }

    /**
     * Requires a non-null list and a non-negative limit, since take rejects negative counts. When
     * there are more modes than the limit, only the first maxVisibleCount are kept and hasOverflow
     * is set, so 7 modes with limit 5 shows 5. Otherwise a copy of the whole list is returned.
     */
    fun computeVisibleCards(
        maxVisibleCount: Int,
        allModes: ArrayList<PaymentMode>?
    ): List<PaymentMode> {
        return if (allModes!!.size > maxVisibleCount) {
            hasOverflow.value = true
            ArrayList(allModes.take(maxVisibleCount))
        } else {
            hasOverflow.value = false
            ArrayList(allModes)
        }
    }

    /**
     * A null list keeps the previous text. One mode uses the singular string, more use the plural,
     * and zero clears the text. hasStoredPaymentOption picks option wording over card wording.
     */
    fun updateCardCount(allModes: ArrayList<PaymentMode>?, hasStoredPaymentOption: Boolean) {
        allModes ?: return

        if (allModes.size == 1) {
            cardCountText.value = if (hasStoredPaymentOption) {
                "${allModes.size} ${application.getString(R.string.payu_saved_option_small)}"
            } else {
                "${allModes.size} ${application.getString(R.string.payu_saved_card_small)}"
            }
        } else if (allModes.size > 1) {
            cardCountText.value = if (hasStoredPaymentOption) {
                "${allModes.size} ${application.getString(R.string.payu_saved_options_small)}"
            } else {
                "${allModes.size} ${application.getString(R.string.payu_saved_cards)}"
            }
        } else {
            cardCountText.value = ""
        }
    }

    fun updateHeader(paymentOption: Boolean) {
        if (paymentOption) {
            headerText.value = application.getString(R.string.payu_saved_option)
        } else {
            headerText.value = application.getString(R.string.payu_saved_card)
        }
    }

    /**
     * The comparison is case-sensitive. A null label or any other text counts as the less state,
     * so the label switches back to view more and the extra area is hidden.
     */
    fun toggleViewMore(currentLabel: String?) {
        if (currentLabel.equals(
                application.getString(R.string.payu_view_more_cards),
                false
            )
        ) {
            viewMoreText.value = application.getString(R.string.payu_view_less_cards)
            viewMoreVisible.value = true
        } else {
            viewMoreVisible.value = false
            viewMoreText.value = application.getString(R.string.payu_view_more_cards)
            viewMoreText.value
        }
    }

    fun updateItemLimit(maxItemHeightPx: Int) {
        val singleItemPx = application.resources
            .getDimension(R.dimen.payu_saved_card_item_height).toInt()

        // Only a height larger than one item row enables limiting; zero, negative or single-row
        // heights turn it off without clearing listHeightPx.
        if (maxItemHeightPx > 0 && maxItemHeightPx > singleItemPx) {
            listHeightPx = maxItemHeightPx
            itemLimited.value = true
        } else {
            itemLimited.value = false
        }
        // The label is reset on every call, whichever branch ran.
        viewMoreText.value = application.getString(R.string.payu_view_more_cards)
    }

    /**
     * Divides by horizontal xdpi over 160 rather than by the density scale, then rounds the float
     * result, so 300 px at xdpi 480 gives 100.
     */
    fun pxToDp(px: Int): Int {
        return (px / (application.resources.displayMetrics.xdpi / 160)).roundToInt()
    }
}
