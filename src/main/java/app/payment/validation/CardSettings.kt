/*
 * Shares one top-pinned, indefinite snackbar across the checkout screen, checks connectivity,
 * builds the payment toolbar and shows anchored tooltips. The snackbar and its message and icon
 * views live in object-level fields, so a second showSnackbar call while it is shown only updates
 * text and icon. The close listener here and the connectivity receiver in NetworkReceiverHolder
 * both dismiss it and clear all three fields together. Tooltips flow from showToolTip through
 * createTooltipView, which inflates and sizes the content, into showAnchoredTooltip, which styles
 * the bubble and posts positioning onto the anchor view.
 */
package app.payment.validation

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import app.ui.layoutmap.LayoutOptions
import app.ui.layoutmap.OverlayPositioner
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.payu.base.models.PayuToolbar
import com.payu.ui.SdkUiInitializer
import com.payu.uisdk.R
import app.payment.model.ToolTipModel

object CardSettings {


    /**
     * Non-null from creation in showSnackbar until dismissal; its isShown state decides whether
     * the next message reuses it or builds a new bar.
     */
    var snackbar: Snackbar? = null
    var savedOptionsHeight = 0
    var savedCardsHeight = 0

    /**
     * Kept so a later message can update the visible bar without inflating again; cleared together
     * with snackbar.
     */
    var messageView: TextView? = null
    var iconView: ImageView? = null


