/*
 * Lets DiffUtil compare two address lists: entries are the same address when ids match, and
 * unchanged when the Address objects are equal.
 */
package ui.address.sheet

import androidx.recyclerview.widget.DiffUtil
import com.renravia.labellevie.domain.entities.Address

class AddressDiffCallback(private val oldList: List<Address>, private val newList: List<Address>) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * DiffUtil asks this only for pairs already matched by id.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
