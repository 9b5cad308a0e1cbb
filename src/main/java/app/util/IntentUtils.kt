/*
 * Starts external apps for a web URL, an email and the store page, and catches failures instead of
 * crashing. Browser and email failures show a short toast, while openPlayStore reports success
 * through its Boolean result.
 */
package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import timber.log.Timber

fun openInBrowser(context: Context, pUrl: String) {
    Timber.d("=====> createBrowserIntent url = $pUrl")

    val normalizedUrl = if (pUrl.startsWith("http://") || pUrl.startsWith("https://")) {
        pUrl
    } else {
        "http://$pUrl"
    }

    val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(normalizedUrl))
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (context !is Activity) {
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    try {
        // When resolveActivity finds no handler, a chooser is started instead. If that has no
        // target either, ActivityNotFoundException is caught below.
        if (webIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(webIntent)
            return
        }

        val chooserIntent = Intent.createChooser(webIntent, null)
        if (context !is Activity) {
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooserIntent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, "Aucun navigateur disponible.", Toast.LENGTH_SHORT).show()
        Timber.e(e, "=====> No browser available to handle url=$normalizedUrl")
    } catch (e: Exception) {
        Toast.makeText(context, "Aucun navigateur disponible.", Toast.LENGTH_SHORT).show()
        Timber.e(e, "=====> Failed to open url=$normalizedUrl")
    }
}

fun sendEmail(context: Context, email: String, subject: String?, text: String?) {
    Timber.d("=====> createSendToIntent email = $email")
    // ACTION_SENDTO with a mailto: URI limits the targets to email apps. A null subject or text is
    // put as a null extra.
    val emailIntent = Intent(Intent.ACTION_SENDTO)
    emailIntent.data = Uri.parse("mailto:$email")
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
    emailIntent.putExtra(Intent.EXTRA_TEXT, text)

    try {
        context.startActivity(emailIntent)
    } catch (e: Exception) {
        Toast.makeText(context, "Aucune application email disponible.", Toast.LENGTH_SHORT).show()
        e.printStackTrace()
    }
}

/**
 * Returns true once an activity starts. Returns false only when both attempts throw
 * ActivityNotFoundException, and other exceptions reach the caller. A null url falls back to the
 * built-in store URI.
 */
fun Context.openPlayStore(url: String?): Boolean {
    Timber.d("====> openPlayStorePage")

    return try {
        val playStoreIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse(url ?: "market://details?id=com.example.storeapp")
        ).apply {
            // FLAG_ACTIVITY_NO_HISTORY keeps the store screen off the back stack once the user
            // leaves it.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        }
        startActivity(playStoreIntent)
        true
    } catch (e: ActivityNotFoundException) {
        try {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url ?: "market://details?id=com.example.storeapp")
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            }
            startActivity(webIntent)
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            false
        }
    }
}
