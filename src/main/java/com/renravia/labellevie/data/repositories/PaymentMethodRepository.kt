/*
 * Keeps the app's payment state in companion-level state flows: the member's saved cards, the
 * selected card, the selected payment type and whether GOOGLE_PAY can be offered, plus a separate
 * list of meal-voucher (tr) cards. The companion's setters keep these values consistent: choosing
 * a card derives the payment type from its provider, STRIPE or CHECKOUT is only accepted while a
 * card exists, and GOOGLE_PAY drops the selected card. Instance methods wrap API calls in flows
 * that emit loading and result states. Card lists returned by the server replace the local ones
 * through updateCards. Because all state sits in the companion, every instance shares it, and
 * clearCache resets most of it.
 */
package com.renravia.labellevie.data.repositories

import app.domain.TrProviderType
import callbacks.DeleteListener
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.OperationResult
import com.renravia.labellevie.domain.entities.PaymentResponse
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.TrProvider
import app.resources2.DrawableRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.prefs.NoBackupPreferences
import api.ApiClient
import com.renravia.labellevie.domain.entities.TrPaper
import com.renravia.labellevie.data.models.request.TrPaperBody
import com.renravia.labellevie.data.models.request.TrPaperLine
import com.renravia.labellevie.data.models.response.map
import domain.Cart
import kotlinx.coroutines.flow.onEach
import retrofit2.awaitResponse
import app.operation.Resource
import timber.log.Timber
import java.util.LinkedList

/**
 * Instance methods hold no state of their own; they read and write the companion's lists and
 * flows, so any instance works on the same data.
 */
class PaymentMethodRepository : PaymentRepositoryBase() {

    /**
     * Implementations are registered in paymentMethods; confirmPaymentAsync calls them after a
     * successful HTTP response, from the flow's IO dispatcher.
     */
    interface PaymentMethodListener {
        fun onPaymentMethodsUpdated()
    }

