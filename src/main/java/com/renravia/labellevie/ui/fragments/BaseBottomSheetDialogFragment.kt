package com.renravia.labellevie.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

/**
 * Base BottomSheetDialog fragment that:
 *  - can expand to full height
 *  - can start expanded or half-expanded
 *  - you can control cancelable, canceledOnTouchOutside, and skip-collapsed via open properties
 */
@Suppress("unused")
abstract class BaseBottomSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    // Internal, safe backing field
    protected var _binding: VB? = null
    /**
     * Null before the subclass assigns _binding and again after onDestroyView, so callers must
     * handle null.
     */
    protected open val binding: VB? get() = _binding

    // ----------------------------------------------------------------------------------------
    // CONFIGURATION PROPERTIES (public / open)
    // ----------------------------------------------------------------------------------------

    /** Initial state when dialog shows: STATE_EXPANDED or STATE_HALF_EXPANDED */
    protected open val initialState: Int = BottomSheetBehavior.STATE_EXPANDED

    /** Skip the COLLAPSED state on the behavior */
    protected open val skipCollapsed: Boolean = true

    /** Allow/deny drag gestures. null = leave default. */
    protected open val isDraggable: Boolean? = null           // true/false to override defaults

    /** Allow drag-to-hide? null = leave default. */
    protected open val isHideable: Boolean? = null

    /** Let content size determine open height? null = leave default. */
    protected open val isFitToContents: Boolean? = null

    /** Ratio for HALF_EXPANDED (0..1). null = leave default. */
    protected open val halfExpandedRatio: Float? = null

    /** Peek height of the behavior. null = leave default. */
    protected open val peekHeight: Int? = null

    /** Controls dialog cancelability (back press + touch-outside hide). */
    protected open val dialogCancelable: Boolean = true

    /**
     * If true, applies initialState to the behavior when the dialog is shown.
     * If false, leaves the behavior state untouched so you can set state elsewhere.
     */
    protected open val autoExpandBehavior: Boolean = true

    /** Optional custom theme (null leaves default). */
    protected open val customTheme: Int? = null

    /**
     * When showing, set the container height to MATCH_PARENT so the sheet can expand fully.
     */
    protected open val forceFullHeightOnShow: Boolean = true

    // ----------------------------------------------------------------------------------------
    // LIFECYCLE
    // ----------------------------------------------------------------------------------------

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so this cast holds unless a
        // subclass overrides dialog creation with another type.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        Timber.d("====> BaseBottomSheetDialogFragment onCreateDialog - configuring dialog")

        // Back press behavior
        isCancelable = dialogCancelable

        // Propagate dialog-level flags from properties
        dialog.setCancelable(dialogCancelable)
        // Touch-outside follows the same flag, so a non-cancelable sheet ignores both back presses
        // and outside taps.
        dialog.setCanceledOnTouchOutside(dialogCancelable)

        // Allow host to tweak the dialog if needed
        onConfigureDialog(dialog)

        // The sheet container is reliably attached only once the dialog is shown.
        // setOnShowListener replaces any show listener set in onConfigureDialog.
        dialog.setOnShowListener { di ->
            val bs = di as BottomSheetDialog
            val sheet = bs.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // If the container is not found, none of the steps run, including the initial state.
            sheet?.let {
                // 1) Force the sheet container to MATCH_PARENT height
                if (forceFullHeightOnShow) {
                    // Existing layout params are kept and only their height changes. Fresh params
                    // are created only when the view has none.
                    val lp = (it.layoutParams ?: FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )).apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    it.layoutParams = lp
                    // Without a new layout pass, the new height would not apply until something
                    // else triggers one.
                    it.requestLayout()
                }

                // 2) Standard behavior config
                val behavior = BottomSheetBehavior.from(it)
                // Runs before initialState is applied, so overrides log or read the earlier state.
                // Any state they set is overwritten when autoExpandBehavior is true.
                onDialogShown(bs, it, behavior)

                // 3) Initial state (only if requested)
                if (autoExpandBehavior) {
                    // Applied again on every show, not just the first.
                    behavior.state = initialState
                }
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so subclasses can still use views in their own onDestroyView. The
        // fragment can outlive its view.
        _binding = null
    }

    // ----------------------------------------------------------------------------------------
    // CONFIGURATION HOOKS (override if needed)
    // ----------------------------------------------------------------------------------------

    /** Theme to use. Default: pull from properties; fallback keeps the default theme. */
    override fun getTheme(): Int {
        // A null customTheme keeps the fragment's normal theme resolution.
        return customTheme ?: super.getTheme()
    }

    /** Called before showing to allow further dialog config (e.g., window flags) */
    protected open fun onConfigureDialog(dialog: BottomSheetDialog) {}

    /** Called when the dialog view is being shown. You can read/modify behavior here (advanced). */
    protected open fun onDialogShown(
        dialog: BottomSheetDialog,
        bottomSheet: FrameLayout,
        behavior: BottomSheetBehavior<FrameLayout>
    ) {
        Timber.d("====> BaseBottomSheetDialogFragment onDialogShown - state before=${behavior.state}")
    }

    // ----------------------------------------------------------------------------------------
    // BEHAVIOR ATTACHMENT (view-level tweaks like skipCollapsed, draggable, etc.)
    // ----------------------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the dialog is shown, so behavior flags are in place when the show listener
        // sets the initial state.
        configureBehavior()
    }

    protected fun configureBehavior() {
        // Returns without changes when there is no dialog, for example when the fragment is used
        // without showing as a dialog.
        val dialog = dialog as? BottomSheetDialog ?: return
        val behavior = dialog.behavior

        Timber.d("====> BaseBottomSheetDialogFragment configureBehavior - applying configurations")

        // Always enforce these
        behavior.skipCollapsed = skipCollapsed

        // Apply optional settings only when provided
        isDraggable?.let { behavior.setDraggable(it) }
        isHideable?.let { behavior.setHideable(it) }
        isFitToContents?.let { behavior.setFitToContents(it) }
        // Material rejects ratios that are not strictly between 0 and 1.
        halfExpandedRatio?.let { behavior.setHalfExpandedRatio(it) }
        // Value in pixels.
        peekHeight?.let { behavior.setPeekHeight(it) }

        // The initial state is not set here; it is applied in the show listener (see onCreateDialog).

        Timber.d("====> BaseBottomSheetDialogFragment configureBehavior - initialState will be applied on show if autoExpandBehavior=$autoExpandBehavior")
    }
}
