package com.payu.ui.view.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.options.adapter.OrderDetailsAdapter
import app.payment.validation.CardNumberFormatter
import app.payment.viewmodel.PaymentViewModel
import app.payment.viewmodel.ViewModelFactory
import app.ui.layoutmap.LayoutBottomSheet
import app.ui.observers.AppBarExpandObserver
import app.ui.observers.AppBarOffsetListener
import app.ui.observers.BackButtonObserver
import app.ui.observers.BackStackPopObserver
import app.ui.observers.BankOptionObserver
import app.ui.observers.BottomViewVisibilityObserver
import app.ui.observers.CheckoutFinishObserver
import app.ui.observers.CvvIconObserver
import app.ui.observers.FlowCompleteObserver
import app.ui.observers.FragmentReplaceObserver
import app.ui.observers.InstanceHolderObserver
import app.ui.observers.KeyboardHideObserver
import app.ui.observers.LayoutListenerObserver
import app.ui.observers.MaxLengthObserver
import app.ui.observers.MerchantLogoObserver
import app.ui.observers.NoInternetObserver
import app.ui.observers.PaymentOptionObserver
import app.ui.observers.PaymentOptionResetObserver
import app.ui.observers.PaymentStepDialogObserver
import app.ui.observers.PaymentStepObserver
import app.ui.observers.ProgressDialogObserver
import app.ui.observers.SavedCardObserver
import app.ui.observers.StatusTextObserver
import app.ui.observers.ToolbarTitleObserver
import app.ui.observers.TransactionErrorObserver
import app.ui.observers.ViewEnabledObserver
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.payu.base.models.OrderDetails
import com.payu.base.models.PaymentOption
import com.payu.base.models.SavedCardOption
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R

/**
 * Hosts the checkout: the collapsing bar with the merchant and amount, the payment fragments in
 * fragment_container, and the bottom sheets, which it binds once LayoutBottomSheet has inflated
 * them. The observers of app.ui.observers hold this activity and update its members.
 */
class CheckoutActivity : AppCompatActivity(), LayoutBottomSheet.SheetListener {
    var appBar: AppBarLayout? = null

    @JvmField
    var collapsingToolbar: CollapsingToolbarLayout? = null

    /** The toolbar title, kept so the collapsed bar can show it with the amount. */
    @JvmField
    var label: String? = null

    var amountText: TextView? = null

    var orderMenuItem: MenuItem? = null

    /**
     * Read once in onCreate. When it is null or empty, the order menu item stays hidden.
     */
    var orderDetailsList: ArrayList<OrderDetails>? = null

    @JvmField
    var paymentOption: PaymentOption? = null

    /** The view of the bottom sheet shown last, which the bind methods fill. */
    @JvmField
    var sheetView: View? = null

    var bottomBar: View? = null

    var progressDialog: ProgressDialog? = null

    var cvvTooltipIcon: View? = null

    /**
     * Set by bindSavedCardView; these fields stay null until a saved-card sheet is bound.
     */
    var savedCardSheet: ViewGroup? = null

    var transparentView: View? = null

    var scrollView: View? = null

    var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    var cvvEditText: EditText? = null

    var payButton: View? = null

    var viewModel: PaymentViewModel? = null

