/*
 * Formats prices in French style, rounds numbers, and converts screen sizes and dp/px. Prices use
 * a decimal comma and a trailing euro sign, and whole amounts drop the cents unless asked.
 * PriceAndDisplayUtils exposes the same helpers as plain functions.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.round

/**
 * CEILING rounds toward positive infinity: 1.231 at scale 2 gives 1.24, and -1.239 gives -1.23.
 */
fun BigDecimal.roundUp(scale: Int): BigDecimal = setScale(scale, RoundingMode.CEILING)

// Drops empty cents and a trailing zero in the cents (",50€" becomes ",5€").
fun Double.formatSignedPrice(showPriceEndingWithZero: Boolean = false): String {
    // Zero cents are removed even when showPriceEndingWithZero is true, so 3.0 gives "+3€" and
    // 4.75 gives "+4,75€".
    return "+" + this.formatPrice(showPriceEndingWithZero).replace(",00", "")
        .replace(",([0-9])0€".toRegex(), ",$1€")
}

fun Double.formatPrice(showPriceEndingWithZero: Boolean = false): String {
    val truncatedPrice = toInt()

    // The amount counts as whole only when truncation loses nothing: 12.0 gives "12€" (or
    // "12,00€"), and 12.5 gives "12,50€".
    return if (truncatedPrice.toDouble() == this) {
        return if (showPriceEndingWithZero) {
            String.format(Locale.FRANCE, "%d,00€", truncatedPrice)
        } else {
            String.format(Locale.FRANCE, "%d€", truncatedPrice)
        }
    } else {
        String.format(Locale.FRANCE, "%.2f€", this)
    }
}

fun BigDecimal.formatBigDecimalPrice(
) = toDouble().formatPrice()

/**
 * With 2 places, 1.2345 becomes round(123.45) / 100 = 1.23. Zero or negative places round to a
 * whole number.
 */
fun Double.roundToDecimals(decimalPlaces: Int): Double {
    var multiplier = 1.0
    repeat(decimalPlaces) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

val Context.screenSize: Point
    get() {
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        return size
    }

val Context.screenHeight: Int
    get() = screenSize.y

val Context.screenWidth: Int
    get() = screenSize.x

/**
 * Both dp/px conversions use the system display density and truncate: at density 2.625, 10.dpToPx
 * is 26.
 */
val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun Boolean.toInt() = if (this) 1 else 0

val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** The price and screen helpers for callers that name them as members of PriceAndDisplayUtils. */
object PriceAndDisplayUtils {
    fun formatPrice(price: Double, showPriceEndingWithZero: Boolean = false) = price.formatPrice(showPriceEndingWithZero)

    fun formatBigDecimalPrice(price: BigDecimal) = price.formatBigDecimalPrice()

    fun formatPriceValue(price: Double) = price.formatSignedPrice()

    fun formatExtrasPrice(price: Double) = price.formatSignedPrice()

    fun roundUp(value: BigDecimal, scale: Int) = value.roundUp(scale)

    fun getScreenWidth(context: Context) = context.screenWidth

    fun getScreenHeight(context: Context) = context.screenHeight

    fun dpToPx(dp: Int) = dp.dpToPx
}
