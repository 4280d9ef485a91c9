/*
 * Connects the payment SDK's callbacks to the payment screen's fragments. Fetched payment modes,
 * transaction results and hash requests arrive through listener methods and are republished as
 * LiveData fields that the UI observes. Navigation works by posting a PaymentFragmentState through
 * showFragment, and bottom sheets open by posting a layout id to sheetLayout or detailsLayout.
 * Four private flags record which sheet is open, and restoreSelection replays the LiveData that
 * matches the flag that is set. Results are kept in lastResponse and forwarded by finishPayment to
 * SdkUiInitializer.transactionListener, and the shared snackbar state in CardSettings and the
 * receiver in NetworkReceiverHolder are cleared here.
 */
package app.payment.viewmodel

import app.payment.model.ToolTipModel
import app.payment.model.PaymentFragmentState
import app.payment.model.PaymentModeHolder
import app.payment.model.PaymentOutcome
import app.network.snackbar.NetworkReceiverHolder
import app.payment.validation.CardNumberFormatter
import app.payment.validation.CardSettings
import app.ui.binding.BasePaymentFragment
import app.ui.binding.CardFragment
import app.ui.binding.PaymentOptionsFragment
import app.ui.binding.SavedCardsFragment
import app.ui.binding.WalletFragment
import android.app.Application
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.payu.base.listeners.BaseTransactionListener
import com.payu.base.listeners.HashGenerationListener
import com.payu.base.listeners.OnFetchPaymentOptionsListener
import com.payu.base.models.CardScheme
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.SavedCardOption
import com.payu.ui.SdkUiInitializer
import com.payu.ui.model.listeners.PayUHashGenerationListener
import com.payu.uisdk.R

