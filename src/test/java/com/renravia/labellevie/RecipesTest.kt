/*
 * Drives the recipe screens end to end under Robolectric. Each test launches the main activity,
 * either signed in or as a guest, opens a recipe's detail page and taps its controls by text or by
 * id. It then checks both what the views show and what the server reports through Catalogue's
 * requests. Screens load asynchronously, so every check goes through AppRun.waitUntil, whose
 * Boolean result is asserted. Most tests share one member's server-side cart and favourites, so
 * they compare against values read just before acting rather than against fixed totals.
 */
package com.renravia.labellevie

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import com.renravia.labellevie.data.repositories.SessionRepository

@RunWith(RobolectricTestRunner::class)
class RecipesTest {

    companion object {
        /**
         * Reading AppRun.server once, before any test in the class, runs its initialisation ahead
         * of the first launch.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    @Test
    fun recipeDetailRescalesForMorePersonsAndAddsTheRecipeToTheCart() {
        val email = "marie@example.com"
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.secondSectionFirstDestination)
        assertTrue("recipes: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Curry de courgettes au riz basmati"))
        AppRun.click(activity, "Curry de courgettes au riz basmati")
        // The page counts as ready only when both the screen name and a persons count of 4 are
        // present. The two increases below count from that 4, giving 4 + 2 = 6.
        assertTrue("detail: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "RecipeDetailFragment" && activity.findViewById<TextView>(R.id.personsText)?.text?.toString() == "4" })

        // This is a lambda, so each call reads the price shown at that moment rather than the one
        // at launch.
        val price = { activity.findViewById<TextView>(R.id.priceText)!!.text.toString() }
        val fourPersons = price()
        Catalogue.clickId(activity, R.id.increaseButton)
        Catalogue.clickId(activity, R.id.increaseButton)
        assertEquals("6", activity.findViewById<TextView>(R.id.personsText)!!.text.toString())
        // Only a change is asserted, not an amount, so the check holds whatever rounding the app
        // applies to the rescaled price.
        assertTrue("price for 6 persons differs from 4: $fourPersons -> ${price()}", price() != fourPersons)

        // This asks the server, not the view, whether id 2 is in the favourites rows. The test
        // takes 2 to be the curry opened above.
        val favourite = { Catalogue.get(email, "recettes/recipes/favorites").asJsonObject.getAsJsonArray("rows").any { it.asJsonObject.get("id").asInt == 2 } }
        val wasFavourite = favourite()
        Catalogue.clickId(activity, R.id.favoriteButton)
        // The heart is a toggle, so the check is that the state flipped from whatever it was
        // before. The test passes whether an earlier test left the recipe in the favourites or
        // not.
        assertTrue("the heart toggles the recipe among the member's favourites", AppRun.waitUntil { favourite() != wasFavourite })

        // The cart carries over between tests for this member, so the quantity of product 143 is
        // read first and only an increase is required.
        val before = Catalogue.cartQuantity(email, 143)
        AppRun.click(activity, "Ajouter la recette au panier")
        assertTrue("the recipe's products reach the cart", AppRun.waitUntil { Catalogue.cartQuantity(email, 143) > before })
    }

    @Test
    fun oneMorePersonShowsWhatIsLeftAfterCooking() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        openRecipe(activity, "Curry de courgettes au riz basmati")
        assertTrue(AppRun.waitUntil { activity.findViewById<TextView>(R.id.personsText)?.text?.toString() == "4" })
        // One increase takes the count from 4 to 5, which is enough to make the leftovers text
        // appear.
        Catalogue.clickId(activity, R.id.increaseButton)
        assertTrue("leftovers: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil {
            activity.findViewById<TextView>(R.id.remainingText)?.isShown == true
        })
    }

    @Test
    fun aGuestCannotAddARecipeToTheCart() {
        // Clearing the stored session makes the plain launch below start as a guest, even if an
        // earlier test signed in.
        SessionRepository.clearSession()
        val activity = AppRun.launch().get()
        // The result is not asserted. This only waits until the splash and start screens are gone
        // before navigating.
        AppRun.waitUntil { AppRun.screen(activity) != "SplashScreenFragment" && AppRun.screen(activity) != "StartDestinationFragment" }
        AppRun.navigate(activity, R.id.secondSectionFirstDestination)
        assertTrue(Catalogue.shows(activity, "Salade de fraises au citron"))
        AppRun.click(activity, "Salade de fraises au citron")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "RecipeDetailFragment" && Catalogue.textView(activity, "Ajouter la recette au panier") != null })
        AppRun.click(activity, "Ajouter la recette au panier")
        // ShadowToast reports only the most recent toast, so the refusal has to be the last toast
        // raised.
        assertEquals("Pour ajouter une recette à votre panier, vous devez d'abord vous connecter à votre compte.",
            ShadowToast.getTextOfLatestToast())
    }

    /** Opens [name] from the recipes tab of the bottom navigation. */
    private fun openRecipe(activity: com.renravia.labellevie.ui.MainActivity, name: String) {
        // Setting selectedItemId on the bottom bar picks the tab as a tap would, rather than
        // navigating by destination id.
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.secondMenuItem
        assertTrue("recipes: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, name))
        AppRun.click(activity, name)
        // Waiting for the add-to-cart text, not just the screen name, ensures that the detail
        // content is in place before callers tap it.
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "RecipeDetailFragment" && Catalogue.textView(activity, "Ajouter la recette au panier") != null })
    }

