/*
 * Shows the details of one recipe, chosen by the id in the fragment arguments. Once the view is
 * created, the adapters are built and the recipe view model's product lookup is observed. A
 * successful result records an analytics path and calls displayRecipe, which fills the text,
 * video, ingredient and instruction lists and wires the buttons to that recipe instance. Changing
 * the person count goes through updatePersons, which mutates and reprices the recipe and then
 * refreshes ingredients, leftovers and instructions. Adding to the cart copies the ingredient
 * adapter's list back into the recipe before it goes through the activity-scoped cart view model.
 */
package com.renravia.labellevie.ui.pages.recipes

import analytics.AnalyticsTracker
import analytics.LeadType
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart.CartViewModel
import catalog.RecipeCategoryType
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment2
import databinding.RecipeDetailBinding
import app.ui.ErrorMessage
import java.text.DecimalFormat
import recipes.IngredientAdapter
import recipes.IngredientAdapter2
import recipes.InstructionAdapter
import recipes.RecipeViewModel
import app.resources2.DrawableRes
import app.resources2.StringResources
import timber.log.Timber
import toolbar.ToolbarType
import app.util.NavigationUtils
import app.util.Result2
import util.toUrlSlug
import video.api.player.ApiVideoPlayerController
import video.api.player.models.VideoOptions
import video.api.player.models.VideoType
import video.api.player.views.ApiVideoExoPlayerView

/**
 * Acts as the IngredientAdapter listener: setupAdapters passes this fragment to the adapter, which
 * reports product selections and quantity changes back here.
 */
class RecipeDetailFragment : BaseFragment2<RecipeDetailBinding>(), IngredientAdapter.IngredientListener {

    /**
     * Scoped to this fragment, so a new fragment instance gets a new RecipeViewModel.
     */
    private val recipeViewModel: RecipeViewModel by viewModels()

    /**
     * Read from the arguments on every access; requireArguments throws when the fragment has no
     * arguments, and getInt yields 0 when the key is absent.
     */
    private val recipeId: Int get() = requireArguments().getInt("recipeId")

    /**
     * Holds the editable ingredient list; addRecipeToCart copies it into the recipe and
     * onIngredientQuantityChanged recomputes leftovers from it.
     */
    private lateinit var ingredientsAdapter: IngredientAdapter
    private lateinit var instructionsAdapter: InstructionAdapter
    private lateinit var recipeIngredientsAdapter: IngredientAdapter2
    /**
     * Set in observeViewModels from the activity's ViewModelProvider, so it is the same instance
     * any other fragment of that activity obtains.
     */
    private lateinit var cartViewModel: CartViewModel
    /**
     * Null until setupVideo runs; onResume, onPause and onDestroyView act on it only through safe
     * calls.
     */
    private var videoPlayer: ApiVideoPlayerController? = null
    private lateinit var nbPersonsAdapter: ArrayAdapter<Int>
    /**
     * Sixteen choices, from 1 to 16 persons, backing nbPersonsAdapter.
     */
    private val personsList = (1..16).toList()

    /**
     * Only logs readiness and errors; playback failures are not surfaced to the user.
     */
    class PlayerListener : ApiVideoPlayerController.Listener {
        override fun onReady() {
            Log.i("RecipeDetails", "Player is ready")
        }

        override fun onError(error: Exception) {
            Log.e("RecipeDetails", "An error happened", error)
        }
    }

    /**
     * Uses the back-arrow toolbar and clears the title; the up arrow is enabled only when the
     * current toolbar is not a ToolbarFrichti.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle("")
        }
    }

    /**
     * Each tap starts a new toggle and a new observer bound to the view lifecycle, whose results
     * go to onFavoriteResult.
     */
    private fun toggleFavorite(recipe: Recipe) {
        recipeViewModel.toggleFavorite(this, recipe).observe(viewLifecycleOwner) { op ->
            onFavoriteResult(recipe, op)
        }
    }

    /**
     * While the toggle is loading, the button is disabled so repeated taps cannot start parallel
     * toggles; a null result is ignored.
     */
    private fun onFavoriteResult(recipe: Recipe, op: OperationResult<*>?) {
        op?.let {
            binding?.favoriteButton?.isEnabled = !it.isLoading
            if (!it.isLoading) {
                if (it.isSuccess) updateFavoriteIcon(recipe) else showErrorLoadingData()
            }
        }
    }

