/*
 * Shows a list of Banner items in a RecyclerView, each in a card inflated through CardItemBinding.
 * The adapter keeps its own mutable copy of the banners. addBanners replaces that copy and redraws
 * the whole list, and bindBanner fills a card's image, title, subtitle and button by position. A
 * tap on the button, or on the image when the banner has a link, passes the whole Banner to the
 * OnBannerClickListener.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.ResourceIds
import app.ui.binding.CardItemBinding
import app.util.loadImage
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.renravia.labellevie.domain.entities.Banner
import timber.log.Timber

class BannerAdapter(
    items: List<Banner>,
    private val listener: OnBannerClickListener

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The constructor list is copied, so later changes to the caller's list don't reach the
     * adapter.
     */
    private var banners: MutableList<Banner> = items.toMutableList()

    fun addBanners(pItems: List<Banner>) {
        Timber.d("====> addAll banners=${pItems.size}")
        // This replaces the banners rather than appending to them: the old ones are dropped first,
        // then a single full refresh is sent.
        clearBanners()
        banners.addAll(pItems)
        notifyDataSetChanged()
    }
    fun clearBanners() {
        // This swaps in a new empty list without notifying the RecyclerView; addBanners sends the
        // refresh after refilling it.
        banners = mutableListOf()
    }

    override fun getItemCount() = banners.size

    class BannerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    }

    fun bindBanner(holder: BannerViewHolder, position: Int) {
        val banner = banners[position]

        holder.itemView.findViewById<ImageView>(ResourceIds.bannerImage)?.let { imageView ->
            imageView.loadImage(url = banner.image, scaleTypeOverride = DownsampleStrategy.FIT_CENTER, centerCrop = false)
            // Holders are reused, so the no-link branch clears the listener and clickability that
            // an earlier banner may have left on the image.
            if (!banner.link.isNullOrBlank()) {
                imageView.setOnClickListener { view ->
                    openBannerLink(this, banner, view)
                }
            } else {
                imageView.setOnClickListener(null)
                imageView.isClickable = false
            }
        }
        holder.itemView.findViewById<TextView>(ResourceIds.bannerTitle)?.apply {
            visibility = if (!banner.title.isNullOrBlank()) View.VISIBLE else View.GONE
            Timber.d("====> banner title=${banner.title}")
            // Literal backslash-n pairs become real line breaks, so a title stored as Summer\nSale
            // shows on two lines.
            text = banner.title?.replace("\\n", "\n")
        }
        holder.itemView.findViewById<TextView>(ResourceIds.bannerSubtitle)?.apply {
            visibility = if (!banner.subtitle.isNullOrBlank()) View.VISIBLE else View.GONE
            text = banner.subtitle?.replace("\\n", "\n")
        }
        holder.itemView.findViewById<Button>(ResourceIds.bannerButton)?.apply {
            visibility = if (!banner.buttonText.isNullOrBlank()) View.VISIBLE else View.GONE
            text = banner.buttonText
            // The button listener is set on every bind, even when the button is hidden.
            setOnClickListener { view ->
                openBannerAction(this@BannerAdapter, banner, view)
            }
        }
    }

    private fun openBannerLink(adapter: BannerAdapter, banner: Banner, view: View ) {
        adapter.listener.onBannerClicked(banner)
    }

    private fun openBannerAction(adapter: BannerAdapter, banner: Banner, view: View ) {
        adapter.listener.onBannerClicked(banner)
    }

    interface OnBannerClickListener {
        fun onBannerClicked(ban: Banner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        Timber.d("====> onCreateViewHolder")
        val binding = CardItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BannerViewHolder(view = binding.root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates BannerViewHolder.
        bindBanner(holder as BannerViewHolder, position = position)
    }
}
