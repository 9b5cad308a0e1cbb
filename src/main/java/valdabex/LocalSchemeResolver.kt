package valdabex

import app.cards.CardScheme
import app.challenge.ChallengeResultParser
import app.ui.style.ImageStyle
import com.garvatro.components.interfaces.model.CardMetadata

/**
 * Resolver that maps card metadata to supported local schemes
 */
class LocalSchemeResolver(
    private val supportedValdaBex: List<CardScheme>
) : ChallengeResultParser {
    
    companion object {
        /**
         * Built once, on first use, and shared by every instance; the default set is fixed at
         * VISA, MASTERCARD and CARTES_BANCAIRES.
         */
        private val defaultSchemes: Lazy<List<CardScheme>> = lazy {
            buildDefaultSchemes()
        }
        
        private fun buildDefaultSchemes(): List<CardScheme> {
            return listOf(
                CardScheme.VISA,
                CardScheme.MASTERCARD,
                CardScheme.CARTES_BANCAIRES
            )
        }
    }
    
    /**
     * Maps the card's scheme and local schemes to local CardScheme
     * 
     * @param metadata card metadata
     * @return Map of CardScheme to ImageStyle, empty if no match
     */
    fun mapLocalSchemes(metadata: CardMetadata?): Map<CardScheme, ImageStyle> {
        // Validate metadata is non-nullable object
        if (metadata == null) {
            return emptyMap()
        }
        
        // Check support for CARTES_BANCAIRES
        if (!supportedValdaBex.contains(CardScheme.CARTES_BANCAIRES)) {
            // A non-empty result therefore always requires CARTES_BANCAIRES among the supported
            // schemes.
            return emptyMap()
        }
        
        // Verify local_schemes field contains CARTES_BANCAIRES
        if (metadata.localSchemes?.contains("CARTES_BANCAIRES".lowercase()) != true) {
            // The list is matched exactly against the lowercase name "cartes_bancaires", so other
            // casings fail; a null list also ends here.
            return emptyMap()
        }
        
        // Safely resolve metadata.scheme and metadata.scheme_local to CardScheme by name (enum constant names)
        val schemeMetadata = CardScheme.values().firstOrNull { scheme ->
            scheme.name.equals(metadata.scheme, ignoreCase = true)
        }
        // Names are compared ignoring case, so "visa" resolves to VISA; a null or unknown name
        // gives null.
        val schemeLocalMetadata = CardScheme.values().firstOrNull { scheme ->
            scheme.name.equals(metadata.schemeLocal, ignoreCase = true)
        }
        
        // Verify at least one of schemeMetadata or schemeLocalMetadata is a default scheme
        if (schemeMetadata == null && schemeLocalMetadata == null) {
            return emptyMap()
        }
        
        // contains(null) is false, so a side that did not resolve never counts as default.
        val containsDefaultScheme = defaultSchemes.value.contains(schemeMetadata) || 
                                   defaultSchemes.value.contains(schemeLocalMetadata)
        
        if (!containsDefaultScheme) {
            return emptyMap()
        }
        
        // Check if at least one of schemeMetadata or schemeLocalMetadata is supported
        val hasSupportedScheme = supportedValdaBex.contains(schemeMetadata) || 
                                supportedValdaBex.contains(schemeLocalMetadata)
        
        if (!hasSupportedScheme) {
            return emptyMap()
        }
        
        // If schemeMetadata is supported, select it; otherwise if schemeLocalMetadata is supported, select it
        val selectedScheme = when {
            // scheme takes priority over schemeLocal when both are supported, e.g. scheme "visa"
            // and schemeLocal "cartes_bancaires" select VISA.
            supportedValdaBex.contains(schemeMetadata) -> schemeMetadata
            supportedValdaBex.contains(schemeLocalMetadata) -> schemeLocalMetadata
            else -> null
        }
        
        if (selectedScheme == null) {
            return emptyMap()
        }
        
        // Expand to include underlying schemes when present
        val schemesToRender = when (selectedScheme) {
            // CARTES_BANCAIRES always comes first, and associate keeps list order, so VISA yields
            // {CARTES_BANCAIRES, VISA}. Any other selected scheme yields an empty map.
            CardScheme.CARTES_BANCAIRES -> listOf(CardScheme.CARTES_BANCAIRES)
            CardScheme.VISA -> listOf(CardScheme.CARTES_BANCAIRES, CardScheme.VISA)
            CardScheme.MASTERCARD -> listOf(CardScheme.CARTES_BANCAIRES, CardScheme.MASTERCARD)
            else -> emptyList()
        }
        
        // Convert expanded schemes into the mapped result
        return schemesToRender.associate { scheme ->
            scheme to ImageStyle(
                image = scheme.icon,
                width = 30,
                height = 16
            )
        }
    }
    
    override fun apply(metadata: Any?): Any? {
        // A non-null argument that is not CardMetadata throws ClassCastException; null yields an
        // empty map.
        return mapLocalSchemes(metadata as CardMetadata?)
    }
}
