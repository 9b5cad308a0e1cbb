/*
 * Backs a RecyclerView that mixes category rows with single banners and banner carousels.
 * getItemViewType picks a layout resource id for each item, and that id is the view type
 * onCreateViewHolder inflates, so one holder class serves every row. The holder's bind sends each
 * item to a category, banner or carousel binder, and each binder reaches its views through
 * ItemViews. Taps leave through Listener and the banner click listener, and submitItems replaces
 * and redraws the whole list.
 */
package com.renravia.labellevie.ui.pages.category.list

import adapters.BannerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.ui.components.CategoryPreview
import com.renravia.labellevie.ui.components.CategoryPreview.CategoryPreviewListener
import catalog.CategoryPreviewDataLoader
import me.relex.circleindicator.CircleIndicator2
import com.renravia.labellevie.R
import app.ui.AutoScroller
import app.ui.BaseViewHolder
import app.util.loadImage
import java.lang.ref.WeakReference
import timber.log.Timber

class CategoryListAdapter(
    val listener: Listener,
    val bannerListAdapterListener: BannerAdapter.OnBannerClickListener,
    val categoryPreviewDataLoader: CategoryPreviewDataLoader
) : RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder>() {

    /**
     * A category row when isCategory is true. Otherwise it is a banner row holding one banner or,
     * for a carousel, banners, which wins when both are set.
     */
    data class CategoryListItem(
        val isCategory: Boolean = false,
        val category: Category? = null,
        val banner: Banner? = null,
        val banners: List<Banner>? = null
    )

    private var items = mutableListOf<CategoryListItem>()

    /**
     * Row actions: the go-back icon, a tap inside a category preview, and opening a category.
     */
    interface Listener {
        fun onBackPressed()
        fun onCategoryPreviewItemClicked(item : Any)
        fun onCategoryClicked(category: Category)
    }

    inner class CategoryViewHolder(private val parent: ViewGroup, layout: Int) : BaseViewHolder<CategoryListItem>(parent, layout) {

        private val views = ItemViews(itemView)

        /**
         * Everything is rebuilt on each bind, with a fresh BannerAdapter, because a recycled
         * holder may still carry the previous row's adapter and listeners.
         */
        private fun bindBannerList(banners: List<Banner>) {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.bannersRv)!!

            recyclerView.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Starts empty, and banners are added only once the indicator observes it.
            val bannerAdapter = BannerAdapter(listOf(), bannerListAdapterListener)
            recyclerView.adapter = bannerAdapter

            recyclerView.visibility = View.GONE

            // PagerSnapHelper will not attach while an OnFlingListener is already set, so the one
            // left by an earlier bind is cleared first.
            recyclerView.clearOnScrollListeners();
            recyclerView.onFlingListener = null;

            val snapHelperStart: SnapHelper = PagerSnapHelper()
            snapHelperStart.attachToRecyclerView(recyclerView)


            val indicator = itemView.findViewById<CircleIndicator2>(R.id.indicator)

            indicator?.attachToRecyclerView(recyclerView, snapHelperStart)

            indicator?.visibility = View.GONE

            // Lets the indicator's dots follow the banners that addBanners adds below.
            indicator?.adapterDataObserver?.let { bannerAdapter.registerAdapterDataObserver(it) }

            if (banners.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                bannerAdapter.addBanners(banners)
                // A single banner needs no dots.
                indicator?.visibility = if (banners.size == 1) View.GONE else View.VISIBLE


                // The delay comes from the first auto-swipe banner. With A (off), B (on, 3000) and
                // C (on, 5000), the scroller uses 3000 and holds the RecyclerView only through a
                // weak reference.
                if (banners.any { it.isAutoSwipeEnabled }) {
                    val autoSwipeDelay = banners.first { it.isAutoSwipeEnabled }.autoSwipeDelay
                    AutoScroller(WeakReference(recyclerView), autoSwipeDelay).start()
                }
            }

        }

        /**
         * A banner with no image shows no picture. It is clickable only when it also has a non-blank
         * link.
         */
        private fun bindBanner(banner: Banner) {
            // Reset first so a recycled holder keeps neither the previous image nor its click
            // action.
            views.bannerImage?.setOnClickListener(null)
            views.bannerImage?.setImageDrawable(null)
            if (!banner.image.isNullOrBlank()) {
                views.bannerImage?.loadImage(banner.image)
                if (!banner.link.isNullOrBlank()) {
                    views.bannerImage?.setOnClickListener {
                        bannerListAdapterListener.onBannerClicked(banner)
                    }
                }
            }
        }


        /**
         * Only category rows react to a tap on the row itself; banner taps are set up in
         * bindBanner.
         */
        override fun onClick(v: View) {
            val item = getItem()

            if (item != null && item.isCategory)
                item.category?.let { listener.onCategoryClicked(it) }

        }

        private fun bindCategory(category: Category) {
            views.actionText?.text = category.name
            // Cleared so that branches which set no picture, such as goback and sponsor, never
            // show one from an earlier row.
            views.pictureImage?.setImageDrawable(null)

            if (category.preview) {
                val categoryPreview = itemView.findViewById<CategoryPreview>(R.id.preview)!!
                categoryPreview.setData(category)
                // Replaced on every bind so that taps reach the page listener with the category
                // now bound.
                categoryPreview.listener =  (object : CategoryPreviewListener {
                    override fun onItemSelected(item: Any) {
                        listener.onCategoryPreviewItemClicked(item)
                    }

                    override fun onActionButtonClick() {
                        listener.onCategoryClicked(category)
                    }
                })

                // Only type "recipes" loads recipes; any other type, even null, loads products.
                if (category.type == "recipes") {
                    categoryPreviewDataLoader.loadRecipes(category, categoryPreview.listAdapter)
                }
                else {
                    categoryPreviewDataLoader.loadProducts( category, categoryPreview.listAdapter)
                }
            } else if (category.type == "promo") {
                // promo, see_all and plain categories share item_category, so each branch sets its
                // own color; otherwise a recycled row could keep a promo's red.
                views.actionText?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
                views.pictureImage?.setImageResource(R.drawable.ic_local_offer_light_red)
            } else if (category.type == "see_all") {
                views.actionText?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.red
                    )
                )
                views.pictureImage?.setImageResource(R.drawable.ic_chevron_right_light_grey)
            } else if (category.type == "goback") {
                views.actionText?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    )
                )
                // This is the selected category's name, which CategoryListListener writes into
                // goBackCategory.
                views.subtitleText?.text = category.name
                views.icon?.setOnClickListener {
                    listener.onBackPressed()
                }
            } else if (category.type == "sponsor") {
                // Both amounts come from the sponsor configuration and are shown with a euro sign.
                views.secondaryText?.text = "${ConfigRepository.getSponsor()?.godson}€"
                views.actionText2?.text = "${ConfigRepository.getSponsor()?.godparent}€"
            } else {
                views.actionText?.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    )
                )
                views.pictureImage?.loadImage(category.picture)
            }
        }

        /**
         * Banner rows use the carousel when banners is set and the single banner otherwise. A row
         * with neither a category nor a banner binds nothing.
         */
        override fun bind(item: CategoryListItem, position: Int) {

            if (item.isCategory) {
                Timber.d("=====> onBind category.id=${item.category?.id} name=${item.category?.name}")
                item.category?.let { bindCategory(category = it) }
            } else {
                Timber.d("=====> onBind isBanner(s)")
                if (item.banners != null) {
                    bindBannerList(item.banners)
                } else {
                    item?.banner?.let {
                        bindBanner(it)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The checks run in order, so sponsor and goback keep their own layouts even when preview is
     * set. Any other category with preview true, for example type "promo", maps to item_preview.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isCategory) {
            when {
                item.category?.type == "sponsor" -> R.layout.item_sponsor
                item.category?.type == "goback" -> R.layout.item_go_back
                item.category?.preview == true -> R.layout.item_preview
                else -> R.layout.item_category
            }
        } else {
            when {
                item.banners != null -> R.layout.item_banner_list
                else -> R.layout.item_banner
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(parent, viewType)
    }


    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bindItem(items[position], position)
    }

    /**
     * Copies the given items into a new list and redraws every row, since no diff is computed.
     */
    fun submitItems(items: List<CategoryListItem>) {
        this.items = mutableListOf()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Each lookup is null when the inflated layout lacks that id, which is why every use goes
     * through a safe call.
     */
    private class ItemViews(itemView: View)  {
        val bannerImage: ImageView? = itemView.findViewById(R.id.bannerImage)
        val icon: ImageView? = itemView.findViewById(R.id.categoryIcon)
        val actionText: TextView? = itemView.findViewById(R.id.action)
        val pictureImage: ImageView? = itemView.findViewById(R.id.picture)
        val badgeImage: ImageView? = itemView.findViewById(R.id.badge)
        val subtitleText: TextView? = itemView.findViewById(R.id.subtitle)
        val actionText2: TextView? = itemView.findViewById(R.id.action2)
        val secondaryText: TextView? = itemView.findViewById(R.id.secondary)
    }
}
