/*
 * Formats card input as the user types, serving either an expiry field or a card number field
 * depending on the watched view's id. For expiry, it keeps the month valid and inserts a slash
 * after two digits. For card numbers, it strips non-digits, regroups them with the separator,
 * detects Amex on the add-card field and restores the cursor. The watcher unregisters itself
 * around its own text changes so they do not call back into it. beforeTextChanged records the
 * prior length that the expiry branch uses to spot deletions, and the resulting text is reported
 * to the listener together with the view id.
 */
package app.card.input

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import app.ui.binding.MarkerContract
import com.payu.uisdk.R

class CardInputWatcher(
    private var editText: EditText, private var groupSize: Int, private var separator: Char,
    private var listener: MarkerContract?
) : TextWatcher {
    /**
     * Length of the last formatted card number. It is compared with the new length to decide
     * whether the cursor moves forward or back across a separator, and it is reset to 0 when the
     * field is emptied.
     */
    private var lastLength = 0
    /**
     * In the expiry branch, a current length below this value means characters were deleted.
     */
    private var beforeLength = 0
    /**
     * With matches() the whole string must fit, so at least one digit must follow 34 or 37: 34
     * alone is not Amex, but 341 is.
     */
    private var amexPattern = "^3[47][\\d]+"
    /**
     * Selects 4-6-5 grouping and the cursor positions 5 and 12. It is set only for the add-card
     * field, so other fields keep whatever value it last had.
     */
    private var isAmex: Boolean = false

    override fun afterTextChanged(s: Editable?) {

        if (editText.id == R.id.etExpiry) {
            // The setText, replace and clear calls below would otherwise re-enter this watcher.
            editText.removeTextChangedListener(this)

            // A shorter text means a deletion. For example, deleting the slash from 12/34 leaves
            // 1234, which applyExpiryRules turns back into 12/34.
            if (beforeLength > 0 && beforeLength > s!!.length) {
                //backspace pressed

                applyExpiryRules(s)


            } else {

                // Five characters is a full MM/YY. An invalid month such as 13/25 loses its two
                // digits and leaves /25, which isValidMonth then rejects.
                if (s!!.length == 5){
                    // if the month is not below 13, delete both month characters
                    if (!isValidMonth(s.subSequence(0, 2).toString())) {
                        s.replace(0, 2, "")
                    }
                }
                else//inserting "/"


                if (s.length == 3) {
                    // A third character after the month: for example, 123 becomes 12/3 with the
                    // cursor at the end, while 133 clears the field.
                    if (isValidMonth(s.subSequence(0, 2).toString())) {
                        val date = insertExpirySlash(s.toString())
                        editText.setText(date)
                        editText.setSelection(date.length)
                    } else
                        editText.text?.clear()

                }

                else


//validation
                if (s.length < 3 && !isValidMonth(s.toString()))
                    // Only lengths under 3 are checked here; length 4 is left untouched. For
                    // example, 2 or 13 clears the field, while 1 or 12 stays.
                    editText.text?.clear()
            }

            // Reports the view's current text, which can differ from s after setText or clear.
            listener?.onCardDataChanged("${editText.text}", editText.id)
            editText.addTextChangedListener(this)

        } else {
            // An emptied field only resets lastLength and sends no listener update.
            if (s!!.isNotEmpty()) {
                if (separator != '\u0000') {

                    val current = s.toString()

                    //s -> total number without any separator and As per group size separator inserting logic

                    val number = current.replace("[^0-9]".toRegex(), "")


                    if (editText.id == R.id.et_add_card)
                        isAmex = number.matches(amexPattern.toRegex())

                    val num = groupDigits(number)

                    //hack get cursor position
                    var location: Int? = editText.selectionStart

                    //After adding separator

                    //hack on location
                    editText.removeTextChangedListener(this)
                    // The cursor was read before this setText moved it, and it is restored below.
                    editText.setText(num)

                    location?.let { loc ->

                        Log.d("payu", "$loc ${num?.length} $lastLength $isAmex")

                        // The cursor is mid-text. If it sits just after a separator, it shifts one
                        // place in the direction the length changed, so it lands beyond the added
                        // or removed separator.
                        if (loc != num?.length) {

                            num?.length?.let { len ->
                                if (len > 0) {
                                    if (isAmex) {
                                        // Amex separators sit at indexes 4 and 11, so positions 5
                                        // and 12 are the ones right after them.
                                        if (loc == 5 || loc == 12) {
                                            location = when {
                                                len > lastLength -> {
                                                    loc + 1
                                                }
                                                len < lastLength -> {
                                                    loc - 1
                                                }
                                                else -> {
                                                    loc
                                                }
                                            }
                                        }
                                    } else {
                                        // With groupSize 5, positions 5, 10 and 15 are the ones
                                        // right after a separator.
                                        if (loc > 0 && loc % groupSize == 0) {
                                            location = when {
                                                len > lastLength -> {
                                                    loc + 1
                                                }
                                                len < lastLength -> {
                                                    loc - 1
                                                }
                                                else -> {
                                                    loc
                                                }
                                            }
                                        }
                                    }
                                    editText.setSelection(location!!)

                                } else {
                                    editText.setSelection(len)
                                }
                            }

                        } else {
                            // The cursor was at the end, so it stays at the end of the regrouped
                            // text.
                            editText.setSelection(num!!.length)
                        }
                    }

                    editText.addTextChangedListener(this)
                    lastLength = num!!.length

                    // The listener receives the grouped text, separators included.
                    listener?.onCardDataChanged(num, editText.id)

                } else {
                    listener?.onCardDataChanged(s.toString(), editText.id)
                }
            } else
                lastLength = 0
        }


    }

    /**
     * Acts only when there is no slash and more than two characters. For example, 1234 becomes
     * 12/34, 1334 is cleared, and 12 is left alone.
     */
    fun applyExpiryRules(s:Editable){
        if (!s.contains("/", ignoreCase = true))
            if (s.length > 2)//check month once past the 2nd character
                if (isValidMonth(s.subSequence(0, 2).toString())) {
                    val date = insertExpirySlash(s.toString())
                    editText.setText(date)
                    editText.setSelection(date.length)
                }

                else
                    editText.text?.clear()
    }

    /**
     * Inserts a slash before the third character: 1234 gives 12/34, while 12 stays 12 because no
     * third character follows.
     */
    fun insertExpirySlash(value: String): String {
        val date = java.lang.StringBuilder()
        var index = 0
        for (c in value) {
            if (index == 2) {
                date.append("/")
            }

            date.append(c)
            index++
        }

        return date.toString()
    }


    /**
     * Anything but digits, such as the slash left where an invalid month was removed, is no
     * month. A single digit passes only for 0 or 1.
     */
    fun isValidMonth(month: String): Boolean {
        // An empty string passes the digit check but has length 0, so it fails. Two digits pass
        // when their value is below 13: 12 passes and 13 fails.
        return when {
            !month.all { it.isDigit() } -> false
            month.length == 1 -> {
                month.toInt() < 2
            }
            month.length == 2 -> {
                month.toInt() < 13
            }
            else -> {
                false
            }
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //length of the text before the change
        beforeLength = s?.length ?: 0
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    //insert separator after every group size
    fun groupDigits(s: CharSequence): String? {
        // A lone separator is treated as empty and yields an empty string.
        if (TextUtils.isEmpty(s) || s.toString().equals(separator.toString(), ignoreCase = true)) {
            return ""
        }
        val length = s.length
        val sb = StringBuilder()
        for (i in 0 until length) {
            sb.append(s[i])
            if (!isAmex) {
                // groupSize - 1 is a modulus divisor, so groupSize must be at least 2. With 5 and
                // '-', 123456 gives 1234-56, and no separator follows the last digit.
                if ((i + 1) % (groupSize - 1) == 0 && (i + 1) != length) {
                    sb.append(separator)
                }
            } else {
                // Amex splits after the 4th and 10th digits, so 378282246310005 becomes 3782
                // 822463 10005 with a space separator.
                if ((i + 1) == 4 || (i + 1) == 10) {
                    if ((i + 1) != length) {
                        sb.append(separator)
                    }
                }
            }
        }
        return sb.toString()
    }


}
