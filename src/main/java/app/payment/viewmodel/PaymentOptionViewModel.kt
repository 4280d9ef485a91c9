/*
 * Drives one wallet or UPI entry screen from a PaymentModel passed in the constructor map. Init
 * reads the model's option and flow state, fills the title, hint and input limits, and requests
 * the option's image. On each edit, validateNumber resets the screen to unverified and checks only
 * the format. verifyNumber then writes the input into the shared option and asks the SDK API layer
 * for eligibility, passing this view model as the VerifyServiceListener whose eligibilityDetails
 * handles the reply. The pay button is enabled only after a successful reply, and makePayment
 * sends that same option object onward with the flow state.
 */
package app.payment.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.telephony.TelephonyManager
import android.text.InputType
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.payment.validation.CardSettings
import com.payu.base.listeners.VerifyServiceListener
import com.payu.base.models.ApiResponse
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.base.models.UPIOption
import com.payu.base.models.WalletOption
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import java.util.regex.Pattern

/**
 * ViewModel for the wallet and UPI option screens: validates the phone number or VPA,
 * checks eligibility and starts the payment.
 */
class PaymentOptionViewModel(
    private val application: Application,
    mParam: Map<String, Any>
) : AndroidViewModel(application), VerifyServiceListener {

    /**
     * Shared option object: both verifyNumber and makePayment write the trimmed input into this
     * same instance before handing it to the API layer.
     */
    var paymentOption: PaymentOption? = null

    /**
     * Chooses the branch in verifyNumber, validateNumber and makePayment; for any type other than
     * WALLET or UPI those calls change nothing.
     */
    var paymentTypeEnum: PaymentType? = null

    var paymentFlowState: PaymentFlowState? = null

    /**
     * True when the flow state is PHONE. onPhoneNumberChanged clears it, which changes how
     * updatePhoneField sets hideKeyboard on the next focus.
     */
    var isPhonePayment: Boolean = false

    /**
     * Observable screen state; every write below uses setValue, so the methods that change it must
     * run on the main thread.
     */
    val titleText = MutableLiveData<String?>()
    val subtitleText = MutableLiveData<String?>()
    val phoneHint = MutableLiveData<String?>()
    val inputType = MutableLiveData<Int>()
    val maxLength = MutableLiveData<Int>()
    val footerVisible = MutableLiveData<Boolean>()
    val optionImage = MutableLiveData<Bitmap?>()
    val buttonEnabled = MutableLiveData<Boolean>()
    val phoneVerified = MutableLiveData<Boolean>()
    val verifying = MutableLiveData<Boolean>()
    val successful = MutableLiveData<Boolean>()
    val showVerify = MutableLiveData<Boolean>()
    val simReady = MutableLiveData<Boolean>()
    val drawableId = MutableLiveData<Int>()
    val statusText = MutableLiveData<String?>()
    val statusTextColor = MutableLiveData<Int?>()
    val hideKeyboard = MutableLiveData<Boolean>()
    val statusVisible = MutableLiveData<Boolean>()
    val phoneDisplay = MutableLiveData<String?>()

    /**
     * Blank input is ignored. Wallet numbers go to the eligibility check with no format test here.
     * A UPI VPA must be 3 to 120 characters and match the pattern, whose local part and domain
     * each need at least three characters, so ab@upi is rejected while abc@upi passes.
     */
    fun verifyNumber(number: String) {
        val input = number.trim()
        if (input.isEmpty()) return

        if (paymentTypeEnum == PaymentType.WALLET) {
            // Progress is shown before the call and stays until eligibilityDetails or
            // showMessageError resets verifying.
            verifying.value = true
            showVerify.value = false
            // The cast throws if paymentOption is not a WalletOption while the type says WALLET.
            val walletOption = (paymentOption as WalletOption)
            walletOption.phoneNumber = input
            SdkUiInitializer.apiLayer.verifyEligibilityAPI(walletOption,this)

        } else if (paymentTypeEnum == PaymentType.UPI) {
            if (input.isEmpty()
                || input.length < 3
                || input.length > 120
                || !Pattern.compile("^[a-zA-Z0-9]+[a-zA-Z0-9-._]{1,118}[a-zA-Z0-9]+@[a-zA-Z0-9]+[a-zA-Z0-9-.]{1,118}[a-zA-Z0-9]+\$").matcher(input).matches()
            ) {
                // Format failures never reach the API; the screen goes straight to the error
                // state.
                showMessageError(application.getString(R.string.payu_invalid_vpa))
            } else {
                verifying.value = true
                showVerify.value = false
                val upiOption = (paymentOption as UPIOption)
                upiOption.vpa = input
                SdkUiInitializer.apiLayer.verifyEligibilityAPI(upiOption,this)
            }

        }
    }

    /**
     * Runs on each edit: it clears success, hides the status and disables the button, so any
     * earlier eligibility result is dropped. phoneVerified reports format only. For UPI any
     * non-blank text passes. For wallets the untrimmed text must be exactly ten digits starting
     * with 6 to 9, so 9876543210 passes while 5876543210 and " 9876543210" fail.
     */
    fun validateNumber(number: String) {
        successful.value = false
        showVerify.value = true
        buttonEnabled.value = false
        statusVisible.value = false
        if (paymentTypeEnum == PaymentType.UPI) {
            phoneVerified.value = (number.trim().isNotEmpty())
        } else if (paymentTypeEnum == PaymentType.WALLET) {
            phoneVerified.setValue(
                Pattern.compile("[6789][0-9]{9}?")
                    .matcher(number).matches()
            )
        }
    }

    /**
     * Reply to verifyEligibilityAPI. On success it ends progress, shows the success message in the
     * success color and enables the pay button. On false it passes the error message to
     * showMessageError. Any other status leaves every value unchanged.
     */
    override fun eligibilityDetails(apiResponse: ApiResponse) {
        val status = apiResponse.status
        if (status == true) {
            showVerify.value = false
            verifying.value = false
            successful.value = true
            statusVisible.value = true
            statusText.value = apiResponse.successMessage
            statusTextColor.value = R.color.payu_color_36b37e
            buttonEnabled.value = true

        } else if (status == false) {
            showMessageError(apiResponse.errorMessage)
        }
    }

    /**
     * Puts the screen into the error state: red border, button disabled and status shown again.
     */
    fun showMessageError(errorMessage: String) {
        showVerify.value = true
        verifying.value = false
        successful.value = false
        buttonEnabled.value = false
        statusVisible.value = true
        statusText.value = errorMessage
        statusTextColor.value = R.color.payu_color_de350b
        drawableId.value = R.drawable.payu_rounded_corner_image_red
    }

    /**
     * With focus, hideKeyboard is false when the SIM is absent or the flow is not a phone payment.
     * Otherwise it is true and simReady is raised. A missing TelephonyManager counts as a SIM
     * being present. Losing focus always sets hideKeyboard to true, and the border drawable
     * follows focus either way.
     */
    fun updatePhoneField(hasFocus: Boolean) {
        if (hasFocus) {
            val telephonyManager = application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val simMissing = telephonyManager != null
                    && telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT
            if (simMissing || !isPhonePayment) {
                hideKeyboard.value = false
            } else {
                hideKeyboard.value = true
                simReady.value = true
            }
            drawableId.value = R.drawable.payu_rounded_corner_image_for_edittext_highlighted
        } else {
            hideKeyboard.value = true
            drawableId.value = R.drawable.payu_rounded_corner_image_for_edittext
        }
    }

    /**
     * Writes the trimmed input into the shared option and wraps it with the current flow state in
     * a new PaymentModel. It then hands that model to the API layer with a toolbar from
     * CardSettings. Eligibility is not checked here; only buttonEnabled gates it.
     */
    fun makePayment(number: String) {
        val input = number.trim()
        val apiLayer = SdkUiInitializer.apiLayer
        val paymentModel = PaymentModel()
        if (paymentTypeEnum == PaymentType.WALLET) {
            val walletOption = (paymentOption as WalletOption)
            walletOption.phoneNumber = input
            paymentModel.paymentOption = walletOption
            paymentModel.paymentFlowState = paymentFlowState
            apiLayer.makePayment(
                paymentModel, CardSettings.createToolbar(application)
            )

        } else if (paymentTypeEnum == PaymentType.UPI) {
            val upiOption = (paymentOption as UPIOption)
            upiOption.vpa = input
            paymentModel.paymentOption = upiOption
            paymentModel.paymentFlowState = paymentFlowState
            apiLayer.makePayment(paymentModel, CardSettings.createToolbar(application))
        }
    }

    /**
     * Keeps the last ten characters of the trimmed text, so 919876543210 becomes 9876543210, then
     * shows that value and verifies it at once. Clearing isPhonePayment makes later focus leave
     * hideKeyboard false.
     */
    fun onPhoneNumberChanged(number: String) {
        isPhonePayment = false
        phoneDisplay.value = number.trim().takeLast(10)
        // getValue returns the value just set, because setValue stores it synchronously.
        verifyNumber(phoneDisplay.getValue()!!)
    }

    /**
     * Runs after the LiveData properties above are initialised, since Kotlin runs initialisers and
     * init blocks in declaration order. Moving this block above them would touch null fields. The
     * constructor map must hold a PaymentModel under paymentModel, or the cast throws.
     */
    init {
        val paymentModel = mParam["paymentModel"] as PaymentModel

        paymentOption = paymentModel.paymentOption
        paymentTypeEnum = paymentOption?.paymentType
        paymentFlowState = paymentModel.paymentFlowState
        isPhonePayment = paymentFlowState?.paymentState == PaymentState.PHONE

        val option = paymentOption
        val paymentType = paymentTypeEnum
        val paymentState = paymentFlowState?.paymentState

        if (paymentType != null) {
            when (paymentType) {
                PaymentType.WALLET -> {
                    titleText.value = option?.bankName
                    subtitleText.value = option?.bankName

                    // The bitmap arrives later through the listener, which publishes it to
                    // optionImage. option!! throws if the model carried no payment option.
                    SdkUiInitializer.apiLayer.getImageForPaymentOption(
                        ImageParam(
                            option!!,
                            false, R.drawable.ic_wallet
                        ),
                        WalletImageListener(this)
                    )
                }
                PaymentType.UPI -> {
                    titleText.value = application.getString(R.string.payu_pay_by_vpa)
                    subtitleText.value = ""

                    SdkUiInitializer.apiLayer.getImageForPaymentOption(
                        ImageParam(
                            option!!,
                            false, R.drawable.ic_bhim_upi
                        ),
                        UpiImageListener(this)
                    )
                }
                else -> {
                }
            }
        }

        footerVisible.value = true
        buttonEnabled.value = false

        // A PHONE state gets a numeric field of at most 10 characters. Any other state gets a text
        // field of up to 100 characters with the UPI ID hint. A null state leaves these values
        // unset.
        if (paymentState != null) {
            when (paymentState) {
                PaymentState.PHONE -> {
                    inputType.value = InputType.TYPE_CLASS_NUMBER
                    maxLength.value = 10
                    phoneHint.value = application.getString(R.string.payu_phone_number)
                }
                else -> {
                    inputType.value = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    maxLength.value = 100
                    phoneHint.value = application.getString(R.string.payu_upi_id)
                }
            }
        }
    }
}
