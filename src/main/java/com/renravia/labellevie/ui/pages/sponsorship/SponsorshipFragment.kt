/*
 * Builds the sponsorship screen: a three-page illustrated pager, a summary header, buttons to
 * share a referral link, open a referral web page or show help, and a collapsible list of the
 * member's godsons. Two config values read when the fragment is built fill the pager and header
 * texts. onCreateView wraps the inflated layout in Binding, and onViewCreated wires the views and
 * then starts observing and loading godsons from the view model. Sharing requires a signed-in
 * member, otherwise it redirects to login.
 */
package com.renravia.labellevie.ui.pages.sponsorship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.resources2.NavigationActions
import com.renravia.labellevie.R
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.SponsorshipItem
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.LinkButton
import com.renravia.labellevie.ui.components.NavigationButton
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import databinding.FragmentSponsorshipBinding
import me.relex.circleindicator.CircleIndicator3
import referral.GodsonsAdapter
import referral.SponsorshipPagerAdapter
import referral.SponsorshipViewModel
import toolbar.ToolbarType
import app.util.applyHighlights
import app.util.NavigationUtils

class SponsorshipFragment : BaseFragment3<SponsorshipFragment.Binding>() {

    /**
     * Wraps the generated layout binding and looks views up by id. Only actionButton is required
     * and throws if absent; every other view is nullable, so the fragment reaches them with ?. and
     * a missing view is skipped.
     */
    class Binding(private val binding: FragmentSponsorshipBinding) : androidx.viewbinding.ViewBinding {

        val actionButton: Button = getRoot().requireViewById(R.id.action_button)
        private val sponsorsLayout: LinearLayoutCompat? = getRoot().findViewById(R.id.sponsors_layout)
        private val titleText: TextView? = getRoot().findViewById(R.id.title_text)
        private val subtitleText: TextView? = getRoot().findViewById(R.id.subtitle_text)
        private val priceText: TextView? = getRoot().findViewById(R.id.price_text)
        private val tipText: TextView? = getRoot().findViewById(R.id.tip_text)
        private val noteText: TextView? = getRoot().findViewById(R.id.note_text)
        val secondaryButton: Button? = getRoot().findViewById(R.id.secondary_button)
        val infoText: TextView? = getRoot().findViewById(R.id.info_text)
        val headerText: TextView? = getRoot().findViewById(R.id.header_text)
        val indicator: CircleIndicator3? = getRoot().findViewById(R.id.indicator)
        val linkButton: LinkButton? = getRoot().findViewById(R.id.link_button)
        val navigationButton: NavigationButton? = getRoot().findViewById(R.id.navigation_button)
        val recyclerView: RecyclerView? = getRoot().findViewById(R.id.recycler_view)
        val pager: ViewPager2? = getRoot().findViewById(R.id.pager)

        override fun getRoot(): View = binding.root

    }

    private val viewModel: SponsorshipViewModel by viewModels()
    /**
     * Read once at construction, so later config changes are not picked up; with no config loaded
     * this becomes "0".
     */
    private val godsonId: String = (ConfigRepository.sponsorConfigValue?.godson ?: 0).toString()
    private val godparentId: String =
        (ConfigRepository.sponsorConfigValue?.godparent ?: 0).toString()

    private fun Int.toResourceId(): Int = this

    private fun initViews() {
        binding.navigationButton?.setOnClickListener { toggleGodsonList(it) }

        // A positive first-order amount picks the "minimum" wording, e.g. 20 formats godsonId with
        // "20"; zero or negative uses the plain reward text.
        val godsonLevel1 = with(ConfigRepository.godsonFirstOrderAmount) {
            if (this > 0) getString(R.string.sponsorship_godson_reward_minimum, godsonId, toString()) else getString(
                R.string.sponsorship_godson_reward, godsonId
            )
        }

        // List order is page order in the pager.
        val items = listOf(
            SponsorshipItem(R.drawable.sponsorship_step_1.toResourceId(), getString(R.string.sponsorship_intro)),
            SponsorshipItem(R.drawable.sponsorship_step_2.toResourceId(), godsonLevel1),
            SponsorshipItem(
                R.drawable.sponsorship_step_3.toResourceId(), getString(R.string.sponsorship_godparent_reward, godparentId),
            ),
        )
        binding.pager?.adapter = SponsorshipPagerAdapter(requireContext(), items)
        // Bound after the adapter is set, so the indicator can read the page count.
        binding.indicator?.apply { setViewPager(binding.pager) }

        binding.linkButton?.setOnClickListener {
            openSponsorshipPage(it)
        }
        // Same two config values as the pager, in the order godsonId then godparentId.
        binding.headerText?.text =
            String.format(resources.getString(R.string.sponsorship_summary), godsonId, godparentId)
        binding.actionButton.setOnClickListener {
            shareReferralLink(it)
        }
        binding.secondaryButton?.setOnClickListener {
            DialogUtils.showHelp(requireContext())
        }
        binding.infoText?.applyHighlights(
            R.string.sponsorship_conditions, arrayOf(
                R.string.sponsorship_conditions_highlight_1,
                R.string.sponsorship_conditions_highlight_2,
                R.string.sponsorship_conditions_highlight_3
            )
        )
    }

