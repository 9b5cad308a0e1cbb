/*
 * Holds the app's remote settings and the server bootstrap configuration in companion-level state
 * that every ConfigRepository instance shares, and exposes typed getters over them.
 * initFirebaseRemoteConfig has to run first. It sets up Firebase Remote Config, activates values,
 * then loads the bootstrap configuration from the API and reports the outcome through
 * bootstrapReady and errorMessage. Until remoteConfig or bootstrapConfig is set, getters backed by
 * them return null, false, zero or a fixed fallback. Several JSON-valued settings are parsed with
 * gson on first read and cached. Banners are fetched separately into a StateFlow that
 * getBannerForCategory filters.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.response.ApiAppVersion
import com.renravia.labellevie.data.models.response.ApiCategory
import com.renravia.labellevie.data.models.response.ApiConfigDeepLinks
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.models.response.ApiSearchTopKeywords
import com.renravia.labellevie.data.models.response.ApiValidationError
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.BootstrapConfig
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.FormulaPartTypeDefinition
import com.renravia.labellevie.domain.entities.PaymentDetailType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.Sponsor
import com.renravia.labellevie.domain.entities.Trustpilot
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import domain.ConnectionState
import app.domain.FormulaType
import domain.PaymentSubType
import app.data.json.gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.operation.Resource
import app.prefs.NoBackupPreferences
import resources.RemoteConfigDefaults
import app.resources2.StringResources
import timber.log.Timber
import app.util.Result2
import app.util.parseJson
import app.util.safeApiCall
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeoutException

/**
 * Instances carry no state of their own: fetch methods read and write the companion fields, so any
 * instance, even a fresh one, sees the same data.
 */
