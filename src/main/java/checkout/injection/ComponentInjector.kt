/*
 * Sends each injection request to the registrar method that matches its runtime type, and lazily
 * builds one coordinator that is handed this injector. The companion factory is the entry point:
 * it feeds the environment, keys, styling, logging and callback settings through a registrar
 * builder, then wraps the finished registrar in a new injector. All registration work is delegated
 * to that registrar, so the injector itself holds only the registrar and the cached coordinator.
 */
package checkout.injection

import android.content.Context
import coordinator.ComponentCoordinator
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.component.PaymentButtonAction
import com.garvatro.components.interfaces.component.a_2
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import vu.o0_2
import paymentview.PaymentViewFactory
import cardinput.CardInputRequest
import injector.InjectionRequest
import injector.Injector
import app.checkout.di.ComponentRegistrar
import app.checkout.di.ComponentRegistrarBuilder
import endpoints.cardMetadataEndpoint
import endpoints.tokenEndpoint
import db.CardScheme
import id.ErrorLogger
import id.LogDetails
import result.ResultWrapper
import java.util.Locale
import sheet.SheetView

class ComponentInjector(
    private val component: ComponentRegistrar
) : Injector {

    /**
     * Stays null until the first getCoordinator call, then keeps that coordinator for the life of
     * this injector.
     */
    private var cache: ComponentCoordinator? = null

    /**
     * Dispatch is by runtime type, and the first matching branch wins. Any request type not listed
     * here throws IllegalArgumentException naming the request's class, so a new request type needs
     * its own branch.
     */
    override fun inject(client: InjectionRequest) = when (client) {
        is PaymentViewFactory -> component.registerPaymentView(client)
        is SheetView.Request -> component.registerSheetView(client)
        is CardInputRequest -> component.registerFlows(client)
        is ComponentCoordinator.Builder -> component.registerDialogView(client)
        else -> throw IllegalArgumentException("Invalid injection request for ${client.javaClass.name}.")
    }

    /**
     * The first call builds the coordinator from a Builder given this injector, and every later
     * call returns that same cached instance.
     */
    fun getCoordinator(): ComponentCoordinator {
        if (cache == null) cache = ComponentCoordinator.Builder(this).build()
        // The non-null assertion holds because the line above assigns the cache whenever it was
        // null.
        return cache!!
    }

    companion object ComponentFactory {

        /**
         * Each argument goes into one builder setter; the five fields of callbacks are spread into
         * separate setters rather than passed as one object.
         */
        fun create(
            supportedValdaBex: List<CardScheme>,
            environment: Environment,
            publicKey: String,
            context: Context,
            customMap: Map<String, Any>?,
            paymentStateFlow: o0_2<*>,
            designTokensInput: DesignTokens?,
            logDetails: LogDetails,
            logger: ErrorLogger,
            paymentButtonAction: PaymentButtonAction,
            componentConfiguration: a_2?,
            locale: Locale,
            callbacks: ResultWrapper
        ): Injector {
            // The token and card-metadata endpoints are derived from the environment through its
            // extension functions, and the environment itself is also passed on. The scheme list
            // goes to setSupportedMethods, while callbacks.supportedMethods goes to the separate
            // supportedMethods setter.
            val component = ComponentRegistrarBuilder()
                .setSupportedMethods(supportedValdaBex)
                .tokenEndpoint(environment.tokenEndpoint())
                .cardMetadataEndpoint(environment.cardMetadataEndpoint())
                .publicKey(publicKey)
                .context(context)
                .environment(environment)
                .customMap(customMap)
                .payload(paymentStateFlow)
                .designTokensInput(designTokensInput)
                .logDetails(logDetails)
                .logger(logger)
                .sessionProvider(callbacks.sessionProvider)
                .tokenProvider(callbacks.tokenProvider)
                .onComplete(callbacks.onComplete)
                .supportedMethods(callbacks.supportedMethods)
                .buttonAction(callbacks.buttonAction)
                .onError(callbacks.onError)
                .paymentButtonAction(paymentButtonAction)
                .componentConfiguration(componentConfiguration)
                .locale(locale)
                .build()
            return ComponentInjector(component)
        }
    }
}
