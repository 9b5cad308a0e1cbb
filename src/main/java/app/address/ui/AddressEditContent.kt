/*
 * Supplies the address-edit screen body as a function taking an l_2 and an Int, built around an
 * activity and its AddressEditState. A call either ends at composer.I() or reads the activity's DI
 * component, builds the form title, and passes state, dependencies, a SetResultAndFinishReference
 * for the activity and the title to AddressEditScreen.
 */
package app.address.ui

import com.garvatro.address.model.AddressEditState
import com.garvatro.address.ui.edit.AddressEditActivity
import com.garvatro.address.ui.navigation.AddressEditNavGraph
import com.garvatro.address.utils.Utils
import x0.l_2

class AddressEditContent(
    @JvmField val activity: AddressEditActivity,
    @JvmField val state: AddressEditState,
) : (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.i()) {
            composer.I()
        } else {
            // Both reads throw UninitializedPropertyAccessException on null, so AddressEditScreen
            // is reached only once the component is set.
            val dependencies = AddressEditActivity.getDiComponent(activity)
                ?: throw UninitializedPropertyAccessException("lateinit property diComponent has not been initialized")
            val resourceProvider = (AddressEditActivity.getDiComponent(activity)
                ?: throw UninitializedPropertyAccessException("lateinit property diComponent has not been initialized"))
                .resourceProvider()
            // prefilledData may be null, and getFormTitle then gets a null address.
            val title = Utils.getFormTitle(resourceProvider, state.prefilledData?.address)
            AddressEditNavGraph.AddressEditScreen(
                state,
                dependencies,
                SetResultAndFinishReference(activity),
                title,
                composer,
                8
            )
        }
    }
}
