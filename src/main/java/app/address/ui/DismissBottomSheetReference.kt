/*
 * Callable object that, when invoked, launches a coroutine in the given scope to run
 * BottomSheetHideAction with the sheet state, nav controller and onDismissed. The call returns
 * without waiting for that coroutine.
 */
package app.address.ui

import androidx.navigation.NavController
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DismissBottomSheetReference(
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val navController: NavController,
    val onDismissed: () -> Unit
) : () -> Unit {

    override operator fun invoke() {
        scope.launch {
            BottomSheetHideAction(
                sheetState = sheetState,
                navController = navController,
                onDismissed = onDismissed
            )
        }
    }
}
