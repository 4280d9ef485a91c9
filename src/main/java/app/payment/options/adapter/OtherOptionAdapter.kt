/*
 * Shows each PaymentMode in otherOptionList as a row with a name, a sub-text and an icon chosen by
 * payment type, and passes a tapped row's mode to viewModel.selectPaymentMode. onBindViewHolder
 * reads the list at the bound position, while the click listener reads it again at the holder's
 * current adapter position, so list contents and adapter notifications must stay in step. For
 * L1_OPTION rows a local drawable is shown at once, and a fetched image may later replace it
 * through OtherOptionImageListener, which checks the icon's tag.
 */
package app.payment.options.adapter

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import app.payment.viewmodel.PaymentViewModel

/**
 * otherOptionList is a var read at every bind and click, so a replaced or edited list needs a
 * matching RecyclerView notify call before rows are bound or tapped again.
 */
class OtherOptionAdapter(
    val viewModel: PaymentViewModel,
    var otherOptionList: ArrayList<PaymentMode>
) :
    RecyclerView.Adapter<OtherOptionAdapter.OtherOptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherOptionViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params resolve.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.other_option_list_item, parent, false)
        return OtherOptionViewHolder(
            itemView = view
        )
    }

    override fun getItemCount(): Int {
        return otherOptionList.size
    }

    /**
     * Only the UPI branch changes visibility, enabled state and alpha. Those settings persist on
     * the holder, so every bind first restores them, and a recycled holder shows its new row as up.
     */
    override fun onBindViewHolder(holder: OtherOptionViewHolder, position: Int) {
        holder.nameText.text = otherOptionList[position].name
        holder.detailsText.text = otherOptionList[position].l1OptionSubText
        holder.bankDownText.visibility = View.GONE
        holder.detailsText.visibility = View.VISIBLE
        holder.optionLayout.isEnabled = true
        holder.icon.alpha = 1f
        holder.icon.isEnabled = true
        holder.nameText.alpha = 1f
        holder.nameText.isEnabled = true
        holder.rightArrow.alpha = 1f
        holder.rightArrow.isEnabled = true
        // Marks the row the icon belongs to, so an image fetched for an earlier row is dropped.
        holder.icon.tag = otherOptionList[position]
        when(otherOptionList[position].type) {
            PaymentType.NB -> holder.icon.setImageResource(R.drawable.ic_netbanking)
            PaymentType.CARD -> holder.icon.setImageResource(R.drawable.ic_credit_debit_cards)
            PaymentType.WALLET -> holder.icon.setImageResource(R.drawable.ic_wallet)
            PaymentType.EMI -> holder.icon.setImageResource(R.drawable.ic_emi)
            PaymentType.UPI -> {
                // A down UPI mode swaps the details line for offerDetail in the bank-down line and
                // dims the icon, name and arrow to half alpha.
                if(otherOptionList[position].isPaymentModeDown) {
                    holder.bankDownText.text = otherOptionList[position].offerDetail
                    holder.bankDownText.visibility = View.VISIBLE
                    holder.offerText.visibility = View.GONE
                    holder.detailsText.visibility = View.GONE
                    // A disabled layout does not report clicks, so the debounced selectPaymentMode
                    // below is not reached for this row.
                    holder.optionLayout.isEnabled = false
                    holder.icon.alpha = 0.5f
                    holder.icon.isEnabled = false
                    holder.nameText.alpha = 0.5f
                    holder.nameText.isEnabled = false
                    holder.rightArrow.alpha = 0.5f
                    holder.rightArrow.isEnabled = false
                }
                holder.icon.setImageResource(R.drawable.ic_upi)
            }
            PaymentType.L1_OPTION -> {
                // Only the first entry of optionDetail is used; a null list throws at the non-null
                // assertion and an empty one throws at index 0.
                val paymentOption = otherOptionList[position].optionDetail!![0]
                // The fallback follows the first option's own type, for example WALLET gives
                // ic_wallet, and any type other than UPI or WALLET gives ic_netbanking.
                val image = when (paymentOption.paymentType) {
                    PaymentType.UPI -> R.drawable.ic_upi
                    PaymentType.WALLET -> R.drawable.ic_wallet
                    else -> R.drawable.ic_netbanking
                }
                val imageContainer =
                    ImageParam(
                        paymentOption,
                        false,
                        image
                    )
                // The fallback shows until the image arrives through the listener; the holder
                // may by then show another row.
                holder.icon.setImageResource(image)
                // The listener gets the same PaymentMode object stored in the tag above, which its
                // identity check compares against.
                SdkUiInitializer.apiLayer.getImageForPaymentOption(
                    imageContainer,
                    OtherOptionImageListener(holder, otherOptionList[position]))
            }
            else -> holder.icon.setImageResource(R.drawable.ic_credit_debit_cards)

        }
    }

    inner class OtherOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.ivPaymentOptionIcon)
        val rightArrow: ImageView = itemView.findViewById(R.id.ivRightArrow)
        val nameText: TextView = itemView.findViewById(R.id.tvPaymentOptionName)
        val bankDownText: TextView = itemView.findViewById(R.id.tvBankDown)
        val offerText: TextView = itemView.findViewById(R.id.tvOfferText)
        val detailsText: TextView = itemView.findViewById(R.id.tvPaymentOptionDetails)
        val optionLayout: RelativeLayout = itemView.findViewById(R.id.rlOtherOption)
        /**
         * Kept per holder, so the one-second window applies to each row view on its own; starting
         * at 0 lets the first tap through.
         */
        var lastClickTime: Long = 0

        init {
            // Ignore clicks that come within a second of the last handled one
            optionLayout.setOnClickListener {
                // elapsedRealtime counts from boot and ignores wall-clock changes: a tap handled
                // at 5000 ms blocks one at 5600 ms (600 < 1000) but allows one at 6100 ms.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000){
                    return@setOnClickListener
                }
                lastClickTime = SystemClock.elapsedRealtime()
                // The position is taken at tap time, not captured at bind, so it follows whatever
                // row the recycled holder now shows.
                viewModel.selectPaymentMode(otherOptionList[adapterPosition])
            }
        }
    }
}
