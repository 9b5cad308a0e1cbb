/*
 * Binds a list of members to plain TextViews built in code, one row per entry.
 */
package referral

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.Member

/** One row per godson: the name, or the e-mail when no name is known. */
class GodsonsAdapter(private val godsons: List<Member>) : RecyclerView.Adapter<GodsonsAdapter.ViewHolder>() {

    /**
     * The holder's root is the TextView itself, so binding only sets its text.
     */
    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * setPadding takes pixels, so rows get 16 px above and below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(TextView(parent.context).apply { setPadding(0, 16, 0, 16) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val godson = godsons[position]
        holder.text.text = godson.fullName().ifBlank { godson.email }
    }

    override fun getItemCount() = godsons.size
}