    /**
     * Returns early for a finishing or destroyed activity, since the bar attaches to that
     * activity's views. When iconRes is null during an update, the earlier icon stays.
     */
    fun showSnackbar(message: String, iconRes: Int?, activityContext: Activity) {
        if (activityContext.isFinishing || activityContext.isDestroyed) return

        if (snackbar?.isShown == true) {
            messageView?.text = message
            if (iconRes != null) {
                iconView?.setImageResource(iconRes)
            }
        } else {
            // Needs a CoordinatorLayout with id clCheckout in the activity; the cast of
            // layoutParams further down depends on this parent.
            val parent = activityContext.findViewById<CoordinatorLayout>(R.id.clCheckout)
            snackbar = Snackbar.make(parent, "", Snackbar.LENGTH_INDEFINITE)
            snackbar?.animationMode = BaseTransientBottomBar.ANIMATION_MODE_SLIDE
            val snackbarLayout = snackbar?.view as Snackbar.SnackbarLayout

            // The default bar is made transparent so only the inflated layout's own tinted
            // background is visible.
            snackbarLayout.setBackgroundColor(Color.TRANSPARENT)
            val customView = activityContext.layoutInflater.inflate(R.layout.payu_custom_snackbar, null)
            messageView = customView.findViewById(R.id.tvSnackBarMessage)
            messageView?.text = message

            iconView = customView.findViewById(R.id.ivSnackBarIcon)
            if (iconRes != null) iconView?.setImageResource(iconRes)

            val closeIcon = customView.findViewById<ImageView>(R.id.ivSnackBarClose)
            closeIcon.setOnClickListener(SnackbarDismissListener)

            val relativeLayout = customView.findViewById<RelativeLayout>(R.id.rlSnackBar)

            // Luminance below 0.5 marks the primary colour as dark, so the bar takes the
            // payu_color_ffffff background with payu_color_000000 text; otherwise the pairing is
            // reversed.
            val isDarkTheme = ColorUtils.calculateLuminance(activityContext.applicationContext.resolveColor(R.color.one_payu_colorPrimary)) < 0.5

           if(isDarkTheme) {

                relativeLayout.background.setTint(activityContext.applicationContext.resolveColor(R.color.payu_color_ffffff))

                messageView?.setTextColor(activityContext.applicationContext.resolveColor(R.color.payu_color_000000))

                // In this branch the close icon keeps its layout tint; only the message icon is
                // tinted, with payu_color_50000000.
                iconView.let {
                    ImageViewCompat.setImageTintList(
                        it!!,
                        ColorStateList.valueOf(activityContext.applicationContext.resolveColor(R.color.payu_color_50000000))
                    )
                }
            }else{
                relativeLayout.background.setTint(activityContext.applicationContext.resolveColor(R.color.payu_color_000000))
                messageView?.setTextColor(activityContext.applicationContext.resolveColor(R.color.payu_color_ffffff))

                iconView.let {
                    ImageViewCompat.setImageTintList(
                        it!!,
                        ColorStateList.valueOf(activityContext.applicationContext.resolveColor(R.color.payu_color_ffffff))
                    )
                }
                ImageViewCompat.setImageTintList(
                    closeIcon,
                    ColorStateList.valueOf(activityContext.applicationContext.resolveColor(R.color.payu_color_ffffff))
                )
            }

            // Style the Snackbar layout
            snackbarLayout.apply {
                setPadding(0, 0, 0, 0)
                // Index 0 places the custom view ahead of the snackbar's default children.
                addView(customView, 0)
                // Gravity TOP with the 19dp top margin places the bar near the top of clCheckout
                // instead of at the bottom.
                layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                    gravity = Gravity.TOP
                    topMargin = activityContext.resources.getDimension(R.dimen.payu_dimen_19dp).toInt()
                }
            }

            snackbar?.show()
        }
    }

    /**
     * Resolves a colour resource against this context.
     */
    fun Context.resolveColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

    /**
     * On API 23 and above it reads the capabilities of the active network. Only Wi-Fi, cellular or
     * Ethernet transports count, so a network with none of these returns false. A missing active
     * network or missing capabilities also returns false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        return if (Build.VERSION.SDK_INT >= 23) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // Below API 23 the same three kinds are matched by the type of the active NetworkInfo.
            val networkInfo = connectivityManager.activeNetworkInfo ?: return false
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI,
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_ETHERNET -> true
                else -> false
            }
        }
    }

    /**
     * One shared listener serves every close icon. It clears the fields only while the bar is
     * shown, so a click after dismissal does nothing.
     */
    private object SnackbarDismissListener: View.OnClickListener {
        override fun onClick(v: View) {
            if (snackbar?.isShown == true) {
                snackbar?.dismiss()
                snackbar = null
                messageView = null
                iconView = null
            }
        }
    }

    /**
     * The title joins the formatted pay_merchant and amount_with_rupee_symbol strings with one
     * space. It reads SdkUiInitializer.apiLayer.paymentParams, so that layer must be set up before
     * this call.
     */
    fun createToolbar(context: Context): PayuToolbar {
        return PayuToolbar().apply {
            textColor = ContextCompat.getColor(context, R.color.one_payu_baseTextColor)
            bgColor = ContextCompat.getColor(context, R.color.one_payu_colorPrimary)
            title = "${context.getString(
                R.string.pay_merchant,
                SdkUiInitializer.apiLayer.paymentParams.merchantName
            )} ${
                context.getString(
                    R.string.amount_with_rupee_symbol,
                    SdkUiInitializer.apiLayer.paymentParams.amount
                )
            }"
        }

    }

    /**
     * The tooltip always carries the image at imageId, since showImage is passed as true and
     * imageId cannot be null.
     */
    fun showToolTip(
        activity: Activity,
        anchorView: View,
        relativeLayoutToolTip: View?,
        imageId: Int,
        toolTipModel: ToolTipModel
    ) {
        if (activity.isFinishing || activity.isDestroyed) return
        showAnchoredTooltip(
            activity,
            anchorView,
            relativeLayoutToolTip,
            createTooltipView(toolTipModel.title,toolTipModel.description,activity,true, imageId)
        )
    }

    fun showAnchoredTooltip(
        activity: Activity,
        targetView: View,
        relativeLayout: View?,
        tooltipView: View
    ) {
        // A non-null relativeLayout selects the three-argument create; otherwise only the activity
        // and the target view are passed.
        val options = (relativeLayout?.let { LayoutOptions.create(activity, it, targetView) }
            ?: LayoutOptions.create(
                activity,
                targetView
            )).withContent(tooltipView)

        options.bubble.setColor(ContextCompat.getColor(activity.applicationContext, R.color.payu_tooltip_color))
        val leftPadding = activity.resources.getDimension(R.dimen.payu_ck_left_padding).toInt()
        val rightPadding = activity.resources.getDimension(R.dimen.payu_ck_right_padding).toInt()
        val topPadding = 0

        options.bubble.setContentPadding(leftPadding, topPadding, rightPadding, 0)

        // Dimensions come back as float pixels and are truncated to Int.
        val cornerRadius = activity.resources.getDimension(R.dimen.payu_dimen_20dp).toInt()
        options.bubble.setCorner(cornerRadius)

        val arrowHeight = activity.resources.getDimension(R.dimen.payu_dimen_10dp).toInt()
        options.bubble.setArrowHeight(arrowHeight)

        val arrowWidth = activity.resources.getDimension(R.dimen.payu_dimen_7dp).toInt()
        options.bubble.setArrowWidth(arrowWidth)

        options.bubble.setDistanceWithView(0)
        options.bubble.setAutoHide(false)
        // The bubble sits directly on the view (distance 0), above it, and does not hide itself.
        options.bubble.setDuration(1000)
        options.bubble.setPosition(LayoutOptions.Side.TOP)


        // Positioning is posted 100 ms later on the current anchor view. If LayoutOptions.current
        // or its anchorView is null, nothing is posted. The root falls back to the activity's
        // decor view.
        val ctx = options.bubble.context
        if (ctx is Activity) {
            val rootView = (LayoutOptions.current?.rootView ?: ctx.window.decorView) as ViewGroup
            LayoutOptions.current?.anchorView?.postDelayed(OverlayPositioner(options, rootView), 100)
        }
    }



    fun createTooltipView(
        title: String,
        content: String,
        activity: Activity,
        showImage: Boolean,
        tipImage: Int?
    ): View {

        val view: View = activity.layoutInflater.inflate(R.layout.custom_image_tooltip, null)

        val llToolTip = view.findViewById<LinearLayout>(R.id.llToolTip)
        val tvToolTiptitle = view.findViewById<TextView>(R.id.tvToolTiptitle)
        val tvToolTipContent = view.findViewById<TextView>(R.id.tvToolTipContent)
        val rlToolTip = view.findViewById<RelativeLayout>(R.id.rlToolTip)
        val ivToolTipImage = view.findViewById<ImageView>(R.id.ivToolTipImage)

        val display = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(display)
        val pxWidth = display.widthPixels
        // The tooltip takes three quarters of the screen width in pixels, e.g. 1080 becomes 810,
        // and the image gets a third of that, 270.
        val tooltipWidth = (pxWidth * 0.75).toInt()

        // The width is fixed while the height wraps the content.
        rlToolTip.layoutParams = FrameLayout.LayoutParams(tooltipWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        tvToolTiptitle.text = title
        tvToolTipContent.text = content

        tvToolTiptitle.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.payu_tooltip_text))
        tvToolTipContent.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.payu_tooltip_text))
        llToolTip.setBackgroundColor(ContextCompat.getColor(activity.applicationContext, R.color.payu_tooltip_color))

        ivToolTipImage.requestLayout()
        ivToolTipImage.layoutParams.width = tooltipWidth / 3

        // GONE rather than INVISIBLE means the image takes no space when showImage is false or
        // tipImage is null.
        if (showImage && tipImage != null) {
            ivToolTipImage.setImageResource(tipImage)
            ivToolTipImage.visibility = View.VISIBLE
        } else {
            ivToolTipImage.visibility = View.GONE
        }

        return view
    }


}
