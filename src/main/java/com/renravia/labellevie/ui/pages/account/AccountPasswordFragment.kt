/*
 * Lets a member change their password from a three-field form. A tap on the submit button first
 * passes a debounce check. validateAndUpdate then checks the fields locally and, only if they
 * pass, launches a coroutine that collects the repository's password-update flow.
 * PasswordResultCollector waits for a completed emission and shows either the returned error or a
 * success alert, and dismissing that alert closes the screen.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.ui.binding.EditFormBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import toolbar.ToolbarType
import app.operation.Resource
import com.renravia.labellevie.R
import timber.log.Timber
import pdf.ClickDebouncer

class AccountPasswordFragment : BaseFragment3<EditFormBinding>() {


    /**
     * Time of the last accepted tap on the elapsedRealtime clock; zero until the first tap goes
     * through.
     */
    private var lastClickTime: Long = 0

    private val onUpdatePasswordClickListener = View.OnClickListener {
        // Rejected taps return before the timestamp is refreshed, so only accepted taps move the
        // debounce window.
        if (ClickDebouncer.isDebounced(lastClickTime)) {
            Timber.d("Multiple click detected")
            return@OnClickListener
        }
        lastClickTime = SystemClock.elapsedRealtime()

        Timber.d("Click Update Password")

        validateAndUpdate()
    }

    private fun validateAndUpdate() {
        // The inputs map as third = current password, second = new password, first = confirmation.
        val oldPassword = binding.thirdInput.text.toString()
        val newPassword = binding.secondInput.text.toString()
        val newPassword2 = binding.firstInput.text.toString()

        // Each empty field adds one "- label" entry; with only the confirmation empty, the alert
        // lists just that entry under the error header.
        var message = ""

        if (newPassword.isEmpty())
            message += """
                - ${getString(R.string.wc_nav_reset_password_new_password)}

                """.trimIndent()
        if (newPassword2.isEmpty())
            message += """
                - ${getString(R.string.confirmed_password)}

                """.trimIndent()
        if (oldPassword.isEmpty())
            message += "- ${getString(R.string.wc_nav_reset_password_old_password)}"

        if (message.isNotEmpty()) {
            message = """
                ${getString(R.string.firstname_lastname_error)}

                $message
                """.trimIndent()
            DialogUtils.showAlert(requireContext(), getString(R.string.error), message)
            return
        }

        // Reached only when all three fields are non-empty.
        if (newPassword != newPassword2) {
            DialogUtils.showAlert(requireContext(), getString(R.string.error), getString(R.string.error_password_and_confirmed_password))
            return
        }

        // Tied to the view lifecycle, so collection stops if the view is destroyed before the
        // server answers; the new password is passed first, the old one second.
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository()
                .updatePassword(newPassword, oldPassword)
                .collect(PasswordResultCollector(this@AccountPasswordFragment))
        }
    }

    fun init() {
        binding.submitButton.setOnClickListener(onUpdatePasswordClickListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is shown unless the current toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(!(toolbar is ToolbarFrichti))
            setTitle(R.string.edit_password_title)
        }
    }

    private class PasswordResultCollector(
        private val fragment: AccountPasswordFragment
    ) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {

            // Only a finished emission produces a dialog; loading states are ignored.
            if (!value.isComplete) return

            if (value.error != null) {
                DialogUtils.showAlert(fragment.requireContext(), fragment.getString(R.string.error), value.error!!.error)
            } else {
                // The success alert carries a callback, so dismissing it leaves the screen.
                DialogUtils.showAlertWithCallback(fragment.requireContext(), "Mon compte", "Votre changement de mot de passe a bien été effectué",
                    PasswordUpdatedCallback(fragment))
            }
        }
    }

    /** Leaves the screen once the success message is closed. */
    private class PasswordUpdatedCallback(private val fragment: AccountPasswordFragment) : DialogUtils.ListItem {
        override fun onDismiss() = fragment.onBackPressed()
    }
}
