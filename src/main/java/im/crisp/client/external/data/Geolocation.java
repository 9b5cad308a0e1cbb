/*
 * Pairs a city and a country as public, mutable fields, which Gson maps to the "city" and
 * "country" keys.
 */
package im.crisp.client.external.data;

import com.google.gson.annotations.SerializedName;

public final class Geolocation {
    @SerializedName("city")
    public String city;

    @SerializedName("country")
    public String country;

    public Geolocation(String city, String country) {
        this.city = city;
        this.country = country;
    }
}
