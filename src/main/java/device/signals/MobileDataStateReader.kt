/*
 * Maps the telephony manager's data state onto MobileDataState objects, one object per recognised
 * value.
 */
package device.signals

import android.annotation.SuppressLint
import android.telephony.TelephonyManager

internal class MobileDataStateReader(private val telephonyHolder: TelephonyHolder) : () -> MobileDataState {

    @SuppressLint("MissingPermission")
    override operator fun invoke(): MobileDataState {
        return when (this.telephonyHolder.telephonyManager.dataState) {
            TelephonyManager.DATA_UNKNOWN -> UnknownDataState
            TelephonyManager.DATA_DISCONNECTED -> DisconnectedState
            TelephonyManager.DATA_CONNECTING -> FailedState
            TelephonyManager.DATA_CONNECTED -> ConnectedState
            TelephonyManager.DATA_SUSPENDED -> SuspendedState
            // The raw values 4 and 5 are matched as literals and get their own objects. Any value
            // not listed throws a plain Exception.
            4 -> DefaultCancelSingleton
            5 -> NoneFailure
            else -> throw Exception()
        }
    }
}
