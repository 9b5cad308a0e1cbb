/*
 * Shows the cart's payment-method buttons and keeps them in step with a shared
 * CartPaymentViewModel: a primary button (Google Pay or card), a TR digital button
 * (secondCardButton) and a TR paper button (selectButton). Once the view is attached, bindUi
 * fetches the view model from the context and observes its LiveData, and each observer sets button
 * visibility, text or selection. The card-text and payment-type observers each read the other's
 * current value, so the card button ends up selected whichever of the two emits first. Button taps
 * go to the listener even if the view model was never bound.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.renravia.labellevie.domain.entities.PaymentType
import app.ui.binding.PaymentMethodsBinding
import listeners.CartPaymentMethodListener
import app.resources2.StringResources
import timber.log.Timber

class CartPaymentMethodView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val binding: PaymentMethodsBinding
    /**
     * Null until bindUi succeeds. While it is null, the code below treats the card text as blank
     * and both TR options as not allowed.
     */
    var vm: CartPaymentViewModel? = null
    var listener: CartPaymentMethodListener? = null

    init {
        // Inflating with attachToRoot set to true places the layout's views directly inside this
        // vertical LinearLayout.
        binding = PaymentMethodsBinding.inflate(LayoutInflater.from(context), this, true)
        orientation = VERTICAL

        // Click handling is set up before any view model binding, so taps reach the listener
        // regardless of binding. While the listener is null, taps do nothing.
        setupClickListeners()

        // The lifecycle owner can only be found once the view is attached
        if (isAttachedToWindow) {
            bindUi()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing the listener first means a later detach and re-attach does not run
                    // bindUi again and add a second set of observers.
                    removeOnAttachStateChangeListener(this)
                    bindUi()
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    private fun bindUi() {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        // The context itself must be a ViewModelStoreOwner. If it is not, bindUi logs an error and
        // returns, and vm stays null.
        val vmStoreOwner = context as? ViewModelStoreOwner
        if (lifecycleOwner == null || vmStoreOwner == null) {
            Timber.e("=====> CartOptionsView: bindUi() lifecycleOwner or vmStoreOwner is null")
            return
        }

        // The provider is keyed on the context's store, so every view sharing that owner gets the
        // same CartPaymentViewModel instance.
        val provider = ViewModelProvider(vmStoreOwner)
        vm = provider.get(CartPaymentViewModel::class.java)

        vm?.getTrDigitalAllowedLiveData()?.observe(
            lifecycleOwner, ::onTrDigitalAllowed
        )
        vm?.getTrPaperAllowedLiveData()?.observe(
            lifecycleOwner, ::onTrPaperAllowed
        )
        vm?.getCreditCardLiveData()?.observe(
            lifecycleOwner, ::onSelectedPaymentText
        )
        vm?.getPaymentDetailsLiveData()?.observe(
            lifecycleOwner, ::onGooglePayAllowed
        )
        vm?.getPaymentTypeLiveData()?.observe(
            lifecycleOwner, ::onSelectedPaymentType
        )
    }

    private fun onTrDigitalAllowed(isAllowed: Boolean?) {
        Timber.d("====> TR Digital allowed: $isAllowed")
        // Showing the option also needs vm.isTrDigitalAllowed(). An emitted true is not enough on
        // its own.
        setTrDigitalOptionVisible(isAllowed!!)
    }

    private fun onTrPaperAllowed(isAllowed: Boolean?) {
        Timber.d("====> TR Paper allowed: $isAllowed")
        setTrPaperOptionVisible(isAllowed!!)
    }

    private fun onSelectedPaymentText(text: String?) {
        Timber.d("====> Selected payment method text: $text")
        setPaymentMethodCardText(text)
        // Example: the type was already STRIPE when the card text was still blank, so
        // onSelectedPaymentType left the card unselected. When the text arrives later, this step
        // selects it.
        val type = vm?.getPaymentTypeLiveData()?.value
        if (type == PaymentType.STRIPE || type == PaymentType.CHECKOUT) {
            setIsSelectedPaymentMethodCard(true)
        }
    }

    private fun onGooglePayAllowed(isAllowed: Boolean?) {
        Timber.d("====> Google Pay allowed: $isAllowed")
    }

    private fun onSelectedPaymentType(type: PaymentType?) {
        Timber.d("====> Selected payment method type: $type")
        // A null, empty or whitespace-only card text counts as no card.
        val hasCard = !vm?.getCreditCardLiveData()?.value.isNullOrBlank()
        when (type) {
            PaymentType.GOOGLE_PAY -> {
                setIsSelectedPaymentMethodGooglePay(true)
                setIsSelectedPaymentMethodCard(false)
                setIsSelectedPaymentMethodTrDigital(false)
            }
            PaymentType.STRIPE, PaymentType.CHECKOUT -> {
                if (hasCard) {
                    setIsSelectedPaymentMethodCard(true)
                    setIsSelectedPaymentMethodGooglePay(false)
                    setIsSelectedPaymentMethodTrDigital(false)
                } else {
                    setIsSelectedPaymentMethodCard(false)
                    setIsSelectedPaymentMethodGooglePay(false)
                    setIsSelectedPaymentMethodTrDigital(false)
                }
            }
            PaymentType.EDENRED, PaymentType.PAYGREEN -> {
                setIsSelectedPaymentMethodTrDigital(true)
                setIsSelectedPaymentMethodCard(false)
                setIsSelectedPaymentMethodGooglePay(false)
            }
            else -> {
                // A null type or any other type clears every selection.
                setIsSelectedPaymentMethodGooglePay(false)
                setIsSelectedPaymentMethodCard(false)
                setIsSelectedPaymentMethodTrDigital(false)
            }
        }
        // Runs after the selection flags, so the visible primary button always follows the latest
        // type.
        enforceSingleButtonSelection(type)
    }

    /**
     * Only one of googlePayButton and cardButton stays visible. GOOGLE_PAY shows googlePayButton,
     * and any other type, including null, shows cardButton. This replaces whatever
     * setPrimaryPaymentMethodButtonVisible set before each type emission.
     */
    private fun enforceSingleButtonSelection(selected: PaymentType?) {
        Timber.d("====> enforceSingleButtonForGooglePayAndCardSelection: $selected")
        when (selected) {
            PaymentType.GOOGLE_PAY -> {
                binding.googlePayButton.visibility = VISIBLE
                binding.cardButton.visibility = GONE
            }
            else -> {
                binding.googlePayButton.visibility = GONE
                binding.cardButton.visibility = VISIBLE
            }
        }
    }

    private fun setupClickListeners() {
        // Both primary buttons fire the same callback, so the listener cannot tell from the call
        // which one was tapped.
        binding.googlePayButton.setOnClickListener {
            listener?.onPrimaryMethodSelected()
        }
        binding.cardButton.setOnClickListener {
            listener?.onPrimaryMethodSelected()
        }
        binding.secondCardButton.setOnClickListener {
            listener?.onTrDigitalSelected()
        }
        binding.selectButton.setOnClickListener {
            listener?.onTrPaperSelected()
        }
    }

    private fun setIsSelectedPaymentMethodCard(isSelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodCard: $isSelected")
        // Example: the type is STRIPE but the card text is "". The call
        // setIsSelectedPaymentMethodCard(true) still leaves the button unselected.
        val hasCard = !vm?.getCreditCardLiveData()?.value.isNullOrBlank()

        if (isSelected && hasCard) {
            binding.cardButton.isSelected = true
        } else {
            binding.cardButton.isSelected = false
        }
    }

    private fun setIsSelectedPaymentMethodGooglePay(isSelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodGooglePay: $isSelected")
        if (isSelected) {
            binding.googlePayButton.isSelected = true
        } else {
            binding.googlePayButton.isSelected = false
        }
    }

    private fun setIsSelectedPaymentMethodTrDigital(isSelected: Boolean) {
        Timber.d("====> setIsSelectedPaymentMethodTrDigital: $isSelected")
        if (isSelected) {
            binding.secondCardButton.isSelected = true
        } else {
            binding.secondCardButton.isSelected = false
        }
    }

    private fun setIsVisiblePaymentMethodGooglePay(isVisible: Boolean) {
        Timber.d("====> setIsVisiblePaymentMethodGooglePay: $isVisible")
        binding.googlePayButton.visibility = if (isVisible) VISIBLE else GONE
    }

    private fun setPaymentMethodCardText(methodText: String?) {
        Timber.d("====> setPaymentMethodText: $methodText")
        // Blank or null text falls back to the default card label.
        if (methodText.isNullOrBlank()) {
            binding.cardButton.setText(StringResources.defaultCardPaymentMethod)
            return
        }

        binding.cardButton.setText(methodText)
    }

    fun setHeadingVisible(isVisible: Boolean) {
        binding.headerText.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Affects only cardButton. The next payment-type emission can override it through
     * enforceSingleButtonSelection.
     */
    fun setPrimaryPaymentMethodButtonVisible(isVisible: Boolean) {
        binding.cardButton.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setTrDigitalOptionVisible(isVisible: Boolean) {
        val isTrDigitalAllowed = vm?.isTrDigitalAllowed() ?: false
        Timber.d("====> setTrDigitalOptionVisible: $isVisible isTrDigitalAllowed=$isTrDigitalAllowed")
        // Example: isVisible is true but vm is null, so the button is GONE.
        binding.secondCardButton.visibility = if (isVisible && isTrDigitalAllowed) VISIBLE else GONE
    }

    fun setTrDigitalPaymentMethodText(methodText: String?) {
        Timber.d("====> setTrDigitalPaymentMethodText: $methodText")
        // Blank or null text falls back to the default TR digital label.
        if (methodText.isNullOrBlank()) {
            binding.secondCardButton.setText(StringResources.defaultTrDigitalPaymentMethod)
            return
        }

        binding.secondCardButton.setText(methodText)
    }

    fun setTrPaperOptionVisible(isVisible: Boolean) {
        val isTrPaperAllowed = vm?.isTrPaperAllowed() ?: false
        Timber.d("====> setTrPaperOptionVisible: $isVisible isTrPaperAllowed=$isTrPaperAllowed")
        // Shown only when the caller and vm.isTrPaperAllowed() both allow it.
        binding.selectButton.visibility = if (isVisible && isTrPaperAllowed) VISIBLE else GONE
    }
}
