/*
 * Feeds a ViewPager with fragments in the order addPage was called, using each position as an
 * index for both the fragment and its tab title; a null manager throws at construction.
 */
package recipes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class RecipePagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {

    private val pages = mutableListOf<TitledPage>()

    override fun getItem(position: Int) = pages[position].page

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    override fun getCount() = pages.size

    fun addPage(page: TitledPage) {
        pages.add(page)
    }

    class TitledPage(
            var title: String,
            val page: Fragment
    )

}
