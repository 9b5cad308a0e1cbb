package app.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.annotation.StyleableRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import jp.wasabeef.glide.transformations.CropTransformation
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.R
import timber.log.Timber

/**
 * @param columnWidthDp dp, not pixels
 * @return The number of columns fitted within the RecyclerView based on the given fixed column size
 */
fun RecyclerView.autoFitColumns(columnWidthDp: Int): Int {
    val displayMetrics = context.resources.displayMetrics
    // Screen width in dp divided by the column width, truncated. Example: 1080 px at density 2.75
    // is about 392.7 dp; with 120 dp columns that gives 3.27, so 3 columns.
    val nbOfColumns = (displayMetrics.widthPixels / displayMetrics.density / columnWidthDp).toInt()

    // Make the layout based on what we found
    Timber.d("=====> autoFitColumns columnWidth=${columnWidthDp}")
    Timber.d("=====> autoFitColumns displayMetrics.widthPixels=${displayMetrics.widthPixels}")
    Timber.d("=====> autoFitColumns displayMetrics.density=${displayMetrics.density}")
    Timber.d("=====> autoFitColumns nbOfColumns=${nbOfColumns}")
    // This replaces the RecyclerView's layout manager, not just the returned count.
    layoutManager = GridLayoutManager(context, nbOfColumns)

    return nbOfColumns
}

private fun handleMenuItemClick(
    onMenuItemClickListener: PopupMenu.OnMenuItemClickListener,
    item: MenuItem,
) : Boolean {
    // Only an unchecked item reaches the listener, so tapping the current option again returns
    // false and does nothing. The item is checked before the listener runs, so the listener sees
    // the new state.
    return if (!item.isChecked) {
        item.isChecked = true
        onMenuItemClickListener.onMenuItemClick(item)
    } else {
        false
    }
}

/**
 * Convert dp to px
 * @return pixel value
 */
fun Float.toPx(context: Context) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/**
 * Executes the given callback with a TypedArray obtained from the context's theme. Ensures that
 * the TypedArray is recycled after executing the callback.
 */
inline fun Context.withStyledAttributes(
    attrs: AttributeSet?,
    @StyleableRes styleableId: IntArray,
    callback: (TypedArray) -> Unit) {

    // defStyleAttr and defStyleRes are 0, so values come only from attrs and the theme. The
    // TypedArray is recycled even if the callback throws and must not be kept past it.
    theme.obtainStyledAttributes(attrs, styleableId, 0 , 0).run {
        try {
            callback(this)
        } finally {
            recycle()
        }
    }
}

/**
 * Sets the given width and height to a view's [ViewGroup.LayoutParams], keeping the current
 * values for the ones that are null.
 */
fun setViewSize(view: View, width: Int? = null, height: Int? = null) {
    val size = view.layoutParams
    size.width = width ?: size?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
    size.height = height ?: size?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
    // Assigning layoutParams back makes the view lay out again with the new size.
    view.layoutParams = size
}

/**
 * Removes the underline from all URLSpans in a Spannable.
 */
fun Spannable.removeUrlUnderlines() {
    // The URLSpan is kept, so the link stays clickable. The added span covers the same range and
    // only clears the underline flag.
    getSpans(0, length, URLSpan::class.java).forEach { span ->
        setSpan(
            object : UnderlineSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.isUnderlineText = false
                }
            },
            getSpanStart(span),
            getSpanEnd(span),
            0
        )
    }
}

/**
 * Searches for the best column width to fit a target number of columns within a RecyclerView.
 *
 * This method calculates the column width in dp based on a percentage of the screen width.
 * It then determines how many columns can fit within the available screen space given the
 * calculated column width. The goal is to achieve a layout with the desired number of columns.
 *
 * @param screenWidth The total width of the screen in pixels.
 * @param targetNbColumns The desired number of columns to display.
 * @param columnWidthPercentage The initial percentage of the screen width to use for initial column width calculation.
 * @return The width of each column in dp that results in the desired number of columns, or -1 if
 *         the RecyclerView is null or no suitable width is found.
 */
