/*
 * Takes a password reset token from a URL: the text after the last slash, once
 * /password/reset/confirm/ and one more segment appear.
 */
package app.util

import java.util.regex.Pattern

object PasswordResetTokenParser {
    private val PATTERN = Pattern.compile(".*/password/reset/confirm/.*/(.*)")

    fun extractToken(url: String): String? {
        val matcher = PATTERN.matcher(url)

        // A URL ending in a slash matches with an empty token.
        return if (matcher.matches() && matcher.groupCount() > 0) {
            matcher.group(1)
        } else {
            null
        }
    }
}
