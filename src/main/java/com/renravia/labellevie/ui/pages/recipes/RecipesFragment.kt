/*
 * Shows recipes in a two-column staggered grid and loads more pages as the user scrolls. Set the
 * provider before the view is created, because the list starts from a copy of the provider's
 * current items. When scrolling nears the end, the provider's loadMore is called with this
 * fragment, and addAll appends any new recipes to the adapter. Tapping a recipe goes to its detail
 * screen by id.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.EndlessScrollListener
import app.ui.SpacingItemDecoration
import app.ui.binding.RecyclerListBinding
import app.util.NavigationUtils
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.fragments.BaseFragment2
import recipes.RecipeAdapter
import timber.log.Timber

class RecipesFragment : BaseFragment2<RecyclerListBinding>(), RecipeAdapter.RecipeClickListener {

    private lateinit var adapter: RecipeAdapter
    private lateinit var scrollListener: EndlessScrollListener
    private lateinit var _provider: RecipeListFragment.RecipeProvider
    /**
     * Reading this before it is set throws, because the backing field is lateinit.
     */
    var provider: RecipeListFragment.RecipeProvider
        get() = _provider
        set(value) {
            _provider = value
        }
    var type = RecipeListFragment.RecipeType.RECIPES

    private class PaginationListener(manager: StaggeredGridLayoutManager, private val fragment: RecipesFragment) :
        EndlessScrollListener(manager) {

        /**
         * EndlessScrollListener calls this with the next page number and the current item count,
         * and it sends the load to the fragment's provider.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Timber.d("=====> ::offsetInfo onLoadMore pagination onLoadMore page = $page totalItemsCount = $totalItemsCount")
            fragment.provider.loadMore(fragment)
        }
    }

    private fun initRecipes() {
        Log.d("RecipesFragment", "====> initRecipes")
        // With no provider yet, the grid starts empty. Otherwise toMutableList makes a new list,
        // so later adapter additions do not change the provider's own list.
        val recipesHome: MutableList<Recipe> = if (!::_provider.isInitialized) {
            mutableListOf<Recipe>()
        } else {
            provider.items().toMutableList()
        }
        adapter = RecipeAdapter(this, recipesHome, true)
        binding?.recyclerView?.adapter = adapter
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding?.recyclerView?.layoutManager = manager
        // Puts an 8 spacing between items, as SpacingItemDecoration works it out. It is added once
        // per created view.
        binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(8))
        scrollListener = PaginationListener(manager, this)
        binding?.recyclerView?.addOnScrollListener(scrollListener)
    }

    /**
     * Recipes passed in before the view exists, and so before the adapter does, are dropped
     * without any error.
     */
    fun addAll(recipes: List<Recipe>) {
        if (::adapter.isInitialized) {
            adapter.addItems(recipes)
        }
    }

    override fun onClickRecipe(recipe: Recipe) {
        NavigationUtils.navigateFromFragment(this, RecipeDetailDirections.actionToRecipeDetail(recipe.id))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needs a non-null parent container. attachToRoot is false because the fragment manager
        // attaches the returned view itself.
        _binding = RecyclerListBinding.inflate(inflater, container!!, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        Timber.d("======> isAdded=${isAdded} isResumed=${isResumed} hashcode=${this.hashCode()}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecipes()
    }
}