fun RecyclerView?.searchBestColumnWidth(
    screenWidth: Int,
    targetNbColumns: Int,
    columnWidthPercentage: Double,
): Int {
    Timber.d("=====> searchBestColumnWidth targetNbColumns=$targetNbColumns columnWidthPercentage=$columnWidthPercentage")
    // A null receiver returns -1 before any work, the same value as "no width found".
    if (this == null) {
        return -1
    }

    // Calculate initial column width based on percentage of screen width.
    val columnWidth = (screenWidth * columnWidthPercentage).toInt().pxToDp

    // This also installs a GridLayoutManager with nbColumns on this RecyclerView, even when the
    // width is then rejected.
    val nbColumns = autoFitColumns(columnWidth)
    // Leftover pixels are shared among nbColumns + 1 gaps and then halved, using integer division.
    // Example: 1080 px with three 300 px columns gives (1080 - 900) / 4 / 2 = 22 px.
    val spacing = (screenWidth - columnWidth.dpToPx * (nbColumns)) / (nbColumns + 1) / 2

    Timber.d("======> searchBestColumnWidth screenWidth=$screenWidth targetNbColumns=$targetNbColumns columnWidthPercentage=$columnWidthPercentage")
    Timber.d("======> columnWidth=$columnWidth nbColumns=$nbColumns spacing=$spacing spacing.pxToDp=${spacing.pxToDp}")

    // Only the exact target count with at least 2 dp of spacing is accepted.
    return if (nbColumns == targetNbColumns && spacing.pxToDp >= 2) {
        columnWidth
    } else {
        -1
    }
}

@StringRes
fun getSortByLabelRes(sortBy: SortBy?) = when (sortBy) {
    // The when must stay exhaustive, so a new SortBy value has to be mapped here. Null maps to the
    // default label.
    null -> R.string.sort_by_default
    SortBy.price_asc -> R.string.sort_by_price_asc
    SortBy.price_desc -> R.string.sort_by_price_desc
}

/**
 * Creates a sort by popup menu.
 *
 * This function creates a popup menu with items for sorting by price (ascending and descending).
 * It also allows checking an initial sort option.
 *
 * @param anchorView The view to which the popup menu will be anchored.
 * @param initialSortBy The initially selected sort option, or null for no initial selection.
 * @return A configured PopupMenu ready to be displayed.
 */
fun createSortByPopupMenu(
    anchorView: View,
    initialSortBy: SortBy?,
    onMenuItemClickListener: PopupMenu.OnMenuItemClickListener,
): PopupMenu {
    Timber.d("====> createSortByPopupMenu")

    return PopupMenu(
            anchorView.context,
            anchorView
        )
        .apply {
            menuInflater.inflate(R.menu.sort_by, menu)
            // Clicks go through handleMenuItemClick, so choosing the already-checked option is
            // ignored.
            setOnMenuItemClickListener { menuItem ->
                handleMenuItemClick(onMenuItemClickListener, menuItem)
            }

            // If an initial sort option is provided, check the corresponding menu item.
            initialSortBy?.let { sortBy ->
                val sortMenuItemId = when (sortBy) {
                    SortBy.price_asc -> R.id.sort_by_price_asc
                    SortBy.price_desc -> R.id.sort_by_price_desc
                }
                // The item is checked without calling the listener. An id missing from the menu is
                // skipped.
                menu.findItem(sortMenuItemId)?.isChecked = true
            }
        }
}

/**
 * Load an image using Glide
 * @param url image url
 * @param onImageLoaded callback to handle the loaded image, eg set an image view or bg drawable
 * @param onImageFailed Called when image loading fails
 * @param usePlaceholder whether to use a temporary placeholder image while loading.
 * @param resizeToView whether to resize the image to the view size, cropping from the top
 */
