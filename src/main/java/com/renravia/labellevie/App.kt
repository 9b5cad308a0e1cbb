/*
 * Application subclass that starts the app's SDKs in a fixed order and keeps a static handle to
 * itself. onCreate starts Firebase, activity lifecycle tracking, logging, no-backup preferences
 * and push. Because consent is denied by default, it then builds the consent manager, and that
 * manager's initialized callback runs initSdks, which sets up preferences, tracking, remote config
 * and the repositories. Keys that come from remote config (Stripe, maps, AppsFlyer) are applied
 * later through initAfterRemoteConfigFetched. The foreground and background callbacks share
 * timestampStartBackground to decide when remote config is cleared and fetched again.
 */
package com.renravia.labellevie

import analytics.AnalyticsTracker
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.orders.feature.AutoFetchPendingOrdersFeature
import app.orders.feature.RateAppDialogController
import app.operation.ProductListRepository
import app.operation.ProductListViewModel
import app.prefs.AppPreferences
import app.prefs.NoBackupPreferences
import app.util.CrashlyticsTree
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.libs.push.PushNotificationManager
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import cmp.CmpBase
import lifecycle.ActivityLifecycleTracker
import lifecycle.ServiceInitializer
import lifecycle.StartupInitializer
import listeners.ListenerDelegate
import payment.StripeProvider
import rating.RateAppStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import timing.RateAppTimer
import tracking.TrackingClient

class App : Application() {

  /**
   * Each call to initConsentManagementPlatform replaces this, so callbacks read whichever manager
   * is current when they fire.
   */
  var consentManager: CmpBase? = null
    private set

  /**
   * Stays null until the app first goes to the background, so the first foreground event never
   * triggers a config refresh.
   */
  var timestampStartBackground: Long? = null

  /**
   * Built when the App object is constructed, which is before onCreate runs.
   */
  val featureManager = ProductListViewModel(ProductListRepository(), ProductRepository(),
      CoroutineScope(Dispatchers.IO))
  /**
   * Assigned only in initSdks, so reading it before the consent manager reports initialized throws
   * UninitializedPropertyAccessException.
   */
  lateinit var rateAppDialogFeature: RateAppDialogController

  companion object {
    /**
     * Set in onCreate, so getInstance and context return null before that point.
     */
    private var instance: App? = null
    fun getInstance(): App? {
      return instance
    }

    val context: Context? get() = instance
  }

  override fun onCreate() {
    Timber.d("=====> APP onCreate isDebug=${BuildConfig.DEBUG}")
    super.onCreate()

    instance = this

    // Under a host that runs no manifest providers, Firebase starts here.
    FirebaseApp.initializeApp(this)
    ActivityLifecycleTracker.init(this)
    this.initFirebaseAnalytics()
    // Check when the app goes in foreground
    ActivityLifecycleTracker.addListener(object : ActivityLifecycleTracker.Listener {
      override fun onBecameForeground() {
        // refresh remote config
        val timestampNow = System.currentTimeMillis()
        Timber.d(
            "=====> onBecameForeground timestampStartBackground=${timestampStartBackground} now=${timestampNow}")
        // The limit is 4 × 60 × 60 × 1000 = 14,400,000 ms. For example, going to the background at
        // 1,000,000 and returning at 15,400,001 triggers clearAndRefresh, while returning at
        // 15,400,000 does not.
        if (timestampStartBackground != null && (timestampStartBackground!! + (4 * 60 * 60 * 1000) < timestampNow)) {
          ConfigRepository().clearAndRefresh()
        }
      }

      override fun onBecameBackground() {
        // This is overwritten on every background event, so the four-hour window is always
        // measured from the latest one.
        timestampStartBackground = System.currentTimeMillis()
        MemberRepository.refresh()
        Timber.d("=====> onBecameBackground timestampStartBackground=${timestampStartBackground}")
      }
    })
    setupDebugLog()
    NoBackupPreferences.init(this)
    setupOneSignal()
    // isDeniedByDefault is always true, so initSdks is deferred until the consent manager's
    // onInitialized callback runs. Its initializer runs at construction, so it is already set
    // here.
    if (isDeniedByDefault) {
      this.initConsentManagementPlatform()
    } else {
      this.initSdks()
    }
  }

  var analytics: FirebaseAnalytics? = null
    private set

