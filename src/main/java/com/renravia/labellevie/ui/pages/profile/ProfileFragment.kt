/*
 * Shows the profile screen and turns taps on it into navigation, logout, chat, analytics or
 * consent calls. onCreateView builds a ProfileView in code and stores it; onViewCreated then gets
 * the activity-scoped AccountViewModel, observes its member state and attaches the click listener;
 * onResume binds the repository's current member again. Most taps navigate through
 * NavigationUtils, either by a ResourceIds destination or by NavDirections from ProfileActions.
 * profileView must be assigned in onCreateView before any of the later callbacks touch it.
 */
package com.renravia.labellevie.ui.pages.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment
import analytics.AnalyticsTracker
import analytics.LeadType
import app.account.AccountViewModel
import app.resources2.ResourceIds
import app.util.NavigationUtils
import support.chat.ChatWidgetConfig
import toolbar.ToolbarType

class ProfileFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profileView: ProfileView
    /**
     * Stays null when the host activity is not a BaseActivity, and then observation and logout are
     * skipped through the safe calls.
     */
    private var viewModel: AccountViewModel? = null

    private fun bindListener() {
        // Set once per created view, replacing any listener the view held before.
        profileView.listener = object : ProfileView.ProfileViewListener {
            override fun onLoginClicked() {
                // isRegister false opens login in sign-in mode; onRegisterClicked passes true for
                // sign-up, and both pass no phone.
                val action = ProfileActions.buildContactAction(isRegister = false, phone = null)
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onRegisterClicked() {
                val action = ProfileActions.buildContactAction(isRegister = true, phone = null)
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onLogoutClicked() {
                // Takes the member state's value at tap time; if it is null the dialog gets an
                // empty email.
                val member = MemberRepository.memberState().value
                // The confirm callback ignores both its arguments and only calls logout if
                // viewModel was obtained.
                DialogUtils.showLogoutConfirmation(requireContext(), member?.email ?: "") { _, _ ->
                    viewModel?.logout()
                }
            }

            override fun onMemberCardClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.memberCard)
            }

            override fun onPaymentClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.payment)
            }

            override fun onDeliveryClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.delivery)
            }

            override fun onAddressClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.addresses)
            }

            override fun onAccountClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.account)
            }

            override fun onEditAddressClicked() {
                // Only withAddress is set; requireLogin keeps its default of false.
                val action = ProfileActions.buildAccountAction(withAddress = true)
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onOrdersClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.orders)
            }

            override fun onNotificationsClicked() {
                NavigationUtils.navigateByIdFromFragment(this@ProfileFragment, ResourceIds.notifications)
            }

            override fun onContactClicked() {
                val context = profileView.context
                // The path is saved before the chat widget starts, and the lead is tracked
                // afterwards.
                AnalyticsTracker.saveCurrentPath(LeadType.SUPPORT, context)
                ChatWidgetConfig.createConfig().start(requireContext())

                val member = MemberRepository.currentMember()
                // The lead reference and trackLead both use this same member snapshot.
                val params = AnalyticsTracker.buildLeadReference(LeadType.SUPPORT, member)
                AnalyticsTracker.trackLead(LeadType.SUPPORT, member, params)
            }

            override fun onPrivacyClicked() {
                // Only url is passed, so title is null and canRedeemStoreLottery is false.
                val action = ProfileActions.buildUrlAction(url = "https://www.market.example/privacy-commitment")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onCguClicked() {
                val action = ProfileActions.buildUrlAction(url = "https://www.market.example/cgv")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            // Opens the consent settings screen
            override fun onExtraClicked() {
                // Does nothing when the fragment has no activity or when App.getInstance() or its
                // consentManager is null.
                activity?.let { App.getInstance()?.consentManager?.showPreferences(it) }
            }

            override fun onValuesClicked() {
                val action = ProfileActions.buildUrlAction(url = "https://shop.example/fr/values-promises.html")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onStoresClicked() {
                val action = ProfileActions.buildUrlAction(url = "https://shop.example/fr/stores")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onHistoryClicked() {
                val action = ProfileActions.buildUrlAction(url = "https://shop.example/fr/history/")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }

            override fun onFaqClicked() {
                val action = ProfileActions.buildUrlAction(url = "https://shop.example/fr/faq")
                NavigationUtils.navigateFromFragment(this@ProfileFragment, action)
            }
        }
    }

    private fun observeMember() {
        (activity as? BaseActivity)?.let { activity ->
            viewModel = ViewModelProvider(activity).get(AccountViewModel::class.java)
        }
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not stack observers; a null data value is passed on as null.
        viewModel?.getMeState()?.observe(viewLifecycleOwner, Observer { member ->
            bindMember(member.data)
        })
    }

    private fun bindMember(member: Member?) {
        profileView.setMember(member)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built directly with the context, so inflater and container go unused.
        profileView = ProfileView(requireContext())
        return profileView
    }

    override fun onResume() {
        super.onResume()
        // Binds the repository's snapshot on each resume, even if the observed state has not
        // emitted.
        val member = MemberRepository.currentMember()
        profileView.setMember(member)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before bindListener, so viewModel is assigned before any listener callback can use
        // it.
        observeMember()
        bindListener()
        (activity as? MainActivity)?.pushPromptPending()
    }

    override fun setupToolbar() {
        // Asks the base fragment to set the activity toolbar to ToolbarType.NONE for this screen.
        setActivityToolbar(ToolbarType.NONE)
    }

}
