/*
 * Downloads a PDF over HTTP into the app's external downloads folder, then either opens it in a
 * viewer app or reports that the download finished. showPdfUrl first asks the package manager
 * whether any activity can view a PDF, and passes that answer to downloadAndOpenPdf. A file
 * already on disk is reused without a new request. Otherwise the download runs on a shared IO
 * coroutine scope behind a progress dialog, and all dialog and activity work goes back to the main
 * thread. The viewer check and openPdf build content URIs through the same FileProvider authority.
 */
package pdf

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import app.prefs.AccessTokenInterceptor
import com.renravia.labellevie.R
import com.renravia.labellevie.AppState
import com.renravia.labellevie.ui.DialogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object PdfOpener {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later downloads can still
     * launch on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Created on first use and then shared by every download, so the interceptor and the 60-second
     * timeouts apply to all requests.
     */
    private val clientLazy by lazy {
        createHttpClient()
    }

    /**
     * Any exception from dismissing is logged and swallowed, so the result handling after it still
     * runs.
     */
    private fun tryDismiss(d: ProgressDialog) { try { if (d.isShowing) d.dismiss() } catch (e: Exception) { Timber.e(e,"Error dismissing progress dialog") } }

    private fun getHttpClient() : OkHttpClient {
        return clientLazy
    }

    private fun createHttpClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()
            .addInterceptor(AccessTokenInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    private fun isPdfSupported(context: Context): Boolean {

        Timber.Forest.d("isPDFSupported")
        val target = Intent(Intent.ACTION_VIEW)
        val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf")

       // The probe file need not exist, because getUriForFile only maps the path. If mapping
       // throws, a fixed content URI still lets the query match on the PDF MIME type.
       val apkURI: Uri = try {
            FileProvider.getUriForFile(context,
                context.applicationContext.packageName + ".utils.generic",
                tempFile)
        } catch (e: Exception) {
            "content://test.pdf".toUri()
        }

        target.setDataAndType(apkURI, "application/pdf")
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // API 33 added the ResolveInfoFlags overload, so older releases use the int flag.
        // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents.
        val activities = if (Build.VERSION.SDK_INT >= 33) context.packageManager.queryIntentActivities(target, PackageManager.ResolveInfoFlags.of(
            PackageManager.MATCH_DEFAULT_ONLY.toLong()
        )
        ) else context.packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)
        return activities.size > 0
    }


    fun downloadAndOpenPdf(
        context: Context,
        pdfUrl: String,
        filename: String,
        ispdfSupported: Boolean
    ) {
        Timber.Forest.d("downloadAndOpenPDF ispdfSupported = $ispdfSupported , url = $pdfUrl , filename = $filename")

        // where to save on disk
        val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)

        // The filename acts as the cache key. A failed download deletes the file, so an existing
        // one is taken as complete, even if it came from a different URL.
        if (tempFile.exists()) {

            Timber.Forest.d("====> downloadAndOpenPDF : tempFile.exists")
            if (ispdfSupported) {

                Timber.Forest.d("====> downloadAndOpenPDF : shouldOpenFile")
                openPdf(context, tempFile)

            } else {

                Timber.Forest.d("====> downloadAndOpenPDF : showDialogDownloadCompleted")
                DialogUtils.showDownloadCompleted(context, filename)
            }

        } else {
            // Indeterminate dialog shown on the calling thread before the coroutine starts; the
            // main-thread block below dismisses it whether the download succeeds or fails.
            val progressDialog = ProgressDialog.show(
                context,
                context.getString(R.string.title_please_wait),
                context.getString(R.string.message_downloading_file),
                true
            )

            // The private API key is read here, when the request is built, not when it is sent.
            val request = Request.Builder()
                .url(pdfUrl)
                .addHeader("X-Private-API-Key", AppState.currentCatalogue.getPrivateApiKey())
                .addHeader("Content-Type", "application/pdf")
                .build()

            scope.launch {

                // HTTP errors, a missing body, IO failures and a failed rename all become a failed
                // Result rather than escaping the coroutine.
                val result = runCatching {
                    getHttpClient().newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IOException("Unexpected HTTP ${response.code}")
                        val body = response.body ?: throw IOException("Empty body")

                        // Ensure directory exists
                        tempFile.parentFile?.takeIf { !it.exists() }?.mkdirs()

                        // Stream body to disk
                        val partFile = File(tempFile.parentFile, tempFile.name + ".part")
                        // Bytes go to a .part file and become tempFile only through the rename, so
                        // an interrupted copy never leaves a file that the exists check would
                        // treat as finished.
                        body.byteStream().use { input ->
                            partFile.outputStream().use { out ->
                                input.copyTo(out)
                            }
                        }
                        // renameTo reports failure by returning false, so that result is turned
                        // into an exception here.
                        if (!partFile.renameTo(tempFile)) throw IOException("Rename failed")
                    }
                }

                // Always return to main for UI work
                withContext(Dispatchers.Main) {
                    tryDismiss(progressDialog)

                    result.onSuccess {
                        Timber.Forest.d("====> Download successful")
                        // This uses the viewer check made before the download started.
                        if (ispdfSupported) {
                            openPdf(context, tempFile)
                        } else {
                            DialogUtils.showDownloadCompleted(context, filename)
                        }
                    }.onFailure { e ->
                        Timber.Forest.e(e, "====> Download failed")
                        // Remove partial/corrupt file so next attempt re-downloads
                        tempFile.delete()
                        DialogUtils.showErrorDialog(
                            context,
                            context.getString(R.string.title_error),
                            context.getString(R.string.message_error_file)
                        )
                    }
                }
            }
        }
    }

    /**
     * Exposes the file through the app's FileProvider with a read grant and starts a viewer.
     * tempFile must not be null. downloadAndOpenPdf calls this only when ispdfSupported is true.
     */
    fun openPdf(context: Context, tempFile: File?) {
        Timber.d( "openPDF:" + context.applicationContext.packageName)
        val intent = Intent(Intent.ACTION_VIEW)
        val apkURI = FileProvider.getUriForFile(context,
            context.applicationContext.packageName + ".utils.generic",
            tempFile!!)
        intent.setDataAndType(apkURI, "application/pdf")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    fun showPdfUrl(
        context: Context,
        pdfUrl: String,
        filename: String,
    ) {
        Timber.d("showPDFUrl")
        // The viewer check runs again on every call, so a viewer installed later is picked up.
        val ispdfSupported = isPdfSupported(context)
        downloadAndOpenPdf(context, pdfUrl, filename, ispdfSupported)
    }
}
