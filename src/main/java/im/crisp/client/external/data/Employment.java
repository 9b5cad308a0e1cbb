/*
 * Pairs a job title and role as public, mutable fields, which Gson maps to the "title" and "role"
 * keys.
 */
package im.crisp.client.external.data;

import com.google.gson.annotations.SerializedName;

public final class Employment {
    @SerializedName("title")
    public String title;

    @SerializedName("role")
    public String role;

    public Employment(String title, String role) {
        this.title = title;
        this.role = role;
    }
}
