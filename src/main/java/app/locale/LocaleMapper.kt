/*
 * Converts language-tag strings to the component library's Locale and that Locale to
 * java.util.Locale. fromTag only matches exact tags, so a case or form difference, such as "en-US"
 * or "de", yields Locale.Customised holding the raw string. toJavaLocale keeps just the language
 * for most values, dropping the region except for the two Chinese variants.
 */
package app.locale

import com.garvatro.components.interfaces.localisation.Locale

/**
 * Example: "de-DE" gives Locale.De, while "de" gives Locale.Customised("de"); "ar" and "el" are
 * matched without a region.
 */
internal fun String.fromTag(): Locale =
    when (this) {
        "fil-PH" -> Locale.Fil
        "ar" -> Locale.Ar
        "el" -> Locale.El
        "da-DK" -> Locale.Da
        "de-DE" -> Locale.De
        "en-GB" -> Locale.En
        "es-ES" -> Locale.Es
        "fi-FI" -> Locale.Fi
        "fr-FR" -> Locale.Fr
        "hi-IN" -> Locale.Hi
        "id-ID" -> Locale.Id
        "it-IT" -> Locale.It
        "ja-JP" -> Locale.Ja
        "ms-MY" -> Locale.Ms
        "nb-NO" -> Locale.Nb
        "nl-NL" -> Locale.Nl
        "pt-PT" -> Locale.Pt
        "sv-SE" -> Locale.Sv
        "th-TH" -> Locale.Th
        "vi-VN" -> Locale.Vi
        "zh-CN" -> Locale.Zh
        "zh-HK" -> Locale.ZhHk
        "zh-TW" -> Locale.ZhTw
        else -> Locale.Customised(this)
    }

/**
 * The Customised branch ignores the tag it carries and converts whatever LocaleProvider.current()
 * returns.
 */
internal fun Locale.toJavaLocale(): java.util.Locale =
    when (this) {
        Locale.Ar -> java.util.Locale("ar")
        Locale.Da -> java.util.Locale("da")
        Locale.De -> java.util.Locale("de")
        Locale.El -> java.util.Locale("el")
        Locale.En -> java.util.Locale("en")
        Locale.Es -> java.util.Locale("es")
        Locale.Fi -> java.util.Locale("fi")
        Locale.Fil -> java.util.Locale("fil")
        Locale.Fr -> java.util.Locale("fr")
        Locale.Hi -> java.util.Locale("hi")
        // Indonesian uses the legacy language code "in" rather than "id".
        Locale.Id -> java.util.Locale("in")
        Locale.It -> java.util.Locale("it")
        Locale.Ja -> java.util.Locale("ja")
        Locale.Ms -> java.util.Locale("ms")
        Locale.Nb -> java.util.Locale("nb")
        Locale.Nl -> java.util.Locale("nl")
        Locale.Pt -> java.util.Locale("pt")
        Locale.Sv -> java.util.Locale("sv")
        Locale.Th -> java.util.Locale("th")
        Locale.Vi -> java.util.Locale("vi")
        Locale.Zh -> java.util.Locale("zh")
        // The java.util.Locale constructor uppercases the country, so this yields zh_HK.
        Locale.ZhHk -> java.util.Locale("zh", "hk")
        Locale.ZhTw -> java.util.Locale("zh", "tw")
        is Locale.Customised -> {
            // Use the locale provider to get the proper locale
            LocaleProvider.current().toJavaLocale()
        }
    }
