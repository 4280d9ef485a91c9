package app.ui.binding

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import app.network.snackbar.NetworkReceiverHolder
import app.payment.validation.CardSettings
import app.ui.layoutmap.LayoutOptions
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.WalletOption
import com.payu.ui.CheckoutTestBase
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

class CardPaymentTest : CheckoutTestBase() {
    /**
     * Two digits of next year, so typed expiries stay in the future; a following year ending in 5
     * gives "05".
     */
    private val nextYear = "%02d".format((Calendar.getInstance().get(Calendar.YEAR) + 1) % 100)
    private val card get() = activity.supportFragmentManager.fragments.filterIsInstance<CardFragment>().first()
    private val app get() = RuntimeEnvironment.getApplication()
    private val saved get() = arrayListOf(savedCard("HDFC Bank", "411111XXXXXX1111", CardScheme.VISA))

    /** Clears the field key by key, then types each character at the cursor. */
    private fun type(et: EditText?, chars: String) {
        et!!.requestFocus()
        // Deletes from the end one character at a time so the watcher sees each deletion.
        while (et.text.isNotEmpty()) et.text.delete(et.text.length - 1, et.text.length)
        chars.forEach { et.text.insert(et.selectionStart, it.toString()) }
        idle()
    }

    /**
     * Expects exactly one filter, a LengthFilter; single() throws otherwise.
     */
    private fun maxLength(et: EditText?) = (et!!.filters.single() as InputFilter.LengthFilter).max

    private fun fill(f: CardFragment) {
        // CVV "012" keeps its leading zero because it is held as text.
        type(f.cardNumberInput, "4111111111111111"); type(f.expiryInput, "12$nextYear"); type(f.cvvInput, "012")
    }

    private fun openCardFormFromSavedCards() {
        tap("Cards")
        click(activity.findViewById(R.id.rlHeaderAddNewCard))
    }

    private fun assertOfflineBarThenRecover() {
        assertEquals("No internet connection", CardSettings.messageView!!.text.toString())
        val receiver = NetworkReceiverHolder.receiver!!
        val registered = { shadowOf(app).registeredReceivers.any { it.broadcastReceiver === receiver } }
        assertTrue(registered())
        // Going online and broadcasting the connectivity change must drop the receiver and
        // snackbar and unregister the receiver. The device is then set offline again for the next
        // check.
        setOnline(true)
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE")); idle()
        assertNull(NetworkReceiverHolder.receiver)
        assertNull(CardSettings.snackbar)
        assertFalse(registered())
        setOnline(false)
    }

    @Test
    fun newCardIsCheckedFormattedAndPaid() {
        start(null, arrayListOf(mode(PaymentType.CARD, "Cards")))
        setOnline(true)
        tap("Cards")
        val f = card
        type(f.cardNumberInput, "378282246310005")
        assertEquals("3782 822463 10005", f.cardNumberInput!!.text.toString())
        // AMEX raises the CVV limit to four.
        assertEquals(4, maxLength(f.cvvInput))
        type(f.cardNumberInput, "4111111111111112")
        assertEquals("4111 1111 1111 1112", f.cardNumberInput!!.text.toString())
        assertEquals(R.drawable.payu_visa, f.viewModel!!.cardIconRes.value)
        assertTrue(f.issuerImage!!.drawable is BitmapDrawable)
        // 19 digits plus 4 spaces gives 23; a Visa card allows a three-digit CVV.
        assertEquals(listOf(23, 3), listOf(maxLength(f.cardNumberInput), maxLength(f.cvvInput)))
        type(f.expiryInput, "13")
        assertEquals("", f.expiryInput!!.text.toString())
        // This number fails Luhn, 01/20 is past, and "12" is short. The errors appear once focus
        // moves back to expiry.
        type(f.expiryInput, "0120")
        type(f.cvvInput, "12")
        f.expiryInput!!.requestFocus(); idle()
        assertTrue(texts().containsAll(listOf("Please enter a valid credit card number",
            "Please enter a valid expiry date", "Please enter a valid CVV")))
        assertFalse(f.payButton!!.isEnabled)

        fill(f)
        assertTrue(f.payButton!!.isEnabled)
        click(f.saveCardSwitch)
        assertEquals("Enter card details", f.titleText!!.text.toString())
        // Turning the switch off shows the not-saved message.
        assertEquals("This card will not be saved", CardSettings.messageView!!.text.toString())
        click(f.payButton)
        assertEquals(listOf("hash [payment_hash]", "failed"), events)
        val paid = (responses[0] as HashMap<*, *>)["paymentOption"] as CardOption
        // The year is sent in four digits, the CVV as typed text, and saving follows the switch.
        assertEquals(listOf("4111111111111111", 12, Calendar.getInstance().get(Calendar.YEAR) + 1, "012", false),
            listOf(paid.cardNumber, paid.expiryMonth, paid.expiryYear, paid.cvv, paid.shouldSaveCard))
    }

