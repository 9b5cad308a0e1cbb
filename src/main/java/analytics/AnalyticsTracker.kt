/*
 * Sends app events to three sinks: Firebase Analytics through logFirebaseEvent, AppsFlyer through
 * AppsFlyerLib, and a page, lead, cart and order stream built with the tracking builders and sent
 * by TrackingClient, which runs only past the isTrackingEnabled check. The singleton keeps shared
 * mutable state: cached install and uid-lookup values, funnel flags mirrored in
 * NoBackupPreferences and restored by loadState, and in-memory id lists used to count distinct
 * views and cart adds. initAppsFlyer registers the SDK at startup, and consentCollectionFinished
 * later applies consent to both SDKs and starts AppsFlyer. Lead tracking depends on call order:
 * saveCurrentPath stores the page for a lead type, and trackLead reads it back through
 * getLeadPage.
 */
package analytics

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.cart.CartManager
import app.prefs.NoBackupPreferences
import app.util.PriceAndDisplayUtils
import app.util.instanceId
import app.util.md5
import app.util.sha256
import app.util.slugify
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.renravia.labellevie.App
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.getCurrentUserProfile
import com.renravia.labellevie.domain.entities.slugify
import com.google.firebase.analytics.FirebaseAnalytics
import pages.PageKindChecker
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import tracking.CartEvent
import tracking.ItemEvent
import tracking.LeadEvent
import tracking.OrderConfirmationEvent
import tracking.PageViewEvent
import tracking.ProductListEvent
import tracking.TrackingClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object AnalyticsTracker {
    /**
     * Cached result of getAppInstalledId. Once it is set, later calls return it without reading
     * AppState again.
     */
    private var appInstalledId: String? = null
    /**
     * Cached result of getUidLookup. It stays null until the first call that finds
     * NoBackupPreferences.prefs non-null.
     */
    private var uidLookupValue: String? = null
    /**
     * True only between a REGISTER funnel step and the next LOGIN step. While it is false,
     * recordFunnelStep counts nothing.
     */
    private var enrolledFromApp: Boolean = false;
    /**
     * Each of these three flags is set once its milestone event fires, so the event is not logged
     * again. persistAllState saves them and loadState restores them.
     */
    private var productViewsEventSent: Boolean = false;
    private var categoryViewsEventSent: Boolean = false;
    private var addToCartEventSent: Boolean = false;
    /**
     * The three id lists hold distinct ids and live in memory only. loadState does not restore
     * them, so counting starts from empty in each process while the sent flags carry over.
     */
    private var viewedProductIds = mutableListOf<String>();
    private var cartProductIds = mutableListOf<String>();
    private var viewedCategoryIds = mutableListOf<String>();
    /**
     * In memory only, so trackAppLaunch logs once per process.
     */
    private var appLaunchTracked = false;

    /**
     * The Firebase branch accepts only an explicit true for both flags. A false or null in either
     * one sets both consent types to DENIED and turns collection off. AppsFlyer consent data is
     * set only when both flags are non-null, and AppsFlyer is started at the end in every case.
     * For example, (true, null) denies Firebase, skips setConsentData and still calls start.
     */
    fun consentCollectionFinished(context: Context, tcfString: String?, consentForDataUsage: Boolean?, consentForAdsPersonalization: Boolean?) {
        Timber.d("====> onConsentCollectionFinished tcfString=$tcfString")
        Timber.d("====> onConsentCollectionFinished consentForDataUsage=$consentForDataUsage")
        Timber.d("====> onConsentCollectionFinished consentForAdsPersonalization=$consentForAdsPersonalization")

        // ====> UPDATE ANALYTICS CONSENT <======
        if (consentForDataUsage == true && consentForAdsPersonalization == true) {
            Timber.d("====> Positive consent given. Enabling Firebase Analytics.")
            App.getInstance()?.analytics?.setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED
                )
            )
            App.getInstance()?.analytics?.setAnalyticsCollectionEnabled(true) // Enable data collection
        } else {
            Timber.d("====> Consent not fully given. Disabling Firebase Analytics.")
            App.getInstance()?.analytics?.setConsent(
                mapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
                )
            )
            App.getInstance()?.analytics?.setAnalyticsCollectionEnabled(false) // Disable data collection
        }

        // ===> /.UPDATE ANALYTICS CONSENT <===

        if (tcfString != null) {
            // The TCF string goes to AppsFlyer as its own gdpr_consent event and also into
            // trackConsentGiven. That second path returns at its isTrackingEnabled check whenever
            // the check is false.
            val eventValues: HashMap<String, Any> = HashMap<String, Any>()
            eventValues["gdpr_consent"] = tcfString
            AppsFlyerLib.getInstance().logEvent(App.getInstance(), "gdpr_consent", eventValues)
            trackConsentGiven(MemberRepository.getCurrentMember(), tcfString)
        }

        if (consentForDataUsage != null && consentForAdsPersonalization != null) {
            val afConsent: AppsFlyerConsent = AppsFlyerConsent.forGDPRUser(consentForDataUsage, consentForAdsPersonalization)
            AppsFlyerLib.getInstance().setConsentData(afConsent)
        }

        // AppsFlyer is started here as well as in initAppsFlyer, where start is skipped when the
        // app is denied by default. This call therefore starts it once consent has been collected.
        AppsFlyerLib.getInstance().start(context)
    }
    /**
     * Clears the funnel flags and id lists and writes the cleared flags to storage. It is called
     * for REGISTER steps, and enrolledFromApp is then set back to true in memory afterwards.
     */
    private fun resetTrackingState() {
        enrolledFromApp = false
        productViewsEventSent = false
        categoryViewsEventSent = false
        addToCartEventSent = false
        viewedProductIds.clear()
        cartProductIds.clear()
        viewedCategoryIds.clear()
        persistAllState()
    }

    /**
     * Stores the current page path under the lead type in AppState.cache so that trackLead can
     * read it later through getLeadPage. It must be called before the matching trackLead,
     * otherwise the lead page falls back to "/".
     */
    fun saveCurrentPath(leadType: LeadType, context: Context, product: Product? = null, customPath: String? = null) {
        Timber.d("====> saveCurrentPathForAnalytics leadType=$leadType slug=$customPath")
        val state = AppState
        // The old entry is removed before the new path is put, so the cache holds at most the
        // latest path per lead type.
        state.cache.remove(leadType)
        val path = getCurrentPagePath(leadType, context, product, customPath)
        Timber.d("====> savedLeadPages put leadType=$leadType path=$path")
        state.cache.put(leadType, path)
    }

    /**
     * Writes the four funnel flags in four separate edit calls, one key per call. The id lists are
     * never stored.
     */
    private fun persistAllState() {
        NoBackupPreferences.edit { persistEnrolledFromApp(it) }
        NoBackupPreferences.edit { persistProductViewsSent(it) }
        NoBackupPreferences.edit { persistCategoryViewsSent(it) }
        NoBackupPreferences.edit { persistAddToCartSent(it) }
    }

    private fun persistEnrolledFromApp(it: SharedPreferences.Editor) {
        it.putBoolean("isEnrolledFromApp", enrolledFromApp)
    }

    private fun persistProductViewsSent(it: SharedPreferences.Editor) {
        it.putBoolean("isNbProductsViewsEventSent", productViewsEventSent)
    }

    private fun persistCategoryViewsSent(it: SharedPreferences.Editor) {
        it.putBoolean("isNbCategoriesViewsEventSent", categoryViewsEventSent)
    }

    private fun persistAddToCartSent(it: SharedPreferences.Editor) {
        it.putBoolean("isNbAddToCartEventSent", addToCartEventSent)
    }

    /**
     * Runs at most once per process. When a member is known, it sets the AppsFlyer customer id and
     * a SHA-256 hash of the email, which is skipped for a blank email, and then logs the launch to
     * both SDKs.
     */
    fun trackAppLaunch(context: Context, member: Member?) {
        if (appLaunchTracked) return  // Already tracked
        Timber.d("=====> trackAppLaunch")
        appLaunchTracked = true

        // ===== Set user properties =====
        if (member != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(member.userId.toString())
            if (!member.email.isNullOrBlank()) {
                AppsFlyerLib.getInstance().setUserEmails(
                    AppsFlyerProperties.EmailsCryptType.SHA256,
                    member.email.sha256()
                )
            }
        }
        AppsFlyerLib.getInstance().logEvent(
            context,
            "af_app_launch",
            null
        )

        // The pattern is built per call. With the four-letter SSSS field, SimpleDateFormat prints
        // the millisecond count zero-padded to four digits.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS", Locale.getDefault())
        val dateNow = Date()
        val bundle = Bundle().apply {
            putString("screen_name", "app_launch")
            putString("timestamp", sdf.format(dateNow))
        }
        logFirebaseEvent("app_launch", bundle)
    }

    /**
     * Sends a page view on the consent path that carries the TCF string as gdpr_consent. The user
     * id is added only when a member is given.
     */
    fun trackConsentGiven(member: Member?, tcfString: String) {
        if (!isTrackingEnabled()) return
        Timber.d("=====> trackConsentGiven tcfString=$tcfString")
        val eventBuilder = PageViewEvent.PageViewEventBuilder("/profil/consentement")
        if (member != null) {
            eventBuilder.setUserId(member.userId.toString())
        }
        eventBuilder.addParam("gdpr_consent", tcfString)
        val pageViewEvent = eventBuilder.build()
        TrackingClient.getClient().send(pageViewEvent)
    }

    /**
     * Logs the add to AppsFlyer with the product params and to Firebase with a single-item items
     * array priced at the pack price. It then counts the product toward the add-to-cart funnel
     * milestones.
     */
    fun trackEventAddToCart(context: Context, product: Product, currentPath: String?) {
        val eventValues = buildProductParams(product, currentPath, getCurrentUserProfile())
        AppsFlyerLib.getInstance().logEvent(context, "af_add_to_cart", eventValues)
        val eventParams = Bundle()
        val itemParams = ArrayList<Bundle>()
        val item1 = Bundle().apply {
            putString("item_id", product.id)
            putString("item_name", product.name)
            putString("item_category", product.categoryName)
            putDouble(
                "price",
                product.packPrice.toDouble()
            )
            putString("currency", "EUR")
        }
        itemParams.add(item1)
        eventParams.putParcelableArray("items", itemParams.toTypedArray())
        eventParams.putString("currency", "EUR")
        logFirebaseEvent("add_to_cart", eventParams)
        // recordFunnelStep ignores a repeat of the same product id, so adding one product twice
        // counts once.
        recordFunnelStep(FunnelStep.ADD_TO_CART, product.id)
    }

    fun trackEventAddedPaymentInfo() {
        Timber.d("=====> trackEventAddedPaymentInfo")
        logFirebaseEvent("add_payment_info")
    }

    fun trackEventAddedShippingInfo() {
        Timber.d("=====> trackEventAddedShippingInfo")
        logFirebaseEvent("add_shipping_info")
    }

    fun trackEventBannerClicked(banner: Banner) {
        Timber.d("=====> trackEventBannerClicked = ${banner.name}")
        val eventParams = Bundle().apply {
            putString("banner_name", banner.name)
        }
        logFirebaseEvent("banner_clicked", eventParams)
    }

    /**
     * Only top-level categories, those whose parentId is null, count toward the three-categories
     * milestone. Subcategory clicks are logged nowhere by this method.
     */
    fun trackEventCategoryClicked(category: Category) {
        Timber.d("=====> trackEventCategoryClicked")
        if (category.parentId == null) {
            recordFunnelStep(FunnelStep.CATEGORY_VIEW, category.id)
        }
    }

    /**
     * Logs the same data as trackPurchase but under the "first purchase" AppsFlyer name and the
     * first_purchase Firebase name. The caller decides which of the two applies.
     */
    fun trackFirstPurchase(context: Context, order: Order, member: Member?, pagePath: String = "/commande/confirmation") {
        val eventValues: HashMap<String, Any> = buildPurchaseParams(order, member, pagePath)
        AppsFlyerLib.getInstance().logEvent(context, "first purchase", eventValues)

        // The quantity is the sum of quantityBought over the order lines. For example, lines of 2
        // and 3 give 5.
        val amount = PriceAndDisplayUtils.roundUp(order.amount, 2).toDouble()
        var totalItemQuantity = 0
        order.products.forEach { product ->
            totalItemQuantity += product.quantityBought
        }
        val eventValues2 = Bundle().apply {
            putDouble("value", amount)
            putLong("quantity", totalItemQuantity.toLong())
            putString("currency", "EUR")
            putString("transaction_id", order.id.toString())
        }
        logFirebaseEvent("first_purchase", eventValues2)
    }

    fun trackEventForgotPassword() {
        Timber.d("=====> trackEventForgotPassword")
        logFirebaseEvent("forgot_password")
    }

    /**
     * A LOGIN step sets enrolledFromApp to false, so funnel counting stops until the next
     * registration.
     */
    fun trackLogin(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", null)
        logFirebaseEvent("login")
        recordFunnelStepWithoutId(FunnelStep.LOGIN)
    }

    /**
     * Sends the AppsFlyer purchase with the params from buildPurchaseParams. The Firebase purchase
     * carries the order amount rounded to two places, the summed item quantity, the currency and
     * the order id as transaction_id.
     */
    fun trackPurchase(context: Context, order: Order, member: Member?, pagePath: String = "/commande/confirmation") {
        val eventValues: HashMap<String, Any> = buildPurchaseParams(order, member, pagePath)
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValues)

        val amount = PriceAndDisplayUtils.roundUp(order.amount, 2).toDouble()
        var totalItemQuantity = 0
        order.products.forEach { product ->
            totalItemQuantity += product.quantityBought
        }
        val eventValues2 = Bundle().apply {
            putDouble("value", amount)
            putLong("quantity", totalItemQuantity.toLong())
            putString("currency", "EUR")
            putString("transaction_id", order.id.toString())
        }
        logFirebaseEvent("purchase", eventValues2)
    }

    /**
     * Mirrors the item bundle of trackEventAddToCart, but it logs to Firebase only and does not
     * touch the funnel lists. A removed product therefore stays counted in cartProductIds.
     */
    fun trackEventRemoveFromCart(product: Product) {
        val eventParams = Bundle()
        val itemParams = ArrayList<Bundle>()
        val item1 = Bundle().apply {
            putString("item_id", product.id)
            putString("item_name", product.name)
            putString("item_category", product.categoryName)
            putDouble("price", product.packPrice.toDouble())
            putString("currency", "EUR")
        }
        itemParams.add(item1)
        eventParams.putParcelableArray("items", itemParams.toTypedArray())
        eventParams.putString("currency", "EUR")
        logFirebaseEvent("remove_from_cart", eventParams)
    }

    /**
     * Logs the query and whether it came from a popular tag to both Firebase and AppsFlyer.
     */
    fun trackEventSearch(context: Context, query: String, isPopularTag: Boolean) {
        Timber.d("=====> trackEventSearch = $query isPopularTag=$isPopularTag")
        val eventParams = Bundle().apply {
            putBoolean("popular_tag", isPopularTag)
            putString("search_term", query)
        }
        logFirebaseEvent("search", eventParams)

        val eventValues: HashMap<String, Any> = HashMap<String, Any>()
        eventValues["af_search_string"] = query
        eventValues["popular_tag"] = isPopularTag
        AppsFlyerLib.getInstance().logEvent(context, "af_search", eventValues)
    }

    /**
     * A REGISTER step resets all funnel state and turns enrollment on, so milestones are counted
     * from this point.
     */
    fun trackRegistration(context: Context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", null)
        logFirebaseEvent("sign_up")
        recordFunnelStepWithoutId(FunnelStep.REGISTER)
    }

    /**
     * Reads a copy of the cart map and turns each entry into a Firebase item bundle. A cart item
     * without a product sends null id, name and category and a price of 0.0, while its quantity
     * comes from localQuantity.
     */
    fun trackEventViewCart() {
        Timber.d("=====> trackEventViewCart")
        val eventParams = Bundle()
        val cartItems = CartManager.getCartItemsCopy()
        val itemParams = cartItems.map { cartItemEntry ->
            val cartItem: CartItem = cartItemEntry.value // Get the actual CartItem from the Map.Entry
            Bundle().apply {
                putString("item_id", cartItem.product?.id)
                putString("item_name", cartItem.product?.name)
                putString("item_category", cartItem.product?.categoryName)
                putDouble("price", cartItem.product?.packPrice?.toDouble() ?: 0.0)
                putLong("quantity", (cartItem.localQuantity.toLong()))
                putString("currency", "EUR")
            }
        }
        eventParams.putParcelableArray("items", itemParams.toTypedArray())
        eventParams.putString("currency", "EUR")
        logFirebaseEvent("view_cart", eventParams)
    }

    /**
     * Logs a category as a Firebase item list, keyed by the category's id and name.
     */
    fun trackEventViewCategory(category: Category) {
        Timber.d("=====> trackEventViewCategory")
        val eventParams = Bundle().apply {
            putString("item_list_id", category.id)
            putString("item_list_name", category.name)
        }
        logFirebaseEvent("view_item_list", eventParams)
    }

    /**
     * The item bundle is wrapped in a one-element items array with the currency, then the product
     * id is counted toward the product-view milestone.
     */
    fun trackEventViewProduct(product: Product) {
        Timber.d("=====> trackEventViewProduct")
        val eventParams = Bundle().apply {
            putString("item_id", product.id)
            putString("item_name", product.name)
            putString("item_category", product.categoryName)
            putDouble("price", product.packPrice.toDouble())
            putString("currency", "EUR")
        }
        val itemsParams = Bundle().apply {
            putString("currency", "EUR")
            putParcelableArray("items", arrayOf(eventParams))
        }
        logFirebaseEvent("view_item", itemsParams)
        recordFunnelStep(FunnelStep.PRODUCT_VIEW, product.id)
    }

    /**
     * Uses customPath when it is given, otherwise the path derived for LeadType.ANY. Every send
     * carries the install flag, the uid lookup when it is "1", and a stored referrer if present.
     */
    fun trackGenericPage(context: Context, member: Member?, customPath: String?) {
        Timber.d("====> trackGenericPage customPath=$customPath")
        if (!isTrackingEnabled()) return

        val path = customPath ?: getCurrentPagePath(LeadType.ANY, context)
        Timber.d("====> getCurrentPage path=$path")
        val eventBuilder = PageViewEvent.PageViewEventBuilder(path)
        eventBuilder.setUserId(member?.userId?.toString() ?: "")
        eventBuilder.setEmailHash(member?.email?.let { it.sha256() } ?: "")
        eventBuilder.setUserProfile(getCurrentUserProfile())
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        val prefs = NoBackupPreferences
        // The referrer is sent on one page view only. After it is added, the stored value is
        // overwritten with an empty string, so the next call finds it blank.
        val referrer = prefs.getString("ea-android-referrer", "")
        if (referrer.isNotBlank()) {
            eventBuilder.addParam("ea-android-referrer", referrer)
            NoBackupPreferences.edit { clearReferrer(it) } // Clear once added to the event
        }
        val pageViewEvent = eventBuilder.build()
        TrackingClient.getClient().send(pageViewEvent)
    }

    private fun clearReferrer(it: SharedPreferences.Editor) {
        it.putString("ea-android-referrer", "")
    }

    /**
     * Logs to Firebase and AppsFlyer only; it adds no funnel step.
     */
    fun trackInitCheckout(context: Context) {
        Timber.d("=====> trackInitCheckout")
        logFirebaseEvent("begin_checkout")
        AppsFlyerLib.getInstance().logEvent(context, "af_initiated_checkout", null)
    }

    /**
     * The AppsFlyer estimate_confirmed event goes out whenever leadReference is non-blank, before
     * the isTrackingEnabled check, so it does not depend on that check. The page path comes from
     * the cache filled by saveCurrentPath.
     */
    fun trackLead(leadType: LeadType, member: Member?, leadReference: String, product: Product? = null, quantity: Int = 1) {
        val pagePath = getLeadPage(leadType)
        val leadTypeName = getLeadTypeName(leadType)
        // ===== AppsFlyer =====
        if (leadReference.isNotBlank()) {
            val eventValues = HashMap<String, Any>()
            eventValues["quote_id"] = leadReference;
            eventValues["quote_type"] = leadTypeName
            eventValues["quote_name"] = leadTypeName
            if (pagePath.isNotBlank())
                eventValues["page_path"] = pagePath

            // The event is skipped when App.getInstance() is null.
            App.getInstance()?.let { app ->
                AppsFlyerLib.getInstance().logEvent(app, "estimate_confirmed", eventValues)
            }
        }
        // ===== /AppsFlyer =====

        if (!isTrackingEnabled()) return
        Timber.d("=====> trackLead leadType=$leadType leadReference=$leadReference")

        val eventBuilder = LeadEvent.LeadEventBuilder(pagePath, leadReference)
        eventBuilder.setUserId(member?.userId?.toString() ?: "")
        val emailHash = member?.email?.let { it.sha256() } ?: ""
        eventBuilder.setEmailHash(emailHash)
        eventBuilder.setUserProfile(getCurrentUserProfile());
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        eventBuilder.setLeadType(leadTypeName) // Ajout du type de lead
        // Only CART leads with a product carry an item, priced at the pack price rounded to two
        // places, with the given quantity. The quantity defaults to 1.
        if (leadType == LeadType.CART && product != null) {
            eventBuilder.addItem(
                ItemEvent
                    .ItemEventBuilder(product.id)
                    .setItemName(product.name.slugify())
                    .build(),
                PriceAndDisplayUtils.roundUp(product.packPrice, 2).toDouble(),
                quantity
            )
        }

        val leadEvent = eventBuilder.build()
        TrackingClient.getClient().send(leadEvent)
    }

    /**
     * Writes the cached appInstalledId field, not the value getAppInstalledId returns.
     */
    private fun persistAppInstalledId(it: SharedPreferences.Editor) {
        it.putString("ea-appinstalled", appInstalledId)
    }

    private fun recordFunnelStepWithoutId(step: FunnelStep) {
        recordFunnelStep(step, null)
    }

    /**
     * Always stores "0". getUidLookup only checks whether the key exists, so the stored value
     * itself is not read back.
     */
    private fun persistUidLookup(it: SharedPreferences.Editor) {
        it.putString("ea-uid-lookup", "0")
    }

    /**
     * Counts distinct product views, cart adds and top-level category views after an in-app
     * registration, and fires each milestone event once. Example: after REGISTER, viewing products
     * A to E and adding A and B gives 5 views and 2 adds, so five_product_pages_two_added_products
     * fires and productViewsEventSent blocks any repeat.
     */
    private fun recordFunnelStep(step: FunnelStep, id: String?) {
        // Reset state when the user registers from the app
        if (step == FunnelStep.REGISTER) {
            // The reset writes false for enrolledFromApp to storage first. The true set next
            // reaches storage only at the final persistAllState of this call or a later one.
            resetTrackingState()
            enrolledFromApp = true
        }
        if (step == FunnelStep.LOGIN) {
            enrolledFromApp = false
        }

        // When not enrolled, the flags are still written so that a LOGIN's cleared enrollment is
        // saved.
        if (!enrolledFromApp) {
            persistAllState()
            return
        }
        // This return skips counting and skips persisting, so nothing is recorded while logged
        // out.
        if (!MemberRepository.isLoggedIn()) return

        // Collect product and category views and click on add to cart actions
        if (step == FunnelStep.PRODUCT_VIEW) {
            // A null id or an id already in the list ends the call here. The milestone checks
            // below then run only when a list has grown.
            if (id == null || viewedProductIds.contains(id)) return
            viewedProductIds.add(id);
        }
        if (step == FunnelStep.ADD_TO_CART) {
            if (id == null || cartProductIds.contains(id)) return
            cartProductIds.add(id);
        }
        if (step == FunnelStep.CATEGORY_VIEW) {
            if (id == null || viewedCategoryIds.contains(id)) return
            viewedCategoryIds.add(id);
        }

        // Send first 5 added products event
        if (cartProductIds.size >= 5 && !addToCartEventSent) {
            logFirebaseEvent("five_added_products")
            addToCartEventSent = true
        }


        // Send first 5 products views and 2 added to cart event
        if (viewedProductIds.size >= 5 && cartProductIds.size >= 2 && !productViewsEventSent) {
            logFirebaseEvent("five_product_pages_two_added_products")
            productViewsEventSent = true
        }

        // Send first 3 categories views event
        if (viewedCategoryIds.size >= 3 && !categoryViewsEventSent) {
            logFirebaseEvent("three_visited_categories")
            categoryViewsEventSent = true;
        }
        persistAllState()
    }



    /**
     * Builds the AppsFlyer purchase map. Revenue and price both carry the order total rounded to
     * two places, and quantity is the summed quantityBought sent as a Double. Per-line content id,
     * price and quantity go in as a JSON array string under "product", which is omitted when the
     * order has no lines.
     */
    private fun buildPurchaseParams(order: Order, member: Member?, pagePath: String): HashMap<String, Any> {
        // ===== AppsFlyer =====
        val eventValues: HashMap<String, Any> = HashMap()
        val price = PriceAndDisplayUtils.roundUp(order.amount, 2)
        var totalItemQuantity = 0
        order.products.forEach { product ->
            totalItemQuantity += product.quantityBought
        }
        eventValues[AFInAppEventParameterName.REVENUE] = price.toDouble()
        eventValues[AFInAppEventParameterName.PRICE] = price.toDouble()
        eventValues[AFInAppEventParameterName.CONTENT_TYPE] = "order"
        eventValues[AFInAppEventParameterName.CONTENT_ID] = order.id.toString()
        eventValues[AFInAppEventParameterName.ORDER_ID] = order.id.toString()
        eventValues[AFInAppEventParameterName.CURRENCY] = "EUR"
        eventValues[AFInAppEventParameterName.QUANTITY] = totalItemQuantity.toDouble()
        val productList = JSONArray()
        order.products.forEach { product ->
            val productJson = JSONObject().apply {
                put("af_content_id", product.id)
                put("af_price", PriceAndDisplayUtils.roundUp(product.amount, 2).toDouble())
                put("af_quantity", product.quantityBought)
            }
            productList.put(productJson)
        }
        if (productList.length() > 0) {
            eventValues["product"] = productList.toString()
        }
        // ===== /AppsFlyer =====
        eventValues["order_type"] = order.source.orEmpty().ifBlank { "order" }
        eventValues["order_status"] = order.status.orEmpty().ifBlank { "pending" }
        eventValues["new_customer"] = if (member != null && member.nbOrders == 0) 1 else 0
        eventValues["page_path"] = pagePath
        eventValues["user_profile"] = getCurrentUserProfile()
        return eventValues
    }

    /**
     * Returns early on an empty cart. Each cart item is added with its CartItem id, its slugified
     * product name, its rounded pack price or 0.0 without a product, and localQuantity. The promo
     * flag is always sent as false.
     */
    fun trackPageCart(member: Member) {
        if (!isTrackingEnabled()) return
        val cartItems = CartManager.getCartItemsCopy()
        if (cartItems.isEmpty()) return
        Timber.d("=====> trackPageCart")
        val eventBuilder = CartEvent.CartEventBuilder("/panier")
        eventBuilder.setUserId(member.userId.toString())
        eventBuilder.setEmailHash(member.email?.sha256() ?: "")
        eventBuilder.setUserProfile(getCurrentUserProfile())
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        eventBuilder.setPromoApplied(false)
        cartItems.forEach { cartItemEntry ->
            val cartItem: CartItem = cartItemEntry.value
            eventBuilder.addItem(
                ItemEvent
                    .ItemEventBuilder(cartItem.id)
                    .setItemName(cartItem.product?.name?.let { it.slugify() })
                    .build(),
                cartItem.product?.packPrice?.let { PriceAndDisplayUtils.roundUp(it, 2).toDouble() } ?: 0.0,
                cartItem.localQuantity
            )
        }
        val cartEvent = eventBuilder.build()
        TrackingClient.getClient().send(cartEvent)
    }

    /**
     * Returns an empty map for a null category, and trackPageCategory still logs af_list_view with
     * it.
     */
    private fun buildCategoryParams(category: Category?): HashMap<String, Any> {
        val eventValues = HashMap<String, Any>()
        if (category != null) {
            eventValues["af_content_type"] = "Category"
            eventValues["af_content_list"] = category.id
        }
        return eventValues
    }

    /**
     * AppsFlyer always gets af_list_view, Firebase gets view_item_list only for a non-null
     * category, and the product list event also needs a non-empty product list.
     */
    fun trackPageCategory(context: Context, category: Category?, member: Member?, products: List<Product>) {
        Timber.d("=====> trackPageCategory")
        // ===== AppsFlyer =====
        val eventValues = buildCategoryParams(category)
        AppsFlyerLib.getInstance().logEvent(context, "af_list_view", eventValues)
        // ===== /AppsFlyer =====
        if (category != null) {
            val eventValues2 = Bundle().apply {
                putString("item_id", category.id)
                putString("item_name", category.name)
            }
            logFirebaseEvent("view_item_list", eventValues2)
        }
        if (!isTrackingEnabled() || products.isEmpty()) return
        val path = getCurrentPagePath(LeadType.ANY, context)
        Timber.d("====> getCurrentPage path=$path")
        val eventBuilder = ProductListEvent.ProductListEventBuilder(path)
        eventBuilder.setUserId(member?.userId?.toString() ?: "")
        eventBuilder.setEmailHash(member?.email?.let { it.sha256() } ?: "")
        eventBuilder.setUserProfile(getCurrentUserProfile())
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        products.forEach { product ->
            eventBuilder.addItem(
                ItemEvent
                    .ItemEventBuilder(product.id)
                    .setItemName(product.name.slugify())
                    .build())
        }
        val productListEvent = eventBuilder.build()
        TrackingClient.getClient().send(productListEvent)
    }

    /**
     * Page path and user profile are added only when non-blank. The price is the pack price
     * rounded to two places.
     */
    private fun buildProductParams(product: Product, currentPath: String?, userProfile: String?): HashMap<String, Any> {
        val eventValues = HashMap<String, Any>()
        eventValues["af_content_type"] = "product"
        eventValues["af_content_id"] = product.id
        eventValues[AFInAppEventParameterName.PRICE] = PriceAndDisplayUtils.roundUp(product.packPrice, 2).toDouble()
        eventValues[AFInAppEventParameterName.CURRENCY] = "EUR"
        eventValues["product_name"] = product.name
        if (!currentPath.isNullOrBlank()) {
            eventValues["page_path"] = currentPath
        }
        if (!userProfile.isNullOrBlank()) {
            eventValues["user_profile"] = userProfile
        }
        return eventValues
    }

    /**
     * Sends the confirmation with the order total, the order type defaulting to "order", a
     * newcustomer flag of "1" when the member has no orders, and the coupon code only when it is
     * non-blank. The status parameter is always "PENDING".
     */
    fun trackPageOrderConfirmation(member: Member, order: Order, couponCode: String?) {
        if (!isTrackingEnabled()) return
        Timber.d("=====> trackPageOrderConfirmation")
        val eventBuilder = OrderConfirmationEvent.OrderConfirmationEventBuilder("/commande/confirmation", order.id.toString())
        eventBuilder.setUserId(member.userId.toString())
        eventBuilder.setEmailHash(member.email?.sha256() ?: "")
        eventBuilder.setUserProfile(getCurrentUserProfile())
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        eventBuilder.setAmount(PriceAndDisplayUtils.roundUp(order.amount, 2).toDouble())
        eventBuilder.setCurrency("EUR")
        eventBuilder.setOrderType(order.source.orEmpty().ifBlank { "order" })
        eventBuilder.addParam("newcustomer", if (member.nbOrders == 0) "1" else "0")
        eventBuilder.addParam("status", "PENDING")
        if (!couponCode.isNullOrBlank()) {
            eventBuilder.addParam("codepromo", couponCode)
        }
        order.products.forEach { product ->
            eventBuilder.addItem(
                ItemEvent
                    .ItemEventBuilder(product.id)
                    .setItemName(product.name.slugify())
                    .build(),
                PriceAndDisplayUtils.roundUp(product.amount, 2).toDouble(),
                product.quantityBought
            )
        }
        val orderEvent = eventBuilder.build()
        TrackingClient.getClient().send(orderEvent)
    }

    fun getFirebaseAnalytics(): FirebaseAnalytics? {
        return App.getInstance()?.analytics
    }

    /**
     * The path is computed with the product, so on a product page it becomes /produit/{id}/{slug}.
     * It feeds both the AppsFlyer page_path and the tracking event. The Firebase event here is
     * named view_item_list.
     */
    fun trackPageProduct(context: Context, member: Member?, product: Product) {
        val path = getCurrentPagePath(LeadType.ANY, context, product)
        // ===== AppsFlyer =====
        val eventValues = buildProductParams(product, path, getCurrentUserProfile())
        AppsFlyerLib.getInstance().logEvent(context, "af_content_view", eventValues)
        // ===== /AppsFlyer =====
        val eventValues2 = Bundle().apply {
            putString("item_id", product.id)
            putString("item_name", product.name)
        }
        logFirebaseEvent("view_item_list", eventValues2)
        if (!isTrackingEnabled()) return
        Timber.d("=====> trackPageProduct")
        Timber.d("====> getCurrentPage path=$path")
        val eventBuilder = ProductListEvent.ProductListEventBuilder(path)
        eventBuilder.setUserId(member?.userId?.toString() ?: "")
        eventBuilder.setEmailHash(member?.email?.let { it.sha256() } ?: "")
        eventBuilder.setUserProfile(getCurrentUserProfile())
        eventBuilder.addParam("ea-appinstalled", getAppInstalledId())
        if (getUidLookup() == "1") {
            eventBuilder.addParam("ea-uid-lookup", getUidLookup())
        }
        eventBuilder.addParam("pmcat", "-")
        eventBuilder.addItem(
            ItemEvent
                .ItemEventBuilder(product.id)
                .setItemName(product.name.slugify())
                .build())

        val productListEvent = eventBuilder.build()
        TrackingClient.getClient().send(productListEvent)
    }

    // Builds the page path of the current screen for the given lead type
    private fun getCurrentPagePath(leadType: LeadType, context: Context, product: Product? = null, customPath: String? = null): String {
        Timber.d("===> getCurrentPage leadType=$leadType")
        val currentCategory = CategoryRepository.currentCategory
        return when (leadType) {
            LeadType.PAYMENT -> when {
                PageKindChecker.isCartPage() -> "/panier"
                else -> "/profil/moyens-de-paiements"
            }
            LeadType.SHIPPING -> when {
                PageKindChecker.isCartPage() -> "/panier"
                else -> "/profil/adresses"
            }
            else -> when {
                PageKindChecker.isCartPage() -> "/panier"
                PageKindChecker.isSearchPage() -> {
                    val searchQuery = AppState.searchQuery
                    if(searchQuery.isBlank()) "/search" else "/search?q=${searchQuery}"
                }
                PageKindChecker.isProductPage() && product != null -> "/produit/${product.id}/${product.name.slugify()}"
                PageKindChecker.isCategoryPage() && currentCategory != null -> "/categorie/${currentCategory.id}/${currentCategory.slugify()}"
                PageKindChecker.isCustomPage() && customPath != null -> customPath
                else -> "/"
            }
        }
    }

    /**
     * The first call returns "0" on a first launch and "1" otherwise, but it caches and stores
     * "1". Every later call in the process therefore returns "1".
     */
    fun getAppInstalledId(): String {
        appInstalledId?.let { return it }
        appInstalledId = "1";
        val firstLaunch = AppState.isFirstLaunch
        val value = if (firstLaunch) "0" else "1"
        NoBackupPreferences.edit { persistAppInstalledId(it) }
        return value
    }

    /**
     * Gets "ea-uid-lookup" value.
     * Logic:
     * - If key exists in LocalStorage, stop (no send)
     * - Otherwise, if first launch send "1", else send "0"
     * - Store the key in LocalStorage
     */
    fun getUidLookup(): String {
        // Once resolved, the value stays fixed for the process.
        uidLookupValue?.let { return it }
        val prefs = NoBackupPreferences.prefs

        if (prefs != null) {
            // An existing key means an earlier launch already resolved the lookup, so callers get
            // "0" and do not add the ea-uid-lookup parameter. Only a first launch with no key
            // yields "1".
            if (prefs.contains("ea-uid-lookup")) {
                uidLookupValue = "0"
            } else {
                val firstLaunch = AppState.isFirstLaunch
                uidLookupValue = if (firstLaunch) "1" else "0"
                NoBackupPreferences.edit { persistUidLookup(it) }
            }
        }
        return uidLookupValue!!
    }

    /**
     * Every TrackingClient send in this object is guarded by this check. As written it returns
     * false, so those methods stop at the check.
     */
    fun isTrackingEnabled(): Boolean {
        return false;
    }
    
    // Lead type name sent with lead events
    fun getLeadTypeName(leadType: LeadType): String {
        return when (leadType) {
            LeadType.REGISTER -> "inscription"
            LeadType.PAYMENT -> "paiement"
            LeadType.SHIPPING -> "livraison"
            LeadType.SUPPORT -> "support"
            LeadType.CART -> "panier"
            LeadType.ANY -> ""
        }
    }

    // Page saved for the given lead type, "/" when none
    fun getLeadPage(leadType: LeadType): String {
        Timber.d("====> getLeadPage leadType=$leadType")
        val appState = AppState
        // Falls back to "/" when saveCurrentPath has not stored a page for this lead type.
        val page = appState.cache.getOrDefault(leadType, "/") as String;
        Timber.d("====> getLeadPage page=$page")
        return page
    }

    // Builds the lead reference for the given lead type
    fun buildLeadReference(leadType: LeadType, member: Member?, customReference: String? = null): String {
        return when (leadType) {
            LeadType.REGISTER -> "register-${member?.userId?.let { it.toString().md5() } ?: ""}"
            LeadType.PAYMENT -> "paiement:${"${member?.userId ?: ""}-${customReference}".md5()}"
            LeadType.SHIPPING -> "livraison:${"${member?.userId ?: ""}-${customReference}".md5()}"
            LeadType.SUPPORT -> "support:${UUID.randomUUID()}"
            LeadType.CART -> "panier:${UUID.randomUUID()}"
            LeadType.ANY -> ""
        }
    }

    /**
     * Nothing is initialized when the configuration has no AppsFlyer key. When there is one, the
     * SDK is set up with the listener below and started here, unless the app is denied by default,
     * in which case consentCollectionFinished starts it later.
     */
    fun initAppsFlyer(context: Context) {
        Timber.d("====> initAppsFlyer")
        val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: MutableMap<String, Any?>) {
                Timber.d("=====> onConversionDataSuccess conversionData=$conversionData")
                for (attrName in conversionData.keys) {
                    val attrValue = conversionData[attrName]
                    Timber.d("=====> attribute: $attrName = $attrValue")
                }
                // When af_status is present, its value is forwarded as additional data. campaign
                // and media_source are added only for a Non-organic status that has both keys.
                // Without af_status, no additional data is set.
                if (conversionData.isNotEmpty()) {
                    // Pick out values from conversionData to be added as additional data into your own business analytics.
                    // Check if "af_status" key exists and its value is "Non-organic"
                    val attributionMap: MutableMap<String, Any?> = java.util.HashMap()
                    if (conversionData.containsKey("af_status")) {
                        val status = conversionData["af_status"] as String?
                        attributionMap["af_status"] = status
                        if (status == "Non-organic") {
                            if (conversionData.containsKey("campaign") && conversionData.containsKey("media_source")) {
                                attributionMap["campaign"] = conversionData["campaign"]
                                attributionMap["media_source"] = conversionData["media_source"]
                            }
                        }
                        AppsFlyerLib.getInstance().setAdditionalData(attributionMap)
                    }
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Timber.d("====> onConversionDataFail error=$errorMessage")
            }

            // Same filtering as onConversionDataSuccess, applied to app-open attribution data,
            // whose values are Strings.
            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
                Timber.d("=====> onAppOpenAttribution conversionData=$conversionData")
                for (attrName in conversionData.keys) {
                    val attrValue = conversionData[attrName]
                    Timber.d("=====> attribute: $attrName = $attrValue")
                }
                if (conversionData.isNotEmpty()) {
                    // Pick out values from conversionData to be added as additional data into your own business analytics.
                    // Check if "af_status" key exists and its value is "Non-organic"
                    val attributionMap: MutableMap<String, Any?> = java.util.HashMap()
                    if (conversionData.containsKey("af_status")) {
                        val status = conversionData["af_status"]
                        attributionMap["af_status"] = status
                        if (status == "Non-organic") {
                            if (conversionData.containsKey("campaign") && conversionData.containsKey("media_source")) {
                                attributionMap["campaign"] = conversionData["campaign"]
                                attributionMap["media_source"] = conversionData["media_source"]
                            }
                        }
                        AppsFlyerLib.getInstance().setAdditionalData(attributionMap)
                    }
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Timber.d("====> onAttributionFailure error=$errorMessage")
            }
        }

        // Retrieve the AppsFlyer key from the configuration
        ConfigRepository.getAppsFlyerApiKey()?.let {
            AppsFlyerLib.getInstance().init(it, conversionDataListener, context)
            AppsFlyerLib.getInstance().setCollectIMEI(false)
            AppsFlyerLib.getInstance().setCollectAndroidID(false)
            AppsFlyerLib.getInstance().setCollectOaid(false)
            AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(false)
            val additionalMap = HashMap<String, Any?>()
            additionalMap["version"] = "1.7.18"
            additionalMap["version_code"] = 188
            AppsFlyerLib.getInstance().setAdditionalData(additionalMap)
            // A null instance or a null or false isDeniedByDefault both lead to start.
            if (App.getInstance()?.isDeniedByDefault != true)
                AppsFlyerLib.getInstance().start(context)
        }
    }
    /**
     * Restores only the four funnel flags, with false as the default. Call it before funnel steps
     * so that milestones already sent are not sent again after a restart.
     */
    fun loadState(context: Context) {
        enrolledFromApp = NoBackupPreferences.getBoolean("isEnrolledFromApp", false)
        productViewsEventSent = NoBackupPreferences.getBoolean("isNbProductsViewsEventSent", false)
        categoryViewsEventSent = NoBackupPreferences.getBoolean("isNbCategoriesViewsEventSent", false)
        addToCartEventSent = NoBackupPreferences.getBoolean("isNbAddToCartEventSent", false)
    }

    /**
     * Does nothing when App.getInstance() or its analytics is null. It adds app_uuid, plus user_id for
     * a logged-in member, into the caller's bundle itself, so a reused Bundle keeps those keys.
     * The default argument builds a new Bundle on every call.
     */
    fun logFirebaseEvent(event: String, param: Bundle = Bundle()) {
        getFirebaseAnalytics()?.let { firebaseAnalytics ->
            param.putString("app_uuid", instanceId);
            MemberRepository.getCurrentMember()?.let { member ->
                param.putString("user_id", member.userId.toString());
            }
            firebaseAnalytics.logEvent(event, param)
        }
    }
}
