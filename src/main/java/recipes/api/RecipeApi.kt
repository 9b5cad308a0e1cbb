package recipes.api

import com.renravia.labellevie.data.entities.ApiDeliverySlots
import com.renravia.labellevie.data.models.request.AddProductToProductListBody
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.request.EmailBody
import com.renravia.labellevie.data.models.request.LoginBody
import com.renravia.labellevie.data.models.request.MemberUpdateBody
import com.renravia.labellevie.data.models.request.PasswordBody
import com.renravia.labellevie.data.models.request.PromoCodeBody
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.models.request.RegisterBody
import com.renravia.labellevie.data.models.request.ResetPasswordBody
import com.renravia.labellevie.data.models.request.ResolvePromotionsRequest
import com.renravia.labellevie.data.models.request.TrPaperBody
import com.renravia.labellevie.data.models.response.ApiAddress
import com.renravia.labellevie.data.models.response.ApiAlternate
import com.renravia.labellevie.data.models.response.ApiAuthToken
import com.renravia.labellevie.data.models.response.ApiBanner
import com.renravia.labellevie.data.models.response.ApiBootstrapConfig
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCategory
import com.renravia.labellevie.data.models.response.ApiConfirmPayment
import com.renravia.labellevie.data.models.response.ApiCreditCard
import com.renravia.labellevie.data.models.response.ApiExtraCategories
import com.renravia.labellevie.data.models.response.ApiGiftCode
import com.renravia.labellevie.data.models.response.ApiGodson
import com.renravia.labellevie.data.models.response.ApiMember
import com.renravia.labellevie.data.models.response.ApiNotification
import com.renravia.labellevie.data.models.response.ApiOrder
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.models.response.ApiPendingOrder
import com.renravia.labellevie.data.models.response.ApiPostalCodeInfo
import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.models.response.ApiPromoCodeCheck
import com.renravia.labellevie.data.models.response.ApiRenraviaSearchResult
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.models.response.ResolvePromotionsResponse
import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.RecipeBodyRows
import com.renravia.labellevie.data.renravia.models.request.ConfirmPaymentBody

import retrofit2.Call
import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit service of the shop's API: the one interface behind api.ApiClient, for every
 * repository. Paths are relative to the base URL (setting `shop.api.url`, else the string
 * resource api_base_url). JSON names are snake_case (Gson LOWER_CASE_WITH_UNDERSCORES) unless a
 * field says otherwise. AccessTokenInterceptor adds `X-API-Key` and, once signed in,
 * `Authorization: token <t>` (not on bootstrap, auth/login, auth/register, auth/password/reset).
 * Lists: PaginatedResult = {count, next, previous, results}; `next` is a full URL or null.
 */
interface RecipeApi {

    // ---- config, catalogue ----

    @GET("config/bootstrap")
    suspend fun getBootstrapConfig(
        @Query("platform") platform: String?,
        @Query("version") version: String?
    ): ApiBootstrapConfig

    @GET("banners")
    suspend fun getBanners(): PaginatedResult<ApiBanner>

    @GET("categories")
    suspend fun getCategories(): PaginatedResult<ApiCategory>

    /** sort: price_asc | price_desc, or null for the category's own order; page starts at 1. */
    @GET("categories/{id}/products")
    suspend fun getCategoryProducts(
        @Path("id") categoryId: String,
        @Query("sort") sort: String?,
        @Query("page") page: Int?
    ): PaginatedResult<ApiProduct>

    /** ids: product ids joined with ",". */
    @GET("products")
    suspend fun getProductsByIds(@Query("ids") ids: String): PaginatedResult<ApiProduct>

    @GET("products/{id}")
    suspend fun getProduct(@Path("id") productId: String): ApiProduct

    @GET("products/on-sale")
    suspend fun getProductsOnSale(): PaginatedResult<ApiProduct>

    @GET("products/most-ordered")
    suspend fun getTopMostOrderedProducts(): PaginatedResult<ApiProduct>

    @GET("products/frequently-ordered")
    suspend fun getFrequentlyOrderedProducts(): PaginatedResult<ApiProduct>

    /** Products recommended with the member's cart. */
    @GET("products/recommendations")
    suspend fun getRecommendedProducts(): PaginatedResult<ApiProduct>

    /** A category's custom content URL or a `next` page URL (full or relative). */
    @GET
    suspend fun getProductsFromUrl(@Url url: String): PaginatedResult<ApiProduct>

    @GET("postal_codes/find")
    suspend fun findPostalCode(@Query("postal_code") postalCode: String): ApiPostalCodeInfo

