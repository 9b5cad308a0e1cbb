/*
 * Lists suggestion strings in a RecyclerView through a BaseViewHolder subclass and reports a
 * tapped string to OnSuggestionClickListener. Items are stored as Any but are read back as String
 * in bind and onClick.
 */
package adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.ui.BaseViewHolder

class SuggestionAdapter(
    items: List<Any>,
    val listener: OnSuggestionClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var suggestions: MutableList<Any> = items.toMutableList()

    fun addItems(pItems: List<Any>) {
        suggestions.addAll(pItems)
        notifyDataSetChanged()
    }

    fun clearItems() {
        suggestions = mutableListOf()
    }

    /**
     * This clears and then appends, so only one notifyDataSetChanged is sent: with [a, b] shown,
     * replacing with [c] leaves one row.
     */
    fun replaceSuggestions(popularSearches: List<String>) {
        clearItems()
        addItems(popularSearches)
    }

    /**
     * Every row has the same type, and that value doubles as the layout id the holder is built
     * with.
     */
    override fun getItemViewType(position: Int): Int = LayoutIds.itemSuggestion

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val binding = parent
        return SuggestionViewHolder(binding, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSuggestion(holder as SuggestionViewHolder, position)
    }

    override fun getItemCount() = suggestions.size

    inner class SuggestionViewHolder(
        private val container: ViewGroup,
        @LayoutRes layoutId: Int
    ) : BaseViewHolder<Any>(container, layoutId) {

        override fun bind(obj: Any?, position: Int) {
            // A null item throws NullPointerException at !!, and a non-String item throws
            // ClassCastException.
            this.bindText((obj as String?)!!, position)
        }

        fun bindText(item: String, position: Int) {
            val view = itemView.findViewById<TextView>(ResourceIds.suggestionText)
            view?.text = item
        }

        override fun onClick(view: View) {
            // When the item is null, the click does nothing.
            val suggestion = item as String?
            if (suggestion != null) {
                listener.onSuggestionClicked(suggestion)
            }
        }
    }

    /**
     * Hands the suggestion at this position to BaseViewHolder.bindItem.
     */
    fun bindSuggestion(holder: SuggestionViewHolder, position: Int) {
        holder.bindItem(suggestions[position], position)
    }

    interface OnSuggestionClickListener {
        fun onSuggestionClicked(suggestion: String)
    }
}