class ConfigRepository : PaymentRepositoryBase() {
    /**
     * Everything here exists once per process, so a value set through one caller is visible to all
     * others.
     */
    companion object : PaymentRepositoryBase.BaseCompanion() {
        /**
         * null means banners have not been loaded (or clearCache ran); an empty list is stored
         * after a failed fetch.
         */
        private val bannersState = MutableStateFlow<List<Banner>?>(null)
        private val bannersStateFlow = bannersState.asStateFlow()

        fun setSearchTopKeywords(value: ApiSearchTopKeywords?) {
            searchTopKeywords = value
        }

        fun getSearchTopKeywords(): ApiSearchTopKeywords? = searchTopKeywords

        private var remoteConfig: FirebaseRemoteConfig? = null
        private var deepLinks: ApiConfigDeepLinks? = null
        private var searchTopKeywords: ApiSearchTopKeywords? = null
        private var appVersion: ApiAppVersion? = null
        private var bootstrapConfig: BootstrapConfig? = null
        private var sponsor: Sponsor? = null
        /**
         * Three states: null while no outcome exists, true once the bootstrap config is loaded and
         * initAfterRemoteConfigFetched has run, false on every failure path of
         * initFirebaseRemoteConfig.
         */
        private val bootstrapReady = MutableStateFlow<Boolean?>(null)

        /**
         * Holds a localized message for the last setup failure, or null; initFirebaseRemoteConfig
         * resets it to null at the start of each attempt.
         */
        private val errorMessage = MutableStateFlow<String?>(null)
        private val errorFlow = errorMessage.asStateFlow()

        val sponsorConfigValue: Sponsor?
            get() = getSponsorConfig()
        fun getSponsor(): Sponsor? = getSponsorConfig()
        fun getErrorFlow(): StateFlow<String?> = errorFlow
        /**
         * Returns the mutable flow itself, so callers can write to it as well as observe it.
         */
        val bootstrapReadyFlow: MutableStateFlow<Boolean?>
            get() = bootstrapReady

        /**
         * The bootstrap readiness, for the screens that wait on the session's configuration.
         */
        fun sessionState(): StateFlow<Boolean?> = bootstrapReady
        fun getBootstrapReadyValue(): Boolean? = bootstrapReady.value
        /**
         * True for both outcomes, true and false: it tells whether setup finished, not whether it
         * succeeded.
         */
        fun isBootstrapReady() = bootstrapReady.value != null
        val isRemoteConfigActivationAttempted: Boolean
            get() = isBootstrapReady()
        fun getBannersStateFlow(): StateFlow<List<Banner>?> = bannersStateFlow
        fun getAppVersion(): ApiAppVersion? = appVersion
        fun setAppVersion(value: ApiAppVersion?) {
            appVersion = value
        }
        fun getBootstrapConfig(): BootstrapConfig? = bootstrapConfig
        fun setBootstrapConfig(value: BootstrapConfig?) {
            bootstrapConfig = value
        }
        fun isMockConfigEnabled() = false
        fun isDebugFlagEnabled() = false

        /**
         * Only the banner cache is reset; parsed settings and bootstrapConfig are kept, so the
         * next fetchBanners call goes to the API.
         */
        override fun clearCache() {
            Timber.d("====> clearCache")
            bannersState.value = null
        }

        /**
         * Like the other string getters below, it returns null only while remoteConfig is unset;
         * otherwise it returns whatever Remote Config holds for the key.
         */
        fun getPrivateApiKeyExpress(): String? {
            Timber.d("=====> getPrivateApiKeyExpress")
            val config = remoteConfig ?: return null
            return config.getString("android_priv_api_k_express")
        }

        fun getPrivateApiKeyFull(): String? {
            Timber.d("=====> getPrivateApiKeyFull")
            val config = remoteConfig ?: return null
            return config.getString("android_priv_api_k_full")
        }

        fun getCrispWebsiteId(): String? {
            Timber.d("=====> getCrispWebsiteId")
            val config = remoteConfig ?: return null
            return config.getString("crisp_website_id")
        }

        fun isProductsRefreshEnabled(): Boolean {
            Timber.d("=====> isProductsRefreshEnabled")
            return getProductsRefreshDelay() > 0
        }

        fun isSponsorEnabled(): Boolean {
            Timber.d("=====> isSponsorEnabled")
            return true
        }

        fun getMapsKey(): String? {
            Timber.d("=====> getMapsKey")
            val remoteConfig = remoteConfig ?: return null
            return remoteConfig.getString("android_g_m_k")
        }

        fun isAppsFlyerEnabled(): Boolean {
            Timber.d("=====> isAppsFlyerEnabled")
            // Without remoteConfig this reports enabled (true), unlike isBannersEnabled, which
            // falls back to false.
            val config = remoteConfig ?: return true
            return config.getBoolean("android_apps_flyer_status")
        }

        fun getAppsFlyerApiKey(): String? {
            Timber.d("=====> getAppsFlyerApiKey")
            val config = remoteConfig ?: return null
            return config.getString("android_apps_flyer_k")
        }

        fun getApiKeyExpress(): String? {
            Timber.d("=====> getApiKeyExpress")
            val config = remoteConfig ?: return null
            return config.getString("android_api_k_express")
        }

        fun getApiKeyFull(): String? {
            Timber.d("=====> getApiKeyFull")
            val config = remoteConfig ?: return null
            return config.getString("android_api_k_full")
        }

        /**
         * The parsed value is cached in appVersion. A parse failure stores null, so the next call
         * parses again, and a value set through setAppVersion takes precedence over Remote Config.
         */
        fun getVersionUpdateConfig(): ApiAppVersion? {
            Timber.d("=====> getVersionUpdateConfig")
            if (appVersion != null) return appVersion
            val config = remoteConfig ?: return null
            val ret = config.getValue("LatestVersion") ?: return null
            Timber.d("=====> getVersionUpdateConfig it=${ret.asString()}")
            setAppVersion(try {
                gson.fromJson(ret.asString(), ApiAppVersion::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            })
            return appVersion
        }

        fun getSplashScreenText(): String? {
            Timber.d("=====> getSplashScreenText")
            val config = remoteConfig ?: return null
            return config.getString("splashscreen_text")
        }

        fun readDeepLinksConfig(): ApiConfigDeepLinks? {
            Timber.d("=====> readDeepLinksConfig")
            // The same cache-on-success rule as getVersionUpdateConfig: only a non-null parse
            // result stops later calls from reparsing.
            if (deepLinks != null) return deepLinks
            val config = remoteConfig ?: return null
            val ret = config.getValue("deeplinks") ?: return null
            Timber.d("=====> readDeepLinksConfig it=${ret.asString()}")
            deepLinks = try {
                gson.fromJson(ret.asString(), ApiConfigDeepLinks::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Timber.d("=====> readDeepLinksConfig nb Deeplinks =${deepLinks?.deeplinks?.size}")
            return deepLinks
        }

        fun getDeepLinksConfig(): ApiConfigDeepLinks? = readDeepLinksConfig()

        private fun getSponsorConfig(): Sponsor? {
            Timber.d("=====> getSponsorConfig")
            // Cached in sponsor after the first successful parse; sponsorConfigValue and
            // getSponsor both go through here.
            if (sponsor != null) return sponsor
            val ret = remoteConfig?.getValue("sponsor_gain") ?: return null
            Timber.d("=====> getSponsorConfig it=${ret.asString()}")
            sponsor = try {
                gson.fromJson(ret.asString(), Sponsor::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return sponsor
        }

        fun getProductsRefreshDelay(): Int {
            Timber.d("=====> getProductsRefreshDelay")
            val config = remoteConfig ?: return 0
            // The setting is in seconds and converted to milliseconds: a value of 30 gives 30000,
            // while 0 (or no remoteConfig) gives 0, which isProductsRefreshEnabled reads as
            // disabled.
            return config.getLong("android_products_refresh_delay").toInt() * 1000
        }

        fun isBannersEnabled(): Boolean {
            Timber.d("=====> isBannersEnabled")
            val config = remoteConfig ?: return false
            return config.getBoolean("android_is_banners_enabled")
        }

        fun getTrPaperMaxAmount(): Int {
            Timber.d("=====> getTrPaperMaxAmount")
            // 19 is used only while remoteConfig is unset; once it exists, the key's value is
            // returned as is.
            val default = 19
            val config = remoteConfig ?: return default
            return config.getLong("tr_paper_max_amount").toInt()
        }

        fun getSearchTopKeywordsList(): List<String> {
            // Always goes to Remote Config rather than the searchTopKeywords field, and yields an
            // empty list when there is no config, no value or a parse failure.
            val topKeywords = getSearchTopKeywordsRemote()
            return topKeywords?.keywords ?: emptyList()
        }

        fun getSearchTopKeywordsRemote(): ApiSearchTopKeywords? {
            Timber.d("=====> getSearchTopKeywords")
            // There is no cache check. Every call reparses and overwrites searchTopKeywords,
            // replacing anything stored through setSearchTopKeywords, even with null on a parse
            // failure.
            val config = remoteConfig ?: return null
            val ret = config.getValue("search_top_keywords") ?: return null
            Timber.d("=====> getSearchTopKeywords it=${ret.asString()}")
            searchTopKeywords = try {
                gson.fromJson(ret.asString(), ApiSearchTopKeywords::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Timber.d("=====> getSearchTopKeywords size =${searchTopKeywords?.keywords?.size}")
            return searchTopKeywords
        }

        fun getNotCachedCategories(): List<String> {
            Timber.d("=====> getNotCachedCategories")
            var ret: List<String> = emptyList()
            val config = remoteConfig ?:return ret
            // Expects a JSON array of strings: a value of ["a","b"] gives [a, b], and a malformed
            // value gives an empty list.
            config.getString("android_not_cached_categories").let {
                Timber.d("=====> getNotCachedCategories it=${it}")
                ret =  try {
                    gson.fromJson(it, Array<String>::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.asList() ?: emptyList()
            }
            return ret
        }
        fun getStripeApiKey(): String? {
            Timber.d("=====> getStripeApiKey")
            val config = remoteConfig ?: return null
            return config.getString("android_stripe_k")
        }

        fun isAppSoftEndOfLife(): Boolean {
            Timber.d("=====> isAppSoftEndOfLife")
            val softEndOfLifeDate = getBootstrapConfig()?.endOfLife?.soft
            val hardEndOfLifeDate = getBootstrapConfig()?.endOfLife?.hard
            val now = Date()
            // Soft end of life holds from the soft date until the hard date. With soft passed and
            // hard null or still ahead, it gives true; once hard has passed, it gives false here
            // and isAppHardEndOfLife takes over.
            val ret = softEndOfLifeDate != null
                    && !now.before(softEndOfLifeDate)
                    && (hardEndOfLifeDate == null || now.before(hardEndOfLifeDate))
            Timber.d("=====> isAppSoftEndOfLife isAppSoftEndOfLife=${ret}")
            return ret
        }

        fun isAppHardEndOfLife(): Boolean {
            Timber.d("=====> isAppHardEndOfLife")
            val hardEndOfLifeDate = getBootstrapConfig()?.endOfLife?.hard
            val now = Date()
            // now.before is false on the exact instant too, so the hard date itself already counts
            // as end of life.
            val ret = hardEndOfLifeDate != null && !now.before(hardEndOfLifeDate)
            Timber.d("=====> isAppHardEndOfLife isAppHardEndOfLife=${ret}")
            return ret
        }

        fun getOneSignalAppId(): String {
            Timber.d("=====> getOneSignalAppId")
            return "YOUR_ONESIGNAL_APP_ID"
        }

        fun isPaymentTrPaperAllowed(): Boolean {
            Timber.d("=====> isPaymentTrPaperAllowed")
            val config = bootstrapConfig ?: return false
            // Matched on type alone, whatever the category, while isPaymentTrDigitalAllowed below
            // excludes this type.
            return config.paymentDetailTypes?.any { it.type == "papertr" } == true
        }

        fun isPaymentTrDigitalAllowed(): Boolean {
            Timber.d("=====> isPaymentTrDigitalAllowed")
            val config = bootstrapConfig ?: return false
            // True when any entry in category TRD has a type other than papertr.
            return config.paymentDetailTypes?.any { it.type != "papertr" && it.category == "TRD" } == true
        }

        fun getAllPaymentDetailTypes(): List<PaymentDetailType> {
            Timber.d("=====> getAllPaymentDetailTypes")
            return getBootstrapConfig()?.paymentDetailTypes ?: emptyList()
        }

        fun isPaymentEdenredAllowed(): Boolean {
            Timber.d("=====> isPaymentEdenredAllowed")
            val config = bootstrapConfig ?: return false
            return config.paymentDetailTypes?.any { it.type == "edenred"
                    && it.category == "TRD" } == true
        }

        fun isPaymentSodexoAllowed(): Boolean {
            Timber.d("=====> isPaymentSodexoAllowed")
            val config = bootstrapConfig ?: return false
            // These checks compare subType with the PaymentSubType constant's toString() and also
            // require category TRD.
            return config.paymentDetailTypes?.any { it.subType == PaymentSubType.SODEXO.toString()
                    && it.category == "TRD" } == true
        }

        fun isPaymentBimplyAllowed(): Boolean {
            Timber.d("=====> isPaymentBimplyAllowed")
            val config = bootstrapConfig ?: return false
            return config.paymentDetailTypes?.any { it.subType == PaymentSubType.BIMPLY.toString()
                    && it.category == "TRD" } == true
        }

        fun isPaymentSwileAllowed(): Boolean {
            Timber.d("=====> isPaymentSwileAllowed")
            val config = bootstrapConfig ?: return false
            return config.paymentDetailTypes?.any { it.subType == PaymentSubType.SWILE.toString()
                    && it.category == "TRD" } == true
        }

        fun isPaymentRestoflashAllowed(): Boolean {
            Timber.d("=====> isPaymentRestoflashAllowed")
            val config = bootstrapConfig ?: return false
            return config.paymentDetailTypes?.any { it.subType == PaymentSubType.RESTOFLASH.toString()
                    && it.category == "TRD" } == true
        }

        fun isPaymentUpAllowed(): Boolean {
            Timber.d("=====> isPaymentUpAllowed")
            val config = bootstrapConfig ?: return false
            return config.paymentDetailTypes?.any { it.subType == PaymentSubType.UP.toString()
                    && it.category == "TRD" } == true
        }

        fun getFormulaPartTypeDefinition(type: String?): FormulaPartTypeDefinition? {
            // Blank or null types short-circuit, and so does a missing bootstrap config; otherwise
            // the first definition whose type matches wins.
            if (type.isNullOrBlank()) {
                return null
            } else {
                val config = bootstrapConfig ?: return null
                return config.formulaPartTypesDefinitions?.find { it.type == type }
            }
        }

        /**
         * Local definitions used only when the bootstrap config has no matching formula type. Each
         * inner list is one step of the formula: STARTER_MAIN_DESSERT has three steps, while
         * MAIN_OTHER has two, the second listing STARTER and DESSERT.
         */
        private fun getFormulaTypeFallback(type: String): FormulaType? {
            return when (type) {
                "STARTER_MAIN_DESSERT" -> FormulaType(
                    type,
                    "Une entrée, un plat et un dessert !",
                    listOf(
                        listOf("STARTER"),
                        listOf("MAIN"),
                        listOf("DESSERT")
                    )
                )

                "MAIN_OTHER" -> FormulaType(
                    type,
                    "Entrée - plat ou plutôt plat - dessert ?",
                    listOf(
                        listOf("MAIN"),
                        listOf("STARTER", "DESSERT")
                    )
                )

                else -> null
            }
        }

        /**
         * Lookup order: a blank type gives null, then the bootstrap config's formulaTypes, then
         * the local fallback; an unknown type found in neither gives null.
         */
        fun getFormulaType(type: String?): FormulaType? {
            if (type.isNullOrBlank()) {
                return null
            }
            val config = bootstrapConfig
            val remoteType = config?.formulaTypes?.find { it.type == type }
            if (remoteType != null) {
                return remoteType
            }
            return getFormulaTypeFallback(type)
        }

        fun isUstensilAllowed(): Boolean {
            Timber.d("=====> isUstensilAllowed")
            // The utensil product is offered only when the bootstrap config carries an
            // ustensilProductId.
            return bootstrapConfig?.ustensilProductId != null
        }

        /**
         * A minimal Product built from bootstrap values alone, with an empty name and image, so it
         * can go into a cart without a catalogue lookup.
         */
        fun getUstensilProduct(): Product {
            return Product(
                _id = getUstensilProductId(),
                name = "",
                price = getUstensilProductPrice(),
                image = "",
            )
        }

        fun getUstensilProductId(): String {
            // With no bootstrap config or id, the result is the string "0" rather than null.
            val id = bootstrapConfig?.ustensilProductId ?: 0
            return id.toString()
        }

        fun getUstensilProductPrice(): BigDecimal = bootstrapConfig?.ustensilProductPrice ?: BigDecimal.ZERO

        val trustpilot: Trustpilot?
            get() = bootstrapConfig?.trustpilot

        fun isPaymentGooglePayAllowed(): Boolean {
            // True when any payment detail type has subType stripe_google_pay; category is not
            // checked here.
            val isAllowed = bootstrapConfig?.paymentDetailTypes?.any {
                it.subType == "stripe_google_pay"
            } == true
            Timber.d("=====> isPaymentGooglePayAllowed=$isAllowed")
            return isAllowed
        }

        val godsonFirstOrderAmount: Int
            get() {
                Timber.d("=====> getGodsonFirst0rderAmount")
                // Without remoteConfig the amount is 0.
                val config = remoteConfig ?: return 0
                return config.getLong("godson_first_order_amount").toInt()
            }

        fun getLastOrderFetchDelay(): Long {
            Timber.d("=====> getLastOrderFetchDelay")
            val config = remoteConfig ?: return 6000L
            // Seconds converted to milliseconds: a value of 6 gives 6000L, and without
            // remoteConfig the fallback is also 6000L.
            return (config.getLong("android_last_order_fetch_delay").toInt() * 1000).toLong()
        }

        fun getAppEndOfLifeLink(): String? {
            Timber.d("=====> getAppEndOfLifeLink")
            return getBootstrapConfig()?.endOfLife?.link
        }

        fun getAppEndOfLifeImageUrl(): String? {
            Timber.d("=====> getAppEndOfLifeImageUrl")
            return getBootstrapConfig()?.endOfLife?.imageUrl
        }

        fun getBannerForCategory(categoryId: String): Banner? {
            // A banner is shown only to the audience it targets, so login state maps onto the
            // ConnectionState that banner visibility is compared with.
            val currentConnectionStatus = if (SessionRepository.isLoggedIn()) {
                ConnectionState.CONNECTED
            } else {
                ConnectionState.DISCONNECTED
            }
            // Returns the first match in bannersState, which fetchBanners keeps sorted by
            // position, and null until banners are loaded.
            return bannersState.value?.find {
                it.categoryId == categoryId
                        && it.isEnabled
                        && it.visibility == currentConnectionStatus
            }
        }

        /**
         * Parses a JSON array of API categories, maps each into a domain Category, and then links
         * the children back to their parent; a parse failure or missing remoteConfig yields null.
         */
        private fun parseDynamicCategories(): List<Category>? {
            return remoteConfig?.getValue("dynamic_categories")?.let {
                Timber.d("=====> getDynamicCategories categories=${it.asString()}")
                try {
                    gson.fromJson(it.asString(), Array<ApiCategory>::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.asList()?.map { apiCategory ->
                    apiCategory.map()
                }?.map { category ->
                    // Each child keeps a copy of its parent category
                    category.children?.onEach { subCategory ->
                        subCategory.parent = category.copy()
                    }
                    category
                }
            }
        }

        /**
         * Computed on first access and kept for the process, so it must be read only after
         * remoteConfig is set, or the null result stays.
         */
        val dynamicCategories: List<Category>? by lazy {
            parseDynamicCategories()
        }

        private fun parseFtmCategoriesTwoColumns(): List<String>? {
            return remoteConfig?.getValue("android_ftm_categories_two_columns")?.let {
                Timber.d("=====> frichtiMarketCategoriesTwoColumns id=${it.asString()}")
                try {
                    gson.fromJson(it.asString(), Array<String>::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }?.asList()
            }

        }

        /**
         * Same lazy rule as dynamicCategories: the first read fixes the value for the process.
         */
        private val ftmMarketCategoriesTwoColumns by lazy {
            parseFtmCategoriesTwoColumns()
        }

        fun getNonFinalPaymentDetailTypes(): List<PaymentDetailType> {
            Timber.d("=====> getNonFinalPaymentDetailTypes")
            // Keeps only entries whose isFinal is false, and gives an empty list when there is no
            // bootstrap config or no types.
            return getBootstrapConfig()?.paymentDetailTypes?.filter {
                !it.isFinal
            }.orEmpty()
        }

        fun getRenraviaSearchProductIndex(): String? {
            Timber.d("=====> getRenraviaSearchProductIndex")
            val config = remoteConfig ?: return null
            return config.getString("renravia_search_index_products")
        }

        fun getRenraviaSearchRecipeIndex(): String? {
            Timber.d("=====> getRenraviaSearchRecipeIndex")
            val config = remoteConfig ?: return null
            return config.getString("renravia_search_index_recipes")
        }

        fun getHomeMosaicNbRowsCatalogueExpress(): Int {
            Timber.d("=====> getHomeMosaicNbRowsCatalogueExpress")
            val default = 3
            val config = remoteConfig ?: return default
            // Falls back to 3 rows only without remoteConfig; otherwise the key's value is used.
            return config.getLong("android_mosaic_express_nb_rows").toInt()
        }

        fun getHomeMosaicNbRowsCatalogueFull(): Int {
            Timber.d("=====> getHomeMosaicNbRowsCatalogueFull")
            val default = 3
            val config = remoteConfig ?: return default
            return config.getLong("android_mosaic_full_nb_rows").toInt()
        }

        /**
         * The delivery product of the cart (its cutlery line): the utensil product.
         */
        fun getDeliveryProductId(): String = getUstensilProductId()

        /**
         * Same product as getUstensilProduct, so its id matches getDeliveryProductId.
         */
        fun getDeliveryProduct(): Product = getUstensilProduct()

        /**
         * The cart's minimum amount: the selected slot's minimum for paid delivery.
         */
        fun getMinimumOrder(): Double = DeliverySlotRepository.getSelectedSlot()?.minPaidFee ?: 0.0

        fun isCartEditable(): Boolean = true

        /**
         * Images show a placeholder while they load.
         */
        fun shouldUsePlaceholder(): Boolean = true

        /**
         * Gives an empty string rather than null when the bootstrap config or its text is absent.
         */
        fun getDeliveryPostalCodeNoResultText(): String {
            Timber.d("=====> getDeliveryPostalCodeNoResultText")
            return getBootstrapConfig()?.headerPostalCodeNoResultText.orEmpty()
        }
    }

    /**
     * Entry point of the startup sequence. It sets up Remote Config once, activates the values,
     * and on success loads the bootstrap config, ending with bootstrapReady set to true or false.
     */
    fun initFirebaseRemoteConfig() {
        Timber.d("=====> initFirebaseRemoteConfig")
        // Decides whether this is the first call: settings and defaults are applied only then, and
        // later calls just activate.
        val alreadyExist = remoteConfig != null
        if (!alreadyExist) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            // Remote Config will not fetch from the server more often than every 15 * 60 = 900
            // seconds.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(15 * 60)
                .build()

            remoteConfig?.setConfigSettingsAsync(configSettings)
        }
        remoteConfig?.apply {
            // On the first call, defaults load before activation so every key has a value;
            // activate runs even when loading defaults fails, which is only logged.
            val taskResult: Task<Boolean> = if (!alreadyExist) {
                setDefaultsAsync(RemoteConfigDefaults.xml)
                    .continueWithTask {
                        if (!it.isSuccessful) {
                            Timber.e(it.exception, "=====> Remote Config defaults failed")
                        }
                        activate()
                    }
            } else {
                activate()
            }
            Timber.d("=====> Remote Config activate")
            // Clears any message from an earlier attempt before the new outcome is known.
            errorMessage.value = null
            taskResult.addOnCompleteListener {
                Timber.d("=====> Remote Config activated task.isSuccessful=${it.isSuccessful}")
                if (it.isSuccessful) {
                    // Runs on the main dispatcher; the timeout and exception handlers below make
                    // sure bootstrapReady always gets a value when activation succeeds.
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val result = withTimeout(30_000) {
                                // Waits for the first Resource whose isComplete is true.
                                // fetchBootstrapConfig emits one such Resource on both success and
                                // error, so a server error ends here and is handled by the
                                // isSuccess check below. Only a stalled call reaches the 30 s
                                // timeout.
                                fetchBootstrapConfig().first { it.isComplete }
                            }

                            // A completed Resource without success means the API call failed; the
                            // app is not initialised and screens waiting on bootstrapReady see
                            // false.
                            if (!result.isSuccess) {
                                Timber.e("====> fetchBootstrapConfig completed without data error=${result.error}")
                                Firebase.crashlytics.recordException(IllegalStateException("fetchBootstrapConfig completed without data"))
                                errorMessage.value =
                                    App.getInstance()?.getString(StringResources.errorBootstrapConfigUnavailable)
                                bootstrapReady.value = false
                                return@launch
                            }

                            // App-level setup that depends on the settings runs before
                            // bootstrapReady turns true, so observers of true can rely on it
                            // having run.
                            App.getInstance()?.initAfterRemoteConfigFetched()
                            try {
                                Timber.e("===> Remote Config activated")
                                errorMessage.value = null
                                bootstrapReady.value = true
                            } catch (e: Exception) {
                                Timber.e("===> Remote Config activation error")
                                Firebase.crashlytics.recordException(e)
                                errorMessage.value =
                                    App.getInstance()?.getString(StringResources.errorRemoteConfigUnavailable)
                                bootstrapReady.value = false
                            }
                        } catch (e: TimeoutCancellationException) {
                            // This catch comes before the generic Exception one because
                            // TimeoutCancellationException is itself an Exception; in the other
                            // order, timeouts would get the remote-config message instead of the
                            // bootstrap one.
                            Timber.e(e, "====> fetchBootstrapConfig timed out after 30000 ms")
                            Firebase.crashlytics.recordException(TimeoutException("fetchBootstrapConfig timed out after 30000 ms"))
                            errorMessage.value =
                                App.getInstance()?.getString(StringResources.errorBootstrapConfigUnavailable)
                            bootstrapReady.value = false
                        } catch (e: Exception) {
                            Timber.e(e, "====> fetchBootstrapConfig failed unexpectedly")
                            Firebase.crashlytics.recordException(e)
                            errorMessage.value =
                                App.getInstance()?.getString(StringResources.errorRemoteConfigUnavailable)
                            bootstrapReady.value = false
                        }
                    }
                } else {
                    // Activation failed, so the bootstrap fetch is not tried and the outcome is
                    // false.
                    Timber.e("===> Remote Config not reachable")
                    errorMessage.value =
                        App.getInstance()?.getString(StringResources.errorRemoteConfigUnavailable)
                    bootstrapReady.value = false
                }
            }
            // fetch only downloads values; Remote Config makes them active at the next activate,
            // which here happens on the next call to this method.
            fetch()
        }
    }

    /**
     * Collecting with an empty body only drives the flow so that its side effect, storing
     * bootstrapConfig, takes place.
     */
    suspend fun fetchBootstrapConfigIfEnabled() {
        if (isMockConfigEnabled()) {
            fetchBootstrapConfig().collect {}
        }
    }

    /**
     * Cold flow: each collection makes one API call and emits exactly one complete Resource, with
     * data on success or an error on failure, and no loading state.
     */
    fun fetchBootstrapConfig(): Flow<Resource<BootstrapConfig>> {
        Timber.d("=====> fetchBootstrapConfig")
        return flow {
            Timber.d("=====> fetchBootstrapConfig API CALL")
            val ret = safeApiCall(Dispatchers.IO) {
                ApiClient.api.getBootstrapConfig(null, null)
            }
            when(ret) {
                is Result2.Success -> {
                    val data = map(ret.data)
                    // The mapped config is stored in the companion before emitting, so getters
                    // reading bootstrapConfig already see it when collectors react.
                    setBootstrapConfig(data)
                    NoBackupPreferences.edit { }
                    emit(Resource(data, null, false, true))
                }
                is Result2.Error -> {
                    // The failed Result2 becomes the Resource's error, and its message is
                    // rewritten below according to the failure kind.
                    val result = Resource<BootstrapConfig>(null, ret, false, true)
                    var details = ""
                    val exception: Exception
                    // Failure kinds are checked in order: network, then unknown, then a backend
                    // response whose body may carry validation details.
                    if (result.error?.isNetworkError == true) {
                        Timber.d("====> isNetworkError")
                        result.error?.message = App.getInstance()?.getString(StringResources.errorNetwork) ?: ""
                        exception = NetworkErrorException(
                            "dataType:${BootstrapConfig::class.java.typeName} -- errorMessage:${result.error?.message}"
                        )
                    } else if (result.error?.isUnknownError == true) {
                        Timber.d("====> isUnknownError")
                        result.error?.message = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        exception = UnknownErrorException(
                            "dataType:${BootstrapConfig::class.java.typeName} -- errorMessage:${result.error?.message}"
                        )
                    } else {
                        Timber.d("====> ${result.error?.code} ${result.error?.message}")
                        // HTTP 401 marks the token invalid, notifies MemberRepository and clears
                        // any existing session.
                        if (result.error?.code == 401) {
                            result.error?.isInvalidToken = true
                            MemberRepository.notifyInvalidToken()
                            if (SessionRepository.hasSession()) {
                                Timber.d("====> invalid token detected, clearing session")
                                SessionRepository.clearSession()
                            }
                        }
                        // When the body parses as a validation error, its message (if any) and
                        // field errors replace the defaults; otherwise the generic unknown-error
                        // text is used.
                        val validationError = result.error?.errorBody?.let {
                            parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                        }
                        if (validationError != null) {
                            validationError.message?.let { result.error?.message = it }
                            result.error?.errors = validationError.errors
                        } else {
                            result.error?.message = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                        }
                        // Field errors are flattened for the crash report: errors {email=invalid}
                        // become "[email, invalid]".
                        result.error?.errors?.let { errors ->
                            details = errors.map { (key, value) -> "[$key, $value]" }.joinToString()
                        }
                        exception = BackendErrorException(
                            "dataType:${BootstrapConfig::class.java.typeName} -- errorMessage:${result.error?.message}, $details"
                        )
                    }
                    // Every failure is recorded in Crashlytics before the error Resource is
                    // emitted.
                    Firebase.crashlytics.recordException(exception)
                    Timber.d("====> result=${result}")
                    emit(result)
                }
            }
        }
    }

    /**
     * Emits the cached banners when present and no refetch is forced; otherwise it emits a loading
     * Resource, calls the API and emits the result.
     */
    fun fetchBanners(forceRefetch: Boolean = false): Flow<Resource<List<Banner>>> {
        Timber.d("=====> fetchBanners forceRefetch=$forceRefetch")
        return flow {
            // Any non-null cache counts, including the empty list stored after a failure, so only
            // forceRefetch or clearCache leads to a new call.
            if (!forceRefetch && bannersState.value != null) {
                emit(Resource((bannersState.value), null, false, true))
            } else {
                // The loading Resource comes first; callers waiting with first { it.isComplete }
                // skip it.
                emit(Resource(null, null, true, false))
                Timber.d("=====> fetchBanners API CALL")
                val ret = safeApiCall(Dispatchers.IO) {
                    ApiClient.api.getBanners()
                }
                when(ret) {
                    is Result2.Success -> {
                        // Banners are sorted by position before caching, which sets the order that
                        // getBannerForCategory sees when several match.
                        val data = ret.data.map()
                        data.sortBy { it.position }
                        bannersState.value = data
                        emit(Resource(data, null, false, true))
                    }
                    is Result2.Error ->{
                        // Caching an empty list on error stops non-forced calls from retrying
                        // until the cache is cleared.
                        bannersState.value = emptyList()
                        val result = Resource<List<Banner>>(null, ret, false, true)
                        var details = ""
                        val exception: Exception
                        if (result.error?.isNetworkError == true) {
                            Timber.d("====> isNetworkError")
                            result.error?.message = App.getInstance()?.getString(StringResources.errorNetwork) ?: ""
                            exception = NetworkErrorException(
                                "dataType:${List::class.java.typeName} -- errorMessage:${result.error?.message}"
                            )
                        } else if (result.error?.isUnknownError == true) {
                            Timber.d("====> isUnknownError")
                            result.error?.message = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                            exception = UnknownErrorException(
                                "dataType:${List::class.java.typeName} -- errorMessage:${result.error?.message}"
                            )
                        } else {
                            // The error is handled as in fetchBootstrapConfig, with List as the
                            // data type named in the exception message.
                            Timber.d("====> ${result.error?.code} ${result.error?.message}")
                            if (result.error?.code == 401) {
                                result.error?.isInvalidToken = true
                                MemberRepository.notifyInvalidToken()
                                if (SessionRepository.hasSession()) {
                                    Timber.d("====> invalid token detected, clearing session")
                                    SessionRepository.clearSession()
                                }
                            }
                            val validationError = result.error?.errorBody?.let {
                                parseJson(gson, it, ApiGeneralError::class.java) as ApiValidationError?
                            }
                            if (validationError != null) {
                                validationError.message?.let { result.error?.message = it }
                                result.error?.errors = validationError.errors
                            } else {
                                result.error?.message = App.getInstance()?.getString(StringResources.errorUnknown) ?: ""
                            }
                            result.error?.errors?.let { errors ->
                                details = errors.map { (key, value) -> "[$key, $value]" }.joinToString()
                            }
                            exception = BackendErrorException(
                                "dataType:${List::class.java.typeName} -- errorMessage:${result.error?.message}, $details"
                            )
                        }
                        Firebase.crashlytics.recordException(exception)
                        Timber.d("====> result=${result}")
                        emit(result)
                    }
                }
            }
        }
    }

    /**
     * Drops the banner cache and reloads it in the background; GlobalScope ties the reload to the
     * process rather than to any screen, and a fresh instance works because the state lives in the
     * companion.
     */
    fun clearAndRefresh() {
        clearCache()
        GlobalScope.launch {
            ConfigRepository().fetchBanners().collect {}
        }
    }
}
