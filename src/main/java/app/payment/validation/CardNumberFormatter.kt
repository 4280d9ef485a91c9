package app.payment.validation

import com.payu.base.models.CardScheme
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType

object CardNumberFormatter {

    /**
     * Null and SBI_MAESTRO schemes accept 0, 3 or 4 digits, so an empty CVV passes. AMEX needs 4 and any
     * other scheme needs 3.
     */
    fun isValidCvvLength(cardScheme: CardScheme?, length: Int): Boolean {
        return when (cardScheme) {
            null -> intArrayOf(0, 3, 4).contains(length)
            CardScheme.AMEX -> length == 4
            CardScheme.SBI_MAESTRO -> intArrayOf(0, 3, 4).contains(length)
            else -> length == 3
        }
    }

    fun getCvvLength(scheme: CardScheme?): Int {
        return when (scheme) {
            CardScheme.AMEX -> 4
            else -> 3
        }
    }

    /**
     * AMEX splits as 4, 6 and the rest and needs at least 10 characters, e.g.
     * "123456789012345" becomes "1234 567890 12345". Other schemes get a space after every four
     * characters except at the end, e.g. "4111111111111111" becomes "4111 1111 1111 1111".
     */
    fun formatCardNumber(original: String?, scheme: CardScheme?): String? {
        return when (scheme) {
            CardScheme.AMEX -> buildString {
                append(original?.substring(0, 4)).append(" ")
                append(original?.substring(4, 10)).append(" ")
                append(original?.substring(10))
            }
            null -> original
            else -> original?.replace("....(?!\$)".toRegex(), "$0 ")
        }
    }

    fun containsPaymentType(list: ArrayList<PaymentOption>,
                            paymentType: PaymentType): Boolean {
        var result = false
        // The whole list is scanned, and any single match gives true.
        for (option in list) if (option.paymentType == paymentType) result = true
        return result
    }

    fun getNestedOptionList( list: ArrayList<PaymentOption>
    ): ArrayList<PaymentOption>? {
        // Returns the optionList of the last UPI_INTENT entry, or null when there is none.
        var options: ArrayList<PaymentOption>? = null
        for (option in list) {
            when (option.paymentType) {
                PaymentType.UPI_INTENT -> {
                    options = option.optionList
                }
                else -> {}
            }
        }
        return options
    }
}
