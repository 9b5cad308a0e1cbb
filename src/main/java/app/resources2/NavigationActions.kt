/*
 * Builds typed navigation requests for the Navigation component: each companion factory wraps its
 * parameters in a private data class that implements NavDirections, or, for the argument-free
 * routes, in an ActionOnlyNavDirections. Each data class pairs a fixed action id read from
 * ResourceIds with an arguments getter that packs its fields into a Bundle under string keys.
 * Callers receive only the NavDirections interface, so the concrete classes stay private and
 * construction goes through the companion. The Bundle keys are the contract with the receiving
 * destinations and must match the argument names those destinations read.
 */
package app.resources2

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Type-safe navigation actions.
 */
public sealed class NavigationActions {
    /**
     * Entry point for creating navigation actions.
     * Usage: NavigationActions.productDetail("id")
     */
    @Suppress("TooManyFunctions")
    public companion object {
        /**
         * Both flags default to false, so addressList() still writes isSelectMode=false and
         * isFromCheckout=false into the Bundle rather than leaving the keys out.
         */
        public fun addressList(
            isSelectMode: Boolean = false,
            isFromCheckout: Boolean = false
        ): NavDirections = AddressListAction(isSelectMode,isFromCheckout)

        public fun addressSelection(selectionType: String): NavDirections = AddressSelectionAction(selectionType)

        /**
         * A null categoryId is passed through unchanged, and the Bundle still gets a categoryId
         * key that holds null.
         */
        public fun categoryListPage(categoryId: String?): NavDirections = CategoryListPageAction(categoryId)

        public fun collectionItems(
            categoryId: String?,
            orderId: Int,
        ): NavDirections = CollectionItemsAction(categoryId, orderId)

        /**
         * Neither parameter has a default, so callers must pass referrer explicitly even when it
         * is null.
         */
        public fun login(
            isSignUpMode: Boolean,
            referrer: String?
            ): NavDirections = LoginAction(isSignUpMode, referrer)

        public fun orderDetail(orderId: Int): NavDirections = OrderDetailAction(orderId)

        /**
         * Example: productDetail("42") builds ProductDetailAction("42", false), whose arguments
         * hold productId="42" and isProductPartOfAFormula=false under the productDetailAction id.
         */
        public fun productDetail(
            productId: String,
            isProductPartOfAFormula: Boolean = false
        ): NavDirections = ProductDetailAction(productId, isProductPartOfAFormula)

        public fun productRecommendations(mainProductId: String): NavDirections = ProductRecommendationsAction(mainProductId)

        public fun recipeDetail(recipeId: Int): NavDirections = RecipeDetailAction(recipeId)

        // Actions that navigate without any arguments.
        public fun firstArgumentlessAction(): NavDirections {
            // ActionOnlyNavDirections carries just the id and an empty arguments Bundle, so any
            // argument the destination declares has to come from its own defaults.
            return ActionOnlyNavDirections(ResourceIds.firstArgumentlessAction)
        }

        public fun secondArgumentlessAction(): NavDirections {
            return ActionOnlyNavDirections(ResourceIds.secondArgumentlessAction)
        }

        public fun thirdArgumentlessAction(): NavDirections {
            return ActionOnlyNavDirections(ResourceIds.thirdArgumentlessAction)
        }

        public fun fourthArgumentlessAction(): NavDirections {
            return ActionOnlyNavDirections(ResourceIds.fourthArgumentlessAction)
        }

        /**
         * pageTitle defaults to null and is still written to the Bundle as a null string, while
         * isCheckout defaults to false.
         */
        public fun webView(
            url: String, 
            pageTitle: String? = null,
            isCheckout: Boolean = false
        ): NavDirections = WebViewAction(url, pageTitle, isCheckout)

        public fun accountResetPassword(token: String, uid: String): NavDirections = AccountResetPasswordAction(token, uid)

        /**
         * All four values are forwarded unchanged into the Bundle, and nothing in this method
         * checks them.
         */
        public fun checkoutComponent(
            publicKey: String, 
            sessionId: String, 
            sessionSecret: String, 
            isProduction: Boolean
        ): NavDirections = CheckoutComponentAction(publicKey, sessionId, sessionSecret, isProduction)
    }

