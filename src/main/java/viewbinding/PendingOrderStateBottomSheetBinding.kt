package viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the pending-order sheet, whose content is a view built in code. */
class PendingOrderStateBottomSheetBinding(private val view: View) : ViewBinding {
    override fun getRoot(): View = view
}
