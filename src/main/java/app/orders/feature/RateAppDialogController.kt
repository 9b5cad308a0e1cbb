package app.orders.feature

import android.app.Activity
import com.renravia.labellevie.domain.entities.RateAppInfo
import com.renravia.labellevie.ui.DialogUtils
import java.util.concurrent.TimeUnit
import rating.RateAppStorage
import time.TimeProvider

class RateAppDialogController(
    private val rateAppInfoRepository: RateAppStorage,
    private val currentTime: TimeProvider
) {

    /**
     * Replaces the whole record, so the I-love flag resets to false and the order count to 0, even
     * when ignoreConditions forced the dialog.
     */
    private fun markDialogShown() {
        rateAppInfoRepository.saveRateAppInfo(
            RateAppInfo(userHasClickedILove = false, dialogLastShownTime = currentTime.currentTimeMillis(), successfulOrdersSinceDialogLastShownTime = 0)
        )
    }

    fun markUserClickedILove() {
        rateAppInfoRepository.getRateAppInfo().copy(userHasClickedILove = true)
            .let {
                rateAppInfoRepository.saveRateAppInfo(it)
            }
    }

    fun incrementSuccessfulOrders() {
        val rateAppInfo = rateAppInfoRepository.getRateAppInfo()
        rateAppInfo
            .copy(successfulOrdersSinceDialogLastShownTime = rateAppInfo.successfulOrdersSinceDialogLastShownTime + 1)
            .let {
                rateAppInfoRepository.saveRateAppInfo(it)
            }
    }

    fun shouldShowRateDialog(): Boolean {
        val rateAppInfo = rateAppInfoRepository.getRateAppInfo()
        if (rateAppInfo.userHasClickedILove) {
            return false
        }
        val dialogLastShownTime = rateAppInfo.dialogLastShownTime

        // Equality test: if the count passes 3 without a showing, this branch no longer matches.
        if (dialogLastShownTime == null && rateAppInfo.successfulOrdersSinceDialogLastShownTime == 3) {
            return true
        }

        if (dialogLastShownTime != null) {
            val dialogLastShownDaysAgo = currentTime.currentTimeMillis() - dialogLastShownTime
            // convert truncates, so 89 days 23 hours gives 89 and no dialog, while 7,776,000,000
            // ms gives exactly 90; a clock set back gives a negative value and no dialog.
            val daysAgo = TimeUnit.DAYS.convert(dialogLastShownDaysAgo, TimeUnit.MILLISECONDS)
            if (daysAgo >= 90) {
                return true
            }
        }
        return false
    }

    fun maybeShowRateDialog(activity: Activity) {
        showRateDialog(activity, ignoreConditions = false)
    }


    fun showRateDialog(activity: Activity, ignoreConditions: Boolean) {
        if (shouldShowRateDialog() || ignoreConditions) {
            DialogUtils.showRateAppDialog(activity, ::markUserClickedILove)
            markDialogShown()
        }
    }
}