    companion object : PaymentRepositoryBase.BaseCompanion() {
        /**
         * Null means not built yet; loadTrProviders builds it once and reuses it until clearCache
         * sets it back to null.
         */
        private var trProviders: List<TrProvider>? = null

        /**
         * Null means never loaded or cleared; otherwise it holds the non-tr cards sorted by id.
         * Changes always assign a new list, because changing the held list in place would not
         * notify collectors.
         */
        private val cardsState = MutableStateFlow<LinkedList<CreditCard>?>(null)
        private val selectedCardState = MutableStateFlow<CreditCard?>(null)
        private val selectedTypeState = MutableStateFlow<PaymentType?>(null)
        /**
         * Filled only by updateCards with cards whose isTrCard is true; kept out of cardsState so
         * those cards never show up in creditCards.
         */
        private val trCreditCards: MutableList<CreditCard> = mutableListOf()

        /**
         * Returns a fresh copy each time, so adding to it changes nothing; callers such as
         * addCreditCard edit the copy and then assign it back to cardsState.
         */
        val creditCards: MutableList<CreditCard>
            get() = cardsState.value?.toMutableList() ?: mutableListOf()

        val creditCardsState = cardsState.asStateFlow()

        val selectedCardFlow = selectedCardState.asStateFlow()
        val selectedTypeFlow = selectedTypeState.asStateFlow()
        /**
         * Written by onGooglePayAvailabilityChanged together with googlePayReady, so both hold the
         * same value after each call.
         */
        val googlePayReadyState = MutableStateFlow(false)

        /**
         * The JVM name keeps this getter from clashing with getSelectedCreditCard(), which would
         * otherwise compile to the same JVM signature.
         */
        @get:JvmName("selectedCreditCardValue")
        val selectedCreditCard: CreditCard?
            get() = selectedCardState.value

        /**
         * These readers and the property below all return the same selectedTypeState value.
         */
        fun getSelectedCreditCard(): CreditCard? = selectedCardState.value
        fun getSelectedType(): PaymentType? = selectedTypeState.value
        fun getSelectedPaymentType(): PaymentType? = selectedTypeState.value
        fun selectedPaymentType(): PaymentType? = selectedTypeState.value
        val selectedPaymentMethodType: PaymentType?
            get() = selectedTypeState.value

        /**
         * Only selectPaymentMethod changes it; clearCache resets it to null.
         */
        var selectedPaymentMethod: ApiPaymentMethod? = null
            private set
        /**
         * Listener list, not payment data; clearCache empties it, so listeners must register again
         * after a reset.
         */
        val paymentMethods: MutableList<PaymentMethodListener> = mutableListOf()

        private var googlePayReady = false

        /**
         * Goes through setSelectedPaymentMethodType, so a saved STRIPE or CHECKOUT type is dropped
         * when no card is loaded or selected yet.
         */
        fun initialize() {
            Timber.d("=====> PaymentMethodRepository init")
            lastPaymentMethodType?.let {
                Timber.d("=====> PaymentMethodRepository init selectedPaymentMethodType_=$it")
                setSelectedPaymentMethodType(it)
            }
        }

        val isGooglePayReady: Boolean
            get() = googlePayReady

        fun isGooglePayAvailable(): Boolean = googlePayReady
        fun isGooglePayEnabled(): Boolean = googlePayReady
        fun setGooglePayReadyForAll(isReady: Boolean) = onGooglePayAvailabilityChanged(isReady)
        fun selectPaymentMethodType(type: PaymentType?) = setSelectedPaymentMethodType(type)
        fun selectCreditCard(card: CreditCard) = setSelectedCreditCard(card)


        /**
         * Resets cards, selected card, selected method, listeners, tr providers and tr cards; the
         * selected payment type and the GOOGLE_PAY readiness are left as they are.
         */
        override fun clearCache() {
            Timber.d("=====> PaymentMethodRepository clearCache")
            selectedCardState.value = null
            cardsState.value = null
            selectPaymentMethod(null)
            paymentMethods.clear()

            trProviders = null
            trCreditCards.clear()
        }

        /**
         * At the app's start: restores the last payment type chosen.
         */
        fun load() = initialize()

        fun clearSelectedCard() = clearSelectedCreditCard()

        fun clearSelectedCreditCard() {
            selectedCardState.value = null
        }

        /**
         * An empty string is the default for an unset key and gives null; any other value goes
         * through PaymentType.fromValue.
         */
        val lastPaymentMethodType: PaymentType?
            get() {
                Timber.d("=====> getLastPaymentMethodType")
                val value =
                    NoBackupPreferences.getString("PREF_LAST_PAYMENT_METHOD_TYPE", "")
                return if (value.isNotEmpty()) PaymentType.fromValue(value) else null
            }

        /**
         * Single entry point for changing the selected type; the other selectors and setters call
         * it so its rules always apply.
         */
        fun setSelectedPaymentMethodType(paymentMethodType: PaymentType?) {
            Timber.d("=====> setSelectedPaymentMethodType paymentMethodType=$paymentMethodType")

            // Card-based types need a card. Example: STRIPE with an empty card list and no
            // selected card returns here and leaves the previous type in place.
            if (paymentMethodType == PaymentType.STRIPE || paymentMethodType == PaymentType.CHECKOUT) {
                if (creditCards.isEmpty() && selectedCreditCard == null) {
                    Timber.d("=====> setSelectedPaymentMethodType paymentMethodType PSP but no card, cancelling")
                    return
                }
            }

            // GOOGLE_PAY uses no card, so clearing it keeps isStripeProvider and
            // applyMemberDefaultCreditCard from reading a stale card.
            if (paymentMethodType == PaymentType.GOOGLE_PAY) {
                selectedCardState.value = null
            }

            selectedTypeState.value = paymentMethodType
        }

        /**
         * The config flag can only veto. Example: locally ready (true) but disallowed by config
         * gives googlePayReady false; allowed and ready gives true.
         */
        fun onGooglePayAvailabilityChanged(isGooglePayReadyAndAvailable: Boolean) {
            Timber.d("=====> isGooglePayReadyAndAvailable = $isGooglePayReadyAndAvailable")
            val googlePayAllowedByApi = ConfigRepository.isPaymentGooglePayAllowed()

            googlePayReady = if (googlePayAllowedByApi.not()) false else isGooglePayReadyAndAvailable
            googlePayReadyState.value = googlePayReady

            // Tests the raw argument, not googlePayReady, so only a false argument clears a
            // GOOGLE_PAY selection; a true argument with the config veto keeps it.
            if (isGooglePayReadyAndAvailable.not() && selectedPaymentMethodType == PaymentType.GOOGLE_PAY)
                setSelectedPaymentMethodType(null)
        }

        /**
         * Adds the card if it is missing, derives the type from its provider, then stores the
         * card; the type is set first because a GOOGLE_PAY type would clear the card.
         */
        fun setSelectedCreditCard(card: CreditCard) {
            Timber.d("=====> setSelectedCreditCard card=$card")

            if (containsCreditCard(card).not()) addCreditCard(card)

            // Provider strings map to their types; any other provider keeps the current type,
            // which may be null.
            val paymentMethodType = when (card.paymentProvider) {
                "paygreen" -> PaymentType.PAYGREEN
                "stripe" -> PaymentType.STRIPE
                "checkout" -> PaymentType.CHECKOUT
                else -> {
                    Timber.d("===> setSelectedCreditCard Other card.paymentProvider = ${card.paymentProvider}")
                    // keep user selection
                    val currentPaymentMethodType = selectedPaymentMethodType
                    Timber.d("===> setSelectedCreditCard re-select currentPaymentMethodType = $currentPaymentMethodType")
                    currentPaymentMethodType
                }
            }

            // addCreditCard already ran, so the list is non-empty and the STRIPE/CHECKOUT guard
            // cannot cancel this call.
            setSelectedPaymentMethodType(paymentMethodType)
            selectedCardState.value = card
        }

        // Selects the member's default card unless it is already selected outside of Google Pay
        fun applyMemberDefaultCreditCard() {
            val member = MemberRepository.memberFlow.value ?: return
            val defaultCreditCard = member.defaultCreditCard ?: return
            Timber.d("====> Member api has a default card =$defaultCreditCard")
            // The comparison uses CreditCard equality, so re-selecting the same default card also
            // moves the type away from GOOGLE_PAY when its provider maps to a type.
            if (selectedCreditCard != defaultCreditCard || selectedPaymentMethodType == PaymentType.GOOGLE_PAY) {
                Timber.d("=====> set it as default local card")
                setSelectedCreditCard(defaultCreditCard)
            }
        }

        /**
         * False under GOOGLE_PAY. Otherwise a selected card decides by its provider; with no card,
         * the member's mainPsp decides. Example: no card and mainPsp "stripe" gives true; a
         * "checkout" card gives false whatever mainPsp is.
         */
        val isStripeProvider: Boolean
            get() {
                if (selectedPaymentMethodType == PaymentType.GOOGLE_PAY) return false

                val mainPsp = MemberRepository.memberFlow.value?.mainPsp
                val selectedPsp = selectedCreditCard?.paymentProvider

                val result = (selectedPsp == "stripe" ||
                        (selectedCreditCard == null && mainPsp == "stripe"))

                return result
            }

        fun selectPaymentMethod(method: ApiPaymentMethod?) {
            this.selectedPaymentMethod = method
        }

        /**
         * Cards are unique by id and kept sorted by id, so insertion order does not matter.
         */
        fun addCreditCard(creditCard: CreditCard, selectIfTheOnlyOne: Boolean = false) {
            if (containsCreditCard(creditCard).not()) {
                val cardsCopy = creditCards
                cardsCopy.add(creditCard)

                cardsCopy.sortBy { it.id }

                cardsState.value = LinkedList(cardsCopy)
            }
            // Runs even when the card was already present. Example: the list holds only this card
            // and selectIfTheOnlyOne is true, so it becomes the selected card with its derived
            // type.
            if (selectIfTheOnlyOne && creditCards.size == 1)
                setSelectedCreditCard(creditCard)
        }

        /**
         * Matches on id only, so a card with the same id but other fields counts as present and is
         * never replaced here.
         */
        fun containsCreditCard(creditCard: CreditCard): Boolean {
            return creditCards.any { it.id == creditCard.id }
        }

        /**
         * Removes by id, clears the selection when it pointed at that card, and drops a STRIPE or
         * CHECKOUT type once no card is left, since those types need one.
         */
        fun removeCreditCard(id: Int) {
            val card = creditCards.find { it.id == id }
            if (card != null) {
                val cardsCopy = creditCards
                cardsCopy.removeAll { it.id == id }
                cardsState.value = LinkedList(cardsCopy)
            }

            val selectedCard = selectedCreditCard
            if (selectedCard?.id == id)
                selectedCardState.value = null

            if (creditCards.isEmpty()) {
                val type = selectedPaymentMethodType
                when (type) {
                    PaymentType.CHECKOUT, PaymentType.STRIPE -> setSelectedPaymentMethodType(null)
                    else -> {}
                }
            }
        }

        /**
         * Touches only the tr list and the selection; cardsState keeps the card.
         */
        fun deleteCreditCard(card: CreditCard) {
            trCreditCards.removeIf { trCard: CreditCard -> trCard.id == card.id }

            if (selectedCreditCard?.id == card.id)
                selectedCardState.value = null
        }
    }

