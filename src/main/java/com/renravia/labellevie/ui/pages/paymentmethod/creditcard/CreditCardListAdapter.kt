/*
 * Lists saved credit cards in a RecyclerView and can put an add-card row first, which is used for
 * Google Pay. Whether that row appears and which row is highlighted are both read from
 * PaymentMethodRepository on every count or bind, not stored here. Card taps, delete requests and
 * add-card taps are sent to listener. selectMode controls whether rows look selectable and respond
 * to taps, and it is read only when a row binds.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType

class CreditCardListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface CreditCardAdapterListener {
        fun onCardSelected(card: CreditCard)
        fun onCardDeleted(card: CreditCard)
        fun onAddCardClicked()
    }

    /**
     * Receives row events. Events are dropped while this is null.
     */
    var listener: CreditCardAdapterListener? = null
    /**
     * Owned copy of the cards. It is replaced as a whole by setCreditCards.
     */
    private val creditCards = mutableListOf<CreditCard>()
    var selectMode = false

    companion object

    /**
     * The add-card row shows only while Google Pay is ready.
     */
    private val shouldShowAddCard: Boolean
        get() = PaymentMethodRepository.isGooglePayReady

    private val isGooglePaySelected: Boolean
        get() = PaymentMethodRepository.getSelectedType() == PaymentType.GOOGLE_PAY

    /**
     * With 3 cards and the add row shown, the count is 4. Without the add row it is 3.
     */
    override fun getItemCount(): Int {
        return if (shouldShowAddCard) creditCards.size + 1 else creditCards.size
    }

    // View type 0 is the add-card row, shown first when enabled
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && shouldShowAddCard) 0 else 1
    }

    /**
     * Replaces every card and redraws all rows. An empty list leaves only the add row, if it is
     * shown.
     */
    fun setCreditCards(list: List<CreditCard>) {
        creditCards.clear()
        creditCards.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddCardViewHolder -> {
                holder.bind(selectMode && isGooglePaySelected)
            }
            is CreditCardViewHolder -> {
                // Skips the add row's slot. With the add row shown, position 2 maps to card index
                // 1.
                val card = creditCards[position - if (shouldShowAddCard) 1 else 0]
                // While Google Pay is chosen, no card is highlighted. Otherwise only the chosen
                // card is highlighted, and only in select mode.
                val isSelected = if (isGooglePaySelected) {
                    false
                } else {
                    val selectedCardId = PaymentMethodRepository.getSelectedCreditCard()?.id
                    selectMode && card.id == selectedCardId
                }
                holder.bind(card, isSelected)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The add row is inflated from a layout. Card rows are built in code as a CreditCardView.
        return if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(LayoutIds.item_add_card, parent, false)
            AddCardViewHolder(v as ViewGroup)
        } else {
            val v = CreditCardView(parent.context)
            CreditCardViewHolder(v)
        }
    }

    inner class CreditCardViewHolder(private val view: CreditCardView) : RecyclerView.ViewHolder(view) {
        fun bind(card: CreditCard, isSelected: Boolean) {
            view.setSelectMode(selectMode)
            view.setData(card)
            view.isSelected = isSelected
            // The listener is set again on each bind, so a recycled view reports the card it
            // currently shows.
            view.listener = object : CreditCardView.CreditCardViewListener {
                override fun onCardTapped() {
                    this@CreditCardListAdapter.listener?.onCardSelected(card)
                }

                override fun onDeleteRequested() {
                    this@CreditCardListAdapter.listener?.onCardDeleted(card)
                }
            }
        }
    }

    inner class AddCardViewHolder(private val root: ViewGroup) : RecyclerView.ViewHolder(root) {
        private val selectedIcon: View = root.requireViewById<View>(ResourceIds.selectedIcon)
        private val unselectedIcon: View = root.requireViewById<View>(ResourceIds.unselectedIcon)

        init {
            root.setOnClickListener {
                // Taps on the add row are ignored unless the adapter is in select mode.
                if (selectMode) listener?.onAddCardClicked()
            }
        }

        /**
         * Exactly one of the two icons is visible, matching the row's selected state.
         */
        fun bind(isSelected: Boolean) {
            if (isSelected) {
                selectedIcon.visibility = View.VISIBLE
                unselectedIcon.visibility = View.GONE
            } else {
                selectedIcon.visibility = View.GONE
                unselectedIcon.visibility = View.VISIBLE
            }
            root.isSelected = isSelected
        }
    }
}