    /**
     * Visibility follows the login state, and the icon follows recipe.isFavorite as it reads at
     * call time, so the icon reflects a toggle only when that same Recipe object was updated.
     */
    private fun updateFavoriteIcon(recipe: Recipe) {
        if (MemberRepository.isLoggedIn()) {
            binding?.favoriteButton?.visibility = View.VISIBLE
        } else {
            binding?.favoriteButton?.visibility = View.GONE
        }

        if (recipe.isFavorite) {
            binding?.favoriteButton?.setImageResource(DrawableRes.icFavoriteFilled)
        } else {
            binding?.favoriteButton?.setImageResource(DrawableRes.icFavoriteOutline)
        }
    }

    /**
     * Picks instructions in three steps: first an exact match on the person count, then the
     * generic recipe.instructions, and otherwise the section is hidden. Example: with variants for
     * 2 and 4 persons and nbPersons = 3, the generic list is shown.
     */
    private fun updateInstructionsForPersons(recipe: Recipe, nbPersons: Int) {
        Timber.d("======> updateInstructionForPersons persons=${nbPersons} instructionPerPersons.size=${recipe.instructionsPerPersons.size}")
        val instructionsPerPersons = recipe.instructionsPerPersons.find { it.persons == nbPersons }
        instructionsPerPersons.let {
            if (it != null) {
                Timber.d("======> updateInstructionForPersons FOUND")
                // Clearing first keeps lists from piling up when the count changes several times.
                instructionsAdapter.clearInstructions()
                instructionsAdapter.addInstructions(it.instructions)
                binding?.instructionsContainer?.visibility = View.VISIBLE
            } else if (recipe.instructions.isNotEmpty()) {
                instructionsAdapter.clearInstructions()
                instructionsAdapter.addInstructions(recipe.instructions)
                binding?.instructionsContainer?.visibility = View.VISIBLE
            } else {
                binding?.instructionsContainer?.visibility = View.GONE
            }
        }
    }

    /**
     * The recipe is scaled to nbPersons and repriced before anything reads it, so the ingredient
     * list, persons text and formatPrice below all show the new values.
     */
    private fun updatePersons(recipe: Recipe, nbPersons: Int) {
        Timber.d("======> updatePersons nbPersons=${nbPersons}")
        recipe.updatePersons(nbPersons).computeRecipePrice()
        // The adapter's own list is emptied and refilled with the scaled ingredients.
        ingredientsAdapter.ingredients.clear()
        ingredientsAdapter.addIngredients(recipe.ingredients)
        // The grid is only redrawn, not refilled; it shows whatever its own list holds after
        // scaling.
        recipeIngredientsAdapter.notifyDataSetChanged()
        updateRemainingIngredients(recipe.ingredients)
        binding?.personsText?.text = recipe.persons.toString()
        binding?.priceText?.text = recipe.formatPrice()
        updateInstructionsForPersons(recipe, nbPersons)
    }

