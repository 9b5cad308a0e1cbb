/*
 * Builds each page in code as a vertical, centred LinearLayout holding an image above a text, then
 * fills both from the item at the page's position. Views are created from the adapter's own
 * context, not the parent's.
 */
package referral

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.domain.entities.SponsorshipItem

/** The referral steps: one page per item, its picture above its text. */
class SponsorshipPagerAdapter(
    private val context: Context,
    private val items: List<SponsorshipItem>,
) : RecyclerView.Adapter<SponsorshipPagerAdapter.ViewHolder>() {

    /**
     * Keeps the image and text on the holder so that binding never looks them up again.
     */
    class ViewHolder(view: LinearLayout, val image: ImageView, val text: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val image = ImageView(context)
        val text = TextView(context).apply { gravity = Gravity.CENTER }
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Each page fills its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(image)
            addView(text)
        }
        return ViewHolder(page, image, text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item's image value is used as a drawable resource id.
        holder.image.setImageResource(items[position].image)
        holder.text.text = items[position].text
    }

    override fun getItemCount() = items.size
}
