/*
 * Carries out a TrustpilotAction by opening its URL in a browser or starting an email, and logs
 * each step.
 */
package app.util

import android.content.Context
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.domain.entities.isEmailAction
import com.renravia.labellevie.domain.entities.isWebAction
import timber.log.Timber

fun TrustpilotAction.handleTrustpilotAction(context: Context) {
    // Copying to locals makes the null checks below hold for the values passed on.
    val ts = type
    val link = url
    val to = email
    val subj = subject
    val body = message
    // The message itself is not logged, only whether it is blank.
    Timber.i("TrustpilotAction#execute type=%s url=%s email=%s subject=%s messageNullOrBlank=%s", ts, link, to, subj, body.isNullOrBlank())
    // A web action with a URL wins over an email action; when neither applies, only a warning is
    // logged.
    when {
        isWebAction && link != null -> {
            Timber.d("TrustpilotAction#execute launching browser intent for url=%s", link)
            openInBrowser(context, link)
        }
        isEmailAction && to != null -> {
            Timber.d("TrustpilotAction#execute launching email intent email=%s subject=%s", to, subj)
            sendEmail(context, to, subj, body)
        }
        else -> {
            Timber.w("TrustpilotAction#execute aborted: unsupported action configuration type=%s url=%s email=%s", ts, link, to)
        }
    }
}