    /**
     * Logged-out users get a toast and nothing is sent; no login flow is started.
     */
    private fun addRecipeToCart(recipe: Recipe) {
        val isLogged = MemberRepository.isLoggedIn()
        if (!isLogged) {
            Toast.makeText(
                activity?.applicationContext,
                "Pour ajouter une recette à votre panier, vous devez d'abord vous connecter à votre compte.",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Replaces the recipe's ingredients with the adapter's list, so product choices and
        // quantities edited in the list are what reach the cart.
        recipe.ingredients.clear()
        recipe.ingredients.addAll(ingredientsAdapter.ingredients)
        recipeViewModel.addRecipeToCart(cartViewModel, recipe).observe(viewLifecycleOwner) {
            onAddRecipeToCartResult(it)
        }
    }

    /**
     * Loading shows the spinner and disables the cart buttons; on success a toast confirms and the
     * activity's cart info is refreshed, but only when the host is a MainActivity.
     */
    private fun onAddRecipeToCartResult(op: OperationResult<*>?) {
        op?.let {
            Timber.d("======> EVENT addRecipeToCart isSuccess = ${it.isSuccess} isLoading = ${it.isLoading}")
            if (it.isLoading) showLoading()
            else {
                hideLoading()
                if (it.isSuccess) {
                    Timber.d("======> FINISHED, ALL Recipe added to cart")
                    Toast.makeText(
                        activity?.applicationContext,
                        "Tous les produits ont bien été ajoutés au panier",
                        Toast.LENGTH_SHORT
                    ).show()
                    (activity as? MainActivity)?.updateVisibleCartInfo()
                } else showErrorLoadingData()
            }
        }
    }

    /**
     * Fills every section for one recipe. The time label is the sum of both durations, e.g. 15 min
     * preparation + 20 min baking gives "35MIN".
     */
    private fun displayRecipe(recipe: Recipe) {
        Timber.d("======> displayRecipe recipe=${recipe}")

        binding?.nameText?.text = recipe.name
        binding?.detailsContainer?.visibility = View.VISIBLE
        binding?.timeText?.text = "${(recipe.preparationTime + recipe.bakingTime)}MIN"
        binding?.difficultyText?.text = getDifficultyLabel(recipe.difficulty)

        // Setup video
        setupVideo(recipe = recipe)
        binding?.priceText?.text = recipe.formatPrice()
        initListeners(recipe)
        // Both adapters start from the recipe's ingredient list; updatePersons below then refills
        // the editable one at the original scale.
        recipeIngredientsAdapter.addIngredients(recipe.ingredients)
        ingredientsAdapter.addIngredients(recipe.ingredients)

        if (recipe.description.isNotEmpty()) {
            binding?.descriptionText?.visibility = View.VISIBLE
            binding?.descriptionText?.text = recipe.description
        } else binding?.descriptionText?.visibility = View.GONE

        updateRemainingIngredients(recipe.ingredients)

        updateFavoriteIcon(recipe = recipe)

        // Resets the scale to the recipe's original person count, which also sets price, persons
        // text and instructions.
        updatePersons(recipe, recipe.getPersonsOriginal())
        updateInstructionsForPersons(recipe, recipe.getPersonsOriginal())
    }

    /**
     * Lists each ingredient whose selected product leaves a positive remainder after cooking, and
     * hides both views when none does.
     */
    private fun updateRemainingIngredients(ingredients: MutableList<Ingredient>) {
        binding?.remainingContainer?.visibility = View.VISIBLE
        binding?.remainingText?.visibility = View.VISIBLE
        var count = 0
        // If the text view is missing, count stays 0 and both views are hidden below.
        binding?.remainingText?.let { remainingText ->
            val base = "Après avoir cuisiné il vous restera :"
            val sb = StringBuilder(base)
            ingredients.forEach {
                val sip = it.getSelectedProduct()
                // Ingredients with no selected product, or with a remainder of zero or less, add
                // no line.
                if (sip != null && sip.getQuantityRemain() > 0.toDouble()) {
                    count += 1
                    // Quantities keep at most two decimals, e.g. 0.333 prints as "0.33" and 2.0 as
                    // "2"; a product without a name prints an empty name.
                    sb.append("\n  - ${DecimalFormat("#.##").format(sip.getQuantityRemain())} ${sip.getQuantityRemainUnit()} ${sip.product?.name ?: ""}")
                }
            }
            remainingText.text = sb.toString()
        }
        if (count == 0) {
            binding?.remainingContainer?.visibility = View.GONE
            binding?.remainingText?.visibility = View.GONE
        }
    }

    /**
     * -1 is returned only when there are no arguments at all; with arguments but no key, getInt
     * gives 0.
     */
    fun getCategoryId(): Int = arguments?.getInt("EXTRA_RECIPE_CATEGORY_ID") ?: -1

    private fun getCategoryName(): String = (arguments?.getString("EXTRA_RECIPE_CATEGORY_NAME") ?: "")

    /**
     * Only levels 0, 10 and 20 have labels; any other level shows an empty string.
     */
    private fun getDifficultyLabel(level: Int): String = when (level) {
        0 -> "TRÈS FACILE"
        10 -> "FACILE"
        20 -> "ÉLABORÉ"
        else -> ""
    }

    /**
     * Defaults to true only when there is no arguments bundle; a bundle without the key gives
     * false.
     */
    private fun isLevelRoot(): Boolean = arguments?.getBoolean("EXTRA_RECIPE_HOME_IS_LEVEL_ROOT") ?: true
    private fun getParentCategoryType(): Int = arguments?.getInt("EXTRA_PARENT_RECIPE_CATEGORY_TYPE") ?: RecipeCategoryType.UNKNOWN.ordinal

    /**
     * Shows the content and enables the cart button; the FAB always mirrors the button's enabled
     * state.
     */
    private fun hideLoading() {
        Timber.d("======> hideLoading")
        binding?.loadingView?.visibility = View.GONE
        binding?.contentScrollView?.visibility = View.VISIBLE
        binding?.addToCartButton?.isEnabled = true
        binding?.addToCartFab?.isEnabled = binding?.addToCartButton?.isEnabled ?: false
    }

    private fun showLoading() {
        Timber.d("======> showLoading")
        binding?.loadingView?.visibility = View.VISIBLE
        binding?.contentScrollView?.visibility = View.GONE
        binding?.addToCartButton?.isEnabled = false
        binding?.addToCartFab?.isEnabled = binding?.addToCartButton?.isEnabled ?: false
    }

    /**
     * Must run before observeViewModels, because a lookup result calls displayRecipe, which uses
     * these lateinit adapters. hideLoading makes the content visible until a loading result
     * arrives.
     */
    private fun setupAdapters() {
        hideLoading()

        recipeIngredientsAdapter = IngredientAdapter2(mutableListOf())
        binding?.recipeIngredientsList?.adapter = recipeIngredientsAdapter
        // Four columns of recipe ingredients.
        binding?.recipeIngredientsList?.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);

        ingredientsAdapter = IngredientAdapter(this, mutableListOf())
        binding?.ingredientsList?.adapter = ingredientsAdapter
        binding?.ingredientsList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The !! throws if the fragment is detached; it is called from onViewCreated, where an
        // activity is present.
        nbPersonsAdapter = activity?.let {
            ArrayAdapter(it, android.R.layout.simple_spinner_item, personsList)
        }!!
        nbPersonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        instructionsAdapter = InstructionAdapter(mutableListOf())
        binding?.instructionsList?.adapter = instructionsAdapter
        binding?.instructionsList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * Every listener captures this recipe instance, so later edits mutate the object that was
     * displayed. The decrease button stops at 1 person; the increase handler has no upper bound.
     */
    private fun initListeners(recipe: Recipe) {
        Timber.d("======> initListeners")

        binding?.decreaseButton?.setOnClickListener {
            if (recipe.getPersons() > 1) updatePersons(recipe, recipe.getPersons() - 1)
        }

        binding?.increaseButton?.setOnClickListener {
            updatePersons(recipe, recipe.getPersons() + 1)
        }

        // updatePersons later overwrites this with recipe.persons.
        binding?.personsText?.text = recipe.getPersonsOriginal().toString()

        binding?.addToCartButton?.setOnClickListener { addRecipeToCart(recipe) }
        binding?.addToCartFab?.setOnClickListener { addRecipeToCart(recipe) }

        binding?.openRecipeButton?.setOnClickListener {
            recipeViewModel.openRecipe(requireContext(), recipe)
        }

        binding?.backButton?.setOnClickListener { onBackPressed() }
        binding?.favoriteButton?.setOnClickListener { toggleFavorite(recipe) }
    }

    /**
     * The host must be a BaseActivity: otherwise cartViewModel stays uninitialised and the next
     * line throws.
     */
    private fun observeViewModels() {
        (activity as? BaseActivity)?.also {
            cartViewModel = ViewModelProvider(it)[CartViewModel::class]
        }

        cartViewModel.errorEvent.observe(viewLifecycleOwner) { onCartErrorEvent(it) }

        // A lookup for recipeId is started each time the view is created, and its results are
        // delivered to onFindRecipeProductsResult.
        recipeViewModel.run {
            findRecipeProducts(this@RecipeDetailFragment, recipeId)
                .observe(viewLifecycleOwner) { onFindRecipeProductsResult(it) }
        }
    }

    /**
     * The event content is cast to Result2.Error; a null content shows no dialog.
     */
    private fun onCartErrorEvent(eventData: ErrorMessage<*>) {
        Timber.d("=====> EVENT cartErrorEvent recipe")
        (eventData.content as Result2.Error?)?.let {
            Timber.d("=====> cartErrorEvent error = ${it}")
            val error = it.error
            DialogUtils.showErrorDialog(requireContext(), getString(StringResources.cartErrorTitle), error)
        }
    }

    /**
     * On success, the analytics path is derived from AppState.pendingSearch. A digits-only search
     * such as "12" gives "/recettes/listes/12/" plus the slug of the recipe name; any other
     * non-blank search such as "tarte" gives "/recettes/tarte"; a blank one gives "/recettes".
     */
    private fun onFindRecipeProductsResult(op: OperationResult<*>?) {
        op?.let {
            Timber.d("======> findRecipeProductsLiveData.observe EVENT")
            Timber.d("=======> findRecipeProductsLiveData.observe op loading = ${it.isLoading}")
            Timber.d("=======> findRecipeProductsLiveData.observe op success = ${it.isSuccess}")
            if (it.isLoading) showLoading()
            else {
                hideLoading()
                if (it.isSuccess) {
                    val pendingSearch: String = AppState.pendingSearch
                    val path: String = if (pendingSearch.isNotBlank()) {
                        if (TextUtils.isDigitsOnly(pendingSearch)) {
                            "/recettes/listes/$pendingSearch/${toUrlSlug((it.data as Recipe).name)}"
                        } else {
                            "/recettes/$pendingSearch"
                        }
                    } else "/recettes"
                    // The cast of activity to Context throws if the fragment is detached when the
                    // result arrives.
                    AnalyticsTracker.saveCurrentPath(LeadType.CART, activity as Context, null, path)
                    val recipe = it.data as Recipe
                    displayRecipe(recipe)
                } else showErrorLoadingData()
            }
        }
    }

    /**
     * The inline player uses shortVideoProvider when present and apiVideo() otherwise, while the
     * play button always opens the full screen with apiVideo()'s id. Each call creates a new
     * controller and assigns it to videoPlayer.
     */
    private fun setupVideo(recipe: Recipe) {
        val video = recipe.shortVideoProvider ?: recipe.apiVideo()
        binding?.playVideoButton?.visibility = View.VISIBLE
        binding?.playVideoButton?.setOnClickListener {
            NavigationUtils.navigateFromFragment(this@RecipeDetailFragment, RecipesFragmentDirections.actionToRecipeVideo(
                recipe.apiVideo().videoId,  recipe.id, recipe.isFavorite, recipe.name)
            )
        }

        val listener = PlayerListener()
        videoPlayer = binding?.videoView?.let { videoView ->
            ApiVideoPlayerController(
                requireContext(),
                VideoOptions(video.videoId, VideoType.VOD),
                true,
                listener,
                videoView
            )
        }

        // The inline preview is zoomed to fill the view, with no subtitles or controls.
        binding?.videoView?.viewFit = ApiVideoExoPlayerView.ViewFit.Zoom
        binding?.videoView?.showSubtitles = false
        binding?.videoView?.showControls = false
        // Requires videoView in the layout; with no view the controller is null and !! throws.
        videoPlayer!!.play()
    }

    /**
     * Hides the content and disables both cart buttons without touching the loading view; the
     * toast is shown only while a context is attached.
     */
    private fun showErrorLoadingData() {
        Timber.d("======> showErrorLoadingData")
        binding?.contentScrollView?.visibility = View.GONE
        binding?.addToCartButton?.isEnabled = false
        binding?.addToCartFab?.isEnabled = binding?.addToCartButton?.isEnabled ?: false
        context?.let {
            Toast.makeText(it.applicationContext, getString(StringResources.errorLoadingData), Toast.LENGTH_SHORT).show()
        }
    }

    // region LifeCycle

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("======> RecipeDetailFragment onDestroyView ${hashCode()}")
        // The controller is tied to this view's videoView, so it is released together with the
        // view.
        videoPlayer?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("======> RecipeDetailFragment onDestroy ${hashCode()}")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("======> RecipeDetailFragment onResume ${hashCode()}")
        Timber.d("======> RecipeDetailFragment getCategoryId ${getCategoryId()}")
        Timber.d("======> RecipeDetailFragment getCategoryName ${getCategoryName()}")
        Timber.d("======> RecipeDetailFragment getParentCategoryType ${getParentCategoryType()}")
        Timber.d("======> RecipeDetailFragment getIsLevelRoot ${isLevelRoot()}")
        // Each resume returns the scroll position to the top.
        binding?.contentScrollView?.scrollTo(0, 0)
        // Resumes only an existing, stopped player; a null player is skipped.
        if (videoPlayer?.isPlaying == false) videoPlayer?.play()
        (activity as? BaseActivity)?.resetNavigation()
        (activity as? BaseActivity)?.refreshScreen()
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when playing, so onResume can restart the same controller.
        if (videoPlayer?.isPlaying == true) videoPlayer?.pause()
    }

    // endregion

    // region IngredientListener

    override fun onIngredientProductSelected(ingredient: Ingredient, selectedIngredientProduct: IngredientProduct) {
        // Selection is only logged; the leftover text is refreshed by quantity changes, not here.
        Timber.d("======> onIngredientProductSelected ingredient = ${ingredient.name} selectedIngredientProduct = ${selectedIngredientProduct.product?.name}")
    }

    override fun onIngredientQuantityChanged(ingredientChanged: IngredientProduct) {
        // Recomputes leftovers from the adapter's list, which holds the quantities being edited.
        updateRemainingIngredients(ingredientsAdapter.ingredients)
    }

    // endregion

    // region LifeCycle

    override fun onBackPressed() {
        (activity as? BaseActivity)?.resetNavigation()
        // Navigation state is reset before the base class handles the back press.
        super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("======> onCreateView")
        // Stored in the base class's binding holder; binding!! is non-null right after this
        // assignment.
        _binding = RecipeDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("======> onViewCreated")
        // Adapters must exist before observeViewModels delivers a result that displays the recipe.
        setupAdapters()
        observeViewModels()
    }

    // endregion

}
