package recipes.api

import com.renravia.labellevie.data.models.request.AddProductToProductListBody
import com.renravia.labellevie.data.models.request.RecipeProductsBody
import com.renravia.labellevie.data.models.response.ApiProductList
import com.renravia.labellevie.data.models.response.ApiPromoCodeCheck
import com.renravia.labellevie.data.models.response.recipe.RecipeBody
import com.renravia.labellevie.data.models.response.recipe.RecipeBodyRows

import retrofit2.Call

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit service for the recipe and product-list endpoints; relative paths resolve against the
 * client's base URL.
 */
interface RecipeApi {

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

    @GET("products/lists")
    suspend fun getProductLists(): List<ApiProductList>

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