    var bottomSheet: LayoutBottomSheet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)

        // The theme has no action bar: the toolbar inside the collapsing bar carries the menu,
        // and the collapsing bar draws the title.
        setSupportActionBar(findViewById(R.id.toolbarCheckout))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        appBar = findViewById(R.id.appBar)
        collapsingToolbar = findViewById(R.id.collapsingToolbar)
        amountText = findViewById(R.id.tvAmount)
        bottomBar = findViewById(R.id.llBottomBar)

        // The same colour in both states, so the title does not change colour while the bar
        // collapses.
        val textColor = ContextCompat.getColor(this, R.color.one_payu_baseTextColor)
        collapsingToolbar?.setExpandedTitleColor(textColor)
        collapsingToolbar?.setCollapsedTitleTextColor(textColor)

        // Read from SdkUiInitializer.apiLayer, so the layer has to be set before this activity is
        // created.
        orderDetailsList = SdkUiInitializer.apiLayer.config.orderDetails
        appBar?.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // On recreation the provider returns the existing view model, and this map is not used.
        val vm = ViewModelProvider(this, ViewModelFactory(application, HashMap<String, Any>()))
            .get(PaymentViewModel::class.java)
        viewModel = vm

        // The observers are tied to the activity. Values posted while it is stopped reach them on
        // restart, and only the latest value is delivered.
        vm.fragmentRequest.observe(this, FragmentReplaceObserver(this))
        vm.showProgress.observe(this, ProgressDialogObserver(this))
        vm.amountText.observe(this, StatusTextObserver(this))
        vm.merchantName.observe(this, ToolbarTitleObserver(this))
        vm.merchantLogo.observe(this, MerchantLogoObserver(this))
        vm.sheetLayout.observe(this, PaymentStepObserver(this))
        vm.detailsLayout.observe(this, PaymentStepDialogObserver(this))
        vm.error.observe(this, TransactionErrorObserver(this))
        vm.finished.observe(this, FlowCompleteObserver(this))
        vm.loading.observe(this, AppBarExpandObserver(this))
        vm.connectivityAlert.observe(this, BackButtonObserver(this))
        vm.alertShown.observe(this, BottomViewVisibilityObserver(this))
        vm.busy.observe(this, KeyboardHideObserver(this))
        vm.noInternet.observe(this, CheckoutFinishObserver(this))
        vm.resultVisible.observe(this, BackStackPopObserver(this))
        vm.noInternetMessage.observe(this, NoInternetObserver(this))
        vm.savedCardSelected.observe(this, SavedCardObserver(this))
        vm.cancelConfirmation.observe(this, PaymentOptionObserver(this))
        vm.orderDetailsVisible.observe(this, PaymentOptionResetObserver(this))
        vm.bankOptionSelected.observe(this, BankOptionObserver(this))
        vm.cvvLength.observe(this, MaxLengthObserver(this))
        vm.cvvValid.observe(this, ViewEnabledObserver(this))
        vm.cvvHint.observe(this, CvvIconObserver(this))
        vm.cvvHintShown.observe(this, LayoutListenerObserver(this))
        // Passed as a single shared instance, not one made for this activity.
        vm.cvvEdited.observe(this, InstanceHolderObserver)

        // Runs on every onCreate, so it runs again after the activity is recreated.
        vm.loadPaymentOptions()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_checkout, menu)
        // AppBarOffsetListener shows the item again only while the bar is collapsed.
        orderMenuItem = menu.findItem(R.id.order_details_item)
        orderMenuItem?.isVisible = !orderDetailsList.isNullOrEmpty()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.order_details_item) {
            // Returning true marks the tap as handled.
            viewModel?.showOrderDetails()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each fragment is on the back stack under its state's message, so the top entry's name is
     * "PaymentOptionFragment" on the options screen.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        val tag = if (count > 0) supportFragmentManager.getBackStackEntryAt(count - 1).name else null
        // super.onBackPressed is never called, so back closes nothing by itself; the view model
        // decides. With an empty back stack the tag is null.
        viewModel?.handleBack(count, tag)
    }

    /**
     * Keeps the sheet's view, then lets the view model post the selection of the mode that opened
     * the sheet, whose observer binds this view.
     */
    override fun onViewReady(v: View, sheet: LayoutBottomSheet) {
        sheetView = v
        viewModel?.restoreSelection()
    }

    override fun onSheetCancelled() {
        viewModel?.resetSelection()
    }

    fun bindSavedCardView(option: SavedCardOption, view: View?) {
        // A null view binds nothing and leaves the fields as they were.
        val v = view ?: return
        savedCardSheet = v.findViewById(R.id.rlSavedCardSheet)
        scrollView = v.findViewById(R.id.svSavedCard)
        cvvEditText = v.findViewById(R.id.etSavedCardCvv)
        cvvTooltipIcon = v.findViewById(R.id.ivSavedCardCvvHelp)
        transparentView = v.findViewById(R.id.savedCardTransparentView)
        payButton = v.findViewById(R.id.btnSavedCardPay)

        v.findViewById<TextView>(R.id.tvSavedCardBankName).text = option.bankName
        v.findViewById<TextView>(R.id.tvSavedCardNumber).text =
            CardNumberFormatter.formatCardNumber(option.cardNumber, option.cardBinInfo?.cardScheme)

        cvvTooltipIcon?.setOnClickListener { viewModel?.showCvvHint(option.cardBinInfo?.cardScheme) }
        transparentView?.setOnClickListener { viewModel?.hideCvvHint() }
        payButton?.setOnClickListener {
            // Passed as typed: SBI Maestro cards may be paid with an empty CVV.
            viewModel?.payWithSavedCard(cvvEditText?.text.toString(), option)
            // The sheet is dismissed right after the payment is handed over, whatever
            // payWithSavedCard then does.
            bottomSheet?.dismiss()
        }

        // Posts the CVV length (MaxLengthObserver) or, for SBI Maestro, enables pay at once.
        viewModel?.updateCvvLength(option)
    }

    fun bindBankOptionView(option: PaymentOption, view: View?) {
        val v = view ?: return
        v.findViewById<TextView>(R.id.tvBankSheetName).text = option.bankName
        v.findViewById<View>(R.id.btnBankSheetPay).setOnClickListener {
            viewModel?.payWithOption(option)
            bottomSheet?.dismiss()
        }
    }

    fun bindConfirmDialog(view: View?) {
        val v = view ?: return
        v.findViewById<View>(R.id.btnCancelPaymentConfirm).setOnClickListener { viewModel?.cancelPayment() }
        // Staying closes the sheet as a cancel does, so a later back asks again.
        v.findViewById<View>(R.id.btnCancelPaymentStay).setOnClickListener {
            onSheetCancelled()
            bottomSheet?.dismiss()
        }
    }

    fun bindTransactionView(view: View?) {
        val list = view?.findViewById<RecyclerView>(R.id.rvOrderDetails) ?: return
        list.layoutManager = LinearLayoutManager(this)
        // A null list shows an empty RecyclerView.
        list.adapter = OrderDetailsAdapter(orderDetailsList ?: ArrayList())
    }

    companion object {
        @JvmStatic
        fun dismissDialogs(activity: CheckoutActivity) {
            // Either one may be null and is then skipped.
            activity.bottomSheet?.dismiss()
            dismissProgress(activity)
        }

        @JvmStatic
        fun dismissProgress(activity: CheckoutActivity) {
            activity.progressDialog?.dismiss()
        }

        @JvmStatic
        fun getAmountText(activity: CheckoutActivity): TextView? = activity.amountText

        /**
         * Fades the merchant logo and amount out as the bar collapses (offset 0 expanded, 1
         * collapsed), while the collapsed title takes the amount over.
         */
        @JvmStatic
        fun onCollapseOffset(activity: CheckoutActivity, offset: Float) {
            // offset 0.25 gives alpha 0.75; fully collapsed gives 0.
            val alpha = 1f - offset
            activity.amountText?.alpha = alpha
            // Looked up on each call, since the logo has no field; a missing view is skipped.
            activity.findViewById<View>(R.id.img_merchant_logo)?.alpha = alpha
        }

        /** The code is returned to the merchant's onActivityResult when the activity finishes. */
        @JvmStatic
        fun setResultCode(activity: CheckoutActivity, code: Int) {
            // Sets only the code, with no data intent.
            activity.setResult(code)
        }

        @JvmStatic
        fun setBottomSheet(activity: CheckoutActivity, sheet: LayoutBottomSheet) {
            // Each new sheet replaces the one kept; the bind methods and dismissDialogs close the
            // sheet kept here.
            activity.bottomSheet = sheet
        }
    }
}
