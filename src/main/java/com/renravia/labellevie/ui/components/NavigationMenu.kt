/*
 * A scrollable side-menu view that inflates its layout into itself, forwards each button tap to an
 * optional listener, and offers setters that the host calls to update credits, the sponsorship
 * amount, login state and the trustpilot block. Each tap reads `listener` when it happens, so the
 * listener can be assigned after construction, and with no listener a tap does nothing. The two
 * trustpilot buttons send whichever config was last stored. Call order matters:
 * `setUserIsLoggedIn(false)` hides the trustpilot block, but a later `setTrustpilotConfig` can
 * show it again.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.widget.NestedScrollView
import app.resources2.StringResources
import app.ui.binding.NavigationBarBinding
import com.renravia.labellevie.domain.entities.Trustpilot
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.domain.entities.menuTitle

class NavigationMenu(
  context: Context, attrs: AttributeSet?
) : NestedScrollView(context, attrs) {

  /**
   * The menu does not navigate by itself; it only calls these callbacks. `openTrustpilotAction`
   * receives either the positive or the negative action from the current config.
   */
  interface NavigationMenuListener {
    fun openAccount()
    fun openMessages()
    fun openSettings()
    fun openPaymentMethods()
    fun openRewards()
    fun openOffers()
    fun openCatalog()
    fun openNotifications()
    fun openCart()
    fun openAddresses()
    fun openOrders()
    fun inviteFriends()
    fun signUp()
    fun login()
    fun logout()
    fun openHome()
    fun openTrustpilotAction(trustpilotAction: TrustpilotAction)
  }

  /**
   * Passing `this` with attach set to true adds the inflated layout as a child of this
   * NestedScrollView, which hosts a single direct child.
   */
  private val binding = NavigationBarBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Each click lambda reads this when the tap happens, so a reassignment takes effect on the next
   * tap.
   */
  var listener: NavigationMenuListener? = null
  /**
   * Assigning this directly changes what the two trustpilot buttons send, but it does not change
   * the block's visibility the way `setTrustpilotConfig` does.
   */
  var trustpilot: Trustpilot? = null

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so `binding` already
   * exists here; moving this block above `binding` would touch it before it is set.
   */
  init {
    this.setupClickListeners()
    this.showVersion()
  }

  private fun setupClickListeners() {
    binding.homeButton.setOnClickListener { listener?.openHome() }
    binding.scanButton.setOnClickListener { listener?.openNotifications() }
    binding.searchButton.setOnClickListener { listener?.openSettings() }
    binding.loginButton.setOnClickListener { listener?.login() }
    binding.logoutButton.setOnClickListener { listener?.logout() }
    binding.myAccountButton.setOnClickListener { listener?.openAccount() }
    binding.myAddressesButton.setOnClickListener { listener?.openAddresses() }
    binding.myMessagesButton.setOnClickListener { listener?.openMessages() }
    binding.myOrdersButton.setOnClickListener { listener?.openOrders() }
    binding.myPaymentMethodButton.setOnClickListener { listener?.openPaymentMethods() }
    binding.offersButton.setOnClickListener { listener?.openRewards() }
    binding.helpButton.setOnClickListener { listener?.openCart() }
    binding.settingsButton.setOnClickListener { listener?.openOffers() }
    binding.checkoutButton.setOnClickListener { listener?.openCatalog() }
    binding.signUpButton.setOnClickListener { listener?.signUp() }
    binding.payButton.setOnClickListener { listener?.inviteFriends() }
    // Nothing is sent when there is no config or when the config has no negative action.
    binding.closeButton.setOnClickListener {
      val trustpilotAction = trustpilot?.negativeAction
      if (trustpilotAction != null) {
        listener?.openTrustpilotAction(trustpilotAction)
      }
    }
    // This mirrors the button above, but it sends the positive action.
    binding.menuButton.setOnClickListener {
      val trustpilotAction = trustpilot?.positiveAction
      if (trustpilotAction != null) {
        listener?.openTrustpilotAction(trustpilotAction)
      }
    }
  }

  private fun showVersion() {
    // Fills the `app_version` format string with a fixed version name and number.
    binding.versionText.text = resources.getString(StringResources.app_version, "1.7.18", 188)
  }

  fun setCredits(credits: Double) {
    // Zero or negative credits hide the whole container. With 12.5 the text reads "+12.50€";
    // `String.format` uses the default locale, so a French locale gives "+12,50€".
    val hasCredits = credits > 0.0
    binding.myInfoCreditsContainer.visibility = if (hasCredits) VISIBLE else GONE
    if (hasCredits) {
      // The text is only updated while the container is shown, so hiding it leaves the old text in
      // place, unseen.
      binding.cartCountText.text = String.format("+%.2f€", credits)
    }
  }

  fun setSponsorshipGodfatherAmount(amount: Int) {
    binding.payButton.text = resources.getString(StringResources.sponsorship_godfather_amount, amount)
  }

  fun setTrustpilotConfig(trustpilotConfig: Trustpilot?) {
    trustpilot = trustpilotConfig
    // Because the check is `!= false`, a null `display` counts as visible; only an explicit false,
    // or no config, hides the block.
    if (trustpilotConfig != null && trustpilotConfig.display != false) {
      binding.trustpilot.visibility = VISIBLE
      binding.footerText.text = trustpilotConfig.menuTitle
    } else {
      binding.trustpilot.visibility = GONE
    }
  }

  /**
   * Login and sign-up are shown only when logged out, and the account section only when logged in,
   * so exactly one of the two groups is visible.
   */
  fun setUserIsLoggedIn(isLoggedIn: Boolean) {
    binding.loginButton.visibility = if (!isLoggedIn) VISIBLE else GONE
    binding.signUpButton.visibility = if (!isLoggedIn) VISIBLE else GONE

    binding.bigNavigationButtonsSection.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myInfoTitle.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myAccountButton.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myAddressesButton.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myPaymentMethodButton.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myOrdersButton.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.myMessagesButton.visibility = if (isLoggedIn) VISIBLE else GONE
    binding.logoutButton.visibility = if (isLoggedIn) VISIBLE else GONE
    // Logging in does not make the trustpilot block visible again; call `setTrustpilotConfig`
    // afterwards to restore it.
    if (!isLoggedIn) {
      binding.trustpilot.visibility = GONE
    }
  }
}