    /**
     * Data class equality comes from the constructor fields, so two instances with the same flags
     * compare equal; actionId is a body property and takes no part in equals or hashCode.
     */
    private data class AddressListAction(val isSelectMode: Boolean, val isFromCheckout: Boolean) :
        NavDirections {
        /**
         * Assigned once per instance from ResourceIds; this id decides which navigation action the
         * controller resolves.
         */
        override val actionId: Int = ResourceIds.addressListAction

        /**
         * The custom getter builds a new Bundle on every read, so changes a caller makes to one
         * returned Bundle do not reach later reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isSelectMode", isSelectMode)
                putBoolean("isFromCheckout", isFromCheckout)
            }
    }

    private data class AddressSelectionAction(val selectionType: String) : NavDirections {
        override val actionId: Int = ResourceIds.addressSelectionAction

        override val arguments: Bundle
            get() = Bundle().apply {
                // This key is snake_case while the other actions use camelCase keys, so the
                // receiving destination must read exactly selection_type.
                putString("selection_type", selectionType)
            }
    }

    private data class CategoryListPageAction(val categoryId: String?) : NavDirections {
        override val actionId: Int = ResourceIds.categoryListPageAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("categoryId", categoryId)
            }
    }

    private data class CollectionItemsAction(val categoryId: String?, val orderId: Int) : NavDirections {
        override val actionId: Int = ResourceIds.collectionItemsAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("categoryId", categoryId)
                // putInt stores a primitive, so orderId is always present with a value, unlike
                // categoryId, which may hold null.
                putInt("orderId", orderId)
            }
    }

    private data class LoginAction(val isSignUpMode: Boolean, val referrer: String?) : NavDirections {
        override val actionId: Int = ResourceIds.loginAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isSignUpMode", isSignUpMode)
                putString("referrer", referrer)
            }
    }

    private data class OrderDetailAction(val orderId: Int) : NavDirections {
        override val actionId: Int = ResourceIds.orderDetailAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("orderId", orderId)
            }
    }

    private data class ProductDetailAction(val productId: String, val isProductPartOfAFormula: Boolean) : NavDirections {
        override val actionId: Int = ResourceIds.productDetailAction

        override val arguments: Bundle
            get() = Bundle().apply {
                // Bundle lookups are by key name, so the order of these puts carries no meaning.
                putBoolean("isProductPartOfAFormula", isProductPartOfAFormula)
                putString("productId", productId)
            }
    }

    private data class ProductRecommendationsAction(val mainProductId: String) : NavDirections {
        override val actionId: Int = ResourceIds.productRecommendationsAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("mainProductId", mainProductId)
            }
    }

    private data class RecipeDetailAction(val recipeId: Int) : NavDirections {
        override val actionId: Int = ResourceIds.recipeDetailAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("recipeId", recipeId)
            }
    }

    private data class WebViewAction(
        val url: String, 
        val pageTitle: String?,
        val isCheckout: Boolean
    ) : NavDirections {
        override val actionId: Int = ResourceIds.webViewAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("pageTitle", pageTitle)
                putString("url", url)
                putBoolean("isCheckout", isCheckout)
            }
    }

    private data class AccountResetPasswordAction(val token: String, val uid: String) : NavDirections {
        override val actionId: Int = ResourceIds.accountResetPasswordAction

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("token", token)
                putString("uid", uid)
            }
    }

    private data class CheckoutComponentAction(
        val publicKey: String, 
        val sessionId: String, 
        val sessionSecret: String, 
        val isProduction: Boolean
    ) : NavDirections {
        override val actionId: Int = ResourceIds.checkoutComponentAction

        override val arguments: Bundle
            get() = Bundle().apply {
                // Each value goes in under its own key; isProduction is the only argument here
                // that is not a string.
                putString("publicKey", publicKey)
                putString("sessionId", sessionId)
                putString("sessionSecret", sessionSecret)
                putBoolean("isProduction", isProduction)
            }
    }
}
