/*
 * Runs one screen that serves as both login and sign-up, with the signUpMode flag deciding which
 * fields, labels and toolbar title show and whether the form calls login or register on the shared
 * account view model. Input flows from the bound views through attemptLogin, which validates
 * locally, shows progress and hands off to the view model. Results come back as observed events:
 * an error restores the form and shows a dialog, while success triggers a member fetch whose event
 * sends the user home once a member exists. setSignUpMode must run after the binding exists, since
 * it rewrites text and visibility on many views.
 */
package com.renravia.labellevie.ui.pages.auth

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import account.LoginArgs
import app.resources2.ColorRes
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.ui.ErrorMessage
import app.ui.Event
import viewbinding.LoginBinding
import app.util.NavigationUtils
import analytics.AnalyticsTracker
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.reinitCmp
import com.renravia.labellevie.ui.components.NeutralSwitch
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import androidx.navigation.NavArgsLazy
import androidx.core.content.ContextCompat
import timber.log.Timber

class LoginFragment : BaseFragment3<LoginBinding>() {
    // Mode: true pour inscription, false pour connexion
    private var signUpMode: Boolean = false
    /**
     * Arguments are read lazily on first access, which happens in onCreate; a fragment created
     * without arguments throws IllegalStateException there.
     */
    private val navArgs: LoginArgs by NavArgsLazy(LoginArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * Assigned in setupViewModel through a ViewModelProvider scoped to the activity, so the
     * instance is shared with anything else using that activity's store; reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var authViewModel: AccountViewModel


    override fun setupToolbar() {
        Timber.d("====> setupToolbar")
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        updateToolbarTitle()
        val supportActionBar = requireAppCompatActivity().supportActionBar
        // The up arrow is shown for every toolbar except a ToolbarFrichti instance.
        supportActionBar?.setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // signUpMode is seeded from the navigation arguments here, before any view exists, so
        // setupListeners later applies that initial mode.
        super.onCreate(savedInstanceState)
        // Récupération de l'état de l'inscription depuis les arguments
        signUpMode = navArgs.isSignUp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // On a back press the callback disables itself and dispatches again, so the press
                // reaches whichever handler sits below it, including the activity's default; later
                // presses skip this callback.
                override fun handleOnBackPressed() {
                    // Désactiver le callback pour retrouver le comportement normal
                    isEnabled = false
                    // On relance le geste arrière normalement
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        )
        setupListeners()
        setupViewModel()
        // Masque la vue de progression
        hideProgress()
        // Exécuter le code qui nécessite que la vue soit prête
        view.post {
            onViewReady()
        }
    }

    private fun onViewReady() {
        (activity as? MainActivity)?.hideContentDialog()
    }

    private fun setupListeners() {
        // Surveille les changements dans signupSponsorField
        binding.signupSponsorField.addTextChangedListener(object : TextWatcher {
            // Time of the last edit that started from an empty field; 0 means the field has not
            // yet been seen empty before an edit.
            var lastEmptyTime: Long = 0
            // Window in milliseconds within which text landing in an empty field counts as one
            // fill rather than typing.
            val delta = 1000 // Intervalle en ms

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Enregistre le temps lorsque le champ est vide avant la modification
                if (s.toString().isEmpty()) {
                    lastEmptyTime = System.currentTimeMillis()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString().orEmpty()
                // Si l'email est valide et qu'un vidage a été détecté dans le délai
                if (isValidEmail(currentText)) {

                    if (lastEmptyTime != 0L && System.currentTimeMillis() - lastEmptyTime < delta) {
                        // Vérifier si signupEmailField contient le même email
                        val emailText = binding.signupEmailField.text.toString()
                        if (emailText.isNotBlank() && s.toString() == emailText) {
                            // Clearing re-enters this watcher: beforeTextChanged sees non-empty
                            // text and keeps lastEmptyTime, and afterTextChanged sees "" with no
                            // "@", so it does not loop.
                            binding.signupSponsorField.setText("")
                        }
                    }
                }
            }
        })

        // Gestion du clic sur le bouton "mot de passe oublié"
        binding.forgotPassword.setOnClickListener { onForgotPasswordClick(it) }

        // Permet de valider le formulaire via le clavier
        binding.passwordField.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // IME_NULL is the action for the Enter key and IME_ACTION_DONE for the keyboard's
                // done key; both submit like the button and consume the event.
                EditorInfo.IME_NULL -> {
                    attemptLogin()
                    true
                }

                EditorInfo.IME_ACTION_DONE -> {
                    attemptLogin()
                    true
                }

                else -> false
            }
        }

