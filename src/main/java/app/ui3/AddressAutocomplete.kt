/*
 * Sends the text of one EditText to the Places autocomplete API and passes the resulting
 * predictions to a listener. The client and session token are created once the observed session
 * config reports ready. Until then, typed text gets no callback, while blank text always clears
 * the list with an empty result. After that, each non-blank edit issues one request.
 */
package app.ui3

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * Gère l'autocomplétion d'adresse via Google Places pour un [EditText] donné.
 *
 * Responsabilités :
 *  - Initialiser le [PlacesClient] quand la config session est prête.
 *  - Observer les changements de texte et déclencher des prédictions.
 *  - Notifier l'écouteur des résultats via le callback [AutocompleteResultListener].
 */
class AddressAutocomplete (
    private val lifecycleOwner: LifecycleOwner,
    private val editText: EditText,
    private val listener: AutocompleteResultListener) {

    /**
     * Receives the predictions of a successful request, or an empty list when the field is blank;
     * failures never reach it.
     */
    interface AutocompleteResultListener {
        fun onPredictions(predictions: List<AutocompletePrediction>)
    }

    /**
     * Created together with the client, then shared by every request until another ready signal
     * replaces both.
     */
    private var sessionToken: AutocompleteSessionToken? = null
    var placesClient: PlacesClient? = null
        private set

    init {
        observeSessionConfig()
        attachTextWatcher()
    }

    private fun fetchPredictions(query: String) {
        // The watcher is attached at construction, so edits made before the config is ready stop
        // here without a callback.
        val client = placesClient ?: return
        // Limits results to France and to address-type predictions.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountries("FR")
            .setTypesFilter(listOf("address"))
            .setSessionToken(sessionToken)
            .setQuery(query)
            .build()
        // Responses are delivered in the order they arrive, with no check that they still match
        // the current text.
        client.findAutocompletePredictions(request)
            .addOnSuccessListener { response -> deliverPredictions(response) }
            .addOnFailureListener { exception -> logError(exception) }
    }

    private fun deliverPredictions(response: FindAutocompletePredictionsResponse) {
        listener.onPredictions(response.autocompletePredictions)
    }

    /**
     * Failures are only printed, so the listener keeps the predictions it last received.
     */
    private fun logError(exception: Exception) {
        exception.printStackTrace()
    }

    private fun attachTextWatcher() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // For example, typing "1 rue" requests predictions for "1 rue", while clearing the
            // field to "" or to spaces sends an empty list without any request.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()
                if (!query.isNullOrBlank()) {
                    fetchPredictions(query)
                } else {
                    listener.onPredictions(emptyList())
                }
            }
        })
    }

    private fun observeSessionConfig() {
        // Updates arrive only while lifecycleOwner is started; each true value builds a fresh
        // token and client.
        ConfigRepository.sessionState().asLiveData().observe(lifecycleOwner, Observer { isSessionConfigReady ->
            // Without a maps key Places is never initialised: no suggestions, manual entry stays.
            if (isSessionConfigReady == true && Places.isInitialized()) {
                sessionToken = AutocompleteSessionToken.newInstance()
                placesClient = Places.createClient(editText.context)
            }
        })
    }
}
