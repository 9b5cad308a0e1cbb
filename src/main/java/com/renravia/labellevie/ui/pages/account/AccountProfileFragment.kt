/*
 * Shows the member's profile for editing, keeps its inputs in sync with the shared member flow,
 * checks the entered names and phone, and sends the update through a repository. init, run from
 * onViewCreated, wires the member observer, the link buttons and the submit button, and posts a
 * spacer resize that runs after layout. A submit click must pass the debouncer, and then
 * submitProfile validates in order (empty fields, phone length, mobile format), stopping at the
 * first failure. Only valid input starts a coroutine bound to the view lifecycle, whose completed
 * result opens an error or success dialog.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.ui.binding.ScrollLinkButtonsBinding
import app.util.NavigationUtils
import app.util.isMobileNumber
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import pdf.ClickDebouncer
import kotlinx.coroutines.launch

class AccountProfileFragment : BaseFragment3<ScrollLinkButtonsBinding>() {
    /**
     * Elapsed-realtime stamp of the last accepted submit click, 0 before any; the debouncer reads
     * it and it is updated only when a click gets through.
     */
    private var lastClickTime = 0L

    // Grows the spacer so the content fills the whole scroll view when it is shorter.
    private fun adjustSpacerHeight() {
        // Only shorter content gets padded: a 1200 px scroll view with 900 px of content gives a
        // 300 px spacer, while taller content leaves the spacer unchanged. This needs measured
        // heights, which is why init posts the call.
        if( binding.contentLayout.height < binding.nestedScrollView.height) {
            val height = binding.nestedScrollView.height - binding.contentLayout.height
            val spaceParams = binding.space.layoutParams
            spaceParams.height = height
            binding.space.layoutParams = spaceParams
        }
    }

    /**
     * Inputs are last name, first name and phone, in that order; with a null member each setText
     * receives null.
     */
    private fun fillMemberFields(member: Member?) {
        binding.includedLayout.firstInput.setText(member?.lastname)
        binding.includedLayout.secondInput.setText(member?.firstname)
        binding.includedLayout.thirdInput.setText(member?.phone)
    }

    private fun navigateToSectionA() {
        NavigationUtils.navigateByIdFromFragment(this@AccountProfileFragment, ResourceIds.sectionA)
    }

    private fun navigateToSectionB() {
        NavigationUtils.navigateByIdFromFragment(this@AccountProfileFragment, ResourceIds.sectionB)
    }

    private fun navigateToSectionC() {
        NavigationUtils.navigateByIdFromFragment(this@AccountProfileFragment, ResourceIds.sectionC)
    }

    private fun navigateToSectionD() {
        NavigationUtils.navigateByIdFromFragment(this@AccountProfileFragment, ResourceIds.sectionD)
    }

    private fun onSubmitClick() {
        // Drops the click when the debouncer judges it too close to lastClickTime; the stamp is
        // refreshed only for clicks that proceed.
        if (ClickDebouncer.isDebounced(lastClickTime)) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        submitProfile()
    }

    private fun runLayoutAdjust() {
        adjustSpacerHeight()
    }

    private fun submitProfile() {
        val lastname = binding.includedLayout.firstInput.text.toString()
        val firstname = binding.includedLayout.secondInput.text.toString()
        val phone = binding.includedLayout.thirdInput.text.toString()
        val phoneNumberError = binding.includedLayout.labelText
        // Hides any phone error left from a previous submit before validating again.
        phoneNumberError.visibility = View.GONE
        // Collects one dash-prefixed, newline-ended line per empty field, so an empty last name
        // and phone give two lines under the form header in the dialog.
        var requiredFields = ""
        if (lastname.isEmpty()) {
            requiredFields += "- " + getString(StringResources.lastnameRequired) + "\n"
        }
        if (firstname.isEmpty()) {
            requiredFields += "- " + getString(StringResources.firstnameRequired) + "\n"
        }
        if (phone.isEmpty()) {
            requiredFields += "- " + getString(StringResources.phoneRequired) + "\n"
        }

        if (requiredFields.isNotEmpty()) {
            var message = getString(StringResources.fillFormHeader)
            message += "\n" + requiredFields
            DialogUtils.showDialog(
                requireContext(), getString(StringResources.errorTitle), message
            )
            return
        }

        // Reached only once all fields are filled; a 9-digit phone stops here with the inline
        // label text set and no dialog.
        if (phone.length < 10) {
            phoneNumberError.text = "Le numéro de téléphone n'est pas valide."
            phoneNumberError.visibility = View.VISIBLE
            return

        }

        // Here the label is shown with whatever text it already holds, and no dialog appears.
        if (!phone.isMobileNumber()) {
            phoneNumberError.visibility = View.VISIBLE
            return
        }

        // Bound to the view lifecycle, so collection stops when the view is destroyed; a fresh
        // repository instance is created for each submit.
        viewLifecycleOwner.lifecycleScope.launch {
            val memberRepository = MemberRepository()
            val result = memberRepository.updateMember(
                lastname, firstname, phone
            )
            result.collect {
                // Emissions before completion are ignored; the completed one shows either the
                // repository's error text or a fixed success message.
                if (it.isComplete) {
                    if (it.error != null) {
                        DialogUtils.showDialog(
                            requireContext(), getString(StringResources.errorTitle), it.error!!.error
                        )
                    } else {
                        DialogUtils.showDialog(
                            requireContext(),
                            "Profil",
                            "Vos informations de profil ont bien été mis à jour"
                        )
                    }
                }
            }
        }
    }

   fun init() {
         // Observed with viewLifecycleOwner, so the fields refill on each member emission only
         // while the view exists.
         MemberRepository.memberFlow.asLiveData().observe(viewLifecycleOwner) {
               fillMemberFields(it)
         }

        binding.firstLinkButton.setOnClickListener {
            navigateToSectionB()
        }

        binding.secondLinkButton.setOnClickListener {
            navigateToSectionC()
        }

        binding.thirdLinkButton.setOnClickListener {
            navigateToSectionD()
        }

        binding.secondButton.setOnClickListener {
            onSubmitClick()
        }

        binding.firstButton.setOnClickListener {
            navigateToSectionA()
        }

        // Posted so the spacer is sized after the first layout pass, when both heights are known.
        binding.root.post {
            runLayoutAdjust()
        }

        binding.includedLayout.apply {
            // The phone error label starts hidden until validation shows it.
            labelText.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding is assigned here, and every other method reads it through binding.
        _binding = ScrollLinkButtonsBinding.inflate(inflater, container, false)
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
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.profileTitle)
        }
    }
}
