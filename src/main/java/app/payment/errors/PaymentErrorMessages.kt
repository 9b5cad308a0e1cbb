/*
 * Turns a payment error code into a French message for the user. A private map in the companion
 * object of an abstract class pairs each known code with its text, and messageFor is the only way
 * to read it. An unknown or null code falls back to a generic message asking the user to retry or
 * use another payment method.
 */
package app.payment.errors

/**
 * The class is abstract and has no members of its own, so callers reach it only through its
 * companion, as PaymentErrorMessages.messageFor(code).
 */
abstract class PaymentErrorMessages {
    companion object {
        /**
         * Keys are matched exactly and case-sensitively against the code passed in, so
         * ACCOUNT_CLOSED or a code with trailing spaces misses and gets the fallback. mapOf keeps
         * the last value for a duplicate key, so adding a code twice silently replaces the earlier
         * text. The map is built once, when the companion is first used, and is read-only.
         */
        private val errorMessages =
            mapOf(
                "account_closed" to "Le compte bancaire du client a été clôturé.",
                "amount_too_large" to "Le montant spécifié est supérieur au montant maximal autorisé. Utilisez une quantité plus faible et réessayez.",
                "amount_too_small" to "Le montant spécifié est inférieur au montant minimal autorisé. Utilisez une quantité plus élevée et réessayez.",
                "authentication_required" to "Une authentification est requise pour procéder au paiement. Veuillez réessayer.",
                "balance_insufficient" to "Le compte ne dispose pas d’un solde suffisant.",
                "bank_account_declined" to "Le compte bancaire ne peut pas être utilisé pour traiter ce paiement.",
                "bank_account_verification_failed" to "Échec de la vérification du compte bancaire.",
                "bank_account_unusable" to "Le compte bancaire fourni ne peut pas être utilisé.",
                "card_decline_rate_limit_exceeded" to "La carte a été refusée trop de fois. Veuillez réessayer plus tard.",
                "charge_already_captured" to "Le paiement a déjà été capturé.",
                "charge_already_refunded" to "Le paiement a déjà été remboursé.",
                "coupon_expired" to "Le bon de réduction a expiré.",
                "customer_max_payment_methods" to "Trop de moyens de paiement enregistrés. Veuillez en supprimer un avant d’en ajouter un nouveau.",
                "email_invalid" to "L’adresse e-mail n’est pas valide.",
                "insufficient_funds" to "Fonds insuffisants sur le compte bancaire.",
                "invalid_card_type" to "Le type de carte fourni n’est pas pris en charge.",
                "no_account" to "Le compte bancaire n’a pas pu être localisé.",
                "debit_not_authorized" to "Le client a informé sa banque que ce paiement n’était pas autorisé.",
                "out_of_inventory" to "Au moins un article est en rupture de stock.",
                "payment_method_billing_details_address_missing" to "L’adresse de facturation est manquante.",
                "payment_method_customer_decline" to "Le client a refusé le paiement.",
                "payment_method_microdeposit_verification_attempts_exceeded" to "Trop de tentatives de vérification ont échoué.",
                "payment_method_provider_timeout" to "Délai d’attente dépassé. Réessayez plus tard.",
                "payment_method_provider_decline" to "Le paiement a été refusé par l’émetteur.",
                "payment_method_microdeposit_verification_amounts_mismatch" to "Les montants de vérification ne correspondent pas.",
                "payment_method_microdeposit_verification_descriptor_code_mismatch" to "Le code de vérification ne correspond pas.",
                "payment_method_microdeposit_verification_amounts_invalid" to "Deux montants de microversements sont requis.",
                "payment_method_microdeposit_failed" to "Échec des microversements sur le compte bancaire.",
                "payment_method_microdeposit_verification_timeout" to "Le délai de vérification par microversement a expiré.",
                "payment_method_bank_account_already_verified" to "Ce compte bancaire a déjà été vérifié.",
                "payment_method_bank_account_blocked" to "Ce compte bancaire ne peut pas être utilisé suite à des échecs de vérification.",
                "payment_method_unactivated" to "Le moyen de paiement n’est pas activé.",
                "payment_method_currency_mismatch" to "La devise ne correspond pas à celle du moyen de paiement.",
                "payment_method_not_available" to "Le moyen de paiement est temporairement indisponible.",
                "payment_intent_authentication_failure" to "Échec de l’authentification du moyen de paiement.",
                "payment_intent_payment_attempt_failed" to "La tentative de paiement a échoué.",
                "payment_intent_payment_attempt_expired" to "La tentative de paiement a expiré.",
                "postal_code_invalid" to "Le code postal indiqué était incorrect.",
                "refer_to_customer" to "Le client a interrompu le paiement. Veuillez le contacter.",
            )

        /**
         * The lookup takes a nullable key because Kotlin's Map.get extension accepts one. A null
         * code finds no entry, and the elvis operator then returns the generic text, so the result
         * is never null. For example, messageFor("coupon_expired") returns the coupon text, while
         * messageFor("card_declined") and messageFor(null) both return the generic message.
         */
        fun messageFor(code: String?): String =
            errorMessages[code]
                ?: "Une erreur est survenue lors du paiement. Veuillez réessayer ou utiliser un autre moyen de paiement."
    }
}
