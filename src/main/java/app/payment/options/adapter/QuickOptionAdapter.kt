/*
 * Lists saved quick payment modes, each row showing a name and an optional offer line, and for
 * CARD modes the card type, the tail of the card number and an icon fetched through
 * SdkUiInitializer.apiLayer. onBindViewHolder fills a row from quickOptionList at the position; a
 * tap reads the same list at the holder's current adapter position and hands the mode to
 * viewModel.selectDirectOption. The fetched icon is written by a QuickOptionImageListener bound to
 * the holder, whenever the image arrives.
 */
package app.payment.options.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.CardOption
import com.payu.base.models.ImageParam
import com.payu.base.models.PaymentMode
import com.payu.base.models.PaymentType
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import app.payment.viewmodel.PaymentViewModel

class QuickOptionAdapter(context: Context?, val viewModel: PaymentViewModel,
                          var quickOptionList: ArrayList<PaymentMode>) :
    RecyclerView.Adapter<QuickOptionAdapter.QuickOptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickOptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.quick_option_list_item, parent, false)
        return QuickOptionViewHolder(itemView = view)
    }

    override fun getItemCount(): Int {
        return quickOptionList.size
    }

    override fun onBindViewHolder(holder: QuickOptionViewHolder, position: Int) {
        holder.nameText.text = quickOptionList[position].name
        // Both branches set visibility, so a recycled holder never keeps the previous row's offer
        // state.
        if(quickOptionList[position].offerDetail.isNotEmpty()) {
            holder.offerText.visibility = View.VISIBLE
            holder.offerText.text = quickOptionList[position].offerDetail
        } else {
            holder.offerText.visibility = View.GONE
        }
        // Null when optionDetail is null; get(0) throws when the list is empty.
        val paymentOption = quickOptionList[position].optionDetail?.get(0)
        // Only CARD sets typeText, detailText and the icon; every other type leaves those three
        // views untouched.
        when(quickOptionList[position].type) {
            PaymentType.CARD -> {
                // Throws if the first option is null or is not a CardOption.
                val cardOption = paymentOption as CardOption
                // Any null link in the chain yields null text, which the TextView shows as empty.
                holder.typeText.text = cardOption.cardBinInfo?.cardType?.typeName
                val imageContainer =
                            ImageParam(
                                paymentOption,
                                true,
                                R.drawable.payu_card_icon
                            )
                SdkUiInitializer.apiLayer.getImageForPaymentOption(
                            imageContainer,
                        QuickOptionImageListener(holder))
                // A 16-character number keeps characters 10 to 16; a string of 7 or fewer is kept
                // whole.
                holder.detailText.text = cardOption.cardNumber.takeLast(7)
            }
            else -> { }
        }
    }

    inner class QuickOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.ivPaymentOptionIcon)
        val nameText: TextView = itemView.findViewById(R.id.tvPaymentOptionName)
        val typeText: TextView = itemView.findViewById(R.id.tvPaymentOptionType)
        val detailText: TextView = itemView.findViewById(R.id.tvPaymentOptionDetail)
        val optionLayout: RelativeLayout = itemView.findViewById(R.id.rlQuickOptions)
        val offerText: TextView = itemView.findViewById(R.id.tvOfferText)

        init {
            optionLayout.setOnClickListener {
                // adapterPosition is read when tapped, so the mode matches the row the holder
                // shows at that moment.
                viewModel.selectDirectOption(quickOptionList[adapterPosition])
            }
        }
    }
}
