package app.payment.validation

import android.widget.EditText
import app.card.input.CardInputWatcher
import app.payment.viewmodel.CardViewModel
import com.payu.base.models.CardScheme
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CardRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Shifts today's month by the given count and formats it as MM/yy, so expiry cases stay
     * relative to the day the test runs; 12 gives the same month one year on.
     */
    private fun monthFromNow(months: Int): String {
        val c = Calendar.getInstance().apply { add(Calendar.MONTH, months) }
        return SimpleDateFormat("MM/yy", Locale.getDefault()).format(c.time)
    }

    /** A form whose expiry and CVV are valid, so formValid follows the card number alone. */
    private fun formValidFor(number: String, scheme: CardScheme?): Boolean {
        val vm = CardViewModel(app)
        // AMEX takes a four-digit CVV and every other scheme three, so the CVV never decides
        // formValid here.
        vm.setExpiry(monthFromNow(12)); vm.setCvv(if (scheme == CardScheme.AMEX) "1234" else "123")
        vm.cardScheme.value = scheme
        vm.setCardNumber(number)
        return vm.formValid.value!!
    }

    /** Types the characters one by one into a field with the given id, watched as CardFragment does. */
    private fun typed(id: Int, groupSize: Int, separator: Char, chars: String): String {
        val et = EditText(app).apply { this.id = id }
        et.addTextChangedListener(CardInputWatcher(et, groupSize, separator, null))
        // Inserting at the cursor feeds the watcher one keystroke at a time and lets the cursor
        // move past any separator the watcher adds.
        chars.forEach { et.text.insert(et.selectionStart, it.toString()) }
        return et.text.toString()
    }

    @Test
    fun luhnAndSchemeLengths() {
        assertTrue(formValidFor("4111 1111 1111 1111", null))
        assertTrue(formValidFor("4012 8888 8888 1881", CardScheme.VISA))
        // Changing only the last digit breaks the Luhn check, so the form is rejected.
        assertFalse(formValidFor("4111 1111 1111 1112", null))
        // The 13-digit number passes only when the scheme is VISA; with no scheme it is rejected.
        assertTrue(formValidFor("4222222222222", CardScheme.VISA))
        assertFalse(formValidFor("4222222222222", null))
        assertTrue(formValidFor("378282246310005", CardScheme.AMEX))
        // A Luhn-valid Visa number still fails when the scheme is AMEX.
        assertFalse(formValidFor("4111111111111111", CardScheme.AMEX))
        assertTrue(formValidFor("30569309025904", CardScheme.DINERS_CLUB))
        assertTrue(formValidFor("5555555555554444", CardScheme.MASTER_CARD))
        // Nineteen digits are rejected for MASTER_CARD.
        assertFalse(formValidFor("4111111111111111110", CardScheme.MASTER_CARD))
    }

    @Test
    fun expiryWindowAndSlash() {
        val vm = CardViewModel(app)
        // The current and next months are accepted, the previous month is not, and month 00 is
        // never valid.
        for ((expiry, valid) in listOf(monthFromNow(0) to true, monthFromNow(1) to true,
            monthFromNow(-1) to false, "01/20" to false, "00/30" to false)) {
            vm.setExpiry(expiry)
            assertEquals(expiry, valid, vm.expiryError.value == null)
        }
        // The loop ends on "00/30", so the error is still showing.
        assertEquals(app.getString(R.string.payu_invalid_expiry), vm.expiryError.value)
        // The group size counts the separator: with 3, two digits are followed by '/', so "1225"
        // becomes "12/25".
        assertEquals("12/25", typed(R.id.etExpiry, 3, '/', "1225"))
        // Month 13 clears the field, and so does a leading 4.
        assertEquals("", typed(R.id.etExpiry, 3, '/', "13"))
        assertEquals("", typed(R.id.etExpiry, 3, '/', "4"))
        val et = EditText(app).apply { id = R.id.etExpiry }
        et.addTextChangedListener(CardInputWatcher(et, 3, '/', null))
        "123".forEach { et.text.append(it.toString()) }
        // Deleting the slash of "12/3" puts it back.
        et.text.delete(2, 3)
        assertEquals("12/3", et.text.toString())
        et.text.clear(); "1225".forEach { et.text.append(it.toString()) }
        // Turning "12/25" into "13/25" drops the month digits and keeps "/25".
        et.text.replace(1, 2, "3")
        assertEquals("/25", et.text.toString())
        et.text.delete(2, 3); et.text.append("1")
        assertEquals("", et.text.toString())
    }

    @Test
    fun cvvLengthPerScheme() {
        assertTrue(CardNumberFormatter.isValidCvvLength(CardScheme.AMEX, 4))
        assertFalse(CardNumberFormatter.isValidCvvLength(CardScheme.AMEX, 3))
        assertTrue(CardNumberFormatter.isValidCvvLength(CardScheme.VISA, 3))
        assertFalse(CardNumberFormatter.isValidCvvLength(CardScheme.VISA, 4))
        // With no scheme a zero length is accepted.
        assertTrue(CardNumberFormatter.isValidCvvLength(null, 0))
        // SBI_MAESTRO accepts a four-digit CVV.
        assertTrue(CardNumberFormatter.isValidCvvLength(CardScheme.SBI_MAESTRO, 4))
        assertEquals(4, CardNumberFormatter.getCvvLength(CardScheme.AMEX))
        assertEquals(3, CardNumberFormatter.getCvvLength(CardScheme.VISA))
    }

    @Test
    fun cardNumberGrouping() {
        assertEquals("4111 1111 1111 1111", CardNumberFormatter.formatCardNumber("4111111111111111", CardScheme.VISA))
        // Masked X characters are grouped like digits.
        assertEquals("4111 11XX XXXX 1111", CardNumberFormatter.formatCardNumber("411111XXXXXX1111", CardScheme.MASTER_CARD))
        // AMEX groups 4-6-5; a null scheme on the next line leaves the digits ungrouped.
        assertEquals("3782 822463 10005", CardNumberFormatter.formatCardNumber("378282246310005", CardScheme.AMEX))
        assertEquals("4111111111111111", CardNumberFormatter.formatCardNumber("4111111111111111", null))
        // Nineteen typed digits group as 4-4-4-4-3: five groups of four plus separator, then the
        // rest.
        assertEquals("4111 1111 1111 1111 111", typed(R.id.et_add_card, 5, ' ', "4111111111111111111"))
        assertEquals("3782 822463 10005", typed(R.id.et_add_card, 5, ' ', "378282246310005"))
        assertEquals("3056 9309 0259 04", typed(R.id.et_add_card, 5, ' ', "30569309025904"))
        // With group size 6 and a NUL separator, three digits get no separator.
        assertEquals("123", typed(R.id.etCvv, 6, 0.toChar(), "123"))
    }
}