    /**
     * Always emits a loading state first, then one complete state with the provider list.
     */
    fun loadTrProviders(): Flow<Resource<List<TrProvider>>> = flow {
        emit(Resource(isLoading = true))

        if (trProviders != null) {
            emit(Resource(data = trProviders, isLoading = false, isComplete = true))
            return@flow
        }

        // Setting an empty list before checking the config caches the result: when EDENRED is not
        // allowed, later calls reuse the empty list and do not read the config again until
        // clearCache.
        trProviders = mutableListOf()
        if (ConfigRepository.isPaymentEdenredAllowed()) {
            (trProviders as MutableList<TrProvider>).add(
                TrProvider(
                    TrProviderType.EDENRED.toString(),
                    logo = DrawableRes.edenredLogo
                )
            )
        }

        if (trProviders.isNullOrEmpty()) {
            emit(Resource(data = emptyList(), isLoading = false, isComplete = true))
            return@flow
        }

        // Only returns the cached list; no child coroutines are started.
        val providers = coroutineScope {
            trProviders.orEmpty()
        }
        emit(Resource(data = providers, isLoading = false, isComplete = true))
    }

    /**
     * What adding a card needs at the member's provider (Stripe SetupIntent or card-payment
     * session), with the member's saved cards, which replace the local list.
     */
    suspend fun fetchCreditCards(): Flow<Resource<ApiPaymentMethod>> =
        flowRequest { ApiClient.api.getAllPaymentMethods().awaitResponse().body()!! }
            .onEach { resource -> resource.data?.let { updateCards(it) } }

