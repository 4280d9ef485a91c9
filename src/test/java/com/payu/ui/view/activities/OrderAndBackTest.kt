package com.payu.ui.view.activities

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.payu.base.models.OrderDetails
import com.payu.base.models.PaymentConfig
import com.payu.base.models.PaymentType
import com.payu.ui.CheckoutTestBase
import com.payu.uisdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class OrderAndBackTest : CheckoutTestBase() {

    private val cards = arrayListOf(mode(PaymentType.CARD, "Cards"))

    private fun order(vararg pairs: Pair<String, String>) = PaymentConfig().apply {
        orderDetails = ArrayList(pairs.map { (k, v) -> OrderDetails().apply { key = k; value = v } })
    }

    private fun collapse(collapsed: Boolean) {
        // false turns off the animation, so the bar is in its final state once the looper is idle.
        activity.appBar!!.setExpanded(!collapsed, false)
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    private fun sheetButton(id: Int): View? = activity.sheetView!!.findViewById(id)

    @Test
    fun orderMenuOpensOrderDetailsSheet() {
        start(null, cards, order("Item" to "Notebook", "Qty" to "2"))
        collapse(true)
        assertTrue(activity.orderMenuItem!!.isVisible)
        // The collapsed bar's menu item is found and clicked by its title.
        click(viewWithText("Order details"))
        val rows = texts(activity.sheetView!!)
        assertTrue(rows.toString(), rows.containsAll(listOf("Item", "Notebook", "Qty", "2")))
    }

    @Test
    fun orderMenuShowsOnlyWhenCollapsedWithDetails() {
        start(null, cards, order("Item" to "Notebook"))
        collapse(true)
        collapse(false)
        assertFalse(activity.orderMenuItem!!.isVisible)
        // Starting again replaces controller, so activity now refers to the checkout without order
        // details.
        start(null, cards)
        collapse(true)
        assertFalse(activity.orderMenuItem!!.isVisible)
    }

    @Test
    fun backReturnsToOptionsThenAsksBeforeCancelling() {
        start(null, cards)
        val others = activity.findViewById<RecyclerView>(R.id.rv_other_options)!!
        // The row ignores taps in the first second of elapsedRealtime, which starts near 0 here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(others.findViewHolderForAdapterPosition(0)!!.itemView)
        assertNotNull(activity.findViewById(R.id.scrollViewAddCard))
        back()
        assertNull(activity.findViewById(R.id.scrollViewAddCard))
        assertTrue(texts().contains("Cards"))

        // On the options screen, back asks first instead of finishing.
        back()
        val stayed = activity.bottomSheet!!
        click(sheetButton(R.id.btnCancelPaymentStay))
        // Stay only closes the sheet: no callback and the checkout stays open.
        assertFalse(stayed.isAdded)
        assertFalse(activity.isFinishing)
        assertTrue(events.isEmpty())

        back()
        assertTrue(activity.bottomSheet!!.isAdded)
        click(sheetButton(R.id.btnCancelPaymentConfirm))
        // false because no transaction had started.
        assertEquals(listOf("cancelled false"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backWithUiBackDisabledClosesAtOnce() {
        // With the UI back button disabled, back finishes at once without a sheet and reports the
        // cancel exactly once.
        start(null, cards, PaymentConfig().apply { disableUIBackButton = true })
        back()
        assertNull(activity.bottomSheet)
        assertTrue(activity.isFinishing)
        assertEquals(1, events.count { it.startsWith("cancelled") })
    }
}