class PaymentViewModel(application: Application) : AndroidViewModel(application),
        OnFetchPaymentOptionsListener, PayUHashGenerationListener, BaseTransactionListener {

    /**
     * Holds null when the fetched quick list is null or empty; otherwise the holder's expanded
     * flag decides in selectPaymentMode whether CARD opens SavedCardsFragment or CardFragment.
     */
    var quickOptions = MutableLiveData<PaymentModeHolder>()

    /**
     * Null when the fetch returned nothing; selectPaymentMode reads it with !! for NB, WALLET and
     * UPI, so those types must only be selected after a non-empty fetch.
     */
    var otherOptions = MutableLiveData<ArrayList<PaymentMode>>()

    /**
     * Every request is a fresh PaymentFragmentState, so observers receive a new value even when
     * the same fragment class is requested twice.
     */
    var fragmentRequest = MutableLiveData<PaymentFragmentState>()

    var showProgress = MutableLiveData<Boolean>()

    var amountText = MutableLiveData<String>()

    var merchantName = MutableLiveData<String>()

    val merchantLogo = MutableLiveData<Drawable>()

    val sheetLayout = MutableLiveData<Int>()

    val detailsLayout = MutableLiveData<Int>()

    val error = MutableLiveData<ErrorResponse>()

    val finished = MutableLiveData<Boolean>()

    val loading = MutableLiveData<Boolean>()

    val connectivityAlert = MutableLiveData<Boolean>()

    val alertShown = MutableLiveData<Boolean>()

    val busy = MutableLiveData<Boolean>()

    val noInternet = MutableLiveData<Boolean>()

    val resultVisible = MutableLiveData<Boolean>()

    val noInternetMessage = MutableLiveData<String>()

    val savedCardSelected = MutableLiveData<SavedCardOption>()

    val cancelConfirmation = MutableLiveData<Boolean>()

    val orderDetailsVisible = MutableLiveData<Boolean>()

    val bankOptionSelected = MutableLiveData<PaymentOption>()

    val cvvLength = MutableLiveData<Int>()

    val cvvValid = MutableLiveData<Boolean>()

    var cvvHint = MutableLiveData<ToolTipModel>()

    var cvvHintShown = MutableLiveData<Boolean>()

    var cvvEdited = MutableLiveData<Boolean>()

    /**
     * Set only by the success and failure callbacks and never cleared here, so a later
     * finishPayment forwards the most recent stored response.
     */
    private var lastResponse: Any? = null

    /**
     * Replaced by openBottomSheet and cleared by onBackPressed and resetSelection;
     * restoreSelection republishes it for the saved card and bank sheets.
     */
    var selectedOption: PaymentOption? = null

    /**
     * The set...Mode methods and the NB and L1_OPTION branch of openBottomSheet leave exactly one
     * of these four flags true.
     */
    private var orderDetailsMode = false

    private var savedCardMode = false

    private var cancelMode = false

    private var bankMode = false

    private val appContext = application

    override fun onMoreOptionsFetched(list: ArrayList<PaymentMode>?) {
        // Null and empty lists both map to null, so observers handle a single "no other options"
        // case.
        if (list == null || list.size == 0) {
            otherOptions.value = null
        } else {
            otherOptions.value = list
        }
    }

    fun showFragment(fragment: Fragment, message: String?) {
        // Dismiss the snackbar if it is showing.
        if (CardSettings.snackbar?.isShown == true) {
            CardSettings.snackbar?.dismiss()
            // The snackbar and its two views are cleared together, so a later isShown check
            // through CardSettings.snackbar sees null and skips this block.
            CardSettings.snackbar = null
            CardSettings.messageView = null
            CardSettings.iconView = null
        }

        val state = PaymentFragmentState()
        state.fragment = fragment
        state.message = message
        fragmentRequest.value = state
    }

    override fun onQuickOptionsFetched(list: ArrayList<PaymentMode>?, expanded: Boolean) {
        if (list == null || list.size == 0) {
            quickOptions.value = null
        } else {
            val holder = PaymentModeHolder()
            holder.paymentModes = list
            holder.expanded = expanded
            quickOptions.value = holder
        }
    }

    /**
     * The response is stored first because finishPayment reads lastResponse to choose which
     * merchant callback to call.
     */
    override fun onPaymentSuccess(response: Any) {
        Log.d("UiSdk", "onPaymentSuccess() called")
        lastResponse = response
        finishPayment(PaymentOutcome.SUCCESS)
    }

    override fun onPaymentFailed(response: Any) {
        Log.d("UiSdk", "onPaymentFailed() called")
        lastResponse = response
        finishPayment(PaymentOutcome.FAILED)
    }

    override fun onTxnCancelled() {
        Log.d("UiSdk", "onTxnCancelled() called")
        finishPayment(PaymentOutcome.CANCELLED)
    }

    /**
     * The SDK's listener must be stored before the merchant is asked for the hash; the merchant
     * answers through onHashGenerated on this object, which hands the map to the stored listener.
     */
    override fun generateHash(map: HashMap<String, Any?>, hashGenerationListener: HashGenerationListener) {
        SdkUiInitializer.baseHashGenerationListener = hashGenerationListener
        SdkUiInitializer.transactionListener.generateHash(map, this)
    }

    override fun loadNextState(paymentModel: PaymentModel) {
        showFragment(WalletFragment.newInstance(paymentModel), "WalletFragment")
    }

    /**
     * finished is raised before the merchant's onError runs, so the UI closes whatever the
     * merchant does with the error.
     */
    override fun onError(errorResponse: ErrorResponse) {
        finished.value = true
        SdkUiInitializer.transactionListener.onError(errorResponse)
    }

    override fun showProgressDialog(show: Boolean) {
        showProgress.value = show
    }

    /**
     * The options fragment and header are shown straight away; the fetched lists arrive later
     * through onQuickOptionsFetched and onMoreOptionsFetched.
     */
    fun loadPaymentOptions() {
        loadMerchantInfo()
        SdkUiInitializer.apiLayer.fetchPaymentOptions(this)
    }

    fun loadMerchantInfo() {
        showFragment(PaymentOptionsFragment(), "PaymentOptionFragment")

        amountText.value = appContext.getString(R.string.amount_with_rupee_symbol, SdkUiInitializer.apiLayer.paymentParams.amount)
        merchantName.value = appContext.getString(R.string.pay_merchant, SdkUiInitializer.apiLayer.paymentParams.merchantName)

        // A logo id of -1 means none was supplied, so merchantLogo keeps its earlier value or
        // stays unset.
        if (SdkUiInitializer.apiLayer.paymentParams.merchantLogo != -1) {
            merchantLogo.value = appContext.getDrawable(SdkUiInitializer.apiLayer.paymentParams.merchantLogo)
        }
    }

    fun selectPaymentMode(mode: PaymentMode) {

        when (mode.type) {

            PaymentType.CARD -> {
                val holder = quickOptions.value

                // The holder is only null when no quick options were fetched, and in that case
                // CardFragment opens; a non-null holder with expanded null throws here.
                if (holder != null && !holder.expanded!!) {
                    showFragment(SavedCardsFragment.newInstance(holder.paymentModes!!, false), null)
                } else {
                    showFragment(CardFragment(), null)
                }
            }

            PaymentType.NB, PaymentType.WALLET -> {
                var options: ArrayList<PaymentOption>? = null

                // The loop does not stop at the first match, so if two fetched modes share the
                // type, the later one's optionDetail is used.
                for (m in otherOptions.value!!) {
                    if (m.getType() == mode.type) {
                        options = m.optionDetail
                    }
                }

                // A missing or empty option list for the type leaves the screen unchanged.
                if (options != null && options.size > 0) {
                    showOptionsOfType(options, mode.type!!)
                }
            }

            PaymentType.UPI -> {
                var options: ArrayList<PaymentOption>? = null

                for (m in otherOptions.value!!) {
                    if (m.getType() == mode.type) {
                        options = m.optionDetail
                    }
                }

                if (options != null && options.size > 0) {
                    // With exactly one option, a UPI option goes straight to VPA entry, while a
                    // single non-UPI option is listed only if it contains UPI_INTENT and its
                    // nested list is non-empty; in every other single-option case nothing is
                    // shown.
                    if (options.size == 1) {
                        // A single UPI option goes straight to VPA entry.
                        if (CardNumberFormatter.containsPaymentType(options, PaymentType.UPI)) {
                            val op: PaymentOption? = options
                                    .find { it.paymentType == PaymentType.UPI }

                            if (op != null) {
                                val state = PaymentFlowState()
                                state.paymentState = PaymentState.VPA
                                val model = PaymentModel()
                                model.paymentOption = op
                                model.paymentFlowState = state

                                showFragment(WalletFragment.newInstance(model), "WalletFragment")
                            }
                        } else {
                            val filtered = CardNumberFormatter.getNestedOptionList(options)
                            if (CardNumberFormatter.containsPaymentType(options, PaymentType.UPI_INTENT) && filtered != null && filtered.size > 0) {
                                showOptionsOfType(options, mode.type!!)
                            }
                        }
                    } else {
                        showOptionsOfType(options, mode.type!!)
                    }
                }
            }

            PaymentType.L1_OPTION -> {
                // The first optionDetail entry is the one passed on; a null optionDetail passes
                // null, and an empty list throws on get(0).
                openBottomSheet(mode.type, mode.optionDetail?.get(0))
            }

            else -> { }

        }

    }

    fun showOptionsOfType(options: ArrayList<PaymentOption>, paymentType: PaymentType) {
        var modes: ArrayList<PaymentMode>? = null

        // This local shadows the quickOptions property and holds only its list of modes.
        val quickOptions = quickOptions.value?.paymentModes

        if (quickOptions != null && !quickOptions.isEmpty()) {
            // modes is rebuilt on every match, so it ends with only the last quick mode of this
            // type, or null when no quick mode matches.
            for (mode in quickOptions) {
                if (mode.type == paymentType) {
                    modes = ArrayList()
                    modes.add(mode)
                }
            }
        }

        val fragment = (BasePaymentFragment
                .newInstance(modes, options, paymentType))
        showFragment(fragment, null)
    }

    /**
     * Only CARD opens a sheet from a direct selection; every other type is ignored.
     */
    fun selectDirectOption(mode: PaymentMode) {
        if (mode.type != null && mode.type == PaymentType.CARD) {
            openBottomSheet(mode.type, mode.optionDetail?.get(0))
        }
    }

    /**
     * Types other than CARD, NB and L1_OPTION still replace selectedOption but leave the mode
     * flags and the sheet layout unchanged.
     */
    fun openBottomSheet(type: PaymentType?, option: PaymentOption?) {
        // The option is stored before the type check, so even unhandled types replace it.
        selectedOption = option
        when (type) {
            PaymentType.CARD -> {
                setSavedCardMode()
                sheetLayout.value = R.layout.bottom_sheet_saved_card
            }
            // NB and L1_OPTION share the bank sheet layout.
            PaymentType.NB, PaymentType.L1_OPTION -> {
                bankMode = true
                savedCardMode = false
                cancelMode = false
                orderDetailsMode = false
                sheetLayout.value = R.layout.bottom_sheet_bank
            }
            else -> { }
        }
    }

    /**
     * The order details layout goes to detailsLayout rather than sheetLayout, so observers of the
     * two sheets are separate.
     */
    fun showOrderDetails() {
        busy.value = true
        setOrderDetailsMode()
        detailsLayout.value = R.layout.order_details_bottom_sheet_layout
    }

    /**
     * When the UI back button is disabled, back cancels the payment at once; otherwise the first
     * back opens the cancel confirmation sheet, and further presses do nothing while cancelMode
     * stays true.
     */
    fun onBackPressed() {
        if (SdkUiInitializer.apiLayer.config.disableUIBackButton) {
            finishPayment(PaymentOutcome.CANCELLED)
            return
        }

        if (!cancelMode) {
            setCancelMode()
            selectedOption = null
            sheetLayout.value = R.layout.payu_cancel_payment_confirmation
        }
    }

    fun setSavedCardMode() {
        // Remove other state flags except the required one.
        savedCardMode = true
        bankMode = false
        cancelMode = false
        orderDetailsMode = false
    }

    fun setOrderDetailsMode() {
        // Remove other state flags except the required one.
        savedCardMode = false
        bankMode = false
        cancelMode = false
        orderDetailsMode = true
    }

    fun setCancelMode() {
        // Remove other state flags except the required one.
        savedCardMode = false
        bankMode = false
        cancelMode = true
        orderDetailsMode = false
    }

    /**
     * Each null or empty hash value posts an error naming its key, but the whole map is still
     * forwarded; with two empty entries, error ends up holding the message for the later key.
     */
    override fun onHashGenerated(map: HashMap<String, String>) {
        Log.d("UiSdk", "onHashGenerated() called")

        for (entry in map.entries) {
            Log.d("UiSdk", "Hash name = ${entry.key}")
            if (entry.value == null || entry.value.isEmpty()) {
                val response = ErrorResponse()
                response.errorMessage = "${entry.key} ${appContext.getString(R.string.payu_hash_cannot_be_null_or_empty)}"
                error.value = response
            }
        }

        SdkUiInitializer.baseHashGenerationListener.onHashGenerated(map)
    }

    /**
     * finished is raised before the merchant callback, so the UI closes on every outcome.
     */
    fun finishPayment(paymentStatus: PaymentOutcome) {
        finished.value = true

        // lastResponse is set only by onPaymentSuccess and onPaymentFailed, so a finish with no
        // stored response is reported to the merchant as a cancel, whatever outcome was passed; a
        // cancel after a stored response is reported as a cancel too.
        if (lastResponse != null) {
            when (paymentStatus) {
                PaymentOutcome.SUCCESS -> SdkUiInitializer
                        .transactionListener.onPaymentSuccess(lastResponse!!)
                PaymentOutcome.FAILED -> SdkUiInitializer
                        .transactionListener.onPaymentFailed(lastResponse!!)
                else -> SdkUiInitializer.transactionListener.onTxnCancelled(true)
            }
        } else {
            SdkUiInitializer.transactionListener.onTxnCancelled(true)
        }
    }

    /**
     * Back with one entry, or on the options screen, is treated as a back press on the whole flow.
     * The tag is compared ignoring case against the same tag that loadMerchantInfo passes. Any
     * other screen is cleaned up and the result view is raised.
     */
    fun handleBack(entryCount: Int, tag: String?) {
        if (entryCount == 1) {
            onBackPressed()
        } else if ("PaymentOptionFragment"
                        .equals(tag, ignoreCase = true)) {
            onBackPressed()
        } else if ("ResultFragment".equals(tag, ignoreCase = true)) {
            // Back is ignored on the result screen.
        } else {
            // Cancel snackbar, if showing.
            if (CardSettings.snackbar?.isShown == true) {
                CardSettings.snackbar?.dismiss()
                CardSettings.snackbar = null
                CardSettings.messageView = null
                CardSettings.iconView = null
            }

            cvvEdited.value = true
            busy.value = true

            // Unregister broadcast receiver, if registered.
            NetworkReceiverHolder.receiver?.let {
                // The holder is nulled after unregistering, so a second call finds no receiver and
                // skips the unregister.
                appContext.unregisterReceiver(it)
                NetworkReceiverHolder.receiver = null
            }

            resultVisible.value = true
        }
    }

    /**
     * When the network is available, option must be non-null; a null option throws on the !!.
     */
    fun payWithSavedCard(cvv: String, option: SavedCardOption?) {
        if (CardSettings.isNetworkAvailable(appContext)) {
            // The cvv field receives the CVV that the buyer entered, passed in here.
            option!!.cvv = cvv
            makePayment(option)
        } else {
            noInternet.value = true

            // Watches for connectivity changes so the offline state can be left once the network
            // returns; handleBack unregisters it, and so does a later offline tap before
            // replacing it.
            NetworkReceiverHolder.register(appContext)

            noInternetMessage.value = appContext.resources.getString(R.string.payu_no_internet_connection)
        }
    }

    /**
     * The flags are checked in this order and the first true one wins; if none is true, nothing is
     * posted.
     */
    fun restoreSelection() {
        when {
            savedCardMode -> savedCardSelected.value = selectedOption as? SavedCardOption
            bankMode -> bankOptionSelected.value = selectedOption
            orderDetailsMode -> orderDetailsVisible.value = true
            cancelMode -> cancelConfirmation.value = true
        }
    }

    /**
     * Unlike finishPayment, which always calls onTxnCancelled with true, this passes false, and
     * the merchant is told before finished is raised.
     */
    fun cancelPayment() {
        if (CardSettings.snackbar?.isShown == true) {
            CardSettings.snackbar?.dismiss()
            CardSettings.snackbar = null
            CardSettings.messageView = null
            CardSettings.iconView = null
        }

        SdkUiInitializer.transactionListener.onTxnCancelled(false)
        finished.value = true
    }

    fun showNoInternet() {
        noInternet.value = true
    }

    /**
     * SBI_MAESTRO marks the CVV valid at once and posts no length; every other scheme, including
     * the null scheme of a null option, gets its length from CardNumberFormatter.
     */
    fun updateCvvLength(option: SavedCardOption?) {
        if (option?.cardBinInfo?.cardScheme == CardScheme.SBI_MAESTRO) {
            cvvValid.value = true
        } else {
            val length = CardNumberFormatter.getCvvLength(option?.cardBinInfo?.cardScheme)
            cvvLength.value = length
        }
    }

    /**
     * Only an exact length match is valid: with a length of 3, "123" passes while "12" and "1234"
     * fail.
     */
    fun validateCvv(cvv: String, cvvLength: Int) {
        cvvEdited.value = true
        cvvValid.value = cvv.length == cvvLength
    }

    fun payWithOption(option: PaymentOption) {
        makePayment(option)
    }

    /**
     * orderDetailsMode is left as it is, so restoreSelection can still reopen order details after
     * a reset.
     */
    fun resetSelection() {
        selectedOption = null
        savedCardMode = false
        bankMode = false
        cancelMode = false
    }

    /**
     * SBI_MAESTRO cards get the CSC wording; every other scheme, including null, gets the CVV
     * wording.
     */
    fun showCvvHint(scheme: CardScheme?) {
        cvvHintShown.value = true

        val info = if (scheme == CardScheme.SBI_MAESTRO) {
            ToolTipModel(appContext.getString(R.string.payu_what_is_csc),
                    appContext.getString(R.string.payu_the_card_security_code))
        } else {
            ToolTipModel(appContext.getString(R.string.payu_what_is_cvv),
                    appContext.getString(R.string.payu_the_card_verification_value))
        }

        cvvHint.value = info
    }

    /**
     * Hiding the hint also sets cvvEdited, the same flag that validateCvv sets.
     */
    fun hideCvvHint() {
        cvvHintShown.value = false
        cvvEdited.value = true
    }

    /**
     * The payment model carries only the option, and its flow state is set to null; the result
     * comes back through onPaymentSuccess, onPaymentFailed or onError.
     */
    fun makePayment(option: PaymentOption) {
        // busy is raised before the call, so the UI blocks input until the callback answers; the
        // network is up here, so noInternet is cleared.
        busy.value = true
        noInternet.value = false
        val model = PaymentModel()
        model.paymentOption = option
        model.paymentFlowState = null
        SdkUiInitializer.apiLayer.makePayment(model,
                CardSettings.createToolbar(appContext))
    }

}
