// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.external.data.message.content;

import com.google.gson.annotations.SerializedName;

public final class FileContent extends Content {
    @SerializedName("name")
    private final String name;
    @SerializedName("url")
    private final String url;
    @SerializedName("type")
    private final String type;

    public FileContent(String name, String url, String type) {
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isImage() {
        return type != null && type.startsWith("image/");
    }
}