    /** The endpoint comes from the work address' operation (an extra-categories URL). */
    @GET
    suspend fun fetchExtraCategories(@Url endpoint: String): ApiExtraCategories

    @GET("search/products")
    suspend fun searchProducts(
        @Query("q") query: String,
        @Query("page") page: Int
    ): ApiRenraviaSearchResult<ApiProduct>

    @GET("search/recipes")
    suspend fun searchRecipes(
        @Query("q") query: String,
        @Query("page") page: Int
    ): ApiRenraviaSearchResult<RecipeBody>

    // ---- auth, member ----

    @POST("auth/login")
    suspend fun login(@Body body: LoginBody): ApiAuthToken

    @POST("auth/register")
    suspend fun register(@Body body: RegisterBody): ApiAuthToken

    @POST("auth/logout")
    suspend fun logout(): Response<Unit>

    /** Forgot password: sends the reset link to body.email. */
    @POST("auth/password/reset")
    suspend fun forgotPassword(@Body body: EmailBody): Response<Unit>

    /** New password from the reset link (new_password, uid, token). */
    @POST("auth/password/reset/confirm")
    suspend fun resetPassword(@Body body: ResetPasswordBody): Response<Unit>

    @GET("members/me")
    suspend fun getMember(): ApiMember

    /** Only the non-null fields of the body change. */
    @PATCH("members/me")
    suspend fun updateMember(@Body body: MemberUpdateBody): ApiMember

    @POST("members/me/password")
    suspend fun updatePassword(@Body body: PasswordBody): ApiMember

    @POST("members/me/email")
    suspend fun updateEmail(@Body body: EmailBody): ApiMember

    @DELETE("members/me")
    suspend fun deleteMember(): Response<Unit>

    @GET("members/me/alternates")
    suspend fun getAlternates(
        @Query("address_id") addressId: String? = null,
        @Query("alternate") alternateKey: String? = null
    ): List<ApiAlternate>

    @GET("members/me/godsons")
    suspend fun getGodsons(): List<ApiGodson>

    @GET("members/me/gift-codes")
    suspend fun getGiftCodes(): List<ApiGiftCode>

    // ---- addresses, delivery slots ----

    @GET("addresses")
    suspend fun getAddresses(): PaginatedResult<ApiAddress>

    @POST("addresses")
    suspend fun addAddress(@Body address: ApiAddress): ApiAddress

    @PUT("addresses/{id}")
    suspend fun updateAddress(@Path("id") id: Int, @Body address: ApiAddress): ApiAddress

    @DELETE("addresses/{id}")
    suspend fun deleteAddress(@Path("id") id: Int): Response<Unit>

    /** Work addresses (B2B, kiosk, canteen); type: b2b | kiosk | canteen | null for all. */
    @GET("addresses/work")
    suspend fun searchWorkAddresses(
        @Query("q") query: String?,
        @Query("type") type: String?
    ): PaginatedResult<ApiAddress>

    @GET("addresses/{id}/delivery-slots")
    suspend fun getDeliverySlots(@Path("id") addressId: String): ApiDeliverySlots

    /** B2B canteen (hash) or B2C slots. */
    @GET("delivery-slots")
    suspend fun getDeliverySlotsByHash(
        @Query("hash") hash: String,
        @Query("is_b2c") isB2C: Boolean
    ): ApiDeliverySlots

    // ---- cart, promotions ----

    @GET("cart")
    suspend fun getCart(): ApiCart

    /**
     * Changes one cart line by body.quantity (negative removes). An error answers 400 with
     * {"cart": ApiCart, "errors": [ApiCartItemError]}.
     */
    @POST("cart/items")
    suspend fun updateCartItem(
        @Body cartItem: CartItemBody,
        @Query("delivery_slot") deliverySlotKey: String?,
        @Query("cart_id") cartId: String?
    ): ApiCart

    @DELETE("cart")
    suspend fun emptyCart(): ApiCart

    /** The work place the cart goes to ({"hash": its hash}); without a hash, the member's own address. */
    @POST("cart/delivery-place")
    suspend fun setDeliveryPlace(@Body place: Map<String, String?>): ApiCart

    /** Applies the code to the cart when valid; the check says why not otherwise. */
    @POST("cart/promo-code")
    suspend fun applyPromoCode(@Body body: PromoCodeBody): ApiPromoCodeCheck

    /** The paper meal vouchers the member pays with (amount and quantity of each face value). */
    @POST("cart/tr-paper")
    suspend fun sendTrPaper(@Body body: TrPaperBody): ApiCart

