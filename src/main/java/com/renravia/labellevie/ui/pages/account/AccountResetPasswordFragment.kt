/*
 * Lets a user set a new password using a uid and token received as navigation arguments. A
 * debounced submit click runs submitPasswordReset, which checks in order for empty fields, a
 * minimum length and a matching confirmation, showing an error dialog and stopping at the first
 * failure. Valid input is sent through the repository in a view-lifecycle coroutine. A completed
 * error shows its text, while success shows a dialog whose dismissal navigates back home.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.resources2.StringResources
import viewbinding.ResetPasswordBinding
import app.util.NavigationUtils
import navargs.ResetPasswordArgs
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import pdf.ClickDebouncer
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountResetPasswordFragment : BaseFragment3<ResetPasswordBinding>() {
    /**
     * Elapsed-realtime stamp of the last click that passed the debouncer, 0 before any.
     */
    private var lastClickTime = 0L
    /**
     * Supplies the uid and token for the reset call; the delegate reads them lazily on first
     * access.
     */
    private val resetArgs: ResetPasswordArgs by navArgs()

    private fun onSubmitClick() {
        // Clicks that come too close are logged and dropped without touching lastClickTime.
        if (ClickDebouncer.isDebounced(lastClickTime)) {
            Timber.d("Multiple click detected")
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        Timber.d("Click Update Password")
        submitPasswordReset()
    }

    private fun isPasswordValid(password: String): Boolean {
        // Requires 6 or more characters: "abcde" fails and "abcdef" passes.
        return password.length > 5
    }

    private fun submitPasswordReset() {
        val password = binding.passwordInput.text.toString()
        val confirmPassword = binding.confirmPasswordInput.text.toString()
        var requiredFields = ""
        // trimIndent strips the raw string's blank first and last lines and its indent, so each
        // missing field adds "- " plus its message and a newline.
        if (password.isEmpty()) {
            requiredFields += """
                - ${getString(StringResources.newPasswordRequired)}

                """.trimIndent()
        }
        if (confirmPassword.isEmpty()) {
            requiredFields += """
                - ${getString(StringResources.confirmPasswordRequired)}

                """.trimIndent()
        }
        if (requiredFields.isNotEmpty()) {
            val msg = """
                ${getString(StringResources.fillFormHeader)}

                $requiredFields
                """.trimIndent()
            DialogUtils.showDialog(requireContext(), getString(StringResources.errorTitle), msg)
            return
        }
        // Length is checked before the match, so a short password reports its length even when the
        // two entries differ.
        if (!isPasswordValid(password)) {
            DialogUtils.showDialog(
                requireContext(), getString(StringResources.errorTitle),
                getString(StringResources.passwordTooShort)
            )
            return
        }
        if (password != confirmPassword) {
            DialogUtils.showDialog(
                requireContext(), getString(StringResources.errorTitle),
                getString(StringResources.passwordMismatch)
            )
            return
        }
        Timber.d("===> uid=${resetArgs.uid}")

        // Tied to the view lifecycle; the uid and token from the arguments are sent together with
        // the new password.
        viewLifecycleOwner.lifecycleScope.launch {
            val memberRepository = MemberRepository()
            val result = memberRepository.resetPassword(password, resetArgs.uid, resetArgs.token)
            result.collect {
                // Only the completed emission is handled; earlier ones pass without effect.
                if (it.isComplete) {
                    if (it.error != null) {
                        DialogUtils.showDialog(
                            requireContext(), getString(StringResources.errorTitle), it.error!!.error
                        )
                    } else {
                        DialogUtils.showDialog(
                            requireContext(), "Mon compte",
                            "Votre changement de mot de passe a bien été effectué",
                            object : DialogUtils.ListItem {
                                // Navigation back home waits until the success dialog is
                                // dismissed.
                                override fun onDismiss() {
                                    NavigationUtils.navigateBackToHome(this@AccountResetPasswordFragment)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    fun init() {
        binding.submitButton.setOnClickListener { onSubmitClick() }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ResetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // The progress indicator is hidden once the click listener is set.
        hideProgress()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.resetPasswordTitle)
        }
    }
}