    /**
     * Sends the paper meal vouchers to the cart; the cart that comes back carries them.
     */
    fun sendTrPaperList(trPaperList: List<TrPaper>): Flow<Resource<Cart>> =
        flowRequest { ApiClient.api.sendTrPaper(TrPaperBody(trPaperList.map { TrPaperLine(it.amount, it.quantity) })).map() }
            .onEach { resource -> resource.data?.let { CartRepository.cartState.value = it } }

    /**
     * Emits a loading result, then exactly one final result; the blocking execute call runs on the
     * IO dispatcher set by flowOn.
     */
    fun confirmPaymentAsync(confirmPaymentBody: ConfirmPaymentBody): Flow<OperationResult<PaymentResponse>> {
        Timber.d("=======> confirmPaymentAsync body = $confirmPaymentBody")
        return flow {
            emit(OperationResult(PaymentResponse(success = false)).apply { isLoading = true })

            var paymentResponse = PaymentResponse(success = false)
            var error: Exception? = null
            var isSuccess = false

            try {
                val response = ApiClient.api.confirmPayment2(confirmPaymentBody).execute()
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        // Joins error and the errors list with no separator between them. Example:
                        // error "A", errors ["B","C"] gives "AB\nC"; success is true only when
                        // both are null.
                        val errorMessages =
                            responseBody.error.orEmpty() + responseBody.errors?.joinToString("\n").orEmpty()
                        paymentResponse = PaymentResponse(
                            paymentIntentClientSecret = responseBody.paymentIntentClientSecret
                                ?: "",
                            error = errorMessages,
                            isStripe = responseBody.isStripe ?: false,
                            success = responseBody.error == null && responseBody.errors == null,
                            orderId = responseBody.order?.id?.toString(),
                            customerKey = responseBody.customerKey,
                            ephemeralKey = responseBody.ephemeralKey,
                            merchantDisplayName = responseBody.merchantDisplayName,
                            publishableKey = responseBody.publishableKey,
                            paymentUrl = responseBody.paymentUrl,
                            challengeURL = responseBody.challengeURL,
                            paymentProvider = responseBody.paymentProvider,
                            order = responseBody.order,
                            paymentIntentId = responseBody.paymentIntentId,
                        )
                        // Means a body was read, even when PaymentResponse.success is false
                        // because the body carried errors.
                        isSuccess = true

                        Timber.d("=======> confirmPaymentAsync response = $responseBody")
                    }

                    // Runs for any successful HTTP response, including one with a null body.
                    paymentMethods.forEach { it.onPaymentMethodsUpdated() }
                } else {
                    // A missing error body is read as "{}", which gives an empty message;
                    // otherwise the error text is followed by a newline and the errors array's
                    // items joined by newlines.
                    val errorJson =
                        JSONObject(response.errorBody()?.string() ?: "{}")
                    paymentResponse.error = "${errorJson.optString("error")}${
                        if (errorJson.has("errors")) "\n" + errorJson.getJSONArray("errors")
                            .join("\n") else ""
                    }"
                }
            } catch (e: Exception) {
                // Network and JSON failures end up here; the final result is still emitted, with
                // isSuccess false unless it was already set.
                error = e
                Timber.e(e)
            }

            // errorMessage is only overwritten when the response carries an error text.
            emit(OperationResult(paymentResponse).apply {
                this.isSuccess = isSuccess
                this.error = error
                paymentResponse.error?.let {
                    this.errorMessage = it
                }

                isLoading = false
            })
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Emits the whole body when fullResp is true, otherwise only the client secret, or "" when it
     * is null; collectors receive Any and must check the type.
     */
    fun confirmPaymentSync(confirmPaymentBody: ConfirmPaymentBody, fullResp: Boolean): Flow<Any> {
        Timber.d("=======> confirmPaymentSync confirmPaymentBody = $confirmPaymentBody")
        return flow<Any> {
            val response =
                ApiClient.api.confirmPayment1(confirmPaymentBody).execute()

            val responseBody = response.body()
            if (responseBody != null) {
                if (fullResp)
                    emit(responseBody)
                else emit(responseBody.paymentIntentClientSecret ?: "")
            } else {
                val errorJson =
                    JSONObject(response.errorBody()?.string() ?: "{}")
                val error =
                    "${errorJson.optString("error")}${
                        if (errorJson.has("errors")) "\n" + errorJson.getJSONArray(
                            "errors"
                        ).join("\n") else ""
                    }"
                // The failure is emitted as a value, not thrown, so the flow completes normally;
                // exceptions from execute do propagate to the collector.
                emit(Exception(error))
            }
        }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Returns at once; the result arrives later through the listener, on an IO thread.
     */
    fun deletePaymentMethod(id: Int, listener: DeleteListener, isTrCard: Boolean) {
        Timber.d("=======> deletePaymentMethod id=$id isTrCard=$isTrCard")

        // Runs in a new IO scope and returns at once; the local lists change once the server has
        // deleted the card, and the listener is told either way.
        CoroutineScope(Dispatchers.IO).launch {
            val deleted = try {
                ApiClient.api.deleteCard(id).isSuccessful
            } catch (e: Exception) {
                Timber.e(e)
                false
            }
            if (deleted) {
                // The isTrCard flag chooses the list: tr cards leave trCreditCards, other cards go
                // through removeCreditCard so selection and type stay consistent.
                if (isTrCard) trCreditCards.removeIf { it.id == id } else removeCreditCard(id)
                listener.onSuccess()
            } else {
                listener.onError()
            }
        }
    }


    /**
     * On success the local lists are replaced before the result is emitted, so collectors already
     * see the new cards; a null body and an HTTP error give the same error result.
     */
    fun getAllPaymentMethods(): Flow<OperationResult<ApiPaymentMethod>> {
        Timber.d("=======> getAllPaymentMethods")

        return flow {
            val response = ApiClient.api.getAllPaymentMethods().execute()

            if (response.isSuccessful) {
                val apiPaymentMethod = response.body()
                if (apiPaymentMethod != null) {
                    Timber.d("=======> getAllPaymentMethods " + apiPaymentMethod.getCreditCard())
                    updateCards(apiPaymentMethod)
                    emit(OperationResult(apiPaymentMethod).apply { isSuccess = true })
                } else
                    emit(OperationResult<ApiPaymentMethod>(null).apply { error = Exception("un unknown error has occured while requesting the API") })
            } else {
                emit(OperationResult<ApiPaymentMethod>(null).apply { error = Exception("un unknown error has occured while requesting the API") })
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The member's saved cards become the local list; meal-voucher cards are kept apart.
     */
    private fun updateCards(apiPaymentMethod: ApiPaymentMethod) {
        // A null card list leaves both local lists untouched; an empty list clears both.
        val cards = apiPaymentMethod.cards?.map { CreditCard.fromApi(it) } ?: return
        trCreditCards.clear()
        trCreditCards.addAll(cards.filter { it.isTrCard })
        // Sorted by id, the same order addCreditCard keeps.
        cardsState.value = LinkedList(cards.filterNot { it.isTrCard }.sortedBy { it.id })
    }

    /**
     * Emits the provider's cards once on success; on failure it only logs and completes without
     * emitting. There is no flowOn, so execute runs on the collector's dispatcher, and the cards
     * are not stored locally.
     */
    fun getPaymentMethodsByProvider(provider: String): Flow<Any> {
        return flow<Any> {
            val response =
                ApiClient.api.getPaymentMethodsByProvider(provider).execute()

            val paymentMethods = mutableListOf<CreditCard>()

            if (response.isSuccessful && response.body() != null) {
                response.body()?.forEach {
                    paymentMethods.add(CreditCard.fromApi(it))
                }
                emit(paymentMethods)
            } else {
                Timber.e("=======> getPaymentMethodsByProvider API error == ${response.message()}")
            }
        }
    }


}
