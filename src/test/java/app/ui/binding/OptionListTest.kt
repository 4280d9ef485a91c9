package app.ui.binding

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.telephony.TelephonyManager
import android.widget.TextView
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.ui.CheckoutTestBase
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class OptionListTest : CheckoutTestBase() {

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
    private val list get() = (shown() as BasePaymentFragment)
    /**
     * Only rows the RecyclerView has attached are counted.
     */
    private fun rows() = list.banksRecyclerView!!.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    private fun names(rows: List<View> = rows()) = rows.map { it.findViewById<TextView>(R.id.tvPaymentOptionName).text.toString() }
    private fun expanded() = names(rows().filter { it.findViewById<View>(R.id.btnProceedToPay).visibility == View.VISIBLE })
    private fun paidOption() = (responses.single() as HashMap<*, *>)["paymentOption"]

    /** The filter runs on its own thread and publishes on the main looper. */
    private fun search(text: String?, what: String, done: () -> Boolean) {
        text?.let { list.searchEditText!!.setText(it) }
        // Polls up to 300 rounds of 10 ms, about three seconds, before failing with the screen's
        // texts.
        repeat(300) { idle(); if (done()) return; Thread.sleep(10) }
        fail("$what after \"$text\": ${texts()}")
    }

    @Test
    fun netBankingListSearchesExpandsAndPays() {
        val banks = listOf("HDFC Bank", "State Bank of India", "Axis Bank").map { option(PaymentOption(), PaymentType.NB, it) }
        start(null, arrayListOf(mode(PaymentType.NB, "Net Banking", *banks.toTypedArray())))
        setOnline(true)
        tap("Net Banking")
        assertEquals("All banks", list.allBanksTitle!!.text.toString())
        assertEquals(3, names().size)
        click(list.searchButton)
        search("sTa", "one match") { names() == listOf("State Bank of India") }
        // Going below three characters brings the full list back.
        search("sT", "full list") { names().size == 3 }
        // A query with no match shows the error text and hides the list.
        search("xyz", "no results") { list.searchErrorText!!.isShown && !list.banksRecyclerView!!.isShown }
        assertEquals("No results found for \"xyz\"", list.searchErrorText!!.text.toString())
        list.searchCloseButton!!.performClick()
        search(null, "list restored") { list.banksRecyclerView!!.isShown && names().size == 3 }
        assertFalse(list.searchErrorLayout!!.isShown)
        tap("HDFC Bank")
        // Only one bank is expanded at a time; tapping another collapses the first.
        assertEquals(listOf("HDFC Bank"), expanded())
        tap("Axis Bank")
        assertEquals(listOf("Axis Bank"), expanded())
        click(viewWithText("Proceed"))
        assertEquals(listOf("hash [payment_hash]", "failed"), events)
        // The paid option equals the list entry that was tapped.
        assertEquals(banks[2], paidOption())
    }

    @Test
    fun walletProceedAsksForPhoneThenVerifiesAndPays() {
        val wallets = listOf("City Wallet", "Metro Wallet").map { option(WalletOption(), PaymentType.WALLET, it) }
        start(null, arrayListOf(mode(PaymentType.WALLET, "Wallets", *wallets.toTypedArray())))
        setOnline(true)
        tap("Wallets")
        assertEquals("All wallets", list.allBanksTitle!!.text.toString())
        tap("Metro Wallet")
        val listModel = list.netBankingViewModel!!
        click(viewWithText("Proceed"))
        val wallet = shown() as WalletFragment
        // Opening the wallet screen detaches the list's observers.
        assertFalse(listModel.filteredOptions.hasObservers())
        assertEquals("Metro Wallet", wallet.walletName!!.text.toString())
        assertTrue(wallet.walletImage!!.drawable is BitmapDrawable)
        wallet.phoneEditText!!.setText("5876543210")
        idle()
        // A number starting with 5 cannot be verified.
        assertFalse(wallet.verifyNumber!!.isEnabled)
        // The hint picker offers the SIM's own number on focus, which is then verified.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setLine1Number("+919876543210")
        wallet.phoneEditText!!.onFocusChangeListener.onFocusChange(wallet.phoneEditText, true)
        idle()
        // With the phone-state permission, the SIM number +919876543210 is filled in as the ten
        // digits "9876543210".
        assertEquals("9876543210", wallet.phoneEditText!!.text.toString())
        assertEquals("Phone number verified", wallet.verifiedText!!.text.toString())
        assertTrue(wallet.verifiedText!!.isShown && wallet.payButton!!.isEnabled)
        click(wallet.payButton)
        assertEquals(listOf("hash [payment_hash]", "failed"), events)
        assertEquals("9876543210", (paidOption() as WalletOption).phoneNumber)
        assertEquals(wallets[1], paidOption())
    }

    @Test
    fun upiHeaderOpensVpaEntryThatVerifiesAndPays() {
        val apps = arrayListOf<PaymentOption>(option(PaymentOption(), PaymentType.UPI_INTENT, "Bhim"), option(PaymentOption(), PaymentType.UPI_INTENT, "Pay App"))
        val upi = option(UPIOption(), PaymentType.UPI, "UPI ID").apply { optionList = apps }
        start(null, arrayListOf(mode(PaymentType.UPI, "UPI", upi, option(PaymentOption(), PaymentType.UPI_INTENT, "Intent"))))
        tap("UPI")
        assertEquals("UPI apps", list.allBanksTitle!!.text.toString())
        // Only the UPI entry's own apps are listed; the separate "Intent" option is not.
        assertEquals(listOf("Bhim", "Pay App"), names())
        // The header opens VPA entry on the wallet screen.
        click(list.addNewCardHeader)
        val vpa = shown() as WalletFragment
        assertEquals("Pay using your UPI ID", vpa.walletName!!.text.toString())
        vpa.phoneEditText!!.setText("buyer@")
        idle()
        click(vpa.verifyNumber)
        assertEquals("Please enter a valid UPI ID", vpa.verifiedText!!.text.toString())
        assertFalse(vpa.payButton!!.isEnabled)
        vpa.phoneEditText!!.setText("buyer@okbank")
        idle()
        click(vpa.verifyNumber)
        assertEquals("UPI ID verified", vpa.verifiedText!!.text.toString())
        assertTrue(vpa.payButton!!.isEnabled)
        click(vpa.payButton)
        assertEquals(listOf("hash [payment_hash]", "failed"), events)
        assertEquals("buyer@okbank", (paidOption() as UPIOption).vpa)
    }
}
