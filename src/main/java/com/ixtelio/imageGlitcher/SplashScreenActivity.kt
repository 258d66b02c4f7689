/*
 * Shows a splash screen with a looping frame animation while billing starts up, then opens
 * MainActivity. Billing service callbacks are forwarded to BillingViewModel. Its LiveData results
 * drive a chain of observers: end of billing init triggers the subscription query, the offers list
 * triggers the free-trial count, and that count launches the editor and closes this screen.
 * onCreate also clears cached and preview files and appends the app version to the loading text.
 * The animation starts when the window gains focus and stops in onPause.
 */
package com.ixtelio.imageGlitcher

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle

import androidx.activity.viewModels

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import com.ixtelio.imageGlitcher.billing.BaseBillingService
import com.ixtelio.imageGlitcher.billing.BillingViewModel
import com.ixtelio.imageGlitcher.databinding.SplashScreenBinding
import com.ixtelio.imageGlitcher.interfaces.BillingServiceInterface
import com.ixtelio.imageGlitcher.library.AnimationUtilities
import com.ixtelio.imageGlitcher.library.MyDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SplashScreenActivity : Hilt_SplashScreenActivity(), BillingServiceInterface {

    @Inject lateinit var billing: BaseBillingService
    @Inject lateinit var cacheUtils: AnimationUtilities
    val billingViewModel: BillingViewModel by viewModels()
    private var animationDrawable: AnimationDrawable? = null
    @Inject lateinit var dialog: MyDialog

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate, the order the splash-screen API expects. The library picks
        // its API 31 or its older form by the SDK level.
        installSplashScreen()

        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.inflate<SplashScreenBinding>(layoutInflater, R.layout.splash_screen, null, false)
        setContentView(binding.root)
        // The view model gets the injected service before any observer is attached, so the
        // forwarded callbacks below reach a view model that holds it.
        billingViewModel.billing = billing

        with(billingViewModel) {

            toastMessage.observe(this@SplashScreenActivity) { message ->
                toast(message)
            }

            // Each step of the chain starts only when the previous LiveData emits, so a step that
            // never emits leaves the splash showing.
            billingEndInit.observe(this@SplashScreenActivity) {
                getSubscriptionData()
            }

            subscribedOffersDataList.observe(this@SplashScreenActivity) {
                fetchFreeTrialCount()
            }

            // The chain ends here: the editor opens and the splash closes.
            freeTrialCount.observe(this@SplashScreenActivity) {
                startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
                finish()
            }
        }

        with(binding){
            logo.setBackgroundResource(R.drawable.loading_animation)
            // The animation may be set as the background or as the image drawable; if neither is
            // an AnimationDrawable, the field stays null and the start and stop calls do nothing.
            animationDrawable = when {

                logo.background is AnimationDrawable -> logo.background as AnimationDrawable
                logo.drawable is AnimationDrawable -> logo.drawable as AnimationDrawable
                else -> null
            }
        }

        with(cacheUtils){
            clearCache()
            // A file that fails to delete is logged, and the loop goes on to the rest.
            listFiles("preview").forEach { file ->
                if (!file.delete()) {
                    Timber.w("LOG_CACHE Failed to delete during clearPreviewCache: ${file.name}")
                }
            }
        }

        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            binding.loading.append("\n${getString(R.string.txtVersion)}: $version")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(data: Intent?) {}

    override fun onServiceConnected() = billingViewModel.onServiceConnected()

    override fun onServiceUnavailable(message: String) = billingViewModel.onServiceUnavailable(message)

    override fun onQueryPurchaseComplete(ownedProducts: ArrayList<String>?) =
        billingViewModel.onQueryPurchaseComplete(ownedProducts)

    override fun onPause() {
        super.onPause()
        // Stops only a running animation; onWindowFocusChanged starts it again when focus returns.
        animationDrawable?.takeIf { it.isRunning }?.stop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if(hasFocus) {
            animationDrawable?.start()
        }
    }
}
