/*
 * Lets the user change their account email. The current address from MemberRepository.memberFlow
 * is shown in a disabled field, and the new address and its confirmation are typed into two other
 * inputs. init wires the observer and a debounced submit listener that calls updateEmail.
 * updateEmail first collects messages for empty fields and stops with an error dialog if there are
 * any. Otherwise it collects MemberRepository().updateEmail in the view lifecycle scope and
 * reports the complete result in a dialog.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.resources2.StringResources
import app.ui.binding.FormWithButtonBinding
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import kotlinx.coroutines.launch
import pdf.ClickDebouncer
import timber.log.Timber

class AccountEmailFragment : BaseFragment3<FormWithButtonBinding>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FormWithButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // init runs after the binding was set in onCreateView, because it reads the inputs and the
        // submit button.
        init()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.title_account_email)
        }
    }

    /**
     * A null member sets null text on the read-only field.
     */
    private fun showEmail(member: Member?) {
        binding.secondInput.setText(member?.email)
    }

    private fun updateEmail() {
        val firstEmail = binding.firstInput.text.toString()
        // The confirmation comes from thirdInput. secondInput only displays the current address.
        val secondEmail = binding.thirdInput.text.toString()
        var message = ""
        // Each missing field adds one bulleted line. For example, if both inputs are empty, the
        // message holds two lines, for the email and for its confirmation.
        if (firstEmail.isEmpty()) {
            message += """
                - ${getString(StringResources.missing_email)}

                """.trimIndent()
        }
        if (secondEmail.isEmpty()) {
            message += """
                - ${getString(StringResources.missing_email_confirmation)}

                """.trimIndent()
        }
        if (message.isNotEmpty()) {
            // The field list is prefixed with the missing_fields header. The two addresses are not
            // compared here, and both are passed to the repository.
            message = """
                ${getString(StringResources.missing_fields)}

                $message
                """.trimIndent()
            DialogUtils.showDialog(requireContext(), getString(StringResources.dialog_error_title), message)
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository().updateEmail(firstEmail, secondEmail).collect { resource ->
                if (!resource.isComplete) {
                    // Intermediate resources are ignored until the update completes.
                    return@collect
                }
                resource.error?.let { error ->
                    DialogUtils.showDialog(
                        requireContext(),
                        getString(StringResources.dialog_error_title),
                        error.error,
                    )
                } ?: run {
                    DialogUtils.showDialog(
                        requireContext(),
                        "Mon compte",
                        "Votre changement d'email a bien été effectué",
                    )
                }
            }
        }
    }

    /**
     * Holds the elapsedRealtime value of the last accepted click. 0 means no click has been
     * accepted yet.
     */
    private var lastClickTime = 0L

    fun init() {
        binding.secondInput.isEnabled = false
        // Observing with viewLifecycleOwner stops updates to the email field once the view is
        // destroyed.
        MemberRepository.memberFlow.asLiveData()
            .observe(viewLifecycleOwner) { member ->
                showEmail(member)
            }
        binding.submitButton.setOnClickListener {
            // lastClickTime is handed to ClickDebouncer. It is updated only when a click passes
            // the check, so rejected taps do not extend the waiting window.
            if (ClickDebouncer.isDebounced(lastClickTime)) {
                Timber.d("Multiple click detected")
                return@setOnClickListener
            }
            lastClickTime = SystemClock.elapsedRealtime()
            Timber.d("Click Update Email")
            updateEmail()
        }
    }
}
