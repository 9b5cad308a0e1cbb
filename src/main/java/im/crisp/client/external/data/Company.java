/*
 * Holds a company profile as public, mutable fields, each tied by Gson's @SerializedName to its
 * JSON key; the employment and geolocation fields nest the two sibling types as JSON objects.
 */
package im.crisp.client.external.data;

import java.net.URL;

import com.google.gson.annotations.SerializedName;

public final class Company {
    @SerializedName("name")
    public String name;

    @SerializedName("url")
    public URL url;

    @SerializedName("description")
    public String description;

    @SerializedName("employment")
    public Employment employment;

    @SerializedName("geolocation")
    public Geolocation geolocation;

    /**
     * Stores each argument as given, with no validation, so any field, including url, may be null.
     */
    public Company(
            String name,
            URL url,
            String description,
            Employment employment,
            Geolocation geolocation
    ) {
        this.name = name;
        this.url = url;
        this.description = description;
        this.employment = employment;
        this.geolocation = geolocation;
    }
}
