package com.renravia.labellevie.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.util.openPlayStore
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * The app's dialogs: messages with one OK button, confirmations, and sharing. Every dialog is an
 * AlertDialog shown right away on the given context.
 */
object DialogUtils {

    /** What a confirmation dialog reports: the positive button, or any other way out. */
    interface Callback {
        fun onConfirm()
        fun onDismiss()
    }

    /** Told when a message dialog goes away, whichever way it was closed. */
    interface ListItem {
        fun onDismiss()
    }

    /** A message with one OK button. */
    fun showDialog(context: Context, title: String?, message: String?, listener: ListItem? = null) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { listener?.onDismiss() }
            .show()
    }

    fun showAlert(context: Context, title: String?, message: String?) = showDialog(context, title, message)

    fun showAlertDialog(context: Context, title: String?, message: String?) = showDialog(context, title, message)

    fun showErrorDialog(context: Context, title: String?, message: String?) = showDialog(context, title, message)

    fun showMessage(context: Context, title: String?, message: String?) = showDialog(context, title, message)

    fun showMessageDialog(context: Context, title: String?, message: String?) = showDialog(context, title, message)

    fun showAlertWithCallback(context: Context, title: String?, message: String?, listener: ListItem) =
        showDialog(context, title, message, listener)

    fun showSuccessMessage(context: Context) =
        showDialog(context, null, context.getString(R.string.dialog_products_added))

    fun showCartUpdatedMessage(context: Context) =
        showDialog(context, null, context.getString(R.string.dialog_cart_updated))

    fun showLastAddressDialog(context: Context) =
        showDialog(context, context.getString(R.string.address_dialog_title), context.getString(R.string.dialog_last_address))

    fun showHelp(context: Context) =
        showDialog(context, context.getString(R.string.sponsorship_title), context.getString(R.string.sponsorship_conditions))

    fun showDownloadCompleted(context: Context, filename: String?) =
        showDialog(context, context.getString(R.string.dialog_download_completed), filename)

    /** Asks for a store rating; "I love it" calls [onLove] and opens the store. */
    fun showRateAppDialog(activity: Activity, onLove: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rate_app_title)
            .setMessage(R.string.rate_app_message)
            .setPositiveButton(R.string.rate_app_love) { _, _ ->
                onLove()
                activity.openPlayStore(null)
            }
            .setNegativeButton(R.string.rate_app_later, null)
            .show()
    }

    /** A yes/no question; only the positive button calls [listener]. */
    private fun showQuestion(
        context: Context,
        title: String?,
        message: CharSequence?,
        listener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_yes, listener)
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    fun showConfirmDialog(
        context: Context,
        @StringRes messageId: Int = R.string.dialog_confirm_message,
        listener: DialogInterface.OnClickListener
    ) = showQuestion(context, context.getString(R.string.dialog_confirm_title), context.getString(messageId), listener)

    /** Confirmation whose positive button calls onConfirm; cancel, back and outside taps call onDismiss. */
    fun showConfirmDialog(context: Context, message: String?, callback: Callback) {
        var confirmed = false
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_confirm_title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_yes) { _, _ ->
                confirmed = true
                callback.onConfirm()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .setOnDismissListener { if (!confirmed) callback.onDismiss() }
            .show()
    }

    /** Asks before switching to an address of another kind (typeLabel names it), which may change the cart. */
    fun showChangeAddressConfirmDialog(context: Context, typeLabel: String?, listener: DialogInterface.OnClickListener) =
        showQuestion(
            context,
            context.getString(R.string.dialog_change_address_title),
            context.getString(R.string.dialog_change_address_message, typeLabel ?: ""),
            listener
        )

    fun showDeleteCardConfirmation(context: Context, onConfirm: () -> Unit) =
        showQuestion(context, null, context.getString(R.string.dialog_delete_card)) { _, _ -> onConfirm() }

    fun showLogoutConfirmation(context: Context, email: String, listener: DialogInterface.OnClickListener) =
        showQuestion(context, null, context.getString(R.string.dialog_logout, email), listener)

    fun showClearDialog(context: Context, listener: DialogInterface.OnClickListener) =
        showQuestion(context, null, context.getString(R.string.dialog_clear_favorites), listener)

    fun showOptionsDialog(context: Context, listener: DialogInterface.OnClickListener) =
        showQuestion(context, null, context.getString(R.string.cart_clear_confirm), listener)

    /** A message with its own button texts; a null cancel text gives a single button. */
    fun showOperationDialog(
        context: Context,
        title: String?,
        message: String?,
        confirmText: String?,
        cancelText: String?,
        listener: DialogInterface.OnClickListener?
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText ?: context.getString(android.R.string.ok), listener)
        cancelText?.let { builder.setNegativeButton(it, null) }
        builder.show()
    }

    /** A warning whose button opens its link, when there is one. */
    fun showWarning(
        context: Context,
        title: String?,
        message: String?,
        buttonText: String?,
        link: String?,
        listener: DialogInterface.OnClickListener?
    ) = showOperationDialog(context, title, message, buttonText, null) { dialog, which ->
        listener?.onClick(dialog, which)
        if (!link.isNullOrBlank()) app.util.openInBrowser(context, link)
    }

    /**
     * Shows [view] with a validate button that closes the dialog only when [onValidate] returns
     * true.
     */
    fun showCustomDialog(activity: Activity, view: View, onValidate: () -> Boolean) {
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(R.string.dialog_validate, null)
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (onValidate()) dialog.dismiss()
        }
    }

    /** Lists products with a question; the positive button calls onConfirm, any other way out onDismiss. */
    fun showConfirmProductsDialog(context: Context, products: List<Product>, title: String?, text: String?, callback: Callback) {
        var confirmed = false
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(listOfNotNull(text, products.joinToString("\n") { "- ${it.name}" }.ifBlank { null }).joinToString("\n\n"))
            .setPositiveButton(R.string.dialog_yes) { _, _ ->
                confirmed = true
                callback.onConfirm()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .setOnDismissListener { if (!confirmed) callback.onDismiss() }
            .show()
    }

    /** Before switching address: the cart products the new address cannot deliver, in full or in part. */
    fun showStockWarning(context: Context, notAvailable: List<Product>, partiallyAvailable: List<Product>, callback: Callback) =
        showConfirmProductsDialog(
            context,
            notAvailable + partiallyAvailable,
            context.getString(R.string.dialog_stock_title),
            context.getString(R.string.dialog_stock_warning),
            callback
        )

    /** Only [stock] of the [quantity] asked are left: confirming accepts what is left. */
    fun showWarningDialog(
        context: Context,
        quantity: Int,
        product: Product?,
        stock: Int,
        callback: Callback?,
        onWarningHandled: (() -> Unit)?
    ) {
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_stock_title)
            .setMessage(context.getString(R.string.dialog_stock_quantity, stock, quantity, product?.name))
            .setPositiveButton(android.R.string.ok) { _, _ -> callback?.onConfirm() }
            .setNegativeButton(R.string.dialog_cancel) { _, _ -> callback?.onDismiss() }
            .setOnDismissListener { onWarningHandled?.invoke() }
            .show()
    }

    /** The recipe's description and steps. */
    fun showRecipe(context: Context, recipe: Recipe) =
        showDialog(context, recipe.name, (listOf(recipe.description) + recipe.instructions.map { it.instruction }).joinToString("\n\n"))

    fun shareText(context: Context, title: String?, text: String?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, title))
    }
}
