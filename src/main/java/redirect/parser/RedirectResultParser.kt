package redirect.parser

import challenge.ChallengeResultParser
import challenge.model.ChallengeResult

/**
 * Implementation of [ChallengeResultParser] that parses challenge results from redirect data.
 *
 * The parser checks for the "cko-redirect-reason" query parameter:
 * - "success" -> ChallengeResult.Success
 * - "failure" -> ChallengeResult.Failure
 *
 * @see ChallengeResultParser
 * @see ChallengeResult
 */
internal class RedirectResultParser : ChallengeResultParser<String, ChallengeResult?> {

    /**
     * Parses the redirect data according to the [ChallengeResultParser] interface.
     *
     * Looks for the cko-redirect-reason parameter to determine
     * if a challenge was successful or failed.
     *
     * @param data The redirect data
     * @return [ChallengeResult.Success] for "cko-redirect-reason=success",
     *         [ChallengeResult.Failure] for "cko-redirect-reason=failure",
     *         or null if no recognizable redirect result is found
     */
    override fun parseRedirect(data: String): ChallengeResult? = when {
        // This is a plain substring match, not query parsing. Success is checked first, so data
        // carrying both markers yields Success, and any value starting with "success" also
        // matches.
        data.contains("cko-redirect-reason=success") -> ChallengeResult.Success
        data.contains("cko-redirect-reason=failure") -> ChallengeResult.Failure
        else -> null
    }

    /**
     * The parser holds no state, so one instance is shared. The lazy initialisation is
     * synchronized by default.
     */
    companion object {
        /**
         * Lazily created shared instance of the parser.
         */
        val instance by lazy { RedirectResultParser() }
    }
}
