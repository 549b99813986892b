package com.alrenix.sdkpin

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The row of dots that stands for the PIN being typed: one filled dot per digit, the rest hollow,
 * red while in the error state. The digits stay in this view; once all PIN_LENGTH are typed the
 * listener gets a copy of them. reset wipes them.
 */
class SecurePinView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface Listener {
        fun onPinEntered(pin: CharArray)

        fun onPinLengthChanged(length: Int)
    }

    private var listener: Listener? = null
    private val digits = CharArray(PIN_LENGTH)
    private var length = 0

    private val density = resources.displayMetrics.density
    private val radius = 6 * density
    private val spacing = 24 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * density }

    /** Shows the dots in red until the next digit is typed or this is set back to false. */
    var errorState: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    fun setSecurePinViewListener(listener: Listener?) {
        this.listener = listener
    }

    fun addNumber(number: Int) {
        append('0' + number)
    }

    /** Adds one digit; ignored once the PIN is complete. */
    fun append(digit: Char) {
        if (length >= PIN_LENGTH) {
            return
        }
        digits[length++] = digit
        errorState = false
        listener?.onPinLengthChanged(length)
        if (length == PIN_LENGTH) {
            listener?.onPinEntered(digits.copyOf())
        }
    }

    fun deleteNumber() {
        delete(false)
    }

    /** Removes the last digit, or every digit when [all] is set. */
    fun delete(all: Boolean) {
        if (all) {
            reset(true)
            return
        }
        if (length == 0) {
            return
        }
        digits[--length] = '\u0000'
        invalidate()
        listener?.onPinLengthChanged(length)
    }

    /** Wipes the typed digits; the listener hears of the empty length when [notify] is set. */
    fun reset(notify: Boolean) {
        digits.fill('\u0000')
        length = 0
        invalidate()
        if (notify) {
            listener?.onPinLengthChanged(0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (PIN_LENGTH * spacing + paddingLeft + paddingRight).toInt()
        val height = (2 * radius + 2 * paint.strokeWidth + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (errorState) Color.RED else Color.DKGRAY
        val cy = height / 2f
        for (i in 0 until PIN_LENGTH) {
            val cx = paddingLeft + spacing * i + spacing / 2
            paint.style = if (i < length) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(cx, cy, radius, paint)
        }
    }

    companion object {
        const val PIN_LENGTH = 6
    }
}
