/*
 * Function object that passes the activity and each ContactData it receives to
 * AddressEditActivity.J.
 */
package app.address.ui

import com.garvatro.address.ui.edit.AddressEditActivity
import com.garvatro.components.interfaces.model.contact.ContactData

class SetResultAndFinishReference(
    private val receiver: AddressEditActivity
) : (ContactData) -> Unit {

    override operator fun invoke(p1: ContactData) =
        AddressEditActivity.J(receiver, p1)
}
