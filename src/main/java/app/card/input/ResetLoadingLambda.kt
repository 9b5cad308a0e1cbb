package app.card.input

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import u0.o1_2

internal class ResetLoadingLambda(
    private val source: o1_2,
    private val loadingState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Clears the loading flag only after source.j() returns. If it throws, the flag stays set.
     */
    override suspend fun invoke(scope: CoroutineScope) {

        // Waits for the source call to finish before clearing the state
        source.j()

        loadingState.value = false
    }
}