    @Test
    fun offlinePayShowsBarUntilNetworkReturns() {
        val nb = mode(PaymentType.NB, "Net Banking", option(PaymentOption(), PaymentType.NB, "State Bank"))
        start(saved, arrayListOf(mode(PaymentType.CARD, "Cards"), nb))
        setOnline(false)
        tap("HDFC Bank")
        val sheet = activity.sheetView!!
        type(sheet.findViewById(R.id.etSavedCardCvv), "123")
        click(sheet.findViewById(R.id.btnSavedCardPay))
        // Paying offline closes the saved-card sheet.
        assertFalse(activity.bottomSheet!!.isAdded)
        assertOfflineBarThenRecover()

        tap("Net Banking")
        tap("State Bank")
        click(activity.findViewById(R.id.btnProceedToPay))
        assertOfflineBarThenRecover()

        activity.onBackPressed(); idle()
        openCardFormFromSavedCards()
        fill(card)
        click(card.payButton)
        assertOfflineBarThenRecover()
        // Nothing reaches the merchant while offline.
        assertTrue(events.isEmpty())

        // A screen the api layer opens over the form takes the form's view and its observers.
        val form = card.viewModel!!
        activity.viewModel!!.loadNextState(PaymentModel().apply {
            paymentOption = option(WalletOption(), PaymentType.WALLET, "City Wallet")
            paymentFlowState = PaymentFlowState().apply { paymentState = PaymentState.PHONE }
        })
        idle()
        // Opening phone entry over the form must detach the form's observers.
        assertFalse(form.formValid.hasObservers())
    }

    @Test
    fun helpIconsShowTooltipOverOverlay() {
        start(saved, arrayListOf(mode(PaymentType.CARD, "Cards")))
        tap("HDFC Bank")
        val cvvText = app.getString(R.string.payu_the_card_verification_value)
        showAndHideTip(activity.sheetView!!.findViewById(R.id.ivSavedCardCvvHelp), activity.transparentView!!,
            activity.savedCardSheet!!, "What is CVV?", cvvText)
        activity.bottomSheet!!.dismiss()
        openCardFormFromSavedCards()
        val f = card
        showAndHideTip(f.expiryToolTipIcon!!, f.transparentView!!, activity.window.decorView,
            "Card expiry", app.getString(R.string.payu_credit_card_expiry))
        showAndHideTip(f.cvvToolTipIcon!!, f.transparentView!!, activity.window.decorView, "What is CVV?", cvvText)
    }

    /** The icon adds the bubble to root over the overlay; tapping the overlay removes both. */
    private fun showAndHideTip(icon: View, overlay: View, root: View, title: String, text: String) {
        click(icon)
        // Runs 100 ms of posted main-looper work before the bubble is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val bubble = LayoutOptions.current!!.bubble
        // The bubble is added to the sheet for a saved card and to the window's decor view for the
        // form.
        assertSame(root, bubble.parent)
        assertTrue(texts(bubble).containsAll(listOf(title, text)))
        assertEquals(View.VISIBLE, overlay.visibility)
        click(overlay)
        assertNull(bubble.parent)
        assertEquals(View.GONE, overlay.visibility)
    }
}
