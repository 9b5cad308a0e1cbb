/*
 * Shows a screen that takes an email and asks for a password reset. On submit, non-blank input is
 * recorded in analytics and passed to AccountViewModel.resetPassword. The result returns through
 * the reset-state LiveData, observed for as long as the view exists. Each event is handled once
 * and shown as an alert dialog with success or error text.
 */
package com.renravia.labellevie.ui.pages.auth

import app.account.AccountViewModel
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.ui.binding.InputFieldBinding
import app.ui.ErrorMessage
import app.resources2.StringResources
import timber.log.Timber
import toolbar.ToolbarType

class ForgotPasswordFragment : BaseFragment3<InputFieldBinding>() {

    /**
     * The ViewModel is scoped to this fragment, so it outlives view re-creation.
     */
    private val authViewModel: AccountViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Sets the base class's backing field; binding, used in onViewCreated, depends on this
        // step.
        _binding = InputFieldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSubmitButton()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed; a new view
        // registers again.
        observeResetState()
    }

    private fun setupSubmitButton() {
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }
    }

    private fun onSubmitClicked(view: View) {
        val email = binding.inputField.text.toString()
        // Blank or whitespace-only input sends nothing and shows no message.
        if (email.isNotBlank()) {
            AnalyticsTracker.trackEventForgotPassword()
            authViewModel.resetPassword(email)
        }
    }

    private fun observeResetState() {
        authViewModel.getResetPasswordState().observe(viewLifecycleOwner) { event -> handleResetEvent(event) }
    }

    private fun handleResetEvent(event: ErrorMessage<Boolean>) {
        Timber.d("====> resetPasswordEvent ${event}")

        // Skips events already consumed, so a value delivered again to a new observer does not
        // reopen the dialog.
        if (event.hasBeenHandled) return

        val success = event.getContentIfNotHandled()
        // Null content shows no dialog.
        if (success != null) {
            Timber.d("====> resetPasswordEvent $success")

            // Both outcomes use the same fixed title; only the message string differs.
            if (success) {
                DialogUtils.showAlertDialog(requireContext(), "Mot de passe oublié", getString(StringResources.resetPasswordSuccess))

            } else {
                DialogUtils.showAlertDialog(
                    requireContext(),
                    "Mot de passe oublié",
                    getString(StringResources.resetPasswordError)
                )
            }
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)

        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow shows unless the current toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.forgotPasswordTitle)
        }
    }

}