  private fun initFirebaseAnalytics() {
    Timber.d("=====> initFirebaseAnalytics")

    // Obtain the FirebaseAnalytics instance.
    analytics = FirebaseAnalytics.getInstance(this)

    // Consent is denied by default
    if (isDeniedByDefault) {
      // Analytics and ad storage stay denied, and collection stays off, until the user's consent
      // answer is passed on in onConsentFinished.
      analytics?.setConsent(mapOf(
          FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED,
          FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.DENIED
      ))
      analytics?.setAnalyticsCollectionEnabled(false)
    } else {
      analytics?.setAnalyticsCollectionEnabled(true)
    }
  }

  fun initAfterRemoteConfigFetched() {
    Timber.d("=====> initAfterRemoteConfigFetched")
    // Private keys are logged only as present or absent, while the other values are printed in
    // full.
    Timber.d("=====> getApiKeyFull ${ConfigRepository.getApiKeyFull()}")
    Timber.d("=====> getPrivateApiKeyFull set=${!ConfigRepository.getPrivateApiKeyFull().isNullOrEmpty()}")
    Timber.d("=====> getApiKeyExpress ${ConfigRepository.getApiKeyExpress()}")
    Timber.d("=====> getPrivateApiKeyExpress set=${!ConfigRepository.getPrivateApiKeyExpress().isNullOrEmpty()}")
    Timber.d("=====> getMapsKey ${ConfigRepository.getMapsKey()}")
    Timber.d("=====> getAppsFlyerApiKey ${ConfigRepository.getAppsFlyerApiKey()}")
    Timber.d("=====> getStripeApiKey ${ConfigRepository.getStripeApiKey()}")
    Timber.d("=====> getCrispWebsiteId ${ConfigRepository.getCrispWebsiteId()}")
    Timber.d("=====> getSplashScreenText ${ConfigRepository.getSplashScreenText()}")
    Timber.d("=====> dynamicCategories ${ConfigRepository.dynamicCategories}")
    Timber.d("=====> deeplinks ${ConfigRepository.readDeepLinksConfig()}")
    Timber.d("=====> getHomeMosaicNbRowsCatalogueFull ${ConfigRepository.getHomeMosaicNbRowsCatalogueFull()}")
    Timber.d("=====> getHomeMosaicNbRowsCatalogueExpress ${ConfigRepository.getHomeMosaicNbRowsCatalogueExpress()}")
    Timber.d("=====> getSearchTopKeywords ${ConfigRepository.getSearchTopKeywordsRemote()}")

    initStripe(ConfigRepository.getStripeApiKey())

    // AppsFlyer starts only when remote config enables it, but loadState runs in either case.
    if (ConfigRepository.isAppsFlyerEnabled()) {
      AnalyticsTracker.initAppsFlyer(applicationContext)
    }
    AnalyticsTracker.loadState(applicationContext)

    initGoogleMaps()

    Timber.d("=====> end initAfterRemoteConfigFetched")
  }

  val isDeniedByDefault = true

  fun initConsentManagementPlatform(
      reset: Boolean = false,
      userHashId: String? = null,
      isReInit: Boolean = false,
      keepStatus: Boolean = false,
      params: MutableMap<String, String> = mutableMapOf()
  ) {
    Timber.d("=====> CMP initConsentManagementPlatform reset=${reset}")
    // Wrapping the listener with ListenerDelegate supplies the CmpBase that the consent calls
    // below use.
    consentManager = ListenerDelegate(object : CmpBase.CmpListener {
      override fun onInitialized(success: Boolean) {
        Timber.d("=====> CMP onInitializeResult success=${success}")
        // A re-init only refreshes consent, which keeps initSdks from running a second time and
        // creating a second RateAppDialogController.
        if (!isReInit) {
          initSdks()
        }
      }

      // The user's answer reaches Firebase and AppsFlyer, which wait for it.
      override fun onConsentFinished() {
        consentManager?.let {
          AnalyticsTracker.consentCollectionFinished(this@App, it.getConsentString(),
              it.getConsentForDataUsage(), it.getConsentForAdsPersonalization())
        }
      }
    })

    // Stored consent is reset before user sync and initialize, so the new session starts clean.
    if (reset) {
      consentManager?.reset()
    }
    if (!userHashId.isNullOrEmpty()) {
      consentManager?.syncUser(userHashId, params)
    }
    consentManager?.initialize(this,
        mutableMapOf(
            "PARAM_DIDOMI_API_KEY" to "YOUR_DIDOMI_API_KEY",
            "PARAM_DIDOMI_NOTICE_ID" to "YOUR_DIDOMI_NOTICE_ID"
        ).apply {
          // The keep flag wins over a reset. With reset = true and keepStatus = true, only the
          // keep flag is added. With reset = true and keepStatus = false, only the drop flag is
          // added.
          if (keepStatus) this["PARAM_DIDOMI_KEEP_STATUS"] = "true"
          if (reset && !keepStatus) this["PARAM_DIDOMI_DROP_STORED_STATUS"] = "true"
        }
    )
  }

