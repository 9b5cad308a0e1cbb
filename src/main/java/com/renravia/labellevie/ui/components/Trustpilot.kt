/*
 * Shows the title and subtitle of a Trustpilot domain entity beside plus and minus buttons that
 * trigger its positive and negative actions. setData stores the entity, decides visibility and
 * enables a button only when its action exists. The click helpers read the stored entity when a
 * tap happens, log the state, stop when the action or the listener is missing, and otherwise pass
 * the action to TrustpilotListener.onAction.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.TrustpilotAction
import app.ui.binding.CounterBinding
import timber.log.Timber

class Trustpilot(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val binding: CounterBinding = CounterBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * Fully qualified because this view class has the same simple name as the domain entity.
     */
    var trustpilot: com.renravia.labellevie.domain.entities.Trustpilot? = null
    var listener: TrustpilotListener? = null

    init {
        this.bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.buttonMinus.setOnClickListener { view: View? ->
            onNegativeActionClick(this, view)
        }
        binding.buttonPlus.setOnClickListener { view: View? ->
            onPositiveActionClick(this, view)
        }
    }

    fun setData(trustpilot: com.renravia.labellevie.domain.entities.Trustpilot?) {
        this.trustpilot = trustpilot
        // A null display flag counts as visible: display=null shows the view, display=false hides
        // it, and a null entity always hides it.
        val shouldShow = trustpilot != null && trustpilot.display != false
        visibility = if (shouldShow) VISIBLE else GONE
        // With a null entity both texts are cleared to null.
        binding.textViewTitlePrice.text = trustpilot?.title
        binding.leftQuantityValue.text = trustpilot?.subtitle
        // Déclique la/les actions selon la présence ou non d'une action associée négative ou positive
        binding.buttonPlus.isEnabled = shouldShow && (trustpilot?.positiveAction != null)
        binding.buttonMinus.isEnabled = shouldShow && (trustpilot?.negativeAction != null)
        Timber.i(
            "Trustpilot#setData trustpilotReceived=%s display=%s shouldShow=%s title=%s subtitle=%s hasPositive=%s hasNegative=%s",
            trustpilot != null,
            trustpilot?.display,
            shouldShow,
            trustpilot?.title,
            trustpilot?.subtitle,
            trustpilot?.positiveAction != null,
            trustpilot?.negativeAction != null
        )
    }

    /**
     * The parameter is nullable, but the click helpers only ever call it with a non-null action.
     */
    interface TrustpilotListener {
        fun onAction(action: TrustpilotAction?)
    }

    companion object {
        /**
         * Uses the entity stored by the most recent setData call, not the one present when the
         * listener was bound.
         */
        private fun onNegativeActionClick(trustpilot: Trustpilot, view: View?) {
            val tp = trustpilot.trustpilot
            val action = tp?.negativeAction
            val listenerSet = trustpilot.listener != null
            Timber.i(
                "Trustpilot#negativeActionClick trustpilotSet=%s display=%s hasAction=%s actionType=%s listenerSet=%s",
                tp != null,
                tp?.display,
                action != null,
                action?.type,
                listenerSet
            )
            // Both guard clauses log a warning and return before the listener is called.
            if (action == null) {
                Timber.w("Trustpilot#negativeActionClick aborted: negativeAction is null for trustpilot=%s", tp)
                return
            }
            if (!listenerSet) {
                Timber.w("Trustpilot#negativeActionClick aborted: listener is null")
                return
            }
            trustpilot.listener?.onAction(action)
        }

        /**
         * Mirrors the negative handler, using positiveAction instead.
         */
        private fun onPositiveActionClick(trustpilot: Trustpilot, view: View?) {
            val tp = trustpilot.trustpilot
            val action = tp?.positiveAction
            val listenerSet = trustpilot.listener != null
            Timber.i(
                "Trustpilot#positiveActionClick trustpilotSet=%s display=%s hasAction=%s actionType=%s listenerSet=%s",
                tp != null,
                tp?.display,
                action != null,
                action?.type,
                listenerSet
            )
            if (action == null) {
                Timber.w("Trustpilot#positiveActionClick aborted: positiveAction is null for trustpilot=%s", tp)
                return
            }
            if (!listenerSet) {
                Timber.w("Trustpilot#positiveActionClick aborted: listener is null")
                return
            }
            trustpilot.listener?.onAction(action)
        }
    }
}
