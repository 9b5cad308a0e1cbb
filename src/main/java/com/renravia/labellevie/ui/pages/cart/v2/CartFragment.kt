package com.renravia.labellevie.ui.pages.cart.v2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.operation.Resource
import app.resources2.StringResources
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.DialogUtils
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class CartFragment : Fragment() {
    /**
     * Suspends until the flow completes, and every emission is handled in order.
     */
    private suspend fun retryPayment(firstName: String, lastName: String, dateOfBirth: String) {
        val repository = MemberRepository()
        repository.updateMember(lastName, firstName, null, dateOfBirth).collect(ProfileUpdateCollector(this))
    }

    private class ProfileUpdateCollector(
        private val fragment: CartFragment
    ) : FlowCollector <Resource<*>> {

        override suspend fun emit(value: Resource<*>) {
            handleProfileResult(value)
        }

        /**
         * Emissions that are not completed are ignored, and the progress indicator stays visible
         * until a completed result arrives.
         */
        private suspend fun handleProfileResult(result: Resource<*>) {
            if (result.isComplete) {
                fragment.hideProgress()

                if (result.isSuccess) {
                    Timber.d("====> Profile updated successfully, retrying payment process")
                    fragment.paymentViewModel.confirmProfileUpdateAndProceed()
                } else {
                    // Used when the failed result carries no message of its own.
                    val errorMessage = result.error?.errorMessage
                        ?: "Erreur lors de la mise \u00e0 jour du profil."
                    Timber.e("====> Profile update failed: $errorMessage")

                    // requireContext throws if the fragment is detached by the time the result
                    // arrives.
                    DialogUtils.showMessageDialog(
                        fragment.requireContext(),
                        fragment.getString(StringResources.error_title),
                        errorMessage
                    )

                    // The dialog is not awaited. The payment flow is cancelled as soon as it is
                    // shown.
                    fragment.paymentViewModel.userCancelledPaymentFlow()
                }
            }
        }
    }

/**
 * Precedence: the explicit producer, then the owner's default extras, then CreationExtras.Empty.
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(
    ): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}


internal class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(
    ): ViewModelStore {
        // Reading owner.value resolves the lazy owner on the first call, not at construction.
        return owner.value.viewModelStore
    }

}

internal class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment  {
    override fun invoke(
    ): Fragment {
        return fragment
    }
}

internal class StoreOwnerProvider(
    private val producer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(
    ): ViewModelStoreOwner {
        // Unchecked cast; throws if the producer returns null or an object that is not a
        // ViewModelStoreOwner.
        return producer() as ViewModelStoreOwner
    }

}

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(
    ): ViewModelProvider.Factory {
        // Uses the owner's own default factory when it provides one, otherwise the fragment's.
        return owner.value.let {
            if (it is HasDefaultViewModelProviderFactory)
                it.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}


    /**
     * Forwards every LiveData value, including null, to the wrapped function.
     */
    private class ChangeObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function(value)
        }
    }

/**
 * Same precedence as CreationExtrasProvider: producer, then owner defaults, then Empty.
 */
internal class CreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(
    ): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}


internal class ViewModelStoreProvider2(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(
    ): ViewModelStore {
        return owner.value.viewModelStore
    }

}

internal class FragmentProvider2(
    private val fragment: Fragment,
) : () -> Fragment  {
    override fun invoke(
    ): Fragment {
        return fragment
    }
}

internal class StoreOwnerProvider2(
    private val producer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(
    ): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }

}

internal class ViewModelFactoryProvider2(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(
    ): ViewModelProvider.Factory {
        return owner.value.let {
            if (it is HasDefaultViewModelProviderFactory)
                it.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}
}
