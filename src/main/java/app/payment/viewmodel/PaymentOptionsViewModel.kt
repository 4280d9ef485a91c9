/*
 * Backs a searchable list of payment options of one type. The constructor reads the type and the
 * full option list from mParam, then picks the search hint and the first filteredOptions.
 * onSearchTextChanged turns typed text into searchText, which stays empty until at least three
 * characters are typed.
 */
package app.payment.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.payment.validation.CardNumberFormatter
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.uisdk.R

class PaymentOptionsViewModel(private val application: Application, mParam: Map<String, Any>) :
    AndroidViewModel(application) {

    val title = MutableLiveData<String>()
    val showSearchHint = MutableLiveData<Boolean>()

    val showSearchBox = MutableLiveData<Boolean>()
    val showList = MutableLiveData<Boolean>()
    val showClearButton = MutableLiveData<Boolean>()
    val collapseSelection = MutableLiveData<Boolean>()
    val searchViewWidth = MutableLiveData<Int>()
    val showSearchHintIcon = MutableLiveData<Boolean>()
    val searchIconMargin = MutableLiveData<Int>()

    val searchText = MutableLiveData<String>()
    val searchHint = MutableLiveData<String>()
    var searchActive = false
    val focusSearch = MutableLiveData<Boolean>()
    val showUpiInfo = MutableLiveData<Boolean>()


    /**
     * Both casts throw if the key is missing or holds another type; the list cast is unchecked, so
     * wrong element types fail only later, when used.
     */
    val paymentType : PaymentType =
        mParam["paymentType"] as PaymentType
    private val allOptions: ArrayList<PaymentOption> =
        mParam["allBanksList"] as ArrayList<PaymentOption>

    val filteredOptions = MutableLiveData<ArrayList<PaymentOption>?>()

    init {

        // Wallet or UPI-app wording for those two types, bank wording for every other type.
        searchHint.value = when (paymentType) {

            PaymentType.WALLET -> application.getString(R.string.payu_all_wallets)

            PaymentType.UPI -> application.getString(R.string.payu_upi_apps)

            else -> application.getString(R.string.payu_all_banks)
        }

        when (paymentType) {

            // For UPI only the option list of the last UPI entry is shown; it is null when
            // there is no UPI entry.
            PaymentType.UPI -> {
                showUpiInfo.value = CardNumberFormatter.containsPaymentType(allOptions, PaymentType.UPI)
                filteredOptions.value =
                    allOptions.lastOrNull { it.paymentType == PaymentType.UPI }?.optionList
            }

            else -> {
                // Any type other than UPI shows the whole list as passed in.
                filteredOptions.value = allOptions
            }
        }

    }


    fun updateSearchIconMargin() {
        // getDimension returns pixels as a Float; toInt drops the fraction.
        searchIconMargin.value = application.resources.getDimension(R.dimen.payu_dimen_minus_12dp)
            .toInt()
    }

    /**
     * Texts of up to two characters publish an empty searchText only once, since searchActive
     * blocks repeats: typing a, ab, abc emits empty, then abc, and deleting back to ab emits empty
     * again.
     */
    fun onSearchTextChanged(text: String?) {

        showClearButton.value = text?.isNotEmpty() == true

        if (text.isNullOrEmpty() || text.length <= 2) {
            if (!searchActive) {
                searchActive = true
                searchText.value = ""
            }
        } else {
            // Search starts from 3 characters.
            searchActive = false
            searchText.value = text
        }
    }
}
