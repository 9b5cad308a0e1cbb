package util

import app.util.slugify

/**
 * The text as it appears in a page path: the text's slugify form. "Tarte aux pommes !" gives
 * "tarte-aux-pommes".
 */
fun toUrlSlug(text: String): String = text.slugify()
