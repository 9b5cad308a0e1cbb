/*
 * Shows provider choices in a RecyclerView. Raw items are turned into TrProviderChoice values
 * through toChoices, and each row shows a capitalized title and an icon. A tap on a row hands its
 * choice to the OnItemClickListener, and submitItems swaps in a whole new list after construction.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemTrProviderBinding
import app.resources2.DrawableRes
import trprovider.TrProviderChoice
import trprovider.toChoices
import java.util.Locale

class ProviderAdapter(
    private val providers: List<*>,
    private val listener: OnItemClickListener
) :
    RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder>() {
    /**
     * Holds the converted rows. It is replaced as a whole by submitItems and never edited in
     * place, so the list given to the constructor is only read here.
     */
    private var items: List<TrProviderChoice> =
        toChoices(providers).toMutableList()

    interface OnItemClickListener {
        fun onItemClicked(choice: TrProviderChoice)
    }

    inner class ProviderViewHolder(private val binding: ItemTrProviderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(choice: TrProviderChoice) {
            // Only the first character is uppercased and the rest is kept, so "abc" shows as "Abc"
            // and "ABC" stays "ABC".
            val title = choice.name.replaceFirstChar { it.uppercase() }

            binding.title.text = title

            // Falls back to a built-in icon when the choice has none
            val icon = choice.iconRes ?: when (choice.name.uppercase(Locale.ROOT)){
                "EDENRED" -> DrawableRes.ic_edenred
                "RESTOFLASH" -> DrawableRes.ic_restoflash
                "SODEXO" -> DrawableRes.ic_sodexo
                "SWILE" -> DrawableRes.ic_swile
                "UP" -> DrawableRes.ic_up
                "BIMPLY" -> DrawableRes.ic_bimply
                else -> DrawableRes.ic_tr_default

            }

            binding.icon.setImageResource(icon)
            // The listener is set again on every bind, so a recycled row reports the choice it
            // shows now rather than an earlier one.
            binding.root.setOnClickListener {
                listener.onItemClicked(choice)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself. The parent is
        // passed only so the row's layout parameters are resolved.
        return ProviderViewHolder(ItemTrProviderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }



    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        holder.bind(this.items[position])
    }

    override fun getItemCount(): Int = this.items.size

    fun submitItems(newItems: List<*>) {
        this.items = toChoices(newItems).toMutableList()
        // Every row is redrawn, since no per-item difference is computed.
        notifyDataSetChanged()
    }


}
