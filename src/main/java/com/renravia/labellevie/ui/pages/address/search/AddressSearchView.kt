/*
 * Shows an address search field; AddressAutocomplete turns the typed text into place predictions,
 * which are listed in a RecyclerView. Tapping a prediction fetches the full place through the
 * Places SDK, converts its address components into an Address and reports it to listener. The
 * manual-address button reports a request for a new address instead. setupRecyclerView runs before
 * setupSearchInput, so recyclerAdapter exists before the autocomplete callback can deliver
 * predictions.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.AddressSearchBinding
import app.ui2.PredictionAdapter
import app.ui3.AddressAutocomplete
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.BaseActivity
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse

class AddressSearchView(
    context: Context,
    private val lifecycleOwner: LifecycleOwner
) : RelativeLayout(context) {

    private val binding = AddressSearchBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var recyclerAdapter: PredictionAdapter
    private lateinit var editTextAsAddressSearchInputFeature: AddressAutocomplete
    /**
     * The host sets this after construction, and events that arrive while it is null are dropped.
     */
    var listener: AddressSelectionListener? = null

    interface AddressSelectionListener {
        fun onAddressSelected(address: Address)
        fun onNewAddressRequested()
    }

    init {
        setupRecyclerView()
        setupClearButton()
        setupSearchInput()

        (context as? BaseActivity)?.setupEditText(binding.searchAddressEditText)
    }

    private fun setupRecyclerView() {
        recyclerAdapter = PredictionAdapter()

        recyclerAdapter.setOnPredictionClickListener(object : PredictionAdapter.OnPredictionClickListener {
            override fun onClick(autocompletePrediction: AutocompletePrediction) {
                // Only the place ID is taken from the prediction; the address details come from a
                // separate fetch.
                fetchPlace(autocompletePrediction.placeId)
            }
        })

        binding.predictionsRecyclerView.adapter = recyclerAdapter
        binding.predictionsRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    private fun setupClearButton() {
        binding.manualAddressButton.setOnClickListener {
            listener?.onNewAddressRequested()
        }
    }

    private fun setupSearchInput() {
        editTextAsAddressSearchInputFeature = AddressAutocomplete(
            lifecycleOwner,
            binding.searchAddressEditText,
            object : AddressAutocomplete.AutocompleteResultListener {
                override fun onPredictions(autocompletePredictions: List<AutocompletePrediction>) {
                    recyclerAdapter.setPredictions(autocompletePredictions)
                }
            }
        )

        // This is posted to the view's message queue, so the field is reset only after init has
        // returned.
        post { binding.searchAddressEditText.setText("") }
    }

    private fun fetchPlace(placeId: String) {
        val request = FetchPlaceRequest.newInstance(placeId, PLACE_FIELDS)

        // If the autocomplete object has no placesClient, the safe calls skip the fetch. On
        // failure the error is only printed, so listener receives nothing.
        editTextAsAddressSearchInputFeature.placesClient?.fetchPlace(request)
            ?.addOnSuccessListener { response ->
                onPlaceFetched(response)
            }
            ?.addOnFailureListener { it.printStackTrace() }
    }

    private fun onPlaceFetched(response: FetchPlaceResponse) {
        val place = response.place
        // A place without address components produces no callback.
        val address = toAddress(place) ?: return

        listener?.onAddressSelected(address)
    }

    companion object {
        /**
         * The fetch requests only these fields, and toAddress reads only the address components
         * among them.
         */
        private val PLACE_FIELDS = listOf(
            Place.Field.ID,
            Place.Field.DISPLAY_NAME,
            Place.Field.FORMATTED_ADDRESS,
            Place.Field.ADDRESS_COMPONENTS
        )

        /** Builds an [Address] from the place's address components, or null when it has none. */
        fun toAddress(place: Place): Address? {
            val components = place.addressComponents ?: return null

            val address = Address()

            // A component may carry several types, and each type matching one of the four keys
            // copies the component's name into that field. A later component with the same type
            // overwrites an earlier one, and unmatched types are ignored. For example, "12" typed
            // street_number and "Main St" typed route give streetNumber "12" and street "Main St".
            components.asList().forEach { component ->
                val value = component.name

                component.types.forEach { type ->
                    when (type) {
                        "street_number" -> {
                            address.streetNumber = value!!
                        }
                        "route" -> {
                            address.street = value!!
                        }
                        "postal_code" -> {
                            address.postalCode = value!!
                        }
                        "locality" -> {
                            address.city = value!!
                        }
                    }
                }
            }

            return address
        }
    }
}
