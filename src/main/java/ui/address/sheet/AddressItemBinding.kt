/*
 * Wraps an already inflated view as a ViewBinding exposing just its root.
 */
package ui.address.sheet

import android.view.View
import androidx.viewbinding.ViewBinding

class AddressItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View {
        return rootView
    }
}
