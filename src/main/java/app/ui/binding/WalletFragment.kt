package app.ui.binding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.payment.viewmodel.PaymentOptionViewModel
import app.payment.viewmodel.ViewModelFactory
import com.payu.base.models.PaymentModel
import com.payu.uisdk.R

/**
 * Wallet phone number or UPI VPA entry: validates and verifies the input, then pays with it.
 */
class WalletFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener {
    @JvmField var walletImage: ImageView? = null

    @JvmField var walletName: TextView? = null

    @JvmField var phoneNumberLabel: TextView? = null

    var phoneNumberLayout: LinearLayout? = null

    @JvmField var phoneEditText: EditText? = null

    var verifyNumber: TextView? = null

    var progressBar: ProgressBar? = null

    var verifiedIcon: ImageView? = null

    @JvmField var verifiedText: TextView? = null

    var walletFooter: LinearLayout? = null

    @JvmField var footerWalletName: TextView? = null

    var payButton: Button? = null

    @JvmField var viewModel: PaymentOptionViewModel? = null

    private var paymentModel: PaymentModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set only through newInstance; onCreateView asserts it is there.
        paymentModel = arguments?.getParcelable(BUNDLE_PAYMENT_MODEL)
    }

    /**
     * Every view field is replaced on each new view, so the fields always point at the current
     * layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_wallet, container, false)

        walletImage = root.findViewById(R.id.ivWalletImage)
        walletName = root.findViewById(R.id.tvWalletName)
        phoneNumberLabel = root.findViewById(R.id.tvPhoneNumberLabel)
        phoneNumberLayout = root.findViewById(R.id.llPhoneNumber)
        phoneEditText = root.findViewById(R.id.etPhoneNumber)
        verifyNumber = root.findViewById(R.id.tvVerifyNumber)
        progressBar = root.findViewById(R.id.pbVerify)
        verifiedIcon = root.findViewById(R.id.ivVerified)
        verifiedText = root.findViewById(R.id.tvVerifiedText)
        walletFooter = root.findViewById(R.id.llWalletFooter)
        footerWalletName = root.findViewById(R.id.tvFooterWalletName)
        payButton = root.findViewById(R.id.btnPay)

        // Scoped to this fragment; the view model reads the model under the "paymentModel" key.
        val application = activity!!.application
        // The provider makes the view model only once per fragment. For later views it returns the
        // existing one, and this factory map is not used.
        viewModel = ViewModelProvider(this, ViewModelFactory(application, hashMapOf(BUNDLE_PAYMENT_MODEL to paymentModel!!)))
            .get(PaymentOptionViewModel::class.java)

        // Each new EditText gets its own watcher, because the view is inflated again each time.
        phoneEditText?.addTextChangedListener(InputTextWatcher(this))
        phoneEditText?.onFocusChangeListener = this
        verifyNumber?.setOnClickListener(this)
        payButton?.setOnClickListener(this)

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again with the next view.
        viewModel?.titleText?.observe(viewLifecycleOwner, LabelTextBinder(this))
        viewModel?.subtitleText?.observe(viewLifecycleOwner, ErrorTextBinder(this))
        viewModel?.phoneHint?.observe(viewLifecycleOwner, SubtitleTextBinder(this))
        viewModel?.inputType?.observe(viewLifecycleOwner, InputTypeObserver(this))
        viewModel?.maxLength?.observe(viewLifecycleOwner, EditLengthObserver(this))
        viewModel?.footerVisible?.observe(viewLifecycleOwner, LayoutVisibilityObserver(this))
        viewModel?.optionImage?.observe(viewLifecycleOwner, BitmapImageBinder(this))
        viewModel?.buttonEnabled?.observe(viewLifecycleOwner, AlphaObserver(this))
        viewModel?.phoneVerified?.observe(viewLifecycleOwner, VerifyEnabledObserver(this))
        viewModel?.verifying?.observe(viewLifecycleOwner, ProgressVisibilityObserver(this))
        viewModel?.successful?.observe(viewLifecycleOwner, ImageVisibilityObserver(this))
        viewModel?.showVerify?.observe(viewLifecycleOwner, TextVisibilityObserver(this))
        viewModel?.simReady?.observe(viewLifecycleOwner, ActionOnTrueObserver(this))
        viewModel?.drawableId?.observe(viewLifecycleOwner, BackgroundResourceObserver(this))
        viewModel?.statusText?.observe(viewLifecycleOwner, TextViewBinder(this))
        viewModel?.statusTextColor?.observe(viewLifecycleOwner, ColorResObserver(this))
        viewModel?.hideKeyboard?.observe(viewLifecycleOwner, KeyboardToggleObserver(this))
        viewModel?.statusVisible?.observe(viewLifecycleOwner, TextHideObserver(this))
        viewModel?.phoneDisplay?.observe(viewLifecycleOwner, EditTextCursorBinder(this))

        return root
    }

    override fun onClick(view: View?) {
        // A missing field counts as empty text, so the view model always gets a non-null string.
        val text = phoneEditText?.text?.toString().orEmpty()
        when (view?.id) {
            R.id.tvVerifyNumber -> viewModel?.verifyNumber(text)
            R.id.btnPay -> viewModel?.makePayment(text)
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Only the phone field has this listener. The id check keeps any other view's focus
        // changes away from the view model.
        if (view?.id == R.id.etPhoneNumber) viewModel?.updatePhoneField(hasFocus)
    }

    /**
     * Hint picker without Play services: offers the SIM's own number when it can be read, else
     * does nothing.
     */
    fun triggerHintPicker() {
        // A detached fragment has no context, so nothing happens.
        val ctx = context ?: return
        // READ_PHONE_NUMBERS exists only from API 26, so it is checked only there. Either
        // permission lets the read go on.
        val granted = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED)
        if (!granted) return
        // The as? cast yields null when the service is missing, and the method ends.
        val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return
        // From Android 11 READ_PHONE_STATE alone no longer covers the number and the call throws.
        val number: String? = try {
            telephonyManager.line1Number
        } catch (e: SecurityException) {
            null
        }
        // An empty or unreadable number leaves the field unchanged.
        if (!number.isNullOrEmpty()) viewModel?.onPhoneNumberChanged(number)
    }

    companion object {
        /**
         * The same key serves the arguments bundle and the ViewModelFactory map in onCreateView.
         */
        private const val BUNDLE_PAYMENT_MODEL = "paymentModel"

        /**
         * The model goes into the arguments, so it is kept when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(model: PaymentModel): WalletFragment {
            return WalletFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_PAYMENT_MODEL, model)
                }
            }
        }
    }
}
