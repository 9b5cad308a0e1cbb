/*
 * Shows a form where the user must type a confirmation word and then approve a second dialog
 * before the member account is deleted. The submit listener checks the typed word, opens the
 * confirm dialog, and its callback runs deleteAccount. deleteAccount collects
 * MemberRepository().deleteMember() in the view lifecycle scope and acts only on complete
 * resources: an error opens a dialog, and success shows a toast and starts the main activity.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.resources2.StringResources
import app.ui.binding.PromoCodeFormBinding
import app.util.startMainActivity
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import kotlinx.coroutines.launch

class AccountDeleteFragment : BaseFragment3<PromoCodeFormBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // _binding must be assigned before binding.root is read, because binding is only usable
        // once the inflated layout is stored.
        _binding = PromoCodeFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListener()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.title_account_delete)
        }
    }

    private fun setupClickListener() {
        binding.submitButton.setOnClickListener {
            // The user has to type the confirmation word before the deletion is offered.
            val input = binding.codeInput.text?.toString()?.lowercase()
            // Lowercasing makes the match case-insensitive, so "Supprimer" passes. Empty text
            // fails, and so does null text, since the chain then yields null.
            if (input != "supprimer") {
                DialogUtils.showDialog(
                    requireContext(),
                    getString(StringResources.dialog_error_title),
                    getString(StringResources.delete_confirmation_mismatch),
                )
                return@setOnClickListener
            }
            // The deletion starts only from the callback given to showConfirmDialog. The dialog
            // and button arguments are ignored.
            DialogUtils.showConfirmDialog(requireContext()) { dialog, _ ->
                deleteAccount()
            }
        }
    }

    private fun deleteAccount() {
        // The button stays disabled while the flow runs, so repeated taps cannot start a second
        // deletion.
        binding.submitButton.isEnabled = false

        // The context is taken before the coroutine starts, and the toast uses its application
        // context.
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            MemberRepository().deleteMember().collect { resource ->
                if (!resource.isComplete) {
                    return@collect
                }
                resource.error?.let { error ->
                    DialogUtils.showDialog(
                        requireContext(),
                        getString(StringResources.dialog_error_title),
                        error.error,
                    )
                } ?: run {
                    Toast.makeText(
                        context.applicationContext,
                        StringResources.account_deleted,
                        Toast.LENGTH_SHORT,
                    ).show()
                    startMainActivity(requireActivity())
                }
                // The button is re-enabled after either outcome, once a complete resource has been
                // handled.
                binding.submitButton.isEnabled = true
            }
        }
    }
}
