package card.mapping

/** Returns the first [count] characters, or [defaultValue] if that fails. */
internal fun String.substringOrDefault(count: Int, defaultValue: String): String =
    runCatching { this.take(count) }.getOrDefault(defaultValue)
