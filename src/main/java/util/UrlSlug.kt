package util

import java.text.Normalizer

/**
 * The text as it appears in a page path: lower case, accents dropped, every run of other
 * characters a single "-". "Tarte aux pommes !" gives "tarte-aux-pommes".
 */
fun toUrlSlug(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace(Regex("\\p{M}+"), "")
        .lowercase()
        .replace(Regex("[^a-z0-9]+"), "-")
        .trim('-')
