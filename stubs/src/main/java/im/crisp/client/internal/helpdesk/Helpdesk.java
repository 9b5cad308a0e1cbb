// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The helpdesk: its articles, read from helpdesk.json beside this class.
package im.crisp.client.internal.helpdesk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Helpdesk {
    private String domain;
    private List<Article> articles = new ArrayList<>();

    public static Helpdesk load() {
        try (Reader in = new InputStreamReader(Helpdesk.class.getResourceAsStream("helpdesk.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Helpdesk.class);
        } catch (Exception e) {
            return new Helpdesk();
        }
    }

    public String getDomain() {
        return domain;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public static final class Article implements Parcelable {
        @SerializedName("id")
        private final String articleId;
        private final String locale;
        private final String category;
        private final String title;

        Article(String articleId, String locale, String category, String title) {
            this.articleId = articleId;
            this.locale = locale;
            this.category = category;
            this.title = title;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getLocale() {
            return locale;
        }

        public String getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(articleId);
            out.writeString(locale);
            out.writeString(category);
            out.writeString(title);
        }

        public static final Creator<Article> CREATOR = new Creator<Article>() {
            @Override
            public Article createFromParcel(Parcel in) {
                return new Article(in.readString(), in.readString(), in.readString(), in.readString());
            }

            @Override
            public Article[] newArray(int size) {
                return new Article[size];
            }
        };
    }
}
