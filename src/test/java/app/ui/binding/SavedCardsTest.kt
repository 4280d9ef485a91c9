package app.ui.binding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardScheme
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.CheckoutTestBase
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SavedCardsTest : CheckoutTestBase() {

    private fun list() = activity.findViewById<RecyclerView>(R.id.rcvSavedCards)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! makes
     * a tap on an off-screen row fail here.
     */
    private fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

    /** Other-option rows ignore taps within a second of the last, counted from clock zero. */
    private fun tapOther(i: Int) {
        // Two seconds, not one, so back-to-back calls each land past the one-second guard counted
        // from the previous tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        click(row(activity.findViewById(R.id.rv_other_options), i))
    }

    @Test
    fun savedCardListSheetAndPay() {
        val quick = arrayListOf(
            savedCard("HDFC Bank", "411111XXXXXX1111", CardScheme.VISA),
            savedCard("ICICI Bank", "555555XXXXXX4444", CardScheme.MASTER_CARD),
            savedCard("Axis Bank", "371449XXXXX8431", CardScheme.AMEX),
            savedCard("SBI", "401288XXXXXX1881", CardScheme.VISA),
            savedCard("Yes Bank", "400000XXXXXX0002", CardScheme.VISA),
            savedCard("IDFC Bank", "510510XXXXXX5100", CardScheme.MASTER_CARD)
        )
        // Six saved cards as quick options and one Cards mode as the only other option, so row 0
        // of the other options is Cards.
        start(quick, arrayListOf(mode(PaymentType.CARD, "Cards")))

        // View all lists saved options without the add-card header, and counts them as options.
        click(activity.findViewById(R.id.tvViewAll))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlHeaderAddNewCard).visibility)
        assertEquals("6 saved options", text(R.id.tvSavedCardsCount))
        activity.onBackPressed(); idle()

        // The same six cards reached through the Cards row get the add-card header and are counted
        // as cards.
        tapOther(0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlHeaderAddNewCard).visibility)
        assertEquals("6 saved cards", text(R.id.tvSavedCardsCount))
        // Integer division: a 520 px area with 100 px rows gives 5, the number of rows shown
        // before View more.
        val fits = activity.findViewById<View>(R.id.rvTransparent).measuredHeight /
            activity.resources.getDimensionPixelSize(R.dimen.payu_saved_card_item_height)
        // Fewer than 6 must fit, or View more would change nothing.
        assertTrue(fits in 1..5)
        assertEquals(fits, list().adapter!!.itemCount)
        click(activity.findViewById(R.id.viewMoreCards))
        assertEquals(6, list().adapter!!.itemCount)
        assertEquals("View less", text(R.id.viewMoreCardsText))
        click(activity.findViewById(R.id.viewMoreCards))
        assertEquals(fits, list().adapter!!.itemCount)

        // A 16-digit number is shown in groups of 4.
        click(row(list(), 0))
        assertEquals("4111 11XX XXXX 1111", activity.sheetView!!.findViewById<TextView>(R.id.tvSavedCardNumber).text)
        // Cancelling the sheet must also clear the selected option.
        activity.bottomSheet!!.dialog!!.cancel(); idle()
        assertNull(activity.viewModel!!.selectedOption)

        click(activity.findViewById(R.id.rlHeaderAddNewCard))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CardFragment)
        // The covered screens' views are gone, and so are their observers.
        assertFalse(activity.viewModel!!.quickOptions.hasObservers())
        assertFalse(activity.viewModel!!.otherOptions.hasObservers())
        // The first back leaves the card form, the second leaves the saved cards list for the
        // options screen.
        activity.onBackPressed(); idle(); activity.onBackPressed(); idle()

        click(row(activity.findViewById(R.id.rv_quick_options), 2))
        val amex = quick[2].optionDetail!![0] as SavedCardOption
        val sheet = activity.sheetView!!
        // A 15-digit Amex number is grouped 4-6-5.
        assertEquals("3714 49XXXX X8431", sheet.findViewById<TextView>(R.id.tvSavedCardNumber).text)
        val cvv = sheet.findViewById<EditText>(R.id.etSavedCardCvv)
        val pay = sheet.findViewById<View>(R.id.btnSavedCardPay)
        // Three digits leave Pay disabled, and a fifth typed digit is dropped, so this card's CVV
        // is exactly 4 digits.
        cvv.setText("123"); idle()
        assertFalse(pay.isEnabled)
        cvv.setText("01234"); idle()
        assertEquals("0123", cvv.text.toString())
        assertTrue(pay.isEnabled)
        // Goes online before paying; the last line checks that the no-internet state was not
        // raised.
        setOnline(true)
        click(pay)
        // The api layer fails every payment unless setPaid(true) was called, so failed is the
        // expected end.
        assertEquals("failed", events.last())
        // The same instance, not a copy, reaches the response, and the typed CVV was written onto
        // it.
        assertSame(amex, (responses.single() as HashMap<*, *>)["paymentOption"])
        assertEquals("0123", amex.cvv)
        assertNotEquals(true, activity.viewModel!!.noInternet.value)
    }

    @Test
    fun l1OptionOpensBankSheetAndPays() {
        val bank = option(PaymentOption(), PaymentType.NB, "Kotak Bank")
        // An L1 option with one bank opens that bank's sheet directly from the other-options row.
        val l1 = mode(PaymentType.L1_OPTION, "Kotak Net Banking", bank)
        start(null, arrayListOf<PaymentMode>(l1, mode(PaymentType.CARD, "Cards")))
        tapOther(0)
        val sheet = activity.sheetView!!
        assertEquals("Kotak Bank", sheet.findViewById<TextView>(R.id.tvBankSheetName).text)
        setOnline(true)
        click(sheet.findViewById(R.id.btnBankSheetPay))
        assertEquals("failed", events.last())
        assertSame(bank, (responses.single() as HashMap<*, *>)["paymentOption"])
    }
}
