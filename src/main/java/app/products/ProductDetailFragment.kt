/*
 * Shows one product's page. Once the view exists it observes the view model's product and error
 * streams for the view's lifetime, then fetches the product whose id came in the navigation
 * arguments. Each non-null product fills the texts and image slots, and an error event that
 * carries an error opens a dialog.
 */
package app.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.navArgs
import app.resources2.StringResources
import app.ui.binding.ProductDetailBinding
import app.util.loadImage
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.fragments.BaseFragment2
import toolbar.ToolbarType

/**
 * The page of one product, opened by productDetailAction from a product card, a search result or a
 * deep link: its name, pictures, brand and price, loaded by id.
 */
class ProductDetailFragment : BaseFragment2<ProductDetailBinding>() {
    private val args by navArgs<ProductDetailFragmentArgs>()
    /**
     * Scoped to this fragment and built with loadBanner set to false, so this page never shares an
     * instance with another fragment.
     */
    private val viewModel by viewModels<ProductListViewModel> { viewModelFactory { initializer { ProductListViewModel(loadBanner = false) } } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here, because the fragment manager adds the returned root
        // itself.
        _binding = ProductDetailBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.productLiveData.observe(viewLifecycleOwner) { product -> product?.let(::showProduct) }
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            val error = it.contentIfNotHandled?.error ?: return@observe
            DialogUtils.showErrorDialog(requireContext(), getString(StringResources.errorDialogTitle), error)
        }
        viewModel.fetchProduct(args.productId)
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
    }

    private fun showProduct(product: Product) {
        val binding = binding ?: return
        binding.titleText.text = product.name
        binding.subtitleText.text = product.brand
        binding.footerText.text = product.priceFormattedListing
        // The main picture comes first, then each extra whose picture is non-null: of two extras
        // with one missing its picture, this gives two entries.
        val pictures = listOf(product.picture) + product.extraPictures.mapNotNull { it.picture }
        // Five fixed slots: with two pictures, slots one and two show them and slots three to five
        // are hidden; any picture past the fifth is never shown.
        listOf(binding.image1, binding.image2, binding.image3, binding.image4, binding.image5).forEachIndexed { i, image ->
            image.visibility = if (i < pictures.size) View.VISIBLE else View.GONE
            pictures.getOrNull(i)?.let { image.loadImage(it) }
        }
    }
}
