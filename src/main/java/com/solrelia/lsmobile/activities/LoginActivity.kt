/*
 * Drives the unlock screen for three authentication modes held in the shared Session: a PIN with
 * an SD smart card, a PIN with an NFC card, or a login and password. onCreate reads the launch
 * extras into flags. It then either asks for a mode through the connection-mode dialog or applies
 * the stored one through setAuthenticationMode, which starts card detection or shows the matching
 * layout. Typing the fourth PIN digit, or pressing validate, calls logIn. logIn copies the fields
 * into username and password, runs makeLogin off the main thread and passes its error string, or
 * null on success, to handleLoginResult. In NFC mode the PIN first sets readyForNfc, and the tag
 * event from the base class then starts the real login.
 */
package com.solrelia.lsmobile.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.nfc.Tag
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.solrelia.lsmobile.R
import com.solrelia.lsmobile.apps.utils.MessengerUtils
import com.solrelia.lsmobile.databinding.ActivityLoginBinding
import com.solrelia.lsmobile.global.AuthenticationType
import com.solrelia.lsmobile.global.LSMobileException
import com.solrelia.lsmobile.global.Session
import com.solrelia.lsmobile.security.SmartCard
import com.solrelia.lsmobile.security.carddetection.NfcDetectorInfo
import com.solrelia.lsmobile.security.carddetection.SmartCardDetector
import com.solrelia.lsmobile.utils.AlertDialogHelper
import com.solrelia.lsmobile.utils.DialogPositiveButtonListener
import com.solrelia.lsmobile.utils.api.auth.Authenticator
import com.solrelia.lsmobile.utils.misc.Connectivity
import com.solrelia.lsmobile.utils.misc.SoundsAndVibrations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card detection results and NFC tag events reach this screen from SecureElementActivity through
 * the onSmartCardDetectionDone and onNfcFound overrides.
 */
