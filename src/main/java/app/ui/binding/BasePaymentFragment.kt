/*
 * A fragment that shows a filterable list of payment options handed in through its arguments and
 * drives its search box from a fragment-scoped options view model. newInstance writes the
 * arguments, onCreate reads them back, and onCreateView builds the view model from them, so both
 * values must be present before the view is created. onCreateView then assigns the public view
 * fields before registering small observer and listener classes that receive the fragment and
 * reach back into those fields. Clicks on the other-options row or the empty-results view take
 * focus off the search text. The add-new-card header opens a wallet screen for a UPI option
 * through the activity-scoped view model.
 */
package app.ui.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.options.adapter.FilterableAdapter
import app.payment.viewmodel.PaymentOptionsViewModel
import app.payment.viewmodel.PaymentViewModel
import app.payment.viewmodel.ViewModelFactory
import com.payu.base.models.PaymentFlowState
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentState
import com.payu.base.models.PaymentType
import com.payu.uisdk.R

/**
 * Base payment fragment holding common view elements.
 */
class BasePaymentFragment : Fragment(), FilterableAdapter.FilterListener, View.OnClickListener {

    /**
     * Filled in onCreate and later dereferenced with !! in onCreateView and in the add-card click,
     * so a fragment not built through newInstance with a list throws there.
     */
    var allBanks: ArrayList<PaymentOption>? = null
    /**
     * Read with a safe cast in onCreate, so a missing value leaves it null; onCreateView then
     * throws at the !! passed to the view model factory.
     */
    var paymentType: PaymentType? = null

    var banksRecyclerView: RecyclerView? = null

    var filterableAdapter: FilterableAdapter? = null

    var otherOptionsLayout: LinearLayout? = null
    var allBanksTitle: TextView? = null
    var addNewCardHeader: RelativeLayout? = null
    var upiText: TextView? = null
    var orText: TextView? = null

    var searchView: SearchView? = null

    /**
     * The search view's inner views have private setters: only this fragment assigns them, and the
     * observer and listener classes only read them.
     */
    var searchEditText: EditText? = null
        private set

    var searchButton: ImageView? = null
        private set

    var searchCloseButton: ImageView? = null
        private set

    var searchErrorLayout: LinearLayout? = null
    var searchErrorText: TextView? = null

    var savedOptionTitle: TextView? = null
    var savedOptionDetails: TextView? = null

