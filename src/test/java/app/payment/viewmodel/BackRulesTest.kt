package app.payment.viewmodel

import app.backend.StandInApiLayer
import com.payu.base.models.PaymentConfig
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentParams
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.CheckoutTestBase
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class BackRulesTest : CheckoutTestBase() {

    @Before
    fun host() {
        val app = RuntimeEnvironment.getApplication()
        SdkUiInitializer.apiLayer = StandInApiLayer(app, PaymentParams(), PaymentConfig(), null, null)
        SdkUiInitializer.transactionListener = merchantListener
    }

    private fun vm() = PaymentViewModel(RuntimeEnvironment.getApplication())

    /** What the view model asks of the activity after back with this stack: sheet / pop. */
    private fun back(vararg stack: Pair<Int, String?>): List<String> {
        val vm = vm()
        val seen = ArrayList<String>()
        // The cancel-confirmation layout is recorded as "confirm" and any other layout by its
        // value.
        vm.sheetLayout.observeForever { seen.add(if (it == R.layout.payu_cancel_payment_confirmation) "confirm" else "$it") }
        vm.resultVisible.observeForever { seen.add("pop $it") }
        // Each pair goes to handleBack in order on the same view model.
        for ((count, tag) in stack) vm.handleBack(count, tag)
        return seen
    }

    @Test
    fun handleBackAsksOnOptionsPopsSubScreensIgnoresResult() {
        // A count of 1, or a PaymentOptionFragment tag, asks for confirmation; a count of 2 pops,
        // and ResultFragment gets no response.
        assertEquals(listOf("confirm"), back(1 to null))
        assertEquals(listOf("confirm"), back(3 to "PaymentOptionFragment"))
        assertEquals(listOf("confirm"), back(1 to "WalletFragment"))
        assertEquals(listOf("pop true"), back(2 to null))
        assertEquals(listOf("pop true"), back(2 to "WalletFragment"))
        assertEquals(emptyList<String>(), back(2 to "ResultFragment"))
        // A second back while the confirmation is up does not open it again.
        assertEquals(listOf("confirm"), back(1 to null, 1 to null))
        // Back never reports anything to the merchant.
        assertEquals(emptyList<String>(), events)
    }

    /** Runs the steps on a fresh view model, then reports which selection restoreSelection posts. */
    private fun restored(vararg steps: PaymentViewModel.() -> Unit): String {
        val vm = vm()
        steps.forEach { vm.it() }
        val seen = ArrayList<String>()
        vm.savedCardSelected.observeForever { seen.add("card") }
        vm.bankOptionSelected.observeForever { seen.add("bank") }
        vm.orderDetailsVisible.observeForever { seen.add("order") }
        vm.cancelConfirmation.observeForever { seen.add("cancel") }
        // observeForever delivers the current value on attach, so those deliveries are cleared and
        // only what restoreSelection posts is counted.
        seen.clear()
        vm.restoreSelection()
        return seen.joinToString()
    }

    @Test
    fun eachModeSetterLeavesOnlyItsOwnFlag() {
        val card: PaymentViewModel.() -> Unit = { openBottomSheet(PaymentType.CARD, SavedCardOption()) }
        val bank: PaymentViewModel.() -> Unit = { openBottomSheet(PaymentType.NB, PaymentOption()) }
        val l1: PaymentViewModel.() -> Unit = { openBottomSheet(PaymentType.L1_OPTION, PaymentOption()) }
        val order: PaymentViewModel.() -> Unit = { setOrderDetailsMode() }
        val cancel: PaymentViewModel.() -> Unit = { setCancelMode() }
        val reset: PaymentViewModel.() -> Unit = { resetSelection() }
        val wallet: PaymentViewModel.() -> Unit = { openBottomSheet(PaymentType.WALLET, PaymentOption()) }

        // The last setter wins. L1_OPTION counts as bank, a wallet sheet after cancel leaves
        // cancel in place, and reset leaves nothing.
        assertEquals("card", restored(cancel, card))
        assertEquals("bank", restored(card, bank))
        assertEquals("bank", restored(card, l1))
        assertEquals("order", restored(card, bank, order))
        assertEquals("order", restored(bank, order))
        assertEquals("cancel", restored(card, cancel))
        assertEquals("cancel", restored(bank, cancel))
        assertEquals("cancel", restored(order, cancel))
        assertEquals("cancel", restored(cancel, wallet))
        assertEquals("", restored(card, reset))
        assertEquals("", restored(bank, reset))
        assertEquals("", restored(cancel, reset))
    }
}
