/*
 * Forwards Remote Config rollout changes to Crashlytics: each time the rollouts state changes,
 * every assignment is copied field by field into a Crashlytics RolloutAssignment, in order, and
 * the whole list is handed to UserMetadata, followed by a debug log line.
 */
package crashlytics.support

import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.metadata.RolloutAssignment
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

internal class CrashlyticsRolloutListener(private val userMetadata: UserMetadata) :
    RolloutsStateSubscriber {

    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        val newRolloutAssignments = rolloutsState.rolloutAssignments
        val crashlyticsRolloutAssignmentList = newRolloutAssignments.map { assignment ->
            RolloutAssignment.create(
                assignment.rolloutId,
                assignment.parameterKey,
                assignment.parameterValue,
                assignment.variantId,
                assignment.templateVersion
            )
        }

        // The complete converted list is passed each time; an empty state passes an empty list.
        userMetadata.updateRolloutsState(
            crashlyticsRolloutAssignmentList
        )

        Logger.getLogger().d("Updated Crashlytics Rollout State")
    }
}
