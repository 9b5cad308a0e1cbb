/*
 * Lists recipe instructions, each drawn either as a title or as a body step, with an optional
 * order number. The adapter keeps the list it is given and changes it in place through
 * addInstructions and clearInstructions, and each of these is followed by a full redraw.
 */
package recipes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder
import app.util.setVisible
import com.renravia.labellevie.domain.entities.recipe.Instruction

class InstructionAdapter(private val instructions: MutableList<Instruction>): RecyclerView.Adapter<InstructionAdapter.InstructionViewHolder>(){

    fun addInstructions (instructions: List<Instruction>) {
        this.instructions.addAll(instructions)
        // Flags the new last entry with isLast; when both the list and the input are empty,
        // nothing is flagged.
        if (this.instructions.size > 0) this.instructions[this.instructions.size - 1].isLast = true
        notifyDataSetChanged()
    }

    fun clearInstructions() {
        this.instructions.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InstructionViewHolder, position: Int) {
        holder.bind(instructions[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionViewHolder {
        return InstructionViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return instructions.size
    }

    override fun getItemViewType(position: Int): Int {
        return LayoutIds.instructionItem
    }

    inner class InstructionViewHolder(root: ViewGroup, viewType: Int): BaseViewHolder<Instruction>(root, viewType){

        private val numberText: TextView = itemView.findViewById(ResourceIds.instructionNumber)!!
        private val bodyText: TextView = itemView.findViewById(ResourceIds.instructionText)!!
        private val titleText: TextView = itemView.findViewById(ResourceIds.instructionTitle)!!

        /**
         * Holders are recycled, so every bind sets each view's visibility and text.
         */
        override fun onBind(item: Instruction, position: Int) {
            bodyText.setVisible(!item.isTitle)
            titleText.setVisible(item.isTitle)

            if (item.isNumbered) {
                // order is shown as is, e.g. order 3 displays "3".
                numberText.text = item.order.toString()
                numberText.visibility = View.VISIBLE
            } else {
                numberText.visibility = View.GONE
            }

            // This check runs after the numbering one, so a title never shows a number even when
            // isNumbered is true.
            if (item.isTitle) {
                numberText.visibility = View.GONE
                titleText.text = item.instruction
            } else {
                bodyText.text = item.instruction
            }
        }
    }
}
