/*
 * Backs a spinner with plain strings whose first entry is a placeholder. setItems replaces all
 * entries, and getDropDownView greys out each row that isEnabled rejects.
 */
package app.ui2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.resources2.LayoutIds

class DisabledFirstAdapter(context: Context): ArrayAdapter<String>(context, LayoutIds.simpleDropDownItem) {

    fun setItems(items: List<String>) {
        clear()
        addAll(items)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        // Without this the placeholder row would look pickable even though it cannot be picked.
        view.isEnabled = isEnabled(position)
        return view
    }

    // The first entry is a placeholder and cannot be selected
    override fun isEnabled(position: Int): Boolean {
        return position > 0
    }
}