fun ImageView.loadImage(
    url: String?,
    scaleTypeOverride: DownsampleStrategy? = null,
    usePlaceholder: Boolean = ConfigRepository.shouldUsePlaceholder(),
    onImageLoaded: (Drawable) -> Unit = ::ignoreDrawable,
    onImageFailed: () -> Unit = ::noOpCallback,
    cornerRadius: Int? = null,
    centerCrop: Boolean = false,
    resizeToView: Boolean = false,
) {
    var builder = Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    // Only FIT_CENTER and CENTER_INSIDE change the fit; other values and null leave the request
    // unchanged.
    if (scaleTypeOverride == DownsampleStrategy.FIT_CENTER) {
        builder = builder.fitCenter()
    } else if (scaleTypeOverride == DownsampleStrategy.CENTER_INSIDE) {
        builder = builder.centerInside()
    }

    // Resize image to view dimensions
    if (resizeToView) {
        val width = this.width
        val height = this.height

        // The view has not been measured yet. The retry keeps resizeToView on. centerCrop is not
        // passed, and this branch ignores it anyway.
        if (width <= 0 || height <= 0) {
            // The view is not measured yet: retry once it is laid out again
            doOnNextLayout {
                reloadImage(
                    url, scaleTypeOverride, usePlaceholder, onImageLoaded, onImageFailed, cornerRadius
                )
            }
            // Returning stops a request from starting with a zero size.
            return
        }

        // resizeToView takes priority over centerCrop.
        builder = builder
            // Set target size for resizing
            .override(width, height)

            // Apply transformations
            .transform(CropTransformation(width, height, CropTransformation.CropType.TOP))
    } else if (centerCrop) {
        builder = builder.centerCrop()
    }

    if (cornerRadius != null) {
        // For CENTER_INSIDE or no override, a crop (from the top when resized to the view, else
        // CenterCrop) is applied before the rounded corners; otherwise only the corners are applied.
        builder = when (scaleTypeOverride) {
            DownsampleStrategy.CENTER_INSIDE, null -> builder
                .transform(
                    if (resizeToView) CropTransformation(width, height, CropTransformation.CropType.TOP) else CenterCrop(),
                    RoundedCorners(cornerRadius)
                )
            else -> builder
                .transform(RoundedCorners(cornerRadius))
        }
    }

    // Listen to loading
    builder
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                onImageFailed.invoke()
                // Returning false lets the request carry on with its default failure handling
                // after the callback.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Called when the image is fully loaded
                onImageLoaded(resource)
                return false  // Allow the default behavior (set the image)
            }
        })

    // Use a placeholder
    if (usePlaceholder) {
        // usePlaceholder defaults to the ConfigRepository setting, which is read on each call that
        // omits it.
        builder.placeholder(R.drawable.placeholder).into(this)
    } else {
        builder.into(this)
    }
}

/**
 * Null and blank entries are skipped. If none remains, loadImage gets null. Every other option
 * keeps its default.
 */
fun ImageView.loadFirstNonEmptyImage(
    imageUrls: Array<String?>,
    scaleTypeOverride: DownsampleStrategy? = null
) {
    // Find the first non-null and non-blank URL
    val validUrl = imageUrls.firstOrNull { url ->
        !url.isNullOrBlank()
    }

    // Call the original loadImage function with the valid URL (or null if none found)
    loadImage(validUrl, scaleTypeOverride)
}

private fun ignoreDrawable(drawable: Drawable) {}
private fun noOpCallback() {}
private fun ImageView.reloadImage(
    url: String?,
    scaleTypeOverride: DownsampleStrategy?,
    usePlaceholder: Boolean,
    onImageLoaded: (Drawable) -> Unit,
    onImageFailed: () -> Unit,
    cornerRadius: Int?,
) {
    loadImage(url, scaleTypeOverride, usePlaceholder, onImageLoaded, onImageFailed, cornerRadius,
        resizeToView = true)
}

/**
 * Sets margins for a View. This uses `layoutParams` as the `MarginLayoutParams` only exist in
 * subclasses such as LinearLayout.LayoutParams
 */
fun View.setMargins2(left: Int, top: Int, right: Int, bottom: Int) {
    // Views whose params have no margins are left unchanged. The params are changed in place, so
    // requestLayout is needed for the margins to take effect.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
        requestLayout()
    }
}

fun View?.setVisible(visible: Boolean) {
    val view = this ?: return

    // False uses GONE, not INVISIBLE, so the view also gives up its layout space. A null view is
    // ignored.
    view.visibility = if (visible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

val Category?.isRegularCategory: Boolean
    get() {
        // A null category counts as regular, because every check passes on null.
        return this?.id != "fast_order"
            && this?.parent?.type != "fast_order"
            && !(this?.isFormulaCategory ?: false)
    }
