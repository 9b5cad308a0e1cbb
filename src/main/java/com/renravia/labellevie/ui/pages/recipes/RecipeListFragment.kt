/*
 * Builds a three-tab recipe pager in onViewCreated and gives each RecipesFragment page its own
 * Provider. A Provider requests the next batch at an offset equal to the count loaded so far, then
 * adds each batch both to its own list and to the page. The first batch is requested for every
 * page before the adapter is attached, so all three tabs start loading at once. Results are
 * observed against the view lifecycle, so they stop arriving once the view is destroyed.
 */
package com.renravia.labellevie.ui.pages.recipes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.TabbedPagerBinding
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.fragments.BaseFragment2
import recipes.RecipeListViewModel
import recipes.RecipePagerAdapter

/**
 * The recipes tab: one pager page (RecipesFragment) for all recipes, the member's favourites and
 * the recipes already bought. Each page's provider loads PAGE_SIZE recipes at a time from
 * RecipeListViewModel.
 */
class RecipeListFragment : BaseFragment2<TabbedPagerBinding>() {

    /**
     * Chooses which view-model call a Provider makes: popular, filtered or search.
     */
    enum class RecipeType { RECIPES, FAVORITES, PURCHASED }

    interface RecipeProvider {
        fun items(): List<Recipe>
        fun loadMore(fragment: RecipesFragment)
    }

    private val viewModel: RecipeListViewModel by viewModels()

    /**
     * Keeps the recipes loaded so far, so a page whose view comes later starts with them. A page
     * shorter than PAGE_SIZE is the last one.
     */
    private inner class Provider(private val type: RecipeType) : RecipeProvider {
        private val loaded = mutableListOf<Recipe>()
        private var isLoading = false
        private var isComplete = false

        override fun items(): List<Recipe> = loaded

        override fun loadMore(fragment: RecipesFragment) {
            // A call made while a batch is loading, or after a short batch has ended the list,
            // does nothing, so scrolling cannot request the same offset twice.
            if (isLoading || isComplete) return
            isLoading = true
            val offset = loaded.size
            val page = when (type) {
                RecipeType.RECIPES -> viewModel.loadPopularRecipes(offset, PAGE_SIZE)
                RecipeType.FAVORITES -> viewModel.loadFilteredRecipes(offset, PAGE_SIZE)
                RecipeType.PURCHASED -> viewModel.searchRecipes(offset, PAGE_SIZE)
            }
            page.observe(viewLifecycleOwner) { recipes ->
                isLoading = false
                // With PAGE_SIZE 15, a batch of 15 keeps loading open, while a batch of 9 or an
                // empty batch marks the list complete.
                isComplete = recipes.size < PAGE_SIZE
                loaded.addAll(recipes)
                fragment.addAll(recipes)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TabbedPagerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RecipePagerAdapter(childFragmentManager)
        listOf(
            RecipeType.RECIPES to R.string.recipes_tab_all,
            RecipeType.FAVORITES to R.string.recipes_tab_favorites,
            RecipeType.PURCHASED to R.string.recipes_tab_purchased,
        ).forEach { (type, title) ->
            val page = RecipesFragment()
            page.type = type
            page.provider = Provider(type)
            // loaded is still empty here, so the first request uses offset 0.
            page.provider.loadMore(page)
            adapter.addPage(RecipePagerAdapter.TitledPage(getString(title), page))
        }
        // The progress bar is hidden without waiting for any batch.
        binding?.progressBar?.visibility = View.GONE
        binding?.viewPager?.adapter = adapter
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }

    companion object {
        private const val PAGE_SIZE = 15
    }
}
