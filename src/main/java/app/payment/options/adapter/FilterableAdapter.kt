/*
 * Shows a searchable list of payment options in a RecyclerView. Tapping a row expands it into the
 * one selected row with a proceed button, and proceeding starts a payment for that option, or
 * shows a no-internet snackbar when offline. banksList holds every option and filteredList holds
 * the rows shown. getFilter narrows filteredList by a case-insensitive name match, resets the
 * selection and reports an empty result through FilterListener. Each bind asks
 * SdkUiInitializer.apiLayer for the option's image and passes an OptionImageListener, which
 * applies the image only while the holder still shows that option.
 */
package app.payment.options.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filter.FilterResults
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.snackbar.NetworkReceiverHolder
import app.payment.validation.CardSettings
import app.payment.viewmodel.PaymentViewModel
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentModel
import com.payu.base.models.PaymentOption
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import java.util.Locale

/**
 * filteredList starts as the same ArrayList instance as banksList, so all options show until a
 * filter runs.
 */
class FilterableAdapter(context: Activity, viewModel: PaymentViewModel?, listener: FilterListener?, paymentType: PaymentType, banksList: ArrayList<PaymentOption>) : RecyclerView.Adapter<FilterableAdapter.OptionViewHolder>(), Filterable {
    val activity: Activity
    var banksList: ArrayList<PaymentOption>
    /**
     * Index into filteredList of the expanded row, or -1 when no row is expanded; only one row
     * holds this state at a time.
     */
    var selectedPosition = -1
    val paymentType: PaymentType
    /**
     * getItemCount and every bind read this list, so adapter positions and selectedPosition refer
     * to it, not to banksList.
     */
    var filteredList: ArrayList<PaymentOption>
    val listener: FilterListener?

    interface FilterListener {
        // Called with true and the query text when a filter matches nothing, and with false and
        // null otherwise.
        fun showSearchError(show: Boolean, errorMsg: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.other_option_list_item, parent, false)
        return OptionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.filteredList.size
    }

    /**
     * Each branch below sets every view property it touches, in both states, because recycled
     * holders would otherwise keep the look of the row they showed before.
     */
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.nameText.text = filteredList[position].bankName
        holder.detailsText.visibility = View.VISIBLE
        holder.detailsText.text = "Test"
        // The icon is ic_upi for UPI, ic_wallet for WALLET, and ic_netbanking for any other type
        // or a null type.
        var defaultIcon = R.drawable.ic_netbanking
        val paymentType: PaymentType? = filteredList[position].paymentType
        if (paymentType != null) {
            when (paymentType) {
                PaymentType.UPI -> {
                    defaultIcon = R.drawable.ic_upi
                }

                PaymentType.WALLET -> {
                    defaultIcon = R.drawable.ic_wallet
                }

                else -> {
                    defaultIcon = R.drawable.ic_netbanking
                }
            }
        }