  private fun setupDebugLog() {
    if (BuildConfig.DEBUG) {
      Timber.plant(Timber.DebugTree())
    } else {
      // In release builds, the Crashlytics tree is planted only if no tree exists yet, which
      // avoids duplicate log forwarding.
      if (Timber.forest().isEmpty()) {
        Timber.plant(CrashlyticsTree())
      }
    }
    Timber.d("====> setupDebugLog")
  }

  private fun initSdks() {
    Timber.d("=====> init")
    FirebaseCrashlytics.getInstance()
    AppPreferences.init(this)

    // The tracking client starts only when AnalyticsTracker reports tracking as enabled.
    ServiceInitializer().init(this);
    if (AnalyticsTracker.isTrackingEnabled()) {
      TrackingClient.init(this, "collect.shop.example", false);
    }

    // firstInstallTime is in milliseconds since the epoch and comes from the package manager.
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    AppState.installTime = packageInfo.firstInstallTime
    AppState.isFirstLaunch
    StartupInitializer.init(this)

    // Remote config is set up first and then cleared and fetched again. Categories and payment
    // methods are loaded right after.
    ConfigRepository().initFirebaseRemoteConfig()
    ConfigRepository().clearAndRefresh()
    CategoryRepository.load()
    PaymentMethodRepository.load()

    AutoFetchPendingOrdersFeature()
    rateAppDialogFeature = RateAppDialogController(RateAppStorage(), RateAppTimer)
  }

  /**
   * Only remote config setup is repeated here, not the other SDKs started in initSdks.
   */
  fun retryInit() {
    Timber.d("====> retryInit")
    ConfigRepository().initFirebaseRemoteConfig()
  }

  private fun initGoogleMaps() {
    Timber.d("=====> initGoogleMaps")
    val mapKey = ConfigRepository.getMapsKey()
    // A null key skips maps entirely and logs nothing. An empty key logs a missing_api_key event
    // with api_key = "map" plus a Crashlytics breadcrumb.
    if (mapKey != null) {
      if (mapKey.isNotEmpty()) {
        // Initialize the SDK
        Places.initializeWithNewPlacesApiEnabled(applicationContext, mapKey)
      } else {
        val params = Bundle()
        params.putString("api_key", "map")
        AnalyticsTracker.logFirebaseEvent("missing_api_key", params)
        FirebaseCrashlytics.getInstance().log("mapKey is empty")
      }
    }
  }

  fun initStripe(stripeApiKey: String?) {
    Timber.d("=====> initStripe")
    try {
      // A null key skips configuration, and a blank one is reported as missing_api_key with
      // api_key = "stripe".
      if (stripeApiKey != null) {
        if (stripeApiKey.isNotBlank()) {
          PaymentConfiguration.init(
              this@App,
              stripeApiKey
          )
        } else {
          val params = Bundle()
          params.putString("api_key", "stripe")
          AnalyticsTracker.logFirebaseEvent("missing_api_key", params)
          FirebaseCrashlytics.getInstance().log("StripeApiKey is empty")
        }
      }
      // The Stripe instance takes its publishable key from PaymentConfiguration, not from the
      // parameter, so a null parameter falls back to whatever configuration already exists.
      StripeProvider.setStripe(Stripe(
          this@App,
          PaymentConfiguration.getInstance(this@App).publishableKey
      ))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun setupOneSignal() {
    Timber.d("=====> setupOneSignal")

    // Push setup runs in onCreate before the consent decision, unlike the SDKs in initSdks.
    PushNotificationManager.init(this)
  }
}
