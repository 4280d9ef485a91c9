package app.payment.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.Filter
import android.widget.FrameLayout
import app.backend.StandInApiLayer
import app.payment.options.adapter.FilterableAdapter
import app.payment.options.adapter.OtherOptionAdapter
import app.ui.binding.BasePaymentFragment
import app.ui.binding.WalletFragment
import com.payu.base.listeners.OnFetchImageListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentConfig
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentParams
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.ui.CheckoutTestBase
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class OptionRulesTest : CheckoutTestBase() {
    private val app = RuntimeEnvironment.getApplication()
    private fun opt(type: PaymentType, name: String?) = PaymentOption().apply { paymentType = type; bankName = name }

    @Before
    fun backend() {
        SdkUiInitializer.apiLayer = StandInApiLayer(app, PaymentParams(), PaymentConfig(), null, null)
    }

    /**
     * Builds the entry screen's view model from the "paymentModel" argument, with the option and
     * its flow state.
     */
    private fun entry(option: PaymentOption, state: PaymentState) = PaymentOptionViewModel(app, mapOf("paymentModel" to
            PaymentModel().apply { paymentOption = option; paymentFlowState = PaymentFlowState().apply { paymentState = state } }))

    @Test
    fun searchStartsAtThreeCharactersAndShortInputResetsOnce() {
        val vm = PaymentOptionsViewModel(app, mapOf("paymentType" to PaymentType.NB, "allBanksList" to arrayListOf(opt(PaymentType.NB, "A"))))
        val sent = ArrayList<String>()
        vm.searchText.observeForever { sent.add(it) }
        // "sbi" and "sbi " are sent untrimmed. Dropping back to "sb" sends one "", and the
        // following "" sends nothing more.
        listOf("s", "sb", "sbi", "sbi ", "sb", "").forEach { vm.onSearchTextChanged(it) }
        assertEquals(listOf("", "sbi", "sbi ", ""), sent)
        assertEquals(false, vm.showClearButton.value)
        val upi = opt(PaymentType.UPI, "collect").apply { optionList = arrayListOf(opt(PaymentType.UPI_INTENT, "app")) }
        // A UPI list whose UPI entry has its own options shows exactly that list, the same
        // instance, under "UPI apps".
        val upiVm = PaymentOptionsViewModel(app, mapOf("paymentType" to PaymentType.UPI, "allBanksList" to arrayListOf(opt(PaymentType.UPI_INTENT, "x"), upi)))
        assertEquals("UPI apps", upiVm.searchHint.value)
        assertSame(upi.optionList, upiVm.filteredOptions.value)
        assertEquals(true, upiVm.showUpiInfo.value)
    }

    @Test
    fun filterMatchesTrimmedNameIgnoringCase() {
        val all = arrayListOf(opt(PaymentType.NB, "HDFC Bank"), opt(PaymentType.NB, "State Bank"), opt(PaymentType.NB, null), opt(PaymentType.NB, "Kotak"))
        val adapter = FilterableAdapter(Robolectric.buildActivity(Activity::class.java).get(), null, null, PaymentType.NB, all)
        fun filter(q: String): List<String?> {
            var done = false
            adapter.filter.filter(q, Filter.FilterListener { done = true })
            // Filtering runs off the main thread. This polls for up to 300 rounds of 10 ms, about
            // three seconds.
            repeat(300) { idle(); if (done) return adapter.filteredList.map { it.bankName }; Thread.sleep(10) }
            throw AssertionError("filter \"$q\" never finished")
        }
        // A filter resets the selected row to -1.
        adapter.selectedPosition = 1
        // The query is trimmed and matched ignoring case. A null name is skipped without error.
        assertEquals(listOf("HDFC Bank", "State Bank"), filter(" bANK "))
        assertEquals(-1, adapter.selectedPosition)
        assertEquals(listOf<String>(), filter("axis"))
        // An empty query restores the very list the adapter was given.
        filter("")
        assertSame(all, adapter.filteredList)
    }

    @Test
    fun recycledOtherOptionRowShowsItsOwnStateAndIcon() {
        val pending = ArrayList<OnFetchImageListener>()
        SdkUiInitializer.apiLayer = object : StandInApiLayer(app, PaymentParams(), PaymentConfig(), null, null) {
            // Holds the image callbacks so the test decides when a fetched bitmap arrives.
            override fun getImageForPaymentOption(imageParam: ImageParam, listener: OnFetchImageListener) { pending.add(listener) }
        }
        val down = mode(PaymentType.UPI, "UPI").apply { isPaymentModeDown = true; offerDetail = "UPI is down" }
        val l1 = mode(PaymentType.L1_OPTION, "Kotak", opt(PaymentType.NB, "Kotak"))
        val adapter = OtherOptionAdapter(PaymentViewModel(app), arrayListOf(down, l1, mode(PaymentType.WALLET, "Wallets")))
        // One holder is bound to every position in turn, the way a recycled row is reused.
        val holder = adapter.onCreateViewHolder(FrameLayout(Robolectric.buildActivity(Activity::class.java).get()), 0)
        fun iconRes() = shadowOf(holder.icon.drawable).createdFromResId
        adapter.onBindViewHolder(holder, 0)
        assertFalse(holder.optionLayout.isEnabled)
        adapter.onBindViewHolder(holder, 1)
        // After the disabled down row, the L1 row must be enabled again, at full alpha, with the
        // down text hidden.
        assertEquals(listOf(true, 1f, 1f, View.GONE, View.VISIBLE), listOf(holder.optionLayout.isEnabled, holder.nameText.alpha,
            holder.rightArrow.alpha, holder.bankDownText.visibility, holder.detailsText.visibility))
        // An L1 row whose option is net banking shows the net banking icon.
        assertEquals(R.drawable.ic_netbanking, iconRes())
        adapter.onBindViewHolder(holder, 2)
        // Exactly one image request is made across the three binds. After it answers, the holder
        // still shows the wallet's resource icon.
        pending.single().onImageGenerated(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        assertEquals(R.drawable.ic_wallet, iconRes())
    }

    @Test
    fun phoneAndVpaPatterns() {
        val wallet = entry(WalletOption().apply { paymentType = PaymentType.WALLET }, PaymentState.PHONE)
        // A phone number needs exactly ten digits with a first digit of 6 to 9. "5876543210", nine
        // or eleven digits, and a letter all fail.
        for ((number, ok) in listOf("9876543210" to true, "6000000000" to true, "5876543210" to false,
                "987654321" to false, "98765432101" to false, "98765a3210" to false)) {
            wallet.validateNumber(number)
            assertEquals(number, ok, wallet.phoneVerified.value)
        }
        val upi = entry(UPIOption().apply { paymentType = PaymentType.UPI }, PaymentState.VPA)
        // For a VPA, blank input cannot be verified but any non-blank text can.
        upi.validateNumber("  ")
        assertEquals(false, upi.phoneVerified.value)
        upi.validateNumber("b")
        assertEquals(true, upi.phoneVerified.value)
        val invalid = app.getString(R.string.payu_invalid_vpa)
        // Surrounding spaces are trimmed. An ID with no handle, a leading dot, a doubled @, or a
        // trailing dot fails. So does 117 b's plus "@okb", 121 characters.
        for ((vpa, answer) in listOf("buyer@okbank" to "UPI ID verified", " first.last-1@ok.bank " to "UPI ID verified",
                "buyer" to invalid, "buyer@" to invalid, ".buyer@okbank" to invalid, "buyer@@okbank" to invalid,
                "buyer@okbank." to invalid, "b".repeat(117) + "@okb" to invalid)) {
            upi.verifyNumber(vpa)
            assertEquals(vpa, answer, upi.statusText.value)
        }
        assertEquals("first.last-1@ok.bank", (upi.paymentOption as UPIOption).vpa)
    }

    @Test
    fun eligibilityAnswersEnableOrBlockPay() {
        val vm = entry(WalletOption().apply { paymentType = PaymentType.WALLET }, PaymentState.PHONE)
        // The number is trimmed before it is stored, and a valid phone enables pay at once.
        vm.verifyNumber(" 9876543210 ")
        assertEquals("9876543210", (vm.paymentOption as WalletOption).phoneNumber)
        assertEquals(listOf(true, true, false, "Phone number verified", R.color.payu_color_36b37e),
            listOf(vm.buttonEnabled.value, vm.successful.value, vm.verifying.value, vm.statusText.value, vm.statusTextColor.value))
        // A null eligibility status changes nothing, and its message is ignored.
        vm.eligibilityDetails(ApiResponse().apply { status = null; errorMessage = "ignored" })
        assertEquals("Phone number verified", vm.statusText.value)
        // A false status blocks pay, offers verify again, and shows the message in red.
        vm.eligibilityDetails(ApiResponse().apply { status = false; errorMessage = "Not eligible" })
        assertEquals(listOf(false, false, true, "Not eligible", R.color.payu_color_de350b, R.drawable.payu_rounded_corner_image_red),
            listOf(vm.buttonEnabled.value, vm.successful.value, vm.showVerify.value, vm.statusText.value, vm.statusTextColor.value, vm.drawableId.value))
    }

    @Test
    fun upiModeOpensVpaEntryOrList() {
        val vm = PaymentViewModel(app)
        fun open(vararg options: PaymentOption): Any? {
            val mode = mode(PaymentType.UPI, "UPI", *options)
            // Cleared first so that a mode opening nothing reads as null, not as the previous
            // request.
            vm.fragmentRequest.value = null
            vm.otherOptions.value = arrayListOf(mode)
            vm.selectPaymentMode(mode)
            return vm.fragmentRequest.value?.fragment?.javaClass
        }
        val intent = opt(PaymentType.UPI_INTENT, "apps").apply { optionList = arrayListOf(opt(PaymentType.UPI_INTENT, "app")) }
        // A lone UPI entry opens VPA entry. Intent apps open the list, even alongside a collect
        // option, and intent without apps opens nothing.
        assertEquals(WalletFragment::class.java, open(UPIOption().apply { paymentType = PaymentType.UPI }))
        assertEquals(BasePaymentFragment::class.java, open(intent))
        assertNull(open(opt(PaymentType.UPI_INTENT, "no apps")))
        assertEquals(BasePaymentFragment::class.java, open(intent, opt(PaymentType.UPI, "collect")))
    }
}
