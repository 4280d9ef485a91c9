package app.ui.layoutmap

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.layoutmap.PositionedLayout.Position

/**
 * The tooltip bubble: a rounded rect in the set colour with a triangular arrow on the side that
 * faces the anchor (a bubble above the anchor has its arrow at the bottom). The content view sits
 * inside the content padding, clear of the arrow.
 */
class UnderLayout(context: Context) : FrameLayout(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val body = RectF()
    private val arrow = Path()
    private val contentPadding = Rect()
    /**
     * Every size starts at zero, so until set the arrow is empty and the corners are square.
     */
    private var corner = 0f
    private var arrowHeight = 0
    private var arrowWidth = 0f
    private var distance = 0
    private var autoHide = false
    private var duration = 0L
    private var position = Position.TOP

    // Centre of the arrow along its side, in this view's coordinates; set by updatePosition.
    private var arrowAt = 0f

    init {
        // FrameLayout skips onDraw by default; without this call neither the body nor the arrow is
        // painted.
        setWillNotDraw(false)
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    /**
     * The content padding is kept apart so that the arrow's room can be added to it again whenever
     * the arrow height or the position changes.
     */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        contentPadding.set(left, top, right, bottom)
        applyPadding()
    }

    fun setCorner(corner: Int) {
        this.corner = corner.toFloat()
    }

    /**
     * With content padding 16 and arrow height 10 at TOP, the bottom padding becomes 26 and the
     * other sides stay 16.
     */
    fun setArrowHeight(height: Int) {
        arrowHeight = height
        applyPadding()
    }

    fun setArrowWidth(width: Int) {
        // The padding does not change, because the width runs along the side and not into the
        // content.
        arrowWidth = width.toFloat()
    }

    /**
     * The gap between the anchor and the arrow tip; only updatePosition reads it.
     */
    fun setDistanceWithView(distance: Int) {
        this.distance = distance
    }

    /**
     * The flag and the duration are read on attach, so set them before the bubble is added.
     */
    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
    }

    /** How long an auto-hiding bubble stays on screen, in milliseconds. */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setPosition(position: Position) {
        this.position = position
        applyPadding()
    }

    // The arrow takes room on the side that faces the anchor.
    private fun applyPadding() = setPadding(
        contentPadding.left + if (position == Position.RIGHT) arrowHeight else 0,
        contentPadding.top + if (position == Position.BOTTOM) arrowHeight else 0,
        contentPadding.right + if (position == Position.LEFT) arrowHeight else 0,
        contentPadding.bottom + if (position == Position.TOP) arrowHeight else 0
    )

    /**
     * Places the bubble beside anchorRect (in the parent's coordinates), kept within
     * containerWidth, with the arrow pointing at the anchor's centre.
     */
    fun updatePosition(anchorRect: Rect, containerWidth: Int) {
        // Uses the current width and height, which are 0 before layout.
        val left = when (position) {
            Position.LEFT -> anchorRect.left - width - distance
            Position.RIGHT -> anchorRect.right + distance
            else -> anchorRect.centerX() - width / 2
        }
        // Clamped to [0, containerWidth - width]. Anchor centre 20, width 200 and container 720
        // give left -80, clamped to 0. A bubble wider than the container also ends at 0, because
        // maxOf is applied last.
        x = maxOf(0, minOf(left, containerWidth - width)).toFloat()
        // Only x is clamped; y may fall outside the parent.
        y = when (position) {
            Position.TOP -> anchorRect.top - height - distance
            Position.BOTTOM -> anchorRect.bottom + distance
            else -> anchorRect.centerY() - height / 2
        }.toFloat()
        // The arrow's centre relative to the bubble. With the anchor centre at 20 and x clamped to
        // 0, the arrow sits at 20, still under the anchor.
        arrowAt = if (position == Position.TOP || position == Position.BOTTOM) {
            anchorRect.centerX() - x
        } else {
            anchorRect.centerY() - y
        }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only detaches the bubble; current and the visibility stay as they are. The removal is
        // posted again on every attach.
        if (autoHide) postDelayed({ (parent as? ViewGroup)?.removeView(this) }, duration)
    }

    /**
     * The body gives up arrowHeight on the arrow's side, which matches the padding, and the arrow
     * fills that strip with its tip on the view's edge.
     */
    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val half = arrowWidth / 2
        body.set(0f, 0f, w, h)
        arrow.reset()
        when (position) {
            Position.TOP -> {
                body.bottom -= arrowHeight
                arrow.moveTo(arrowAt - half, body.bottom)
                arrow.lineTo(arrowAt, h)
                arrow.lineTo(arrowAt + half, body.bottom)
            }
            Position.BOTTOM -> {
                body.top += arrowHeight
                arrow.moveTo(arrowAt - half, body.top)
                arrow.lineTo(arrowAt, 0f)
                arrow.lineTo(arrowAt + half, body.top)
            }
            Position.LEFT -> {
                body.right -= arrowHeight
                arrow.moveTo(body.right, arrowAt - half)
                arrow.lineTo(w, arrowAt)
                arrow.lineTo(body.right, arrowAt + half)
            }
            Position.RIGHT -> {
                body.left += arrowHeight
                arrow.moveTo(body.left, arrowAt - half)
                arrow.lineTo(0f, arrowAt)
                arrow.lineTo(body.left, arrowAt + half)
            }
        }
        arrow.close()
        // Body and arrow share one paint, so they read as a single shape.
        canvas.drawRoundRect(body, corner, corner, paint)
        canvas.drawPath(arrow, paint)
    }
}
