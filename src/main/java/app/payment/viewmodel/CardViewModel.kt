/*
 * Holds and validates the state of a card entry form. Each setter stores the raw text, marks
 * userEdited and reruns that field's check. Each check ends in updateFormValid, which sets
 * formValid only when the card number, expiry and CVV flags are all true. When the number without
 * spaces has exactly six digits, validateCardNumber asks SdkUiInitializer.apiLayer for BIN info;
 * onCardBinInfo then publishes the scheme, icon, maximum length, CVV length and card type that
 * later checks and error messages read. The focus flags decide whether a check shows an error
 * state or clears the message, and makePayment copies the values into a CardOption for the API
 * layer.
 */
package app.payment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.payment.model.ToolTipModel
import app.payment.validation.CardNumberFormatter
import app.payment.validation.CardSettings
import com.payu.base.listeners.OnCardBinInfoListener
import com.payu.base.models.CardBinInfo
import com.payu.base.models.CardOption
import com.payu.base.models.CardScheme
import com.payu.base.models.CardType
import com.payu.base.models.ErrorResponse
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CardViewModel(private val application: Application) : AndroidViewModel(application), OnCardBinInfoListener {

    /**
     * Published from the BIN result in onCardBinInfo; cardScheme is also cleared in
     * validateCardNumber below six digits, and it drives the length rule, the CVV rule and the CVV
     * tooltip.
     */
    val cardIconRes = MutableLiveData<Int>()
    /**
     * Separator removed from the typed number before the length checks, the Luhn loop, the BIN
     * request and the value sent in fillCardOption.
     */
    val space = " "
    val cardMaxLength = MutableLiveData<Int>()
    val cvvLength = MutableLiveData<Int>()
    val cardScheme = MutableLiveData<CardScheme>()
    val cardType = MutableLiveData<CardType>()

    val formValid = MutableLiveData(false)
    val cardNumberError = MutableLiveData<String?>()
    val expiryError = MutableLiveData<String?>()
    val cvvError = MutableLiveData<String?>()


    /**
     * Stay at -1 until validateExpiry accepts a date, so a CardOption filled before that carries
     * -1 for both.
     */
    private var expiryMonth : Int = -1
    private var expiryYear: Int = -1
    private var expiryValid: Boolean = false
    private var cvvValid: Boolean = false
    private var cardNumberValid: Boolean = false


    val showCardNumberHint = MutableLiveData<Boolean>()
    val showCardNumberErrorFlag = MutableLiveData<Boolean>()
    val showExpiryError = MutableLiveData<Boolean>()
    val showCvvError = MutableLiveData<Boolean>()

    /**
     * While a field has focus its check raises the show flag; without focus the check clears that
     * field's error message instead.
     */
    private var cardNumberFocused = false
    private var expiryFocused = false
    private var cvvFocused = false

    val cardNumberColor = MutableLiveData<Int>()

    val expiryHint = MutableLiveData<ToolTipModel>()
    val cvvHint = MutableLiveData<ToolTipModel>()
    val showHint = MutableLiveData<Boolean>()

    /**
     * Raw text as typed, kept so the focus setters can rerun the checks without new input.
     */
    private var cardNumberInput = ""
    private var expiryInput = ""
    private var cvvInput = ""

    val userEdited = MutableLiveData<Boolean>()

    /**
     * Each setter stores the text first, because the validate methods read these fields rather
     * than take arguments.
     */
    fun setCardNumber(value: String) {
        cardNumberInput = value
        userEdited.value = true
        validateCardNumber()
    }

    fun setExpiry(value: String) {
        expiryInput = value
        userEdited.value = true
        validateExpiry()
    }

    fun setCvv(value: String) {
        cvvInput = value
        userEdited.value = true
        validateCvv()
    }

    /**
     * Besides its own check, this sets the expiry and card-number messages for fields whose flags
     * are false, using their last computed validity without rechecking them.
     */
    fun validateCvv() {

        if (!expiryValid) {
            expiryError.value = application.getString(R.string.payu_invalid_expiry)
        }
        if (!cardNumberValid) {
            setCardNumberErrorMessage()
        }

        // An SBI Maestro card passes with any CVV length, even empty; every other scheme, or none,
        // is checked by CardNumberFormatter.isValidCvvLength.
        cvvValid = CardScheme.SBI_MAESTRO == cardScheme.value
                || CardNumberFormatter.isValidCvvLength(cardScheme.value, cvvInput.length)

        // When unfocused, the message is cleared here, so onCvvFocusLost has to set it afterwards.
        if (cvvFocused) {
            showCvvError.value = true
        } else {
            cvvError.value = null
        }
        updateFormValid()
    }

    /**
     * validateCvv clears the message while the field is unfocused, so the message decided here is
     * the one that stays.
     */
    fun onCvvFocusLost() {
        validateCvv()
        if (cvvValid) {
            cvvError.value = null
        } else {
            cvvError.value = application.getString(R.string.payu_cvv_error)
        }
    }

    fun validateExpiry() {

        if (!cardNumberValid) {
            setCardNumberErrorMessage()
        }

        // Fewer than five characters counts as incomplete: invalid, but no error message; more
        // than five keeps the previous expiryValid.
        expiryValid = if (expiryInput.length < 5) {
            updateExpiryState()
            false
        } else if (expiryInput.length == 5) {

            // Needs a two-digit month from 01 to 12, a slash and two year digits, e.g. 07/29
            // passes while 13/29 and 07-29 fail.
            val regex = Regex("^(0?[1-9]|1[0-2])[/][0-9]{2}\$")

            // MM/yy parses to the first day of that month, so the current month would count as
            // past; matching today's date formatted the same way lets it pass.
            val validDate = if (expiryInput.matches(regex)) {
                val inputDateFormat = SimpleDateFormat("MM/yy", Locale.getDefault())
                val expiry = inputDateFormat.parse(expiryInput)
                val currentTime = Calendar.getInstance().time
                val currentDate = inputDateFormat.format(currentTime)
                expiry.after(currentTime) || currentDate == expiryInput
            } else {
                false
            }

            if (validDate) {
                // The regex guarantees one slash with digits on both sides, so split and toInt get
                // well-formed parts here.
                val sp = expiryInput.split("/")
                expiryMonth = sp[0].toInt()
                var shortExpiryYear = sp[1]

                var expiryYear: String

                try {
                    // Parsing with yy and formatting with yyyy expands the two digits to a
                    // four-digit year using SimpleDateFormat's window around the current date.
                    val shortDateFormat = SimpleDateFormat("yy", Locale.getDefault())
                    val longDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
                    expiryYear = longDateFormat.format(shortDateFormat.parse(shortExpiryYear))

                } catch (e: ParseException) {
                    expiryYear = "00"
                }

                // Assigns the field, not the local String of the same name declared above.
                this.expiryYear = expiryYear.toInt()

                updateExpiryState()
                true
            } else {
                expiryError.value = application.getString(R.string.payu_invalid_expiry)
                false
            }
        } else {
            expiryValid
        }
        updateFormValid()
    }

    /**
     * Branch order matters: exactly six digits only requests BIN info and leaves cardNumberValid
     * unchanged, so a six-digit number never reaches the Luhn check.
     */
    fun validateCardNumber() {

        val cardNumber =
            cardNumberInput.replace(space, "", true)

        when {

            cardNumber.length == 6 -> {
                fetchCardBinInfo(cardNumber)
            }

            // The required digit count depends on the scheme from the last BIN result; with no
            // scheme the range is 16 to 19.
            with(cardScheme.value) {

                when (this) {

                    CardScheme.MASTER_CARD,
                    CardScheme.DISCOVER,
                    CardScheme.RUPAY,
                    CardScheme.JCB -> cardNumber.length == 16

                    CardScheme.AMEX -> cardNumber.length == 15

                    CardScheme.DINERS_CLUB -> cardNumber.length == 14

                    CardScheme.VISA,
                    CardScheme.MAESTRO,
                    CardScheme.SBI_MAESTRO -> 13 <= cardNumber.length
                            && 19 >= cardNumber.length

                    else -> 16 <= cardNumber.length
                            && 19 >= cardNumber.length
                }
            } -> {

                // Luhn checksum
                var sum = 0

                // Walks from the rightmost digit, doubling every second one; a doubled digit above
                // nine has its digits summed, e.g. 7 gives 14, and 14 % 10 + 1 = 5.
                var alternate = false
                for (i in cardNumber.length - 1 downTo 0) {
                    var n = cardNumber.substring(i, i + 1)
                    var number = n.toInt()
                    if (alternate) {
                        number *= 2
                        if (number > 9) {
                            number = number % 10 + 1
                        }
                    }
                    sum += number
                    alternate = !alternate
                }


                if (sum % 10 == 0) {
                    updateCardNumberState()
                    cardNumberValid = true
                } else {
                    //If number is invalid
                    cardNumberValid = false
                }
            }

            // Every scheme rule needs at least 13 digits, so counts below six always fall through
            // to this branch.
            cardNumber.length < 6 -> {
                //Too few digits: reset the detected scheme and the icon
                updateCardNumberState()
                cardScheme.value = null
                cardNumberValid = false
                cardIconRes.value = R.drawable.payu_card_icon
            }

            else -> {
                // Seven or more digits that fail the length rule, e.g. 15 digits under
                // MASTER_CARD, are invalid but keep the scheme.
                cardNumberValid = false
                updateCardNumberState()
            }
        }

        updateFormValid()
    }

    override fun onError(errorResponse: ErrorResponse) {
        TODO("not implemented")
    }


    override fun showProgressDialog(show: Boolean) {

    }

    /**
     * The result comes back through this object's OnCardBinInfoListener callbacks.
     */
    private fun fetchCardBinInfo(cardBin: String) {
        SdkUiInitializer.apiLayer.getCardBinInfo(cardBin, this)
    }

    /**
     * Reads the input as it stands when the callback runs, so a number cut below six digits gets
     * the reset state even when info is present.
     */
    override fun onCardBinInfo(info: CardBinInfo?) {

        val cardNumber = cardNumberInput.replace(space, "", true)

        if (info == null || cardNumber.length < 6) {
            // No scheme is known, so an earlier prefix's scheme no longer rules the lengths.
            cardScheme.value = null
            cardIconRes.value = R.drawable.payu_card_icon

            cardMaxLength.value = 23

            cvvLength.value = when (CardScheme.UNKNOWN) {

                CardScheme.AMEX -> 4

                CardScheme.SBI_MAESTRO -> 4

                else -> 3
            }

            cardType.value = null

        } else {
            cardScheme.value = info.cardScheme

            // Both Maestro variants share one icon; any unlisted scheme, such as DISCOVER, shows
            // the generic card icon.
            cardIconRes.value = when (info.cardScheme) {
                CardScheme.MASTER_CARD -> R.drawable.payu_master_card
                CardScheme.VISA -> R.drawable.payu_visa
                CardScheme.AMEX -> R.drawable.payu_amex
                CardScheme.MAESTRO, CardScheme.SBI_MAESTRO -> R.drawable.payu_maestro
                CardScheme.RUPAY -> R.drawable.payu_rupay
                CardScheme.JCB -> R.drawable.payu_jcb
                CardScheme.DINERS_CLUB -> R.drawable.payu_dinersclub
                else -> R.drawable.payu_card_icon
            }

            // Each limit is above the digit count validateCardNumber requires for that scheme,
            // e.g. 17 for AMEX against 15 digits.
            cardMaxLength.value = when (info.cardScheme) {
                CardScheme.JCB -> 19
                CardScheme.AMEX -> 17
                CardScheme.DINERS_CLUB -> 17
                CardScheme.RUPAY -> 19
                CardScheme.DISCOVER -> 19
                CardScheme.MASTER_CARD -> 19
                else -> 23
            }

            // Must stay consistent with CardNumberFormatter.isValidCvvLength, which validateCvv
            // uses.
            cvvLength.value = when (info.cardScheme) {
                CardScheme.SBI_MAESTRO -> 4
                CardScheme.AMEX -> 4
                else -> 3
            }

            // setCardNumberErrorMessage picks credit, debit or generic wording from this value.
            cardType.value = info.cardType
        }
    }

    /**
     * Gaining focus raises the error flag only when no card-number message is set; the recheck
     * then lets updateCardNumberState see the new focus.
     */
    fun setCardNumberFocused(focus: Boolean) {


        if (focus) {
            cardNumberFocused = true
            if (cardNumberError.value == null) {
                showCardNumberErrorFlag.value = true
            }
        } else {
            cardNumberFocused = false
        }

        validateCardNumber()
    }

    fun setExpiryFocused(focus: Boolean) {
        if (focus) {
            expiryFocused = true
            if (expiryError.value == null) {
                showExpiryError.value = true
            }
        } else {
            expiryFocused = false
        }
        validateExpiry()
    }

    /**
     * On focus, validateCvv runs while still unfocused, clearing the message, before the flag is
     * set; on blur the flag drops before onCvvFocusLost, so its message stays.
     */
    fun setCvvFocused(focus: Boolean) {

        if (focus) {
            validateCvv()
            cvvFocused = true
            if (cvvError.value == null) {
                showCvvError.value = true
            }
        } else {
            cvvFocused = false
            onCvvFocusLost()
        }
    }

    /**
     * Writes the current field values into the caller's CardOption before building the
     * PaymentModel; formValid is not checked here.
     */
    fun makePayment(cardOption: CardOption) {

        fillCardOption(cardOption)

        SdkUiInitializer.apiLayer
            .makePayment(
                PaymentModel().apply {
                    this.paymentOption = cardOption
                    this.paymentFlowState = null
                }, CardSettings.createToolbar(application)
            )
    }

    /**
     * Credit wording for CardType.CC, debit wording for any other known type, and generic wording
     * when no BIN result has set a type.
     */
    fun setCardNumberErrorMessage() {
        if (cardType.value != null) {
            if (cardType.value == CardType.CC) {
                cardNumberError.value = application.getString(R.string.payu_credit_card_number_error)
            } else {
                cardNumberError.value = application.getString(R.string.payu_debit_card_number_error)
            }
        } else {
            cardNumberError.value = application.getString(R.string.payu_card_number_error)
        }
    }

    fun showExpiryHelp() {
        showHint.value = true
        expiryHint.value = ToolTipModel(
            application.getString(R.string.payu_card_expiry),
            application.getString(R.string.payu_credit_card_expiry)
        )
    }

    /**
     * SBI Maestro cards get the card-security-code tooltip; any other scheme, or none, gets the
     * CVV one.
     */
    fun showCvvHelp() {
        showHint.value = true
        cvvHint.value = when (cardScheme.value) {
            CardScheme.SBI_MAESTRO -> {
                ToolTipModel(application.getString(R.string.payu_what_is_csc),
                    application.getString(R.string.payu_the_card_security_code))
            }
            else -> {
                ToolTipModel(application.getString(R.string.payu_what_is_cvv),
                    application.getString(R.string.payu_the_card_verification_value))
            }

        }

    }

    /**
     * Also marks the form as user-edited, like the three setters.
     */
    fun hideHelp() {
        showHint.value = false
        userEdited.value = true
    }

    /**
     * Changes colour and flag only under focus, otherwise it clears the message; it never sets
     * cardNumberValid, which its callers assign.
     */
    fun updateCardNumberState() {
        if (cardNumberFocused) {
            cardNumberColor.value = R.color.payu_color_0065ff
            showCardNumberErrorFlag.value = true
        } else {
            cardNumberError.value = null
        }
    }

    fun updateExpiryState() {
        if (expiryFocused) {
            showExpiryError.value = true
        } else {
            expiryError.value = null
        }
    }

    fun updateFormValid() {
        formValid.value = cvvValid && cardNumberValid && expiryValid
    }

    /**
     * The card number goes without spaces; the expiry fields hold the last accepted date or -1.
     */
    private fun fillCardOption(option: CardOption) {
        option.expiryMonth = expiryMonth
        option.expiryYear = expiryYear
        option.cardNumber = cardNumberInput.replace(space, "", true)
        // Sent as typed, so leading zeros stay and an empty SBI Maestro CVV is sent empty.
        option.cvv = cvvInput
        option.paymentType = PaymentType.CARD
    }

}
