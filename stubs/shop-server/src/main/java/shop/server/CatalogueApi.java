/* Part of the stand-in for the shop's HTTP API: bootstrap, catalogue, search, recipes, favourites. */
package shop.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import shop.server.ShopServer.Reply;
import shop.server.ShopServer.Req;

final class CatalogueApi {
    private CatalogueApi() { }

    static void register(ShopServer s) {
        Store st = s.store;
        s.route("GET", "bootstrap", r -> st.bootstrap);
        s.route("GET", "categories", r -> categories(st));
        s.route("GET", "categories/{id}", r -> category(st, r.intParam("id")));
        s.route("GET", "categories/{id}/products", r -> productsOf(st, r, r.intParam("id")));
        s.route("GET", "banners", r -> banners(st, r));
        s.route("GET", "products", r -> products(st, r));
        s.route("GET", "products/{id}", r -> Pricing.product(st, product(st, r.intParam("id"))));
        s.route("GET", "products/{id}/recommendations", r -> recommendations(st, r.intParam("id")));
        s.route("GET", "postal_codes/find", r -> postalCode(st, r));
        s.route("GET", "extra-categories", r -> J.obj("results", st.seed.get("extra_categories")));
        s.route("GET", "search/products", r -> searchProducts(st, r));
        s.route("GET", "search/recipes", r -> searchRecipes(st, r));
        s.route("GET", "search/top-keywords", r -> st.seed.get("top_keywords"));
        s.route("GET", "recettes/recipes", r -> page(r, new ArrayList<>(st.recipes.values()), x -> recipe(st, x, r.memberOrNull()), "recettes/recipes"));
        s.route("GET", "recettes/recipes/{id}", r -> recipe(st, recipeOf(st, r), r.memberOrNull()));
        s.route("GET", "recettes/recipes/{id}/products", r -> recipe(st, recipeOf(st, r), r.memberOrNull()));
        s.route("GET", "recettes/recipes/purchased", r -> memberRecipes(st, r, true));
        s.route("GET", "recettes/recipes/favorites", r -> memberRecipes(st, r, false));
        s.route("POST", "recettes/recipes/{id}/favorite", r -> toggleFavoriteRecipe(st, r));
        s.route("POST", "recettes/recipes/{id}/buy", r -> CartApi.buyRecipe(st, r, recipeOf(st, r)));
        s.route("GET", "code-promo/{code}/verify", r -> CartApi.verifyCode(st, r, r.param("code")));
        s.route("GET", "products/lists", r -> List.of(favourites(st, r.member())));
        s.route("GET", "products/lists/{listId}", r -> favourites(st, r.member()));
        s.route("POST", "products/lists/{listId}/products", r -> addFavourite(st, r));
        s.route("DELETE", "products/lists/{listId}/products/{productId}", r -> {
            Store.Member m = r.member();
            synchronized (st) { m.favourites.remove(r.intParam("productId")); }
            return favourites(st, m);
        });
        s.route("DELETE", "products/lists/{listId}/products", r -> {
            Store.Member m = r.member();
            synchronized (st) { m.favourites.clear(); }
            return favourites(st, m);
        });
    }

    /** A page by offset/limit (or page/per_page) in the shape {count, next, previous, results}. */
    static <T> JsonObject page(Req r, List<T> all, Function<T, Object> f, String path) {
        int limit = r.queryInt("limit", r.queryInt("per_page", 20));
        int offset = r.query("offset") != null ? r.queryInt("offset", 0) : (r.queryInt("page", 1) - 1) * limit;
        JsonObject page = J.page(all, offset, limit, f, r.server.baseUrl() + path);
        page.addProperty("page", offset / Math.max(1, limit) + 1);
        page.addProperty("per_page", limit);
        return page;
    }

    static JsonObject product(Store st, int id) {
        JsonObject p = st.product(id);
        if (p == null) throw Reply.fail(404, "Product not found");
        return p;
    }

