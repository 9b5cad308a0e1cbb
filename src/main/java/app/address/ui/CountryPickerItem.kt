/*
 * Renders one row of the country picker for a given Country. Each call checks the row's change
 * bits and works out whether this country is the selected one and whether the picker type is
 * Phone. It keeps a click lambda that reports the country to onCountrySelected, and passes all of
 * these with the view state's emoji, name, dialing code, RTL flag and radio colours to
 * CountryItem.
 */
package app.address.ui

import app.ui.style2.TextLabelViewStyle
import com.garvatro.address.model.CountryPickerType
import com.garvatro.address.model.CountryPickerViewState
import com.garvatro.components.interfaces.model.contact.Country
import x0.l_2

class CountryPickerItem(
    @JvmField val country: Country?,
    @JvmField val type: CountryPickerType,
    @JvmField val onCountrySelected: (Country) -> Unit,
    @JvmField val state: CountryPickerViewState,
) : (Country, l_2, Int) -> Unit {

    fun content(country: Country, composer: l_2, changed: Int) {
        var flags = changed
        if ((flags and 0xe) == 0) {
            flags = flags or (if (composer.T(country)) 4 else 2)
        }
        // Nothing changed and the composer allows skipping
        if ((flags and 0x5b) == 18 && composer.i()) {
            composer.I()
            return
        }
        // Selection compares by reference, so an equal Country held in another instance does not
        // count as selected.
        val isSelected: Boolean = this.country === country
        val isPhone: Boolean = type == CountryPickerType.Phone
        composer.U(-1548436844)
        val countryFlags = flags and 0xe
        // The stored click lambda captured an earlier country and callback, so a fresh one is
        // needed when composer.T reports onCountrySelected or when the country slot reads 4.
        val invalid = composer.T(onCountrySelected) or (countryFlags == 4)
        val select = onCountrySelected
        var remembered = composer.A()
        if (invalid || remembered === l_2.a.a()) {
            remembered = { select(country) }
            composer.r(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick = remembered as () -> Unit
        composer.N()
        val emoji = state.emoji
        val itemName = state.itemName
        val dialingCode = state.dialingCode
        val isRtl = state.isRTL
        val selectedColor = state.selectedRadioButtonColor
        val unSelectedColor = state.unSelectedRadioButtonColor
        val labelStable = TextLabelViewStyle.`$stable`
        // The country slot keeps its own bits, and TextLabelViewStyle.$stable is placed at shifts
        // 12, 15 and 18.
        CountryItem(
            country,
            isSelected,
            isPhone,
            onClick,
            emoji,
            itemName,
            dialingCode,
            isRtl,
            selectedColor,
            unSelectedColor,
            composer,
            countryFlags or (labelStable shl 12) or (labelStable shl 15) or (labelStable shl 18),
            0
        )
    }

    override fun invoke(country: Country, composer: l_2, changed: Int) {
        content(country, composer, changed)
    }
}
