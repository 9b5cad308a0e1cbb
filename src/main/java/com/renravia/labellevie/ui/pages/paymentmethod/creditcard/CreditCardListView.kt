/*
 * Payment-method screen section that holds an add-card button, an empty-state text, a progress bar
 * and a card list run by CreditCardListAdapter. Its events are renamed for the outside: the button
 * sends onAddCardClicked, while the list's add row sends onAddCardRequested. The list's visibility
 * and the empty text's top margin depend on whether there are cards and whether Google Pay is
 * ready. The last list is kept so the layout can be applied again after the progress state ends.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CardListBinding
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.CreditCard
import timber.log.Timber

class CreditCardListView(context: Context) : RelativeLayout(context) {
    /**
     * Assigned in setupAdapter during init, so it is ready before any public method runs.
     */
    private lateinit var listAdapter: CreditCardListAdapter
    private val binding = CardListBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: CreditCardListListener? = null
    private var selectMode = false
    /**
     * Kept so setProgressVisible(false) can recompute the layout without a new list.
     */
    private var creditCards: List<CreditCard> = emptyList()

    init {
        // binding is declared above this block, so it is already inflated when these steps run.
        setupAddButton()
        setupAdapter()
        applyInitialMargin()
    }

    /**
     * Without Google Pay the list starts hidden and the empty text gets a 16dp top margin. At
     * density 2.0 that is 32 px.
     */
    private fun applyInitialMargin() {
        if (!PaymentMethodRepository.isGooglePayReady) {
            val correctMargin = (16 * resources.displayMetrics.density).toInt()
            val lp = binding.emptyText.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.topMargin = correctMargin
            binding.emptyText.layoutParams = lp

            binding.recyclerView.visibility = View.GONE
        }
    }

    private fun setupAddButton() {
        binding.cardView.setOnClickListener {
            listener?.onAddCardClicked()
        }
    }

    private fun setupAdapter() {
        listAdapter = CreditCardListAdapter()
        // Still false here. Later changes arrive through setSelectMode.
        listAdapter.selectMode = selectMode
        listAdapter.listener = object : CreditCardListAdapter.CreditCardAdapterListener {
            override fun onCardSelected(card: CreditCard) {
                listener?.onCardSelected(card)
            }

            override fun onCardDeleted(card: CreditCard) {
                listener?.onCardDeleted(card)
            }

            override fun onAddCardClicked() {
                listener?.onAddCardRequested()
            }
        }
        binding.recyclerView.adapter = listAdapter

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The list is hidden only when there are no cards and Google Pay is not ready, since then no
     * row would show. In every other case it shows, and the margin becomes 64dp, which is 192 px
     * at density 3.0.
     */
    private fun updateLayoutForCards(list: List<CreditCard>) {
        if (list.isEmpty() && !PaymentMethodRepository.isGooglePayReady) {
            binding.recyclerView.visibility = View.GONE
            val correctMargin = (16 * resources.displayMetrics.density).toInt()
            val lp = binding.emptyText.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.topMargin = correctMargin
            binding.emptyText.layoutParams = lp
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            val correctMargin = (64 * resources.displayMetrics.density).toInt()
            val lp = binding.emptyText.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            lp.topMargin = correctMargin
            binding.emptyText.layoutParams = lp
        }
    }

    /**
     * The adapter is filled before the layout is updated, so the list is visible only once it has
     * rows.
     */
    fun setCreditCards(creditCards: List<CreditCard>) {
        this.creditCards = creditCards
        listAdapter.setCreditCards(creditCards)
        updateLayoutForCards(creditCards)
    }

    /**
     * While loading, every other part is hidden. Afterwards the button and text come back, and the
     * list's visibility is decided again from the stored cards.
     */
    fun setProgressVisible(value: Boolean) {
        Timber.d("=====> setProgressVisible: $value")
        if (value) {
            binding.progressBar.visibility = View.VISIBLE
            binding.cardView.visibility = View.GONE
            binding.emptyText.visibility = View.GONE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.GONE
            binding.cardView.visibility = View.VISIBLE
            binding.emptyText.visibility = View.VISIBLE
            updateLayoutForCards(creditCards)
        }
    }

    /**
     * The adapter reads this only when rows bind, so it applies to rows bound afterwards.
     */
    fun setSelectMode(value: Boolean) {
        selectMode = value
        listAdapter.selectMode = value
    }

    interface CreditCardListListener {
        fun onCardSelected(card: CreditCard)
        fun onCardDeleted(card: CreditCard)
        fun onAddCardClicked()
        fun onAddCardRequested()
    }
}
