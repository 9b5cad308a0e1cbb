package ui.address

import com.renravia.labellevie.domain.entities.Address

/** A row of the address selection list: a section header or an address. */
sealed class ListItem

/** A section header (Kiosque, Cantine, Cafet, Chez moi); its rows fold away when it is collapsed. */
class HeaderListItem(val title: String, var isExpanded: Boolean = true) : ListItem()

/** An address, with an optional detail line; [selected] marks the current delivery address. */
class AddressListItem(val address: Address, val detail: String? = null, val selected: Boolean = false) : ListItem()