class LoginActivity : SecureElementActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Card found by the last SD detection; set to null when detection fails or its UID cannot be
     * read, and used by makeLogin in SD_CARD mode.
     */
    private var smartCard: SmartCard? = null

    private var softwareContext: String? = null
    private var requiresSmartCard = false
    private var shared = false
    private var isForCardUsing = false
    private var justCheckPin = false
    private var isForSync = false
    private var checkSameCard = false

    private var personalizedLoginText: String? = null
    private var personalizedLoginIcon: Int? = null
    /**
     * NFC state at the last check; onResume compares it with the current state to redo the NFC
     * setup once the user has turned NFC on.
     */
    private var isNfcReaderEnabled = false
    /**
     * Set once the PIN has been entered in NFC mode, so that the next tag event starts the login;
     * cleared again when makeLogin fails.
     */
    private var readyForNfc = false

    private val session: Session = Session.getInstance()

    /**
     * Filled from the input fields by showWaitingForLogin just before each login; resetPassword
     * clears password, and an empty password makes logIn skip the login call.
     */
    var username = ""
    var password = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The extra defaults to true, so a launch without it starts from a closed session.
        if (intent.getBooleanExtra(FORCE_LOGOUT, true)) {
            session.closeSession()
        }
        softwareContext = intent.getStringExtra(SOFTWARE_CONTEXT)
        requiresSmartCard = intent.getBooleanExtra(FORCE_SMARTCARD, false)
        shared = intent.getBooleanExtra(SHARED, false)
        isForCardUsing = intent.getBooleanExtra(FOR_CARD_USING, false)
        justCheckPin = intent.getBooleanExtra(JUST_CHECK_PIN, false)
        isForSync = intent.getBooleanExtra(FOR_SYNC, false)
        checkSameCard = intent.getBooleanExtra(CHECK_SAME_CARD, false)

        personalizedLoginText = intent.getStringExtra(PERSONALIZED_LOGIN_TEXT)
        // -1 is the default when no icon is passed, and showMessageEnterPinForSmartCard treats it
        // as no icon.
        personalizedLoginIcon = intent.getIntExtra(PERSONALIZED_LOGIN_ICON, -1)

        // Hide the toolbar when launched for a software context other than sync
        if (softwareContext != null && softwareContext != "lsmobile-context-sync") {
            supportActionBar?.hide()
        }

        // With no stored mode the user picks one in the dialog; otherwise the stored mode starts
        // detection or shows its layout at once.
        if (session.authenticationType == null) {
            showConnectionModeDialog()
        } else {
            setAuthenticationMode(session.authenticationType)
        }

        if (session.authenticationType != AuthenticationType.SD_CARD) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        val textWatcher = object : TextWatcher {

            // Fills bubble pos when the PIN has more than pos characters; with two digits typed,
            // bubbles 0 and 1 are full and 2 and 3 are empty.
            private fun setBubble(im: ImageView?, pos: Int, len: Int) {
                im?.setImageResource(if (pos < len) R.drawable.circle_full else R.drawable.circle_empty)
            }

            override fun afterTextChanged(editable: Editable) {
                val editText = editable.toString()
                setBubble(binding.character1, 0, editText.length)
                setBubble(binding.character2, 1, editText.length)
                setBubble(binding.character3, 2, editText.length)
                setBubble(binding.character4, 3, editText.length)
                // The four-character filter set by resetPassword makes this the full PIN; clearing
                // the field in resetPassword also empties the bubbles through this same watcher.
                if (editText.length == 4) {
                    logIn()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // do nothing
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // do nothing
            }
        }
        binding.etPin.addTextChangedListener(textWatcher)


        binding.keyboardDisplay.setOnClickListener { showKeyboard() }
        if (isForCardUsing) {
            binding.buttonChangeUser.visibility = View.GONE
        } else {
            binding.buttonChangeUser.setOnClickListener { showConnectionModeDialog() }
        }

        binding.lblStatus.visibility = View.INVISIBLE

        // Validation is enabled only when both login and password have at least three characters;
        // a two-character login keeps the button disabled whatever the password.
        val customTextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.buttonValid.isEnabled =
                    binding.etLogin.text?.length!! > 2 && binding.etPassword.text?.length!! > 2
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        }

        binding.etPassword.addTextChangedListener(customTextWatcher)
        binding.etLogin.addTextChangedListener(customTextWatcher)

        // Keeps the text before the last hyphen, so "v1.11.2-release" becomes "v1.11.2".
        val version = "v1.11.2-release".substring(0, "v1.11.2-release".lastIndexOf("-"))
        binding.numVersion.text = version
    }

    /**
     * Covers the screen with the waiting layout and hides the keyboard while a login or card step
     * runs.
     */
    override fun setWaitingModeLogin(text: String) {
        binding.waitingLayout.visibility = View.VISIBLE
        binding.waitingText.text = text
        hideKeyboard()
    }

    fun cancelWaitingMode() {
        binding.waitingLayout.visibility = View.GONE
    }

    /**
     * Used by the keyboard button and by placeFocusOn after each reset of the fields.
     */
    private fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

    }

    /**
     * Without a focused view there is no window token to hide from, so the window's soft input
     * state is set to hidden instead.
     */
    private fun hideKeyboard() {
        val view: View? = this.currentFocus
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
    }

    override fun placeFocusOn(view: View) {
        view.requestFocus()
        showKeyboard()
    }

    /**
     * Card modes clear the PIN field and its bubbles and cap the PIN at four characters. Login
     * mode refills the last login and focuses the password when a login is known. Both clear
     * password, so the next logIn only uses what showWaitingForLogin reads from the fields.
     */
    private fun resetPassword() {
        if (session.authenticationType == AuthenticationType.NFC_CARD || session.authenticationType == AuthenticationType.SD_CARD) {
            binding.character1.setImageResource(R.drawable.circle_empty)
            binding.character2.setImageResource(R.drawable.circle_empty)
            binding.character3.setImageResource(R.drawable.circle_empty)
            binding.character4.setImageResource(R.drawable.circle_empty)
            binding.etPin.setText("")
            val filterArray: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(4))
            binding.etPin.filters = filterArray
            password = ""
            placeFocusOn(binding.etPin)
        }
        if (session.authenticationType == AuthenticationType.LOGIN_PASSWORD) {
            binding.etLogin.setText(session.lastLogin)
            binding.etPassword.setText("")
            password = ""
            if (session.lastLogin == "") {
                placeFocusOn(binding.etLogin)
            } else {
                placeFocusOn(binding.etPassword)
            }

        }

    }

    /**
     * With NFC off, the warning layout offers a button to the NFC settings; otherwise the PIN
     * layout is shown. The checked state is kept for onResume.
     */
    private fun authenticationUsingNfc() {
        isNfcReaderEnabled = NfcDetectorInfo.isNfcTurnOn(this)
        if (!isNfcReaderEnabled) {
            showWarningLayout()
        } else {
            showCorrespondingLayout()
        }
    }

    /**
     * showWaitingForLogin must run first on the main thread because it copies the fields into
     * username and password; if it leaves password empty, as on the first NFC pass, nothing more
     * happens.
     */
    private fun logIn() {

        val backgroundScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        showWaitingForLogin()
        backgroundScope.launch {
            if (password != "") {
                // makeLogin does card and network work, so it runs on the IO dispatcher, and its
                // result is handled back on the main dispatcher.
                val responseString: String? = withContext(Dispatchers.IO) {
                    makeLogin(username, password)
                }
                handleLoginResult(responseString)
            }
        }
    }

    private fun showWaitingForLogin() {
        hideErrorMessage()
        when (session.authenticationType) {
            AuthenticationType.SD_CARD -> {
                setWaitingModeLogin(getString(R.string.unlocking_smartcart))
                password = binding.etPin.text.toString()
            }

            // Two-step NFC flow: on the fourth digit with readyForNfc false, only the approach
            // message is shown and the flag is set, and password stays empty, so logIn stops
            // there. When a tag arrives, onNfcFound calls logIn again, this branch reads the PIN
            // and the login runs. The PIN-only case skips the tag step.
            AuthenticationType.NFC_CARD -> {
                if (SmartCardDetector.getInstance().isLoginOnlyWithPin) {
                    password = binding.etPin.text.toString()
                    hideKeyboard()
                } else {
                    if (!readyForNfc) {
                        showApproachNfcMessage()
                        readyForNfc = true
                        hideKeyboard()
                    } else {
                        setWaitingModeLogin(getString(R.string.not_remove_nfc))
                        password = binding.etPin.text.toString()
                    }

                }

            }

            AuthenticationType.LOGIN_PASSWORD -> {
                setWaitingModeLogin(getString(R.string.login_in_progress))
                username = binding.etLogin.text.toString()
                password = binding.etPassword.text.toString()
            }

            else -> {}
        }
    }

    /**
     * Make a login and then make an authentication against the Messenger.
     * Called on a background thread.
     *
     * @return An error message in case of error or null if it is a success
     */
    fun makeLogin(username: String?, password: String?): String? {
        // Each branch reports failure by throwing LSMobileException; the catch returns its
        // message, signals card removal and clears readyForNfc so the next PIN starts the two-step
        // NFC flow again.
        return try {
            when (session.authenticationType) {
                AuthenticationType.SD_CARD -> {
                    smartCard?.connect(this)
                    session.loginWithSecureElement(smartCard, password, checkSameCard)
                }

                AuthenticationType.NFC_CARD -> {
                    // When the session already holds a PIN, only the PIN is checked, and the
                    // PIN-only flag is cleared so that the following login goes through the card
                    // again.
                    if (SmartCardDetector.getInstance().isLoginOnlyWithPin && session.isSessionContainsPin()) {
                        // just check the pin
                        SmartCardDetector.getInstance().isLoginOnlyWithPin = false
                        session.checkPinForNfc(password)
                    } else {
                        // makeServerAuthentication runs only after loginWithSecureElement returns
                        // without throwing.
                        SmartCard.notifyRemoved()
                        val smartcard = SmartCard.get(this)
                        session.loginWithSecureElement(
                            smartcard, password, checkSameCard
                        )
                        makeServerAuthentication()

                    }
                }


                AuthenticationType.LOGIN_PASSWORD ->
                    session.loginWithPassword(username, password)

                else -> {}
            }
            // Even after a successful login, the requested software context is checked, and
            // missing access is returned as an error message.
            softwareContext?.let {
                if (!session.hasAccessTo(it)) {
                    return getString(R.string.unauthorized_access)
                }
            }

            return null
        } catch (e: LSMobileException) {
            SmartCard.notifyRemoved()
            readyForNfc = false
            e.message
        }
    }

    /**
     * On success the activity returns RESULT_OK and closes, with a beep and vibration in NFC mode
     * unless launched for card use. On failure the waiting layout is removed, the error is shown
     * and the fields are reset for another try.
     */
    private fun handleLoginResult(errorMessage: String?) {
        if (errorMessage == null) {
            if (session.authenticationType == AuthenticationType.NFC_CARD && !isForCardUsing) {
                SoundsAndVibrations.makeBipSound(this)
                SoundsAndVibrations.shakeItBaby(this)
            }
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            cancelWaitingMode()
            showMessageEnterPinForSmartCard()
            showErrorMessage(errorMessage)
            resetPassword()
        }
    }

    /**
     * A found SD card is stored in smartCard at once while its UID is read in the background, and
     * that read can still clear it. With no card, the warning layout shows the no-card message
     * when a card is required, or else the detection error if there is one.
     */
    override fun onSmartCardDetectionDone(
        smartCardElement: SmartCard?, detectionError: LSMobileException?
    ) {
        var element = smartCardElement
        if (element != null) {
            try {
                getSmartCardUid(element)
            } catch (e: LSMobileException) {
                cancelWaitingMode()
                showErrorMessage(e.message)
                element = null
            }
        } else {
            cancelWaitingMode()

        }
        smartCard = element
        if (element == null) {
            showWarningLayout()
            if (requiresSmartCard) {
                val message = getString(R.string.nosmartcard)
                showErrorMessage(message)
            } else if (detectionError != null) {
                showErrorMessage(detectionError.localizedMessage)
            }
        }
    }

    /**
     * Reads the UID and disconnects on the IO dispatcher, and touches the UI only back on the main
     * dispatcher. Success shows the UID as the user name along with the PIN layout; failure shows
     * the error and the warning layout.
     */
    private fun getSmartCardUid(secureElement: SmartCard) {
        CoroutineScope(Dispatchers.IO).launch {

            val uid = try {
                val cardUid = secureElement.uid
                secureElement.disconnect()
                cardUid
            } catch (e: LSMobileException) {
                withContext(Dispatchers.Main) {
                    cancelWaitingMode()
                    showErrorMessage(e.message)
                    smartCard = null
                    showWarningLayout()
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                binding.tvUserName.text = uid
                cancelWaitingMode()
                showCorrespondingLayout()
                hideErrorMessage()
            }
        }
    }

    private fun showErrorMessage(message: String?) {
        binding.lblStatus.visibility = View.VISIBLE
        binding.lblStatus.text = message
    }

    fun hideErrorMessage() {
        binding.lblStatus.visibility = View.GONE
    }

    /**
     * Only hosted Messenger setups authenticate. A missing connection fails the login only when
     * launched for sync, and a failure of the Messenger step itself is printed without failing the
     * login.
     */
    private fun makeServerAuthentication() {
        if (!MessengerUtils.isHosted()) {
            return
        }

        if (!Connectivity(this).isConnected && isForSync) {
            throw LSMobileException(LSMobileException.SYNC_NEED_INTERNET)
        }

        try {
            Authenticator.makeMessengerAuthentication()
        } catch (e: Exception) {
            // Authentication failed on Messenger
            e.printStackTrace()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Confirming sends the task to the background and closes this screen instead of returning
        // to the caller.
        val onPositif = object : DialogPositiveButtonListener {
            override fun onPositiveButtonClick() {
                moveTaskToBack(true)
                finish()
            }
        }
        AlertDialogHelper.showWarningDialog(
            this, "Voulez-vous quitter l'application?", null, onPositif, null
        )

    }

    private fun showConnectionModeDialog() {
        hideKeyboard()
        // The dialog is told whether a card is required and whether the device has an NFC
        // detector.
        val hasNfcDetector: Boolean = NfcDetectorInfo.hasNfcDetector(this)

        val dialog = DialogChooseConnectionMode.newInstance(
            requiresSmartCard,
            hasNfcDetector,
            DialogChooseConnectionMode.Activities.LOGIN
        )

        dialog.show(supportFragmentManager, "DialogFragment") // Call the dialog

    }

    /**
     * Hides both entry layouts and shows the warning. Its button retries SD detection, or in NFC
     * mode opens the NFC settings, after which onResume checks NFC again.
     */
    private fun showWarningLayout() {
        binding.layoutEnterWithLoginPassword.visibility = View.GONE
        binding.layoutEnterWithSmartCard.visibility = View.GONE
        binding.keyboardDisplay.visibility = View.GONE
        binding.layoutWarning.visibility = View.VISIBLE
        hideKeyboard()
        when (session.authenticationType) {
            AuthenticationType.SD_CARD -> {
                binding.imageSmartCard.setImageDrawable(
                    ContextCompat.getDrawable(
                        this, R.drawable.ic_sd_card
                    )
                )
                binding.warningMessage.text = getString(R.string.insertsmartcard)
                binding.retryButton.text = getString(R.string.retry)
                binding.retryButton.setOnClickListener { startDetection() }
            }

            AuthenticationType.NFC_CARD -> {
                binding.imageSmartCard.setImageDrawable(
                    ContextCompat.getDrawable(
                        this, R.drawable.ic_nfc
                    )
                )
                binding.warningMessage.text = getString(R.string.session_turn_on_nfc)
                binding.retryButton.text = getString(R.string.session_access_settings)
                binding.retryButton.setOnClickListener {
                    val intent = Intent(Settings.ACTION_NFC_SETTINGS)
                    startActivity(intent)
                }
            }

            else -> {}
        }
    }

    /**
     * SD mode starts detection, whose result arrives in onSmartCardDetectionDone; NFC mode checks
     * the reader; login and password show their layout at once.
     */
    fun setAuthenticationMode(authenticationType: AuthenticationType?) {
        when (authenticationType) {
            AuthenticationType.SD_CARD -> startDetection()
            AuthenticationType.NFC_CARD -> authenticationUsingNfc()
            AuthenticationType.LOGIN_PASSWORD -> showCorrespondingLayout()
            else -> {}
        }
    }


    override fun onNfcFound(nfcTag: Tag?) {
        super.onNfcFound(nfcTag)
        // Tags are ignored until the PIN has set readyForNfc in NFC mode.
        if (readyForNfc && session.authenticationType == AuthenticationType.NFC_CARD) {
            logIn()
        }
    }

    /**
     * Method to show the layout corresponding to the type of authentication
     * It can be smartCard, nfc or login/password
     */
    fun showCorrespondingLayout() {
        hideErrorMessage()
        showMessageEnterPinForSmartCard()
        when (session.authenticationType) {
            AuthenticationType.SD_CARD -> {
                binding.layoutEnterWithLoginPassword.visibility = View.GONE
                binding.layoutWarning.visibility = View.GONE
                binding.layoutEnterWithSmartCard.visibility = View.VISIBLE
                binding.iconCard.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_sd_card)
                )
                binding.keyboardDisplay.visibility = View.VISIBLE
            }

            AuthenticationType.NFC_CARD -> {
                binding.layoutEnterWithLoginPassword.visibility = View.GONE
                binding.layoutWarning.visibility = View.GONE
                binding.layoutEnterWithSmartCard.visibility = View.VISIBLE
                binding.iconCard.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_nfc)
                )
                binding.keyboardDisplay.visibility = View.VISIBLE
                binding.tvUserName.text = session.lastLogin

            }

            AuthenticationType.LOGIN_PASSWORD -> {
                binding.layoutWarning.visibility = View.GONE
                binding.layoutEnterWithSmartCard.visibility = View.GONE
                binding.layoutEnterWithLoginPassword.visibility = View.VISIBLE
                binding.keyboardDisplay.visibility = View.VISIBLE
                // The validate button is bound here, so it starts a login only after the login and
                // password layout has been shown.
                binding.buttonValid.setOnClickListener { logIn() }
            }

            else -> {}
        }
        // Every layout switch ends with cleared fields and focus on the first field to fill.
        resetPassword()
    }

    override fun onResume() {
        setNoUpdates()
        super.onResume()
        // A shared launch closes at once when the session is already logged in, can access the
        // context, has a card if one is required and is not waiting for a PIN-only check.
        if (shared && session.isLogged && (softwareContext == null || session.hasAccessTo(
                softwareContext!!
            ))
            && (!requiresSmartCard || session.hasSecureElement()) && !SmartCardDetector.getInstance().isLoginOnlyWithPin
        ) {
            finish()
        } else if (session.authenticationType == AuthenticationType.NFC_CARD && !isNfcReaderEnabled && NfcDetectorInfo.isNfcTurnOn(
                this
            )
        ) {
            authenticationUsingNfc()
        }

    }

    /**
     * Marks the session as reopened before closing this screen.
     */
    override fun reopenCurrentAppForNewUser() {
        Session.getInstance().notifyAppHasBeenReopen()
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The pairing menu is offered only in the sync context.
        return if (softwareContext == null || softwareContext != "lsmobile-context-sync") {
            false
        } else {
            menuInflater.inflate(R.menu.login, menu)
            true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Get selected item ID
        return if (item.itemId == R.id.action_pairing) {
            // Opens the pairing screen and marks the item as handled; other items go to the base
            // class.
            switchToActivity(PairingActivity::class.java)
            true
        } else
            super.onOptionsItemSelected(item)
    }

    private fun showMessageEnterPinForSmartCard() {
        // Card modes show the caller's text or the default PIN prompt, plus the caller's icon only
        // when a value other than -1 was passed. The blue color replaces the pink set by
        // showApproachNfcMessage.
        if (session.authenticationType == AuthenticationType.NFC_CARD || session.authenticationType == AuthenticationType.SD_CARD) {
            binding.userRequiredActionMessageLayout.visibility = View.VISIBLE
            binding.userRequiredActionText.text =
                personalizedLoginText ?: getString(R.string.session_enter_pin)
            personalizedLoginIcon?.let {
                if (it != -1) {
                    binding.userRequiredActionIconLayout.visibility = View.VISIBLE
                    binding.userRequiredActionIcon.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this, it
                        )
                    )
                } else {
                    binding.userRequiredActionIconLayout.visibility = View.GONE
                }
            } ?: run { binding.userRequiredActionIconLayout.visibility = View.GONE }
            binding.userRequiredActionText.setTextColor(getColor(R.color.GvfBlue))
        } else {
            binding.userRequiredActionMessageLayout.visibility = View.GONE
        }
    }

    /**
     * Shown in pink in place of the PIN prompt while the NFC flow waits for a tag.
     */
    private fun showApproachNfcMessage() {
        binding.userRequiredActionMessageLayout.visibility = View.VISIBLE
        binding.userRequiredActionText.text = getString(R.string.session_approach_nfc)
        binding.userRequiredActionText.setTextColor(getColor(R.color.GvfPink))
    }

    /**
     * Intent extra keys read in onCreate; a caller must use these exact names for its options to
     * take effect.
     */
    companion object {
        private const val TAG = "LoginActivity"
        const val PERSONALIZED_LOGIN_TEXT = "login_activity.personalized_login_text"
        const val PERSONALIZED_LOGIN_ICON = "login_activity.personalized_login_icon"
        const val FOR_SYNC = "forSync"
        const val FOR_CARD_USING = "submit"
        const val SOFTWARE_CONTEXT = "softwareContext"
        const val FORCE_LOGOUT = "forceLogout"
        const val FORCE_SMARTCARD = "forceSmartCard"
        const val SHARED = "shared"
        const val JUST_CHECK_PIN = "justPin"
        const val CHECK_SAME_CARD = "check_same_card"
    }
}
