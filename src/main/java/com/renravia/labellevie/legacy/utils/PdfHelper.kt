/*
 * Shows a PDF from a URL: showPdfUrl first asks the package manager whether any activity can view
 * a PDF content URI, then passes that answer to downloadAndOpenPDF. That method reuses a copy
 * already in the app's external Downloads folder. Otherwise it shows a progress dialog, queues a
 * DownloadManager request carrying key and token headers, and registers a completion receiver. The
 * receiver ignores other downloads, closes the dialog, reads the final status, and then opens the
 * file through openPdf or shows a message. The support check and openPdf build their content URIs
 * with the same FileProvider authority, derived from the package name.
 */
package com.renravia.labellevie.legacy.utils

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment

import androidx.core.content.FileProvider

import com.renravia.labellevie.AppConfig
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.ui.DownloadDialogHelper

import java.io.File

import app.resources2.StringResources

import timber.log.Timber

import receivers.ReceiverUtils

object PdfHelper {

    // Checks whether an installed app can display a PDF shared through the FileProvider.
    private fun isPdfSupported(context: Context): Boolean {
        Timber.d("isPDFSupported")
        val testIntent = Intent(Intent.ACTION_VIEW)
        // The file need not exist, since only its content URI is needed for the query, so the
        // check works before any download.
        val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf")
        val uri = try {
            // getUriForFile throws if the provider has no matching authority or path, and the
            // catch then keeps the query going with a placeholder URI that has the same MIME type.
            FileProvider.getUriForFile(context, context.applicationContext.packageName + ".utils.generic", tempFile)
        } catch (e: Exception) {
            Uri.parse("content://test.pdf")
        }
        testIntent.setDataAndType(uri, "application/pdf")
        testIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // API 33 added the ResolveInfoFlags overload, while older versions take the int flag;
        // MATCH_DEFAULT_ONLY counts only activities that accept implicit intents.
        val activities = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(testIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY)
        }
        return activities.size > 0
    }

    /**
     * pdfSupported picks the final step on both the cached and the downloaded paths: true opens a
     * viewer, and false only shows the filename in a message.
     */
    fun downloadAndOpenPDF(context: Context, pdfUrl: String, filename: String, pdfSupported: Boolean) {
        Timber.d("downloadAndOpenPDF ispdfSupported = " + pdfSupported + " , url = " + pdfUrl + " , filename = " + filename)
        // This is the same path the request below writes to, so a finished download is found here
        // on later calls; any existing file with this name is treated as complete.
        val tempFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename)

        if (tempFile.exists()) {
            Timber.d("====> downloadAndOpenPDF : tempFile.exists")
            if (pdfSupported) {
                Timber.d("====> downloadAndOpenPDF : shouldOpenFile")
                openPdf(context, tempFile)
            } else {
                Timber.d("====> downloadAndOpenPDF : showDialogDownloadCompleted")
                DownloadDialogHelper.showMessage(context, filename)
            }
        } else {
            // The indeterminate dialog is dismissed only by the receiver, so it stays up until the
            // matching broadcast arrives.
            val dialog = ProgressDialog.show(
                context,
                context.getString(StringResources.progress_dialog_title),
                context.getString(StringResources.progress_dialog_message),
                true
            )
            val request = DownloadManager.Request(Uri.parse(pdfUrl))
            request
                .addRequestHeader("X-API-Key", AppConfig.config().apiKey)
                .addRequestHeader("X-Private-API-Key", AppConfig.config().privateApiKey)
                .addRequestHeader("Authorization", "token " + AuthRepository.token())
                .addRequestHeader("Content-Type", "application/pdf")
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename)

            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // It starts at -1 so no real broadcast matches before enqueue returns; the receiver
            // captures this var and sees the id assigned after enqueue.
            var downloadId = -1L

            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    Timber.d("onReceive 1")
                    // ACTION_DOWNLOAD_COMPLETE is sent for every finished download, so other ids
                    // return early and leave the receiver registered until its own arrives.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return
                    try {
                        // Unregistering first means the work below runs at most once, and the
                        // catch covers a receiver that is already removed.
                        context.unregisterReceiver(this)
                    } catch (e: Exception) {
                        Timber.e(e, "Error unregistering receiver")
                    }
                    try {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        Timber.e(e, "Error dismissing progress dialog")
                    }

                    // Only the broadcast for this download reaches here, so id is its download id.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    Timber.d("====> Download ID: $id")
                    val query = DownloadManager.Query().setFilterById(id)
                    val cursor = dm.query(query)
                    if (cursor != null && cursor.moveToFirst()) {
                        Timber.d("====> onReceive 2")
                        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        // A missing column gives -1, which falls to the else branch and is only
                        // logged.
                        val status = if (statusIndex >= 0) cursor.getInt(statusIndex) else -1
                        Timber.d("====> onReceive download status = $status")
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                Timber.d("====> Download successful")
                                if (pdfSupported) {
                                    openPdf(context, tempFile)
                                } else {
                                    DownloadDialogHelper.showMessage(context, filename)
                                }
                            }
                            DownloadManager.STATUS_FAILED -> {
                                val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                                val reason = if (reasonIndex >= 0) cursor.getInt(reasonIndex) else -1
                                Timber.e("====> Download failed with reason: $reason")
                                // The numeric reason goes only to the log, and the user sees a
                                // fixed message through the same helper used for the filename.
                                DownloadDialogHelper.showMessage(context, "Erreur: téléchargement échoué")
                            }
                            else -> {
                                Timber.w("====> Download status unknown or pending: $status")
                            }
                        }
                    } else {
                        Timber.e("====> Could not query download status")
                    }

                    Timber.d("====> onReceive 3")
                    // The cursor is closed after every branch, and the safe call also covers the
                    // case where query returned null.
                    cursor?.close()
                }
            }

            // The receiver is registered before enqueue, so the completion broadcast cannot arrive
            // before anyone is listening.
            ReceiverUtils.registerReceiver(
                context,
                onComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
            downloadId = dm.enqueue(request)
        }
    }

    /**
     * Uses the same authority as the support check and grants the viewer read access.
     * startActivity throws ActivityNotFoundException if no activity handles the intent.
     */
    fun openPdf(context: Context, tempFile: File?) {
        Timber.d("openPDF:" + context.applicationContext.packageName)
        val intent = Intent(Intent.ACTION_VIEW)
        val authority = context.applicationContext.packageName + ".utils.generic"
        val uri = FileProvider.getUriForFile(context, authority, tempFile!!)
        intent.setDataAndType(uri, "application/pdf")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * The support query runs on every call, before the cache check and any download.
     */
    fun showPdfUrl(context: Context, pdfUrl: String, filename: String) {
        Timber.d("showPDFUrl")
        val pdfSupported = isPdfSupported(context)
        downloadAndOpenPDF(context, pdfUrl, filename, pdfSupported)
    }
}
