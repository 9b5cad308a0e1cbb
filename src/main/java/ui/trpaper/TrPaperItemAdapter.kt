/*
 * Shows editable paper rows, each with an amount field and a quantity changed by two labels,
 * writing every edit straight into the TrPaperItem objects. Since rows hold items by reference,
 * getItems reflects edits without a save step. Decrementing below zero removes a row, but never
 * the last one.
 */
package ui.trpaper

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.InputRowBinding

class TrPaperItemAdapter : BaseAdapter() {
    private val items = mutableListOf<TrPaperItem>()

    override fun getCount(): Int = items.size
    override fun getItem(position: Int): TrPaperItem = items[position]
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returns the live backing list, so callers see later changes unless they copy it.
     */
    fun getItems(): List<TrPaperItem> = items

    fun setItems(newItems: List<TrPaperItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItem(item: TrPaperItem) {
        items.add(item)
        notifyDataSetChanged()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // A fresh row is inflated on every call and convertView is ignored, so each view carries
        // exactly one watcher and one pair of listeners.
        val binding = InputRowBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        val rowItem = getItem(position)
        binding.inputRowHintText.text = rowItem.quantity.toString()


        if (rowItem.amount != null) {
            binding.inputRowInputField.setText(rowItem.amount.toString())
        } else {
            binding.inputRowInputField.setText("")
        }

        // Added after the initial setText, so filling the field from the item does not run the
        // watcher.
        binding.inputRowInputField.addTextChangedListener(AmountTextWatcher(rowItem))
        binding.inputRowInputField.requestFocus()

        binding.inputRowLabelTwo.setOnClickListener {
            onIncrementClicked(rowItem, binding, it)
        }

        binding.inputRowLabelOne.setOnClickListener {
            onDecrementClicked(rowItem, binding, this, it)
        }

        return binding.root
    }

    private fun onIncrementClicked(trPaperItem: TrPaperItem, binding: InputRowBinding, view: View) {
        trPaperItem.quantity++
        binding.inputRowHintText.text = trPaperItem.quantity.toString()
    }

    private fun onDecrementClicked(trPaperItem: TrPaperItem, binding: InputRowBinding, adapter: TrPaperItemAdapter, view: View) {
        if (trPaperItem.quantity > 0) {
            trPaperItem.quantity--
            binding.inputRowHintText.text = trPaperItem.quantity.toString()
        } else {
            // At quantity 0 the row is removed instead, only if another row remains: rows [A:0,
            // B:2] become [B] when A is decremented, while a lone row stays at 0.
            if (adapter.items.size > 1) {
                val list = adapter.items
                    .toList()
                    .filterNot { it.hashcode == trPaperItem.hashcode }
                // filterNot built a separate list, so setItems can clear items before copying it
                // back.
                adapter.setItems(list)
            }
        }
    }

    private class AmountTextWatcher(private val item: TrPaperItem) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Text that does not parse as a Double, such as empty text or "1,5", stores null;
            // "12.5" stores 12.5.
            val amount = s.toString().toDoubleOrNull()
            if (amount != null) {
                item.amount = amount
            } else {
                item.amount = null
            }
        }
    }
}
