/*
 * Looks up a postal code's delivery terms while a shared holder carries the catalogue for the
 * length of the request. getCatalogue passes each Resource from flowRequest through map, which
 * swaps the answer for a PostalCodeInfo and keeps the error and state flags. onStart fills the
 * holder before the request is collected. onCompletion empties it on success, failure or
 * cancellation.
 */
package app.operation

import api.ApiClient
import com.renravia.labellevie.data.repositories.BaseRepository
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * The catalogue a postal-code lookup asks about; its API key goes with the request.
 */
object CatalogueHolder {
    /**
     * Null whenever no getCatalogue flow is being collected.
     */
    var currentCatalogue: Catalogue? = null
}

/**
 * Delivery terms of a postal code in a catalogue.
 */
class CatalogueRepository : BaseRepository() {

    /**
     * Each wrapper from flowRequest, loading ones included, is rebuilt with the same error,
     * isLoading and isComplete; data stays null until the answer carries some.
     */
    fun getCatalogue(postalCode: String, catalogue: Catalogue): Flow<Resource<PostalCodeInfo>> =
        flowRequest { ApiClient.api.findPostalCode(postalCode) }
            .map { resource ->
                Resource(
                    data = resource.data?.let {
                        // The postal code asked for stands in when the answer has none; the other
                        // fields are copied as given, nulls included.
                        PostalCodeInfo(
                            postalCode = it.postalCode ?: postalCode,
                            deliveryDelay = it.deliveryDelay,
                            shippingFee = it.shippingFee,
                            freeShippingFrom = it.freeShippingFrom,
                            paidShippingFrom = it.paidShippingFrom,
                        )
                    },
                    error = resource.error,
                    isLoading = resource.isLoading,
                    isComplete = resource.isComplete,
                )
            }
            .onStart { CatalogueHolder.currentCatalogue = catalogue }
            .onCompletion { CatalogueHolder.currentCatalogue = null }
}
