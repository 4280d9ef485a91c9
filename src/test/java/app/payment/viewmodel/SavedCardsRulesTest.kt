package app.payment.viewmodel

import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardScheme
import com.payu.base.models.PaymentMode
import com.payu.base.models.SavedCardOption
import com.payu.ui.CheckoutTestBase
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class SavedCardsRulesTest : CheckoutTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh view model.
     */
    private val cards = SavedCardsViewModel(app)
    private fun modes(n: Int) = ArrayList((1..n).map { PaymentMode() })
    /**
     * Read from the dimension resource, so the pixel cases follow its value.
     */
    private val rowPx get() = app.resources.getDimensionPixelSize(R.dimen.payu_saved_card_item_height)

    @Test
    fun visibleCardsFollowTheAvailableHeight() {
        // 3.5 rows of height fit three whole rows, so three of five cards show and the rest
        // overflow.
        cards.updateDisplayedCards(modes(5), rowPx * 7 / 2)
        assertEquals(3, cards.displayedModes.value!!.size)
        assertTrue(cards.hasOverflow.value!!)
        cards.updateDisplayedCards(modes(3), rowPx * 3)
        assertEquals(3, cards.displayedModes.value!!.size)
        assertFalse(cards.hasOverflow.value!!)

        // One row's height is not limited and leaves no list height. Three rows' height is limited
        // and pins the list to that height.
        cards.updateItemLimit(rowPx)
        assertFalse(cards.itemLimited.value!!)
        assertNull(cards.listHeightPx)
        cards.updateItemLimit(rowPx * 3)
        assertTrue(cards.itemLimited.value!!)
        assertEquals(rowPx * 3, cards.listHeightPx)
    }

    @Test
    fun countWordingIsSingularForOneAndFollowsCardsOrOptions() {
        // One takes the singular, options switch the noun, and zero gives empty text.
        val shown = listOf(1 to false, 2 to false, 1 to true, 3 to true, 0 to false).map { (n, options) ->
            cards.updateCardCount(modes(n), options); cards.cardCountText.value
        }
        assertEquals(listOf("1 saved card", "2 saved cards", "1 saved option", "3 saved options", ""), shown)
        cards.updateHeader(true)
        assertEquals("Saved options", cards.headerText.value)
    }

    @Test
    fun viewMoreTogglesToViewLessAndBack() {
        // The toggle is given the current label and switches to the other one.
        cards.toggleViewMore("View more")
        assertEquals("View less", cards.viewMoreText.value)
        assertTrue(cards.viewMoreVisible.value!!)
        cards.toggleViewMore("View less")
        assertEquals("View more", cards.viewMoreText.value)
        assertFalse(cards.viewMoreVisible.value!!)
    }

    @Test
    fun cvvLengthBySchemeAndSbiMaestroNeedsNone() {
        val payment = PaymentViewModel(app)
        fun card(scheme: CardScheme) = SavedCardOption().apply { cardBinInfo = CardBinInfo().apply { cardScheme = scheme } }
        // SBI Maestro needs no CVV: the CVV is valid and no length is set.
        payment.updateCvvLength(card(CardScheme.SBI_MAESTRO))
        assertTrue(payment.cvvValid.value!!)
        assertNull(payment.cvvLength.value)
        payment.updateCvvLength(card(CardScheme.AMEX))
        assertEquals(4, payment.cvvLength.value)
        payment.updateCvvLength(card(CardScheme.VISA))
        assertEquals(3, payment.cvvLength.value)
    }
}