    var resultsCache: HashMap<String?, Boolean?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // the saved banks list is read but not kept
            getParcelableArrayList<PaymentMode>(BUNDLE_SAVED_BANKS_LIST)
            allBanks = getParcelableArrayList(BUNDLE_ALL_BANKS_LIST)
            // The payment type was stored with putSerializable, so it is read back with a generic
            // get and a safe cast rather than a typed getter.
            paymentType = get(BUNDLE_PAYMENT_TYPE) as? PaymentType
        }
    }

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity; here it
     * is used only to show the next fragment.
     */
    var viewModel: PaymentViewModel? = null

    /**
     * Scoped to this fragment and built by ViewModelFactory from the payment type and the full
     * options list.
     */
    var netBankingViewModel: PaymentOptionsViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_net_banking, container, false)

        // The activity is needed both as the owner of the shared view model and for the
        // Application passed to the factory, so a detached fragment throws here.
        val activity = activity ?: throw Exception("Invalid Activity")
        viewModel = ViewModelProvider(activity).get(PaymentViewModel::class.java)
        // The factory map reuses the bundle keys, so the view model sees the same two values that
        // arrived in the arguments.
        netBankingViewModel = ViewModelProvider(
            this, ViewModelFactory(
                activity.application, hashMapOf(
                    BUNDLE_PAYMENT_TYPE to paymentType!!, BUNDLE_ALL_BANKS_LIST to allBanks!!
                )
            )
        ).get(PaymentOptionsViewModel::class.java)

        // Called before any observer is attached; a LiveData observer still gets the latest value
        // once it starts observing.
        netBankingViewModel?.updateSearchIconMargin()


        banksRecyclerView = view.findViewById(R.id.rvAllBanks)
        addNewCardHeader = view.findViewById(R.id.rlHeaderAddNewCard)
        upiText = view.findViewById(R.id.tvUpiText)
        orText = view.findViewById(R.id.tvOrText)
        val quickOptionRecyclerView: RecyclerView? = view.findViewById(R.id.rv_quick_options)
        val quickOptionLayout: LinearLayout? = view.findViewById(R.id.ll_quick_options)
        otherOptionsLayout = view.findViewById(R.id.llOtherOptions)
        val quickOptionTitle: TextView? = view.findViewById(R.id.tvQuickOptions)
        allBanksTitle = view.findViewById(R.id.tvAllBanks)
        searchErrorLayout = view.findViewById(R.id.llSearchError)
        searchErrorText = view.findViewById(R.id.tvSearchErrorText)
        savedOptionTitle = view.findViewById(R.id.tvAccessSavedOption)
        savedOptionDetails = view.findViewById(R.id.tvAccessSavedOptionDetails)

        // setup banks recyclerview
        banksRecyclerView?.layoutManager = LinearLayoutManager(context)

        // search box and its inner views
        searchView = view.findViewById(R.id.searchView)

        // These ids belong to the views inside the appcompat SearchView layout, so they are looked
        // up through searchView.
        searchEditText = searchView?.findViewById(R.id.search_src_text)
        searchButton = searchView?.findViewById(R.id.search_button)
        searchCloseButton = searchView?.findViewById(R.id.search_close_btn)

        // Like the observers below, each listener is given the fragment so it can reach the public
        // view fields.
        searchCloseButton?.setOnClickListener(ClearFieldClickListener(this))
        searchEditText?.onFocusChangeListener = SearchFocusListener(this)
        searchView?.setOnSearchClickListener(ResetPaymentClickListener(this))
        searchView?.setOnQueryTextListener(QueryTextListener(this))

        // others tab onclick listener
        otherOptionsLayout?.setOnClickListener(this)
        // no result in search
        searchErrorLayout?.setOnClickListener(this)

        // add new card
        addNewCardHeader?.setOnClickListener(this)

        //  ------------observers-------------

        netBankingViewModel?.title?.observe(viewLifecycleOwner, EditTextBinder(this))
        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed
        // and a fresh set is registered on the next onCreateView.
        netBankingViewModel?.showSearchHint?.observe(viewLifecycleOwner, SearchIconifiedObserver(this))
        netBankingViewModel?.showSearchBox?.observe(viewLifecycleOwner, KeyboardHideObserver(this))
        netBankingViewModel?.showSearchHintIcon?.observe(viewLifecycleOwner, SearchHintDrawableObserver(this))
        netBankingViewModel?.searchViewWidth?.observe(viewLifecycleOwner, SearchWidthObserver(this))
        netBankingViewModel?.collapseSelection?.observe(viewLifecycleOwner, ClickOnTrueObserver(this))
        netBankingViewModel?.showClearButton?.observe(viewLifecycleOwner, SearchIconVisibilityObserver(this))
        netBankingViewModel?.showList?.observe(viewLifecycleOwner, HintVisibilityObserver(this))
        netBankingViewModel?.searchText?.observe(
            viewLifecycleOwner, FilterObserver(this)
        )
        netBankingViewModel?.searchIconMargin?.observe(viewLifecycleOwner, SearchButtonMarginObserver(this))
        netBankingViewModel?.searchHint?.observe(viewLifecycleOwner, AmountTextBinder(this))
        netBankingViewModel?.focusSearch?.observe(viewLifecycleOwner, FocusRequestObserver(this))
        netBankingViewModel?.showUpiInfo?.observe(viewLifecycleOwner, UpiVisibilityObserver(this))

        netBankingViewModel?.filteredOptions?.observe(viewLifecycleOwner, PaymentOptionsListObserver(this))

        return view
    }

    /*
     * Results passed back from the filterable adapter:
     * shows or hides the search error view.
     */
    override fun showSearchError(show: Boolean, errorMsg: String?) {
        // Called through FilterableAdapter.FilterListener. For example, with show true and
        // errorMsg "xyz", the list is hidden and the no-results string is formatted with "xyz".
        // With false, only the visibility is swapped back and the old error text stays on the
        // hidden view.
        if (show) {
            banksRecyclerView?.visibility = View.GONE
            searchErrorLayout?.visibility = View.VISIBLE
            searchErrorText?.text =
                resources.getString(R.string.payu_no_results_found_related_to, errorMsg)
        } else {
            banksRecyclerView?.visibility = View.VISIBLE
            searchErrorLayout?.visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id that matches no branch, so nothing happens.
        when (view?.id) {
            R.id.llOtherOptions, R.id.llSearchError -> {
                activity!!.run {
                    // Skips the view lookups when the activity is already closing.
                    if (!isFinishing && !isDestroyed) {
                        // The lookup goes through the activity rather than the fragment fields.
                        // Focus moves to rlSearchView only when the search text holds focus and
                        // the container can take it.
                        findViewById<EditText>(R.id.search_src_text)?.let {
                            if (it.hasFocus()) {
                                findViewById<RelativeLayout>(R.id.rlSearchView)?.let { view ->
                                    if (view.isFocusable) {
                                        view.requestFocus()
                                    }
                                }
                            }
                        }
                    }
                }
            }

            R.id.rlHeaderAddNewCard -> {
                var upiMode: PaymentOption? = null
                // The loop does not stop at the first match, so with two UPI options the last one
                // is used. With none, upiMode stays null and the click does nothing.
                allBanks!!.run {
                    for (mode in this) {
                        if (mode.paymentType == PaymentType.UPI) {
                            upiMode = mode
                        }
                    }
                }

                upiMode?.run {
                    val state = PaymentFlowState()
                    // The flow state is set to VPA before it is placed in the model given to
                    // WalletFragment.
                    state.setPaymentState(PaymentState.VPA)

                    val model = PaymentModel()
                    model.setPaymentOption(this)
                    model.setPaymentFlowState(state)

                    val walletFragment = WalletFragment.newInstance(model)
                    // Navigation goes through the activity-scoped view model under the tag
                    // "WalletFragment" instead of a fragment transaction here.
                    viewModel?.showFragment(
                        walletFragment,
                        "WalletFragment"
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resultsCache?.clear()
    }

    companion object OptionsFactory {

        /**
         * These keys are shared by the arguments bundle and the view model factory map.
         */
        private const val BUNDLE_SAVED_BANKS_LIST = "savedBanksList"
        private const val BUNDLE_ALL_BANKS_LIST = "allBanksList"
        private const val BUNDLE_PAYMENT_TYPE = "paymentType"


        /**
         * Method to create a new instance of this fragment using the provided parameters.
         *
         * @return A new instance of fragment BasePaymentFragment.
         */
        @JvmStatic
        fun newInstance(
            savedBanks: ArrayList<PaymentMode>?,
            allBanksList: ArrayList<PaymentOption>,
            paymentType: PaymentType
        ): BasePaymentFragment {
            // The values are put into arguments so the fragment framework can restore them when it
            // recreates the fragment, and onCreate reads them back.
            return BasePaymentFragment().apply {
                arguments = Bundle().apply {
                    // savedBanks may be null; putParcelableArrayList accepts null, and onCreate
                    // reads the key without keeping it.
                    putParcelableArrayList(BUNDLE_SAVED_BANKS_LIST, savedBanks)
                    putParcelableArrayList(BUNDLE_ALL_BANKS_LIST, allBanksList)
                    putSerializable(BUNDLE_PAYMENT_TYPE, paymentType)
                }
            }
        }
    }
}
