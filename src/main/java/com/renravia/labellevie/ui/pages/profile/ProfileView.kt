package com.renravia.labellevie.ui.pages.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.resources2.StringResources
import app.ui.binding.DetailScreenBinding
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Member

/**
 * Custom view that inflates the detail screen layout into itself and forwards each wired tap to a
 * single listener; setMember then switches the screen between its logged-in and logged-out states.
 */
class ProfileView @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context) {

    /**
     * Each callback is invoked from a click listener set in init, and only for views that
     * ProfileViews holds as non-null.
     */
    interface ProfileViewListener {
        fun onEditAddressClicked()
        fun onLoginClicked()
        fun onLogoutClicked()
        fun onAddressClicked()
        fun onOrdersClicked()
        fun onDeliveryClicked()
        fun onContactClicked()
        fun onPaymentClicked()
        fun onAccountClicked()
        fun onPrivacyClicked()
        fun onNotificationsClicked()
        fun onFaqClicked()
        fun onHistoryClicked()
        fun onStoresClicked()
        fun onValuesClicked()
        fun onRegisterClicked()
        fun onExtraClicked()
        fun onMemberCardClicked()
        fun onCguClicked()
    }

    /**
     * Passing this with attachToRoot true adds the inflated layout as this view's child, so no
     * separate addView call is needed.
     */
    private val viewBinding = DetailScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Declared after viewBinding on purpose: Kotlin runs property initializers in order, so the
     * binding must already exist when ProfileViews reads from it.
     */
    private val views = ProfileViews(viewBinding)

    /**
     * Taps that arrive before a listener is assigned are silently dropped by the safe calls below.
     */
    var listener: ProfileViewListener? = null

    /**
     * Runs after the property initializers, so views is ready for both showVersion and the click
     * wiring.
     */
    init {
        showVersion()
        with(views) {
            menuLinkContact.setOnClickListener { listener?.onContactClicked() }
            // The safe-call targets here are skipped whenever ProfileViews holds null for them, so
            // their callbacks never fire.
            optionG?.setOnClickListener { listener?.onFaqClicked() }
            menuLinkCgv.setOnClickListener { listener?.onCguClicked() }
            btnLogin.setOnClickListener { listener?.onLoginClicked() }
            btnLogout.setOnClickListener { listener?.onLogoutClicked() }
            btnEditAddress.setOnClickListener { listener?.onEditAddressClicked() }
            menuLinkAddress.setOnClickListener { listener?.onAddressClicked() }
            menuLinkNotifications.setOnClickListener { listener?.onNotificationsClicked() }
            menuLinkOrders.setOnClickListener { listener?.onOrdersClicked() }
            menuLinkPayment.setOnClickListener { listener?.onPaymentClicked() }
            menuLinkAccount.setOnClickListener { listener?.onAccountClicked() }
            menuLinkPrivacy.setOnClickListener { listener?.onPrivacyClicked() }
            menuLinkExtra?.setOnClickListener { listener?.onExtraClicked() }
            sectionD?.setOnClickListener { listener?.onStoresClicked() }
            sectionE?.setOnClickListener { listener?.onHistoryClicked() }
            sectionC?.setOnClickListener { listener?.onValuesClicked() }
            menuLinkDelivery.setOnClickListener { listener?.onDeliveryClicked() }
            btnRegister.setOnClickListener { listener?.onRegisterClicked() }
            memberCard.setOnClickListener { listener?.onMemberCardClicked() }
        }
    }