    @Test
    fun atItsOwnNumberOfPersonsTheRecipeCostsWhatTheServerSays() {
        val email = "marie@example.com"
        val activity = AppRun.launchSignedIn(email)
        openRecipe(activity, "Salade de fraises au citron")
        // The expected text is built from the server's decimal price by swapping the point for a
        // comma and adding the euro sign. For example, "7.50" becomes "7,50 €".
        val price = Catalogue.get(email, "recettes/recipes/3").asJsonObject.get("price").asString.replace(".", ",") + " €"
        assertTrue("detail price: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { activity.findViewById<TextView>(R.id.priceText)?.text?.toString() == price })
    }

    @Test
    fun seeTheVideoOpensThePlayerAndCloseComesBack() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        openRecipe(activity, "Salade de fraises au citron")
        AppRun.click(activity, "Voir la vidéo")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "RecipeVideoFragment" && activity.findViewById<android.view.View>(R.id.videoPlayer)?.isShown == true })
        Catalogue.clickId(activity, R.id.videoCloseImage)
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "RecipeDetailFragment" })
    }

    @Test
    fun aCartErrorShownElsewhereIsNotShownAgainByARecipe() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        // Search opens through the toolbar's listener. Both `!!` fail the test at once if the
        // toolbar or its listener is missing.
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" }
        activity.findViewById<android.widget.EditText>(R.id.searchToolbarField)!!.setText("basilic")
        // This moves the main looper's clock a second forward, so the search that waits for a
        // pause in typing runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(Catalogue.shows(activity, "Basilic frais"))
        // Adding the basil raises an error dialog on the search page. That error is the one that
        // must not come back on the recipe.
        Catalogue.clickNear(activity, "Basilic frais", R.id.secondButton)
        // Only a dialog that is showing counts, so the one dismissed below stops counting even
        // while it is still the latest.
        val dialog = { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue("the search page says why", AppRun.waitUntil { dialog() != null })
        dialog()!!.dismiss()
        openRecipe(activity, "Salade de fraises au citron")
        // The condition never holds, so this only lets time pass up to the limit given, leaving
        // room for a late dialog.
        AppRun.waitUntil(2_000) { false }
        assertEquals("no dialog on the recipe", null, dialog())
    }

    @Test
    fun anIngredientOutOfStockDoesNotKeepTheOthersFromTheCart() {
        // A fresh member keeps this cart apart from the shared one, so the olive oil's quantity
        // can be checked as exactly 1.
        val (email, _) = Shop.newMember()
        val activity = Shop.launchAs(email)
        openRecipe(activity, "Spaghetti à la tomate et au basilic")
        AppRun.click(activity, "Ajouter la recette au panier")
        // The basil has no stock; the olive oil after it reaches the cart all the same.
        assertTrue("the olive oil is in the cart", AppRun.waitUntil { Catalogue.cartQuantity(email, 142) == 1 })
        assertTrue("the stock dialog says why", AppRun.waitUntil { PaymentTest.dialogMessage() == "Stock insuffisant" })
    }
}