        // The fallback icon shows until OptionImageListener writes the returned bitmap into this
        // holder, if the holder still shows the same option then.
        holder.optionIcon.setImageResource(defaultIcon)
        // The tag records which option this holder shows now; OptionImageListener compares against
        // it by identity, so an image that arrives after the holder was rebound to another option
        // is dropped.
        holder.optionIcon.tag = filteredList[position]
        SdkUiInitializer.apiLayer.getImageForPaymentOption(
            ImageParam(
                filteredList.get(position), false,
                defaultIcon
            ),
            OptionImageListener(holder, filteredList[position])
        )
        // Expanded row: proceed button shown, name allowed to wrap over several lines, arrow
        // hidden and background tinted.
        if (selectedPosition == position) {
            holder.proceedButton.visibility = View.VISIBLE
            holder.nameText.isSingleLine = false
            holder.arrowIcon.visibility = View.GONE
            holder.arrowIcon.setImageDrawable(activity.getDrawable(R.drawable.payu_close))
            holder.arrowIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    clearSelection()
                }
            })
            holder.otherOptionLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.payu_color_f9fafe
                )
            )
        } else {
            // Collapsed row: name kept on one line with an ellipsis at the end, arrow shown and
            // background white.
            holder.proceedButton.visibility = View.GONE
            holder.nameText.isSingleLine = true
            holder.nameText.ellipsize = TextUtils.TruncateAt.END
            holder.arrowIcon.visibility = View.VISIBLE
            holder.arrowIcon.setImageDrawable(activity.getDrawable(R.drawable.payu_arrow_right))
            holder.otherOptionLayout.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.payu_color_ffffff
                )
            )
        }
        // A bank that is down is dimmed to half alpha, and its detail area is disabled; a disabled
        // view does not fire its click listener, so the row cannot be selected.
        if (filteredList[position].isBankDown) {
            holder.bankDownText.visibility = View.VISIBLE
            holder.offerText.visibility = View.GONE
            holder.detailsText.visibility = View.GONE
            holder.detailLayout.isEnabled = false
            holder.optionIcon.alpha = 0.5f
            holder.optionIcon.isEnabled = false
            holder.nameText.alpha = 0.5f
            holder.nameText.isEnabled = false
            holder.arrowIcon.alpha = 0.5f
            holder.arrowIcon.isEnabled = false
        } else {
            // The offer and no-offer branches differ only in whether offerText is visible.
            if (filteredList.get(position).isOfferAvailable) {
                holder.bankDownText.visibility = View.GONE
                holder.offerText.visibility = View.VISIBLE
                holder.detailLayout.isEnabled = true
                holder.detailsText.visibility = View.VISIBLE
                holder.optionIcon.alpha = 1f
                holder.optionIcon.isEnabled = true
                holder.nameText.alpha = 1f
                holder.nameText.isEnabled = true
                holder.arrowIcon.alpha = 1f
                holder.arrowIcon.isEnabled = true
            } else {
                holder.bankDownText.visibility = View.GONE
                holder.offerText.visibility = View.GONE
                holder.detailLayout.isEnabled = true
                holder.detailsText.visibility = View.VISIBLE
                holder.optionIcon.alpha = 1f
                holder.optionIcon.isEnabled = true
                holder.nameText.alpha = 1f
                holder.nameText.isEnabled = true
                holder.arrowIcon.alpha = 1f
                holder.arrowIcon.isEnabled = true
            }
        }
    }

    /**
     * Collapses the expanded row by clearing the index first and then rebinding the old position,
     * so that the rebind draws it collapsed.
     */
    fun clearSelection() {
        val prevSelectedPos = selectedPosition
        selectedPosition = -1
        notifyItemChanged(prevSelectedPos)
    }

    inner class OptionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val optionIcon: ImageView
        val arrowIcon: ImageView
        val nameText: TextView
        val offerText: TextView
        val bankDownText: TextView
        val detailsText: TextView
        val proceedButton: Button
        val otherOptionLayout: RelativeLayout
        val detailLayout: RelativeLayout

        init {
            optionIcon = itemView.findViewById(R.id.ivPaymentOptionIcon)
            arrowIcon = itemView.findViewById(R.id.ivRightArrow)
            nameText = itemView.findViewById(R.id.tvPaymentOptionName)
            offerText = itemView.findViewById(R.id.tvOfferText)
            bankDownText = itemView.findViewById(R.id.tvBankDown)
            detailsText = itemView.findViewById(R.id.tvPaymentOptionDetails)
            proceedButton = itemView.findViewById(R.id.btnProceedToPay)
            otherOptionLayout = itemView.findViewById(R.id.rlOtherOption)
            detailLayout = itemView.findViewById(R.id.rlOptionDetail)
            // Only the detail area and the proceed button are clickable; both route to onClick,
            // which tells them apart by view id.
            detailLayout.setOnClickListener(this)
            proceedButton.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val id: Int? = v?.getId()
            // Tapping a row toggles it. For example, with row 2 expanded, a tap on row 5 rebinds
            // row 2 collapsed, sets selectedPosition to 5 and rebinds row 5 expanded. A second tap
            // on row 5 finds the same position and only collapses it.
            if (id != null && id == R.id.rlOptionDetail) {
                val prevSelectedPos = selectedPosition
                val currentPos = adapterPosition
                // Move focus away from the search field if it currently has it
                val viewGroup: RelativeLayout? =
                    activity.findViewById<RelativeLayout>(R.id.rlSearchView)
                val searchView: EditText? = activity.findViewById<EditText>(R.id.search_src_text)
                // Focus moves to the search container only if the activity is still alive, the
                // search text field has focus and the container can take focus; this takes focus
                // off the text field.
                if (!activity.isFinishing() && !activity.isDestroyed() && searchView != null && searchView.hasFocus() && viewGroup != null && viewGroup.isFocusable()) {
                    viewGroup.requestFocus()
                }
                if (prevSelectedPos != currentPos) {
                    clearSelection()
                    selectedPosition = currentPos
                    notifyItemChanged(selectedPosition)
                } else {
                    clearSelection()
                }
            } else if (id == R.id.btnProceedToPay && !activity.isFinishing() && !activity.isDestroyed()) {
                if (CardSettings.isNetworkAvailable(activity)) {
                    // When online, a snackbar still on screen is dismissed, and the shared
                    // CardSettings references to it and its views are cleared.
                    if (CardSettings.snackbar?.isShown() == true) {
                        CardSettings.snackbar?.dismiss()
                        CardSettings.snackbar = null
                        CardSettings.messageView = null
                        CardSettings.iconView = null
                    }

                    if (paymentType != null) {
                        // The model carries the option at the holder's current position and a null
                        // flow state; makePayment also gets a toolbar built from the activity.
                        val paymentModel = PaymentModel()
                        paymentModel.paymentOption = filteredList.get(adapterPosition)
                        paymentModel.paymentFlowState = null
                        SdkUiInitializer.apiLayer.makePayment(
                            paymentModel, CardSettings.createToolbar(activity)
                        )
                    }
                } else {
                    // When offline, a new connectivity receiver is registered on the application
                    // context and kept in NetworkReceiverHolder.receiver, in place of any earlier
                    // one, which is unregistered; then the no-internet snackbar is shown.
                    NetworkReceiverHolder.register(activity.getApplicationContext())
                    CardSettings.showSnackbar(
                        activity.getResources().getString(R.string.payu_no_internet_connection),
                        R.drawable.payu_no_internet, activity
                    )
                }
            }
        }
    }

    /**
     * filteredList is set to banksList itself, so until the first filter result both fields point
     * to one list.
     */
    init {
        this.activity = context
        this.paymentType = paymentType
        this.banksList = banksList
        filteredList = banksList
        this.listener = listener
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                // Runs on the filter's own thread, so it builds the result without touching the
                // list or selection that the main thread binds from; publishResults swaps them.
                val charString: String = charSequence.toString().trim()
                val filterResults: FilterResults = FilterResults()
                // The query is trimmed, so an empty or all-space query restores the full list. For
                // example, "  sb " becomes "sb" and matches "SBI Bank", because both sides are
                // lowercased in the default locale. Options with a null bankName never match a
                // non-empty query.
                if (charString.isEmpty()) {
                    filterResults.values = banksList
                } else {
                    val filteredBankList: ArrayList<PaymentOption> = ArrayList()
                    for (bank in banksList) {
                        val bankName: String? = bank.bankName
                        if (bankName != null && bankName.lowercase(Locale.getDefault()).contains(
                                charString.lowercase(Locale.getDefault())
                            )
                        ) {
                            filteredBankList.add(bank)
                        }
                    }

                    filterResults.values = filteredBankList
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
                // An empty result shows the listener's error with the query text, and any other
                // result hides it. The whole list is replaced, so every row is rebound.
                selectedPosition = -1
                // The cast holds because performFiltering stores an ArrayList of PaymentOption in
                // both branches. The selection is cleared first, because an old index would point
                // at a different option in the new list.
                filteredList = filterResults.values as ArrayList<PaymentOption>

                if (filteredList.size == 0) listener?.showSearchError(true, constraint.toString())
                else listener?.showSearchError(false, null)
                notifyDataSetChanged()
            }
        }
    }
}