    @POST("promotions/resolve")
    suspend fun resolvePromotions(@Body request: ResolvePromotionsRequest): ResolvePromotionsResponse

    // ---- orders, notifications ----

    @GET("orders")
    suspend fun getOrders(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): PaginatedResult<ApiOrder>

    @GET("orders/{id}")
    suspend fun getOrder(@Path("id") orderId: String): ApiOrder

    /** The member's latest order among the last `limit`; 204 (no body) when there is none. */
    @GET("orders/last")
    suspend fun getLastOrder(@Query("limit") limit: Int): Response<ApiOrder>

    @GET("orders/pending")
    suspend fun fetchPendingOrders(): PaginatedResult<ApiPendingOrder>

    @GET("notifications")
    suspend fun getNotifications(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): PaginatedResult<ApiNotification>

    // ---- payment ----

    /** Confirms the cart as an order and starts its payment. */
    @POST("payments/confirm")
    fun confirmPayment1(@Body body: ConfirmPaymentBody): Call<ApiConfirmPayment>

    @POST("payments/confirm")
    fun confirmPayment2(@Body body: ConfirmPaymentBody): Call<ApiConfirmPayment>

    @GET("payment-methods")
    fun getAllPaymentMethods(): Call<ApiPaymentMethod>

    /** Deletes one of the member's saved cards (a meal-voucher card when isTrCard). */
    @DELETE("payment-methods/cards/{id}")
    suspend fun deleteCard(@Path("id") id: Int): Response<Unit>

    @GET("payment-methods/{provider}/cards")
    fun getPaymentMethodsByProvider(@Path("provider") provider: String): Call<List<ApiCreditCard>>

    // ---- recipes, product lists ----

    /**
     * Call-returning twin of getRecipes below; both page the same endpoint by offset and limit.
     */
    @GET("recettes/recipes")
    fun fetchRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<RecipeBodyRows>

    @GET("recettes/recipes")
    suspend fun getRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): RecipeBodyRows

    /**
     * Accepts a full or relative page URL; Retrofit leaves out offset or limit when either is
     * null.
     */
    @GET
    suspend fun fetchPage(
        @Url url: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int?
    ): RecipeBodyRows

    /**
     * Retrofit URL-encodes the code when putting it into the path.
     */
    @GET("code-promo/{code}/verify")
    suspend fun verifyPromoCode(
        @Path(value = "code") promoCode: String
    ): ApiPromoCodeCheck

    @GET("recettes/recipes/{id}/products")
    fun getRecipeProducts(
        @Path(value = "id") recipeId: Int
    ): Call<RecipeBody>

    @GET("recettes/recipes/purchased")
    fun getPurchasedRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<RecipeBodyRows>

    @GET("recettes/recipes/favorites")
    fun getFavoriteRecipes(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<RecipeBodyRows>

    /** Records the recipe as bought with these products (the purchased recipes); the cart is not changed. */
    @POST("recettes/recipes/{id}/buy")
    fun buyRecipeProducts(
        @Path(value = "id") recipeId: Int,
        @Body recipeBuyBody: RecipeProductsBody
    ): Call<RecipeBody>

    /**
     * Sends no request body; the path id is the only input.
     */
    @POST("recettes/recipes/{id}/favorite")
    fun markRecipeFavorite(
        @Path(value = "id") recipeId: Int,
    ): Call<RecipeBody>

    @GET("recettes/recipes/{key}")
    suspend fun fetchByKey(@Path("key") key: String): RecipeBody

    @GET("products/lists")
    suspend fun fetchProductLists(): List<ApiProductList>

    @GET("products/lists/{listId}")
    suspend fun fetchProductList(
        @Path(value = "listId") listId: String,
    ): ApiProductList

    /**
     * Targets the list's whole products collection, unlike removeProductFromProductList, which
     * names one productId.
     */
    @DELETE("products/lists/{listId}/products")
    suspend fun clearProductList(
        @Path(value = "listId") listId: String,
    ): ApiProductList

    @POST("products/lists/{listId}/products")
    suspend fun addProductToProductList(
        @Path(value = "listId") listId: String,
        @Body addProductToProductListBody: AddProductToProductListBody
    ): ApiProductList

    @DELETE("products/lists/{listId}/products/{productId}")
    suspend fun removeProductFromProductList(
        @Path(value = "listId") listId: String,
        @Path(value = "productId") productId: String
    ): ApiProductList

}