    /** Categories that show: the tree, without hidden ones (the cutlery product's, for instance). */
    static JsonArray categories(Store st) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.categories) {
            if (!J.bool(e.getAsJsonObject(), "hidden", false)) out.add(categoryView(st, e.getAsJsonObject(), null));
        }
        return out;
    }

    static JsonObject category(Store st, int id) {
        JsonObject c = st.category(id);
        if (c == null) throw Reply.fail(404, "Category not found");
        return categoryView(st, c, null);
    }

    private static JsonObject categoryView(Store st, JsonObject c, Integer parentId) {
        JsonObject out = c.deepCopy();
        out.addProperty("parent_id", parentId);
        int id = J.integer(c, "id", 0);
        JsonArray children = new JsonArray();
        JsonArray seedChildren = c.getAsJsonArray("children");
        if (seedChildren != null) for (JsonElement e : seedChildren) children.add(categoryView(st, e.getAsJsonObject(), id));
        out.add("children", children);
        out.addProperty("products_count", inCategory(st, id).size());
        JsonArray banners = new JsonArray();
        for (JsonElement b : st.banners) if (J.integer(b.getAsJsonObject(), "category_id", -1) == id) banners.add(b);
        out.add("banners", banners);
        return out;
    }

    /** The products of a category and its sub-categories, in stock first. */
    static List<JsonObject> inCategory(Store st, int id) {
        Set<Integer> ids = st.categoryAndDescendants(id);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values()) if (ids.contains(J.integer(p, "category_id", -1))) out.add(p);
        return out;
    }

    /** Sorts by the app's sort keys: price, -price, name, -name, popularity (the default). */
    static List<JsonObject> sorted(List<JsonObject> list, String sort) {
        List<JsonObject> out = new ArrayList<>(list);
        String key = sort == null ? "" : sort.toLowerCase();
        Comparator<JsonObject> c = switch (key.replace("-", "").replace("_desc", "").replace("_asc", "")) {
            case "price" -> Comparator.comparingDouble(p -> J.num(p, "price", 0));
            case "name", "selling_name", "alpha" -> Comparator.comparing(p -> Store.fold(J.str(p, "selling_name")));
            default -> Comparator.comparingInt(p -> -J.integer(p, "popularity", 0));
        };
        if (key.startsWith("-") || key.endsWith("_desc")) c = c.reversed();
        out.sort(c);
        return out;
    }

    static JsonObject productsOf(Store st, Req r, int categoryId) {
        if (st.category(categoryId) == null) throw Reply.fail(404, "Category not found");
        List<JsonObject> list = sorted(inCategory(st, categoryId), sortOf(r));
        return page(r, list, p -> Pricing.product(st, p), "categories/" + categoryId + "/products");
    }

    private static String sortOf(Req r) {
        String s = r.query("sort");
        return s != null ? s : r.query("ordering") != null ? r.query("ordering") : r.query("sort_by");
    }

    /** Products by ids, by category, on sale, or all; paged. */
    static JsonObject products(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        String ids = r.query("ids");
        if (ids != null && !ids.isBlank()) {
            for (String id : ids.split(",")) {
                try {
                    JsonObject p = st.product(Integer.parseInt(id.trim()));
                    if (p != null) list.add(p);
                } catch (NumberFormatException ignored) { }
            }
        } else {
            String cat = r.query("category") != null ? r.query("category") : r.query("category_id");
            list = cat != null ? inCategory(st, Integer.parseInt(cat)) : new ArrayList<>(st.products.values());
            list.removeIf(p -> J.bool(p, "hidden", false));
            if (J.bool(J.obj("v", r.query("on_sale")), "v", false)) list.removeIf(p -> Pricing.activePromotion(p) == null && !J.bool(p, "is_on_sale", false));
            list = sorted(list, sortOf(r));
        }
        return page(r, list, p -> Pricing.product(st, p), "products");
    }

    /** Products that go with one: others of its category, then the most popular. */
    static JsonObject recommendations(Store st, int id) {
        JsonObject main = product(st, id);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : sorted(new ArrayList<>(st.products.values()), null)) {
            if (p == main || J.bool(p, "hidden", false)) continue;
            if (J.integer(p, "category_id", -1) != J.integer(main, "category_id", -2)) list.add(p);
        }
        List<JsonObject> out = list.subList(0, Math.min(6, list.size()));
        return J.obj("products", J.arr(out, p -> Pricing.product(st, p)));
    }

    static JsonObject banners(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement b : st.banners) list.add(b.getAsJsonObject());
        return page(r, list, b -> b, "banners");
    }

    static JsonObject postalCode(Store st, Req r) {
        String code = r.query("postal_code") != null ? r.query("postal_code") : r.query("code");
        JsonObject zone = Slots.postalCode(st, code);
        if (zone == null) throw Reply.fail(404, "Nous ne livrons pas encore ce code postal.", "postal_code");
        return zone;
    }

    // ---- search ----

    private static String q(Req r) {
        String q = r.query("q");
        return q != null ? q : r.query("query") != null ? r.query("query") : "";
    }

    static JsonObject searchProducts(Store st, Req r) {
        String q = q(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (J.bool(p, "hidden", false)) continue;
            JsonObject cat = st.category(J.integer(p, "category_id", -1));
            String text = J.str(p, "selling_name", "") + " " + J.str(p, "brand", "") + " " + J.str(p, "tags", "")
                + " " + (cat == null ? "" : J.str(cat, "name"));
            if (Store.matches(text, q)) hits.add(p);
        }
        return searchResult(r, sorted(hits, null), p -> Pricing.product(st, p), "products");
    }

    static JsonObject searchRecipes(Store st, Req r) {
        String q = q(r);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject x : st.recipes.values()) {
            if (Store.matches(J.str(x, "name", "") + " " + J.str(x, "description", "") + " " + J.str(x, "tags", ""), q)) hits.add(x);
        }
        return searchResult(r, hits, x -> recipe(st, x, r.memberOrNull()), "recipes");
    }

    private static <T> JsonObject searchResult(Req r, List<T> hits, Function<T, Object> f, String index) {
        int perPage = r.queryInt("per_page", r.queryInt("limit", 20));
        int pageNo = Math.max(1, r.queryInt("page", 1));
        JsonObject page = J.page(hits, (pageNo - 1) * perPage, perPage, f, r.server.baseUrl() + "search/" + index);
        page.addProperty("page", pageNo);
        page.add("query_params", J.obj("per_page", perPage, "q", q(r), "original_q", q(r), "collection_name", index));
        return page;
    }

    // ---- recipes ----

    static JsonObject recipeOf(Store st, Req r) {
        JsonObject x = st.recipes.get(r.intParam("id"));
        if (x == null) throw Reply.fail(404, "Recipe not found");
        return x;
    }

    /** A recipe with its ingredients' products and its price for its number of persons. */
    static JsonObject recipe(Store st, JsonObject x, Store.Member m) {
        JsonObject out = x.deepCopy();
        out.remove("tags");
        JsonArray ingredients = new JsonArray();
        double price = 0;
        JsonArray seedIngredients = x.getAsJsonArray("ingredients");
        if (seedIngredients != null) {
            for (JsonElement e : seedIngredients) {
                JsonObject ing = e.getAsJsonObject().deepCopy();
                JsonObject p = st.product(J.integer(ing, "product_id", -1));
                if (p != null) {
                    ing.add("product", Pricing.product(st, p));
                    price += st.price(p) * J.integer(ing, "product_quantity", 1);
                }
                ingredients.add(ing);
            }
        }
        out.add("ingredients", ingredients);
        out.addProperty("price", J.money(price));
        int id = J.integer(x, "id", 0);
        out.addProperty("is_favorite", m != null && m.favoriteRecipes.contains(id));
        out.addProperty("is_purchased", m != null && m.purchasedRecipes.contains(id));
        return out;
    }

    static JsonObject memberRecipes(Store st, Req r, boolean purchased) {
        Store.Member m = r.member();
        List<JsonObject> list = new ArrayList<>();
        for (int id : purchased ? m.purchasedRecipes : m.favoriteRecipes) {
            JsonObject x = st.recipes.get(id);
            if (x != null) list.add(x);
        }
        return page(r, list, x -> recipe(st, x, m), "recettes/recipes/" + (purchased ? "purchased" : "favorites"));
    }

    static JsonObject toggleFavoriteRecipe(Store st, Req r) {
        Store.Member m = r.member();
        JsonObject x = recipeOf(st, r);
        int id = J.integer(x, "id", 0);
        synchronized (st) {
            if (!m.favoriteRecipes.remove(id)) m.favoriteRecipes.add(id);
        }
        return recipe(st, x, m);
    }

    // ---- favourites (the member's product list) ----

    static JsonObject favourites(Store st, Store.Member m) {
        JsonArray products = new JsonArray();
        int order = 0;
        synchronized (st) {
            for (var e : m.favourites.entrySet()) {
                products.add(J.obj("product_id", String.valueOf(e.getKey()), "quantity", e.getValue(), "order", order++));
            }
        }
        return J.obj("id", "favorites", "name", "Mes favoris", "order", 0, "products", products);
    }

    static JsonObject addFavourite(Store st, Req r) throws java.io.IOException {
        Store.Member m = r.member();
        JsonObject b = r.body();
        int id = J.integer(b, "product_id", J.integer(b, "product", -1));
        if (id < 0 && b.has("product_id")) id = Integer.parseInt(J.str(b, "product_id"));
        product(st, id);
        synchronized (st) {
            m.favourites.putIfAbsent(id, Math.max(1, J.integer(b, "quantity", 1)));
        }
        return favourites(st, m);
    }
}
