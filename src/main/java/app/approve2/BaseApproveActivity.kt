/*
 * Drives a screen where the user approves or declines a request. onCreate inflates the approve
 * layout by hand into an ApproveBinding, sizes margins from the screen height and sends accept and
 * decline taps to subclass hooks. Each onResume either finishes the activity (device not secure,
 * or FeatureToggle.enabled) or asks the subclass to start biometric authentication, and onPause
 * cancels the approval when the activity is not finishing. Fallback authentication reports its
 * result through FallbackAuthCallback into onApproved or onApprovalFailed. binding is assigned in
 * onCreate, so every member that reads it must run after that.
 */
package app.approve2

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.auth3.AuthenticationType
import app.overlay.BannerOverlayActivity
import app.security.FeatureToggle
import app.security.ClickBinder.setOnClickAction
import app.ui.ApproveBinding
import biometric.auth.AuthenticatorBase
import biometric.auth.KeystoreFingerprintAuthenticator
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.ui.approve.TimedProgressBar
import com.alrenix.mobileapp.util.widget.InterceptTouchConstraintLayout
import com.alrenix.mobileapp.util.widget.InterceptTouchNestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import errorreporting.Logger2
import touch.TouchListener

abstract class BaseApproveActivity : BannerOverlayActivity() {

    /**
     * Assigned once in onCreate; reading it earlier, for example through enableUserActions or
     * hideScrollHintRunnable, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ApproveBinding

    /**
     * Built on first use and then reused. It accepts strong or weak biometrics as well as the
     * device PIN, pattern or password, so no negative button is set.
     */
    val promptInfo by lazy {
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(getString(R.string.fallback_title))
            setAllowedAuthenticators(
                BIOMETRIC_STRONG or
                BIOMETRIC_WEAK or
                DEVICE_CREDENTIAL)
            setDeviceCredentialAllowed(true)
        }.build()
    }

    /**
     * Created on first use and shared by every showBiometricPrompt call on this activity instance.
     */
    val biometricPrompt by lazy {
        BiometricPrompt(this, BiometricCallback(this))
    }
    
    /**
     * Chosen once per activity instance: the keystore-backed authenticator when its isAvailable()
     * returns true, otherwise a plain AuthenticatorBase.
     */
    val verificationManager: AuthenticatorBase by lazy {
        val keystore = KeystoreFingerprintAuthenticator(this)
        if (keystore.isAvailable()) keystore else AuthenticatorBase(this)
    }

    /**
     * One shared instance, so the same object that postDelayed schedules can later be cancelled
     * with removeCallbacks.
     */
    @JvmField val hideScrollHintRunnable = Runnable {
        binding.scrollInfoSnack.run {
            visibility = View.GONE
        }
    }

    /** Asks for biometrics or the device credential; BiometricCallback approves on success. */
    fun showBiometricPrompt() {
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * onCreate starts the actions card disabled. While acceptButton stays disabled, touches on the
     * buttons area show the scroll hint instead.
     */
    fun enableUserActions() {
        binding.declineButton.isEnabled = true
        binding.acceptButton.isEnabled = true
        binding.userActionsCardView.isEnabled = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent, so the root is attached later by setContentView. The cast to
        // ConstraintLayout below relies on the layout's root element.
        val rootView = layoutInflater.inflate(R.layout.activity_approve_k, null, false)

        // Looks up a child of the inflated layout, failing on the first missing one
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Every listed view must exist, even the ones whose value is not kept. A layout missing
        // any of them fails here, and the message names the missing resource.
        val acceptButton = requireChild<MaterialButton>(R.id.acceptButton)
        val approveProgressBar = requireChild<TimedProgressBar>(R.id.approveProgressBar)
        requireChild<Guideline>(R.id.buttomCardGuideline)
        val buttonsLayout = requireChild<InterceptTouchConstraintLayout>(R.id.buttonsLayout)
        val closeButton = requireChild<ImageView>(R.id.closeButton)
        val declineButton = requireChild<MaterialButton>(R.id.declineButton)
        val extraInfoRecyclerView = requireChild<RecyclerView>(R.id.extraInfoRecyclerView)
        val fadeoutView = requireChild<View>(R.id.fadeoutView)
        requireChild<MaterialCardView>(R.id.headerCardview)
        requireChild<LinearLayout>(R.id.headerContentContainer)
        requireChild<Guideline>(R.id.headerGuideline)
        val mockAcceptButton = requireChild<MaterialButton>(R.id.mockAcceptButton)
        val mockDeclineButton = requireChild<MaterialButton>(R.id.mockDeclineButton)
        requireChild<AppCompatButton>(R.id.multiNumberedChallengeChoice1Button)
        requireChild<AppCompatButton>(R.id.multiNumberedChallengeChoice2Button)
        requireChild<AppCompatButton>(R.id.multiNumberedChallengeChoice3Button)
        requireChild<ConstraintLayout>(R.id.multiNumberedChallengeConstraintLayout)
        requireChild<LinearLayout>(R.id.multiNumberedChallengeDenyButton)
        requireChild<TextView>(R.id.multiNumberedChallengePrompt)
        val nestedScrollView = requireChild<InterceptTouchNestedScrollView>(R.id.nestedScrollView)
        val remainingTime = requireChild<TextView>(R.id.remainingTime)
        val root = rootView as ConstraintLayout
        val scrollContentContainer = requireChild<LinearLayout>(R.id.scrollContentContainer)
        val scrollInfoSnack = requireChild<TextView>(R.id.scrollInfoSnack)
        val serviceCard = requireChild<MaterialCardView>(R.id.serviceCard)
        requireChild<ImageView>(R.id.serviceImage)
        val serviceName = requireChild<TextView>(R.id.serviceName)
        val serviceUsername = requireChild<TextView>(R.id.serviceUsername)
        val userActionsCardView = requireChild<MaterialCardView>(R.id.userActionsCardView)

        binding = ApproveBinding(
            root,
            acceptButton,
            approveProgressBar,
            buttonsLayout,
            closeButton,
            declineButton,
            extraInfoRecyclerView,
            fadeoutView,
            mockAcceptButton,
            mockDeclineButton,
            nestedScrollView,
            remainingTime,
            scrollContentContainer,
            scrollInfoSnack,
            serviceCard,
            serviceName,
            serviceUsername,
            userActionsCardView)
        setContentView(binding.root)
        // The screen slides in from the bottom while the previous screen does not animate.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation)

        // Replaces the default back handling so that closing the screen slides it out through the
        // top.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {

            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(R.anim.no_animation, R.anim.slide_out_top)
            }
        })

        setStatusBarColor(R.color.header_large_background)

        binding.serviceCard.run {
            elevation = 0F
            setBackgroundColor(ContextCompat.getColor(
                this@BaseApproveActivity,
                android.R.color.transparent))
        }

        // getMetrics fills the object with the display size, and heightPixels from it drives all
        // three margins.
        val displayMetrics = DisplayMetrics().also {
            windowManager.defaultDisplay.getMetrics(it)
        }
        val heightPixel = displayMetrics.heightPixels

        // Dynamic margins
        val showBottomMargin = (heightPixel * 4) / 100
        val buttonMargin = ((heightPixel * 0.5) / 100).toInt()
        val cardMargin = ((heightPixel * 1.4) / 100).toInt()

        binding.serviceUsername.run {
            // The cast requires each of these views to sit directly inside a LinearLayout,
            // otherwise it throws ClassCastException. Assigning layoutParams back triggers a new
            // layout pass.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                it.bottomMargin = showBottomMargin
            }
        }
        binding.serviceName.run {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                it.bottomMargin = buttonMargin
            }
        }
        binding.serviceCard.run {
            layoutParams = (layoutParams as LinearLayout.LayoutParams).also {
                it.bottomMargin = cardMargin
            }
        }

        binding.userActionsCardView.isEnabled = false
        // While consumeTouches is true, taps on either button are swallowed and neither hook runs.
        setOnClickAction(binding.acceptButton) {
            if (!consumeTouches) {
                onAccept()
            }
        }
        setOnClickAction(binding.declineButton) {
            if (!consumeTouches) {
                onDecline()
            }
        }
        // Each listener runs once, just before the view's next draw when its size is known, and
        // then removes itself.
        OneShotPreDrawListener.add(binding.nestedScrollView, FadeoutUpdater(
            binding.nestedScrollView,
            this))
        OneShotPreDrawListener.add(binding.mockAcceptButton, TextSizeSyncer(
            binding.mockAcceptButton,
            binding))

        // Reacts only while accept is disabled. The visibility check keeps repeated touches from
        // stacking extra delayed hides; the hint hides itself after 10,000 ms.
        binding.buttonsLayout.setOnInterceptTouchListener(object : TouchListener {
            override fun onInterceptTouch() {
                if (!binding.acceptButton.isEnabled &&
                    binding.scrollInfoSnack.visibility != View.VISIBLE
                ) {
                    binding.scrollInfoSnack.visibility = View.VISIBLE
                    binding.scrollInfoSnack.postDelayed(hideScrollHintRunnable, 10_000)
                }
            }
        })

        binding.nestedScrollView.run {
            setOnInterceptTouchListener(object : TouchListener {
                override fun onInterceptTouch() {
                    // Any touch on the scroll content hides the hint at once and cancels the
                    // pending timed hide.
                    binding.scrollInfoSnack.visibility = View.GONE
                    binding.scrollInfoSnack.removeCallbacks(hideScrollHintRunnable)
                }
            })

            setOnScrollChangeListener(ScrollInfoHider(
                this@BaseApproveActivity))
        }
    }

    /**
     * A pause that comes from finish(), such as the back handler or the check in onResume, does
     * not call cancelApproval.
     */
    override fun onPause() {
        super.onPause()
        if (!isFinishing) {
            cancelApproval()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so authentication restarts each time the screen
        // comes back.
        if (isDeviceNotSecure() || FeatureToggle.enabled) {
            finish()
        } else {
            startBiometricAuth()
        }
    }

    /**
     * Every fallback start is sent to Logger2 as a Throwable. authenticate is posted to the UI
     * thread, so this method can be called from a non-UI callback.
     */
    fun startFallbackAuth(isFallbackFromBio: Boolean) {
        Logger2.shared.report(
            Throwable(
                "User authentication VerificationManager fallback started, is fallback from bio: " +
                    isFallbackFromBio))
        val authCallback = FallbackAuthCallback(
            isFallbackFromBio,
            this)
        runOnUiThread { verificationManager.authenticate(authCallback) }
    }

    /**
     * Bridges AuthenticatorBase results to the activity: a cancel becomes onApprovalFailed and any
     * result becomes onApproved.
     */
    class FallbackAuthCallback(
        private val _isFallbackFromBio: Boolean,
        private val baseApproveActivity: BaseApproveActivity) :
        AuthenticatorBase.AuthCallback {

        override fun onCancelled() {
            // The error is built but not reported
            Throwable(
                "User authentication with VerificationManager failed, is fallback from bio error: " +
                    _isFallbackFromBio)

            baseApproveActivity.onApprovalFailed()
        }

        /**
         * Success is logged only for a fallback that came from biometrics. onApproved runs
         * whatever authenticationType is passed in.
         */
        override fun onResult(authenticationType: AuthenticationType) {
            if (_isFallbackFromBio) {
                Logger2.shared.report(
                    Throwable(
                        "Approve user auth success with " + baseApproveActivity.verificationManager + ", is fallback from bio error: " + _isFallbackFromBio))
            }

            baseApproveActivity.onApproved()
        }
    }

    /**
     * Called from each onResume that does not finish the activity.
     */
    abstract fun startBiometricAuth()

    /**
     * Called from onPause only when the activity is not finishing.
     */
    abstract fun cancelApproval()

    /**
     * Called on an accept tap while consumeTouches is false; onDecline follows the same rule for
     * the decline button.
     */
    abstract fun onAccept()

    abstract fun onDecline()

    /**
     * Called by FallbackAuthCallback.onResult once fallback authentication succeeds.
     */
    abstract fun onApproved()

    /**
     * Called by FallbackAuthCallback.onCancelled when fallback authentication is cancelled.
     */
    abstract fun onApprovalFailed()
}