        val become_member_text = binding.becomeMemberText.text
        val spannableText = SpannableString(become_member_text)
        val offerText = "1ère livraison offerte"
        // The offer phrase is located by text search, so the coloring follows wherever it sits in
        // the label's text.
        val startIndex = spannableText.indexOf(offerText)
        val endIndex = startIndex + offerText.length
        // The label text is copied into a SpannableString, colored over the matched range with the
        // highlight color, and written back.
        spannableText.setSpan(
            android.text.style.ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), ColorRes.highlight)
            ), // Utilise requireContext()
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        binding.becomeMemberText.text = spannableText


        // Rendre "CGV" et "Politique de confidentialité" cliquables
        val cgvPolicyText = SpannableString(binding.legalText.text)
        // The span covers exactly the three characters of "CGV".
        val cgvIndex = cgvPolicyText.indexOf("CGV")
        cgvPolicyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Ouvrir les CGV dans une WebView
                NavigationUtils.navigateFromFragment(
                    this@LoginFragment,
                    NavigationActions.webView(
                        "https://www.shop.example/cgv",
                        getString(StringResources.titleTerms)
                    )
                )

            }

        }, cgvIndex, cgvIndex + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        // 28 is the character count of "Politique de confidentialité", so the span covers the
        // whole phrase.
        val policyIndex = cgvPolicyText.indexOf("Politique de confidentialité")
        cgvPolicyText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Ouvrir la politique de confidentialité dans une WebView
                NavigationUtils.navigateFromFragment(
                    this@LoginFragment,
                    NavigationActions.webView(
                        "https://www.shop.example/engagement-de-confidentialite",
                        getString(StringResources.titlePrivacyPolicy)
                    )
                )
            }

        }, policyIndex, policyIndex + 28, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans
        // and the links would do nothing.
        binding.legalText.movementMethod = LinkMovementMethod.getInstance()
        binding.legalText.text = cgvPolicyText


        binding.submitButton.setOnClickListener { onLoginClick(it) }

        // Bascule entre inscription et connexion
        binding.switchModeButton.setOnClickListener { onToggleModeClick(it) }

        // Appliquer l'état initial et le titre
        setProgressVisible(false)
        // Applies the mode taken from the arguments, including toolbar title and field visibility;
        // it needs the binding, so it must stay after inflation.
        setSignUpMode(signUpMode)
    }

    private fun onLoginClick(view: View) {
        attemptLogin()
    }

    private fun onToggleModeClick(view: View) {
        setSignUpMode(!signUpMode)
    }

    private fun onForgotPasswordClick(view: View) {
        NavigationUtils.navigateByIdFromFragment(
            this@LoginFragment,
            ResourceIds.actionForgotPassword
        )
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again each time the view is recreated.
     */
    private fun setupViewModel() {
        Timber.d("====> setupViewModel")
        (activity as? BaseActivity)?.let { baseActivity ->
            authViewModel = ViewModelProvider(baseActivity).get(AccountViewModel::class.java)
            // Observer les événements depuis le ViewModel
            authViewModel.getLoginState().observe(viewLifecycleOwner) { event ->
                handleLoginEvent(event)
            }
            authViewModel.getRegisterState().observe(viewLifecycleOwner) { event ->
                handleRegisterEvent(event)
            }
        }
        authViewModel.getMeFetchedEvent().observe(viewLifecycleOwner) { event ->
            handleMeFetched(event)
        }

    }

    /**
     * Last step of both flows: login and register success call fetchMe, and its event lands here.
     * Without a member in MemberRepository nothing happens and the progress state set by
     * attemptLogin stays as is.
     */
    private fun handleMeFetched(event: Event<*>) {
        Timber.d("====> meFetchedEvent")
        // Home is reached only once the member is known. Otherwise this fragment stays.
        if (MemberRepository.hasMember()) {
            // The consent platform takes the member's own choices, then the member is reassured.
            (activity as? MainActivity)?.reinitCmp(MemberRepository.getMember()?.hash.orEmpty())
            // Revenir à l'accueil
            NavigationUtils.navigateBackToHome(this@LoginFragment)
        }
    }

    /**
     * A non-null message from the event means registration failed; a null one falls through to the
     * logged-in check.
     */
    private fun handleRegisterEvent(result: ErrorMessage<String>) {
        Timber.d("====> registerEvent")
        // Traiter les erreurs
        result.getContentIfNotHandled()?.let { errorMessage ->
            Timber.d("====> register error = $errorMessage")
            // Both the activity's progress and this fragment's progress bar are reverted so the
            // form is usable again before the dialog shows.
            hideProgress()
            setProgressVisible(false)
            // Forcing sign-up mode re-applies the sign-up fields and clears the inline error
            // labels; the dialog falls back to the generic error text when the message is blank.
            setSignUpMode(true)
            DialogUtils.showErrorDialog(
                requireContext(),
                getString(StringResources.login),
                errorMessage.ifBlank { getString(StringResources.errorGeneric) }
            )
        } ?: run {

            // Only a logged-in session continues: the loading flag is set, the registration is
            // tracked and the member profile is requested, whose result arrives in
            // handleMeFetched.
            if (AuthRepository.isLoggedIn()) {
                AppState.setLoading(true)
                AnalyticsTracker.trackRegistration(requireContext())
                authViewModel.fetchMe()

            }
        }
    }

    private fun handleLoginEvent(result: ErrorMessage<String>) {
        Timber.d("====> loginEvent")
        // Traiter les erreurs
        result.getContentIfNotHandled()?.let { errorMessage ->
            Timber.d("====> login error = $errorMessage")
            hideProgress()
            setProgressVisible(false)
            // Same recovery as handleRegisterEvent, but the form returns to login mode.
            setSignUpMode(false)
            DialogUtils.showErrorDialog(
                requireContext(),
                getString(StringResources.login),
                errorMessage.ifBlank { getString(StringResources.errorGeneric) }
            )
        } ?: run {
            // Unlike registration, login success tracks first and then sets the syncing flag
            // rather than the loading flag before fetching the member.
            if (AuthRepository.isLoggedIn()) {
                AnalyticsTracker.trackLogin(requireContext())
                AppState.setSyncing(true)
                authViewModel.fetchMe()

            }
        }
    }

    /**
     * Shared by the submit button and the keyboard action: clears previous errors, validates, and
     * either marks errors and moves focus or starts the request.
     */
    private fun attemptLogin() {
        Timber.d("===> attemptLogin")
        // Réinitialise les messages d'erreur
        binding.emailError.setText("")
        binding.passwordError.setText("")

        binding.birthdateError.setText("")
        binding.sponsorError.setText("")
        binding.optinError.visibility = View.GONE


        // Récupération des valeurs saisies
        val email = binding.signupEmailField.text.toString()
        val password = binding.passwordField.text.toString()


        // In sign-up mode a sponsor email from the navigation arguments wins over the typed field;
        // in login mode the sponsor is "", and since an empty email is rejected first, the
        // equality check below cannot match.
        val signupSponsorEmail = if (signUpMode) {
            navArgs.sponsorEmail ?: binding.signupSponsorField.text.toString()
        } else ""

        // Vérification de la validité du formulaire
        var cancel = false
        var focusView: View? = null

        // Vérification du mot de passe
        if (TextUtils.isEmpty(password) || !isValidPassword(password)) {
            // The password hint is blanked so the error replaces it; setSignUpMode restores the
            // hint.
            binding.passwordError.text = getString(StringResources.errorInvalidPassword)
            binding.passwordHint.text = ""
            focusView = binding.passwordField
            cancel = true
        }

        // Vérification du nom d'utilisateur (champ email)
        if (TextUtils.isEmpty(email)) {
            // The email checks form one chain, so only the first failing one reports, and each of
            // them overrides the password field as focus target: with both a bad password and a
            // bad email, the email field gets focus.
            binding.emailError.text = getString(StringResources.errorEmailRequired)
            focusView = binding.signupEmailField
            cancel = true
        } else if (!isValidEmail(email)) {
            binding.emailError.text = getString(StringResources.errorInvalidEmail)
            focusView = binding.signupEmailField
            cancel = true
        } else if (signupSponsorEmail == email) {
            // Vérifie si l'email du parrain est le même que l'email de l'utilisateur
            cancel = true
            binding.sponsorError.text = "L'email du parrain ne peut pas être votre email"
            binding.sponsorHint.text = ""
            focusView = binding.signupSponsorField
        } else if (signUpMode) {

            // Reached only in sign-up mode when the email is valid and differs from the sponsor; a
            // consent switch left neutral blocks submission and shows its own error.
            if (binding.optinSwitch.state == NeutralSwitch.SwitchState.NEUTRAL) {
                cancel = true
                focusView = null
                binding.optinError.visibility = View.VISIBLE
            }
        }

        // Read in both modes but sent only with registration.
        val birthdate = binding.birthdateInput.valueAsString


        if (cancel) {
            // Il y a une erreur, donne le focus à la première vue invalide
            focusView?.requestFocus()
        } else {
            // Soumission du formulaire valide
            val activity = (activity as BaseActivity?)!!
            // The activity-level progress and the fragment's progress bar are both shown; the
            // event handlers hide them again on error.
            activity.showProgress()

            setProgressVisible(true)
            // Appel de l'inscription ou de la connexion
            if (signUpMode) {
                // The consent flag is true only for ON; NEUTRAL was rejected above, so OFF is the
                // only state sending false.
                authViewModel.register(
                    email,
                    password,
                    birthdate,
                    signupSponsorEmail,
                    binding.optinSwitch.state == NeutralSwitch.SwitchState.ON
                )
            } else {
                authViewModel.login(email, password)
            }
        }
    }

    // Validation minimale de l'email
    internal fun isValidEmail(email: String): Boolean {
        // Only the presence of "@" is checked, so "a@" passes and "ab.fr" fails; the sponsor
        // watcher relies on the same test.
        return email.contains("@")
    }

    // Le mot de passe doit contenir au moins 6 caractères
    private fun isValidPassword(password: String): Boolean {
        // length > 5 means at least six characters: "abcde" fails, "abcdef" passes.
        return password.length > 5
    }

    /**
     * Reapplies every mode-dependent view state from scratch, so it can be called again, as after
     * an error, to restore a consistent form; the flag is set first because updateToolbarTitle
     * reads it.
     */
    private fun setSignUpMode(isSignUpMode: Boolean) {
        signUpMode = isSignUpMode
        updateToolbarTitle()

        // Réinitialiser les messages d'erreur
        binding.emailError.text = ""
        binding.passwordError.text = ""
        binding.birthdateError.text = ""
        binding.sponsorError.text = ""

        // Gestion de la visibilité des champs
        binding.dataProcessingInfoText.visibility = if (isSignUpMode) View.VISIBLE else View.GONE
        // dataInfoText and the birthdate group are hidden in both modes.
        binding.dataInfoText.visibility = View.GONE
        binding.groupSignup.visibility = if (isSignUpMode) View.VISIBLE else View.GONE
        binding.groupSignupBirthdate.visibility = View.GONE
        binding.groupSponsor.visibility = View.GONE
        // Restores the hint that attemptLogin blanks on a password error.
        binding.passwordHint.text = "Minimum 6 caractères"

        if (isSignUpMode) {
            // Mode inscription
            binding.submitButton.setText(StringResources.signUp)
            binding.switchModeButton.setText(StringResources.switchToLogin)
            binding.forgotPassword.visibility = View.GONE
            binding.groupSignup.visibility = View.VISIBLE



            // With a sponsor from the arguments, the referral label shows the godson amount from
            // ConfigRepository and the sponsor field stays hidden, since attemptLogin uses the
            // argument; otherwise the sponsor field is offered.
            if (navArgs.sponsorEmail != null) {
                binding.labelReferrer.visibility = View.VISIBLE
                binding.labelReferrer.text =
                    "Vous avez été parrainé, vous bénéficiez de ${ConfigRepository.getSponsor()?.godson}€ de réduction sur votre première commande."
            } else {
                binding.labelReferrer.visibility = View.GONE
                binding.groupSponsor.visibility = View.VISIBLE
            }

        } else {
            // Mode connexion
            binding.submitButton.setText(StringResources.login)
            binding.switchModeButton.setText(StringResources.switchToSignUp)
            binding.labelReferrer.visibility = View.GONE
            binding.forgotPassword.visibility = View.VISIBLE
            binding.groupSignup.visibility = View.GONE

        }

        // Applied last so a disabled sponsor feature hides the field even when the sign-up branch
        // just showed it.
        if (!ConfigRepository.isSponsorEnabled()) {
            binding.groupSponsor.visibility = View.GONE
        }

    }

    /**
     * The progress bar and the scroll view are shown exclusively: one is VISIBLE whenever the
     * other is GONE.
     */
    private fun setProgressVisible(visible: Boolean) {
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        binding.scrollView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Reads signUpMode at call time, so the title matches whatever the flag holds when
     * setupToolbar or setSignUpMode calls it.
     */
    private fun updateToolbarTitle() {
        Timber.d("====> updateToolbarTitle isSignUpMode = $signUpMode")
        // Mise à jour du titre de la toolbar
        val supportActionBar = requireAppCompatActivity().supportActionBar
        supportActionBar?.setTitle(
            if (signUpMode) StringResources.titleSignUp
            else StringResources.titleLogin
        )
    }
}