    /**
     * A null member means logged out: the same flag drives every visibility toggle below. Labels
     * are only rewritten when a member is present, so after logout they keep their old text but
     * sit inside the hidden footer root.
     */
    fun setMember(member: Member?) {
        val memberConnected = member != null
        views.apply {
            // root2 is the footer root that contains the address, city, name and credit labels
            // filled in below.
            root2.isVisible = memberConnected
            groupNotConnected.isVisible = !memberConnected
            logoImage.isVisible = !memberConnected

            sectionInfoTitle.isVisible = memberConnected
            menuLinkAddress.isVisible = memberConnected
            btnEditAddress.isVisible = memberConnected
            menuLinkNotifications.isVisible = memberConnected
            menuLinkOrders.isVisible = memberConnected
            menuLinkPayment.isVisible = memberConnected
            menuLinkAccount.isVisible = memberConnected
            extraSection?.isVisible = memberConnected

            // The member card needs both a logged-in member and the sponsor feature enabled in
            // ConfigRepository; either one false hides it.
            memberCard.isVisible = memberConnected && ConfigRepository.isSponsorEnabled()

            groupSectionA?.isVisible = memberConnected
            groupSectionB?.isVisible = memberConnected
            groupSectionC?.isVisible = memberConnected
            groupSectionD?.isVisible = memberConnected
            groupSectionE?.isVisible = memberConnected
            // Delivery stays visible in both states, unlike the member-only links above.
            menuLinkDelivery.isVisible = true

            btnLogout.isVisible = memberConnected
            member?.also { member ->
                val defaultAddress = member.defaultShippingAddress

                val memberName = member.fullName()
                sectionInfoCurrentAddress.text =
                    defaultAddress?.streetInformation() ?: "(non définie)"
                sectionInfoCity?.text = defaultAddress?.cityInformation().orEmpty()
                sectionInfoName.text = memberName.ifBlank { "Bienvenue" }
                sectionInfoBinding?.titleText?.isInvisible = true
                // Formats with the default locale to two decimals, so credits of 12.5 become
                // "12.50" (or "12,50" in a French locale), although the label is kept invisible.
                sectionInfoBinding?.titleText?.text = String.format("%.2f", member.credits)
                sectionInfoBinding?.subtitleText?.isInvisible = true
                sectionInfoBinding?.fourthLabel?.text = member.email
                // The divider and the name label are opposites: a blank name shows the divider and
                // hides the name, and a non-blank name does the reverse.
                sectionInfoBinding?.divider?.isVisible = memberName.isBlank()
                sectionInfoName.isVisible = memberName.isNotBlank()

                // Fills the sponsorship format string with the godparent value, or 0 when no
                // sponsor config is returned.
                sponsorText?.text = String.format(
                    resources.getString(StringResources.sponsorshipFormat),
                    ConfigRepository.getSponsor()?.godparent ?: 0
                )
            }
        }
        // Resets the scroll to the top after every state change, so a switch between logged-in and
        // logged-out never leaves the page scrolled partway down.
        views.scrollView.scrollTo(0, 0)
    }

    /**
     * titleText is nullable, so nothing is shown if the layout lacks that view.
     */
    private fun showVersion() {
        views.titleText?.text = "Version: 1.7.18"
    }

    /**
     * Gives the generated binding fields role names used by init and setMember; the nullable
     * entries make those callers use safe calls, and the entries set to null make them skip those
     * views entirely.
     */
    private class ProfileViews(binding: DetailScreenBinding) {
        var titleText: TextView? = binding.detailTitleText
        val groupNotConnected = binding.detailGroup1
        val logoImage = binding.detailImageView1
        val menuLinkContact = binding.detailTextView2
        val menuLinkCgv = binding.detailTextView3
        var groupSectionA: Group? = binding.detailGroup4
        var groupSectionB: Group? = binding.detailGroup5
        var groupSectionC: Group? = binding.detailGroup6
        var groupSectionD: Group? = binding.detailGroup7
        var groupSectionE: Group? = binding.detailGroup8
        val root2 = binding.detailFooterView.root
        val btnLogin = binding.detailPrimaryButton
        val btnLogout = binding.detailButton3
        /**
         * The edit-address button and the info labels below all come from detailFooterView, so
         * hiding root2 hides them together.
         */
        val btnEditAddress = binding.detailFooterView.icon
        val sectionInfoTitle = binding.detailTextView12
        val menuLinkAddress = binding.detailTextView4
        val menuLinkNotifications = binding.detailTextView5
        val menuLinkOrders = binding.detailTextView6
        val menuLinkPayment = binding.detailTextView7
        val menuLinkAccount = binding.detailTextView8
        val menuLinkPrivacy = binding.detailTextView9
        val menuLinkExtra = binding.detailTextView11
        val scrollView = binding.detailScrollView
        val menuLinkDelivery = binding.detailTextView10
        val btnRegister = binding.detailSecondaryButton
        /**
         * The member card and the sponsor text share detailContentView, so the sponsor text is
         * only on screen when the member card is.
         */
        val memberCard = binding.detailContentView.root
        val sectionInfoCurrentAddress = binding.detailFooterView.firstLabel
        val sectionInfoCity = binding.detailFooterView.secondLabel
        val sectionInfoName = binding.detailFooterView.fifthLabel
        // Optional links that this layout does not provide
        val optionG: View? = null
        val sectionD: View? = null
        val sectionE: View? = null
        val sectionC: View? = null
        val extraSection = binding.detailView11
        val sectionInfoBinding = binding.detailFooterView
        val sponsorText: TextView? = binding.detailContentView.secondLabel
    }

}
