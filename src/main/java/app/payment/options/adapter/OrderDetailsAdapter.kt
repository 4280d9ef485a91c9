/*
 * Shows order details as key/value rows in a RecyclerView, binding each OrderDetails entry's key
 * and value to the two text views of its row.
 */
package app.payment.options.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.OrderDetails
import com.payu.uisdk.R

/**
 * Binds read orderDetailsList directly, so changes to it show only after the adapter is notified.
 */
class OrderDetailsAdapter(var orderDetailsList: ArrayList<OrderDetails>) : RecyclerView.Adapter<OrderDetailsAdapter.OrderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_order_detail, parent, false)
        return OrderViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orderDetailsList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position is its own view type, so a holder is never reused across positions. For
     * example, the row at position 3 only gets holders created for view type 3.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.keyText.text = orderDetailsList[position].key
        holder.valueText.text = orderDetailsList[position].value
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyText: TextView
        val valueText: TextView

        init {
            keyText = itemView.findViewById(R.id.tvOrderKey)
            valueText = itemView.findViewById(R.id.tvOrderValue)
        }
    }
}
