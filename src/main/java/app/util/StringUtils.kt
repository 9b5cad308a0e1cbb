/*
 * Provides string helpers for hex hashing, a phone-number prefix check and slugs.
 */
package app.util

import java.security.MessageDigest
import java.text.Normalizer
import java.util.Locale

/**
 * Each byte becomes two lowercase hex digits, so MD5 gives 32 characters and SHA-256 gives 64.
 */
private fun digest(algorithm: String, input: String): String =
    MessageDigest.getInstance(algorithm)
        .digest(input.toByteArray())
        .joinToString("") { "%02x".format(it) }

/**
 * True for a non-blank string without any listed prefix: "0612345678" passes, "+33145000000"
 * fails.
 */
fun String.isMobileNumber() = this.isNotBlank()
        && !startsWith("01")
        && !startsWith("02")
        && !startsWith("03")
        && !startsWith("04")
        && !startsWith("05")
        && !startsWith("09")
        && !startsWith("+331")
        && !startsWith("+332")
        && !startsWith("+333")
        && !startsWith("+334")
        && !startsWith("+335")
        && !startsWith("+339")

fun String.md5() = digest("MD5", this)
fun String.sha256() = digest("SHA-256", this)

/**
 * "Crème Brûlée!" becomes "creme-brulee"; only "-" is collapsed and trimmed.
 */
fun String.slugify(replacement: String = "-"): String {
    return Normalizer
        .normalize(this, Normalizer.Form.NFD)
        .replace("[^\\p{ASCII}]".toRegex(), "") // enlève les accents
        .trim()
        .replace("[^a-zA-Z0-9\\s]+".toRegex(), replacement)
        .replace("\\s+".toRegex(), replacement)
        .replace("-{2,}".toRegex(), "-")
        .removePrefix("-")
        .removeSuffix("-")
        .lowercase()
}
