/*
 * Reacts to app bar scrolling by switching the collapsing toolbar's title and the order menu item,
 * then passing the scrolled fraction to the activity.
 */
package app.ui.observers

import com.google.android.material.appbar.AppBarLayout
import com.payu.ui.view.activities.CheckoutActivity
import kotlin.math.abs

internal class AppBarOffsetListener(val activity: CheckoutActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        appBarLayout?.post {
            // Past 90% of the scroll range counts as collapsed: with a range of 200, abs(offset)
            // must exceed 180.
            if (abs(offset) > (appBarLayout.totalScrollRange * 0.9)) {
                activity.collapsingToolbar?.title = "${activity.label} ${activity.amountText?.text}"
                // The menu item shows only when the activity holds order details.
                activity.orderMenuItem?.isVisible = activity.orderDetailsList.isNullOrEmpty().not()

            } else {
                activity.collapsingToolbar?.title = activity.label
                activity.orderMenuItem?.isVisible = false
            }
            // Fraction of the range scrolled, from 0 when expanded toward 1; an offset of -100
            // over a range of 200 gives 0.5.
            val alphaTransition = abs((offset.toFloat() / appBarLayout.totalScrollRange.toFloat()))
            CheckoutActivity.onCollapseOffset(activity, alphaTransition)
        }
    }
}
