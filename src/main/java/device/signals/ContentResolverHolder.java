/*
 * Immutable wrapper that exposes the single ContentResolver supplied at construction as a public
 * final field.
 */
package device.signals;

import android.content.ContentResolver;

public final class ContentResolverHolder {
    public final ContentResolver contentResolver;

    public ContentResolverHolder(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
