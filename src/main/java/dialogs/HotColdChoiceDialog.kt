package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.ui3.ProductSelectionListener
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product

/**
 * Asks whether a product that can be served hot or cold is wanted hot. A choice is reported with
 * the product; closing without one reports a null flag.
 */
class HotColdChoiceDialog(
    private val context: Context,
    private val product: Product,
    private val listener: ProductSelectionListener,
) {
    fun show() {
        var chosen = false
        AlertDialog.Builder(context)
            .setTitle(product.name)
            .setItems(arrayOf(context.getString(R.string.hot_choice_hot), context.getString(R.string.hot_choice_cold))) { _, which ->
                chosen = true
                val isHotChoice = which == 0
                listener.onFlagChanged(isHotChoice)
                listener.onProductSelected(product, isHotChoice)
            }
            .setOnDismissListener { if (!chosen) listener.onFlagChanged(null) }
            .show()
    }
}