    private fun toggleGodsonList(view: View) {
        // A missing RecyclerView counts as hidden, so the first tap tries to show it.
        val isVisible = binding.recyclerView?.isVisible == true
        binding.recyclerView?.isVisible = !isVisible

        // Arrow orientation of the end icon: 1 when the list gets collapsed, 3 when expanded
        val endIconOrientation = if (isVisible) 1 else 3
        binding.navigationButton?.setEndIconOrientation(endIconOrientation)
    }

    /**
     * Opens the referral URL in the in-app web view with no title and no animation.
     */
    private fun openSponsorshipPage(view: View) {
        NavigationUtils.navigateFromFragment(
            this,
            SponsorshipLinks.create(
                url = "https://shop.example/fr/referral.html"
            )
        )
    }

    private fun shareReferralLink(view: View) {
        // Guests get a toast and are sent to login; nothing is shared.
        if (!MemberRepository.hasMember()) {
            Toast.makeText(
                activity?.applicationContext, R.string.login_required, Toast.LENGTH_SHORT
            ).show()
            NavigationUtils.navigateFromFragment(
                this, NavigationActions.login(false, null)
            )
            return
        }

        // Non-null here because hasMember was just checked.
        val member = MemberRepository.getMember()!!
        try {
            val levelSuffix = with(ConfigRepository.godsonFirstOrderAmount) {
                // E.g. an amount of 15 gives " (15 € minimum)"; zero gives an empty suffix.
                if (this > 0) " ($this \u20ac minimum)" else ""
            }
            DialogUtils.showAlert(
                requireContext(),
                getString(R.string.sponsorship_share_title),
                getString(
                    R.string.sponsorship_share_message,
                    getString(R.string.app_name).trim(),
                    levelSuffix,
                    member.buildReferralLink()
                )
            )

        } catch (e: Exception) {
            // Any failure while building or showing the dialog is only logged, and the user sees
            // nothing.
            e.printStackTrace()
        }
    }

    private fun observeGodsons() {
        // Registered before loading, so the result of loadGodsons reaches the view; a null value
        // is shown as an empty list.
        viewModel.godsons.observe(viewLifecycleOwner) { godsons ->
            bindGodsons(godsons.orEmpty())
        }
        viewModel.loadGodsons()
    }

    private fun releaseMode(): Boolean = true

    private fun bindGodsons(godsons: List<Member>) {
        if (releaseMode()) {
            // E.g. two godsons label the button "Mes filleuls (2)".
            binding.navigationButton?.setText("Mes filleuls (${godsons.size})")
        } else {
            binding.navigationButton?.setText("Mes filleuls")
        }

        // Each emission replaces the adapter and layout manager with new ones.
        binding.recyclerView?.adapter = GodsonsAdapter(godsons)
        binding.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached to the container because the fragment manager adds the returned view
        // itself.
        val rootBinding = FragmentSponsorshipBinding.inflate(inflater, container, false)
        // Stored in the base-class field before binding is read on the next line.
        _binding = Binding(rootBinding)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are wired before observing, so bindGodsons finds the button and list ready.
        initViews()
        observeGodsons()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        with(requireAppCompatActivity().supportActionBar) {
            // The up arrow is shown unless the current toolbar is a ToolbarFrichti.
            this?.setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            this?.setTitle(R.string.sponsorship_title)
        }
    }
}
