/*
 * Handles connectivity broadcasts by checking current network availability and publishing the
 * result to InternetConnectivityManager.
 */
package com.renravia.labellevie.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.util.isNetworkAvailable

import com.renravia.labellevie.App

import connectivity.InternetConnectivityManager

import timber.log.Timber

class InternetConnectivityReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d( "=====> InternetConnectivityReceiver")

        // The received context and intent are ignored, and the application context is used
        // instead.
        val isConnected = isNetworkAvailable(App.getInstance()?.applicationContext)
        InternetConnectivityManager.setConnected(isConnected)
    }


}
