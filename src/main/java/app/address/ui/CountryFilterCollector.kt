/*
 * Turns each emitted Country into a Boolean, true when PhoneCountries.countries() contains it, and
 * forwards that value to the delegate collector.
 */
package app.address.ui

import com.garvatro.components.interfaces.model.contact.Country
import country.PhoneCountries
import kotlinx.coroutines.flow.FlowCollector

class CountryFilterCollector(
    val delegate: FlowCollector<Boolean>
) : FlowCollector<Country> {

    override suspend fun emit(value: Country) {
        val isPhoneEnabled = PhoneCountries.countries().contains(value)
        delegate.emit(isPhoneEnabled)
    }
}
