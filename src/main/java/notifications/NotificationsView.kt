/*
 * Shows notifications as plain text rows of a string ArrayAdapter. The layout's empty text stands
 * in when there are none, and setLoading toggles a progress bar. setNotifications replaces every
 * row.
 */
package notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import app.ui.binding.ListLoadingBinding
import com.renravia.labellevie.domain.entities.Notification

/** The notifications page: one row per notification (title, message, date) and a spinner. */
class NotificationsView(context: Context) : FrameLayout(context) {

    val binding = ListLoadingBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)

    init {
        binding.itemList.adapter = adapter
        binding.itemList.emptyView = binding.emptyText
    }

    fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setNotifications(notifications: List<Notification>) {
        adapter.clear()
        // Null parts are dropped before joining, e.g. title A, no message and date D give the row
        // A and D on two lines.
        adapter.addAll(notifications.map { n -> listOfNotNull(n.title, n.message, n.date).joinToString("\n") })
    }
}
