/*
 * Runs collectCountryChanges on the edit view model when invoked as a suspend action with a scope.
 */
package app.address.ui

import app.address.edit2.AddressEditViewModel
import kotlinx.coroutines.CoroutineScope

internal class SyncAction(
    private val repository: AddressEditViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        repository.collectCountryChanges()
    }
}
