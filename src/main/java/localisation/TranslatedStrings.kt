package localisation

import android.content.Context
import androidx.annotation.StringRes
import com.garvatro.components.interfaces.localisation.ComponentTranslationKey

abstract class TranslatedStrings(
    private val context: Context,
    private val translations: Map<ComponentTranslationKey, String>?
) {
    /**
     * Returns a string given an Android String resource and a context
     *
     * @param resId the resource id of the string
     * @return the resource as a string or a translated string if the translation exists and the resource id can be mapped to a [ComponentTranslationKey]
     */
    fun getString2(@StringRes resId: Int): String = getFormattedString(resId, "")

    /**
     * A translation is used only when resId maps to a key and that key has a translation.
     * Otherwise the Android resource is formatted with the same args. Unused extra args, such as
     * the empty string from getString2, are ignored.
     */
    fun getFormattedString(
        @StringRes resId: Int,
        vararg formatArgs: String?
    ) = getTranslationKey(resId)?.let { translations?.get(it)?.format(*formatArgs) }
        ?: context.getString(resId, *formatArgs)

    abstract fun getTranslationKey(@StringRes resId: Int): ComponentTranslationKey?
}
