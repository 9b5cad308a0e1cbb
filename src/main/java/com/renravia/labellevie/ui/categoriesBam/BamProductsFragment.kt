package com.renravia.labellevie.ui.categoriesBam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartManager
import app.cart.CartViewModel
import app.domain.FormulaType
import app.products.ProductListViewModel
import app.resources2.NavigationActions
import app.resources2.StringResources
import app.util.Result2
import app.util.dpToPx
import app.util.navigateFromFragment
import app.util.screenWidth
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import timber.log.Timber

/**
 * The product list of one home category page: the products its parent page's
 * ProductListViewModel loads, in sections titled by sub-category on a two-column grid. It loads
 * the next page at the end of the list and scrolls to the sub-category the page asks for.
 */
class BamProductsFragment : Fragment(), ProductListAdapter.ProductListListener {

    private val productViewModel: ProductListViewModel by lazy {
        ViewModelProvider(requireParentFragment())[ProductListViewModel::class.java]
    }
    private val cartViewModel: CartViewModel by activityViewModels()

    private var recyclerView: RecyclerView? = null
    private var adapter: ProductListAdapter? = null

    /** The products shown; a next page (the view model hands it alone) is added to them. */
    private var shown: List<Product> = emptyList()
    private var nextPageAsked = false
    /** The last value the view model delivered; a view recreated gets it again. */
    private var lastPage: List<Product>? = null
    private var pendingSubCategory: String? = null

    private val category by lazy {
        CategoryRepository.findCategoryById(arguments?.getString("category_id"), CategoryRepository.rootCategories)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val columns = 2
        val margin = 8.dpToPx
        val productsAdapter = ProductListAdapter(emptyList(), this, (requireContext().screenWidth - margin) / columns - margin, margin, true)
        val layoutManager = GridLayoutManager(requireContext(), columns).apply {
            // Titles, warnings and the end space take the whole row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (productsAdapter.getItem(position).isProduct) 1 else columns
            }
        }
        adapter = productsAdapter
        return RecyclerView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            this.layoutManager = layoutManager
            adapter = productsAdapter
            recyclerView = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        productViewModel.productsLiveData.observe(viewLifecycleOwner, ::onProductsChanged)
        productViewModel.subCategoryEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { scrollToSubCategory(it) }
        }
        // The cart's refusals and warnings, shown as the other product lists show them; the tiles then
        // take the cart's counts again.
        cartViewModel.errorEvent.observe(viewLifecycleOwner) { message ->
            (message.contentIfNotHandled as? Result2.Error)?.let { DialogUtils.showMessage(requireContext(), getString(StringResources.ERROR_TITLE), it.error) }
        }
        cartViewModel.warning.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { DialogUtils.showWarning(requireContext(), it.title, it.message, it.buttonText, it.link, null) }
        }
        cartViewModel.itemEvent.observe(viewLifecycleOwner) { adapter?.notifyDataSetChanged() }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && productViewModel.hasNextPage()) {
                    nextPageAsked = true
                    productViewModel.fetchNextPage()
                }
            }
        })
    }

    override fun onDestroyView() {
        recyclerView = null
        adapter = null
        super.onDestroyView()
    }

    private fun onProductsChanged(page: List<Product>?) {
        Timber.d("=====> BamProductsFragment products.size=${page?.size} categoryId=${arguments?.getString("category_id")}")
        val productsAdapter = adapter ?: return
        productsAdapter.clearItems()
        val products = if (page != null && page === lastPage) shown else if (nextPageAsked && page != null) shown + page else page
        lastPage = page
        nextPageAsked = false
        shown = products.orEmpty()
        if (products == null) return
        (activity as? BaseActivity)?.hideProgress()
        val items = ArrayList<ProductListAdapter.ProductListItem>()
        var section: String? = null
        // One section a sub-category, in the order of the page's chips (the server's order within each).
        val sectionOrder = category?.children?.map { it.name }.orEmpty()
        val grouped = products.sortedBy { product -> sectionOrder.indexOf(product.categoryName).let { if (it == -1) Int.MAX_VALUE else it } }
        grouped.forEach { product ->
            if (product.categoryName != section) {
                section = product.categoryName
                items.add(ProductListAdapter.ProductListItem(title = section ?: "", isTitleSeparator = true))
            }
            items.add(ProductListAdapter.ProductListItem(isProduct = true, product = product))
        }
        productsAdapter.addItems(items)
        pendingSubCategory?.let { scrollToSubCategory(it) }
    }

    private fun scrollToSubCategory(name: String) {
        val position = adapter?.indexOfSubCategory(name) ?: return
        // Asked before its products are shown (a deep link's sub-category): scrolled to once they are.
        pendingSubCategory = name.takeIf { position == -1 }
        if (position == -1) return
        (recyclerView?.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(position, 0)
    }

    override fun onProductClicked(product: Product) {
        navigateFromFragment(NavigationActions.productDetail(product.id))
    }

    override fun isCategoryFormula(): Boolean = category?.isFormulaCategory == true

    override fun getFormulaType(): FormulaType? = null

    /**
     * A main dish that comes into the cart opens the formula upsell sheet: the meal deal's other
     * parts (desserts, drinks) are offered with it.
     */
    override fun addProduct(product: Product, qty: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        val opensUpsell = product.formulaPartType == "main" && !CartManager.containsCartItem(product.id)
        cartViewModel.addCartItem(product, qty, {
            onSuccess()
            if (opensUpsell && isAdded) navigateFromFragment(NavigationActions.productRecommendations(product.id))
        }, onError, category?.name ?: "")
    }

    override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
        cartViewModel.removeCartItemWithCallbacks(product, quantity, onSuccess, onError, category?.name ?: "")
    }
}
