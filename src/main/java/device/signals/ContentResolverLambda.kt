/*
 * Gives the given Context's ContentResolver each time it is invoked.
 */
package device.signals

import android.content.ContentResolver
import android.content.Context

class ContentResolverLambda(private val context: Context) : Function0<ContentResolver> {
    override fun invoke(): ContentResolver {
        return context.contentResolver
    }
}
