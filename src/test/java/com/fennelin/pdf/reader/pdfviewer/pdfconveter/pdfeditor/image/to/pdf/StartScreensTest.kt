/*
 * Covers the screens shown before home and the ad, billing and analytics layers. According to
 * these assertions, billing is unavailable and no ad ever loads in the test host. Routing is
 * checked by reading the intent each screen starts, and first-run state is the "checkvalue" flag
 * in MY_PREFS_NAME, set only when the plan screen is closed. Store and SDK behaviour is observed
 * through ShadowLog lines under the AdMob, IapConnector and FirebaseAnalytics tags, and through
 * ShadowToast.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.FirstTimeShowInAPP
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.PDFReaderActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.RemoveADS
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.Splash_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.intersitial_load
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.Constant
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.InAppBilling
import com.limerse.iap.StoreReport

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.util.concurrent.TimeUnit

/** Splash, plan and remove-ads screens, house ad, ads and analytics. */
class StartScreensTest : AppTest() {
    private fun prefs() = app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE)

    /**
     * Matches a substring of any message logged under the tag.
     */
    private fun logged(tag: String, text: String) = ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) }

    /**
     * Gives the drawable resource id the view's background came from, so highlights compare as
     * R.drawable ids.
     */
    private fun bg(v: View) = shadowOf(v.background).createdFromResId

    /** Splash: the heading, nothing before 6 s, then the plan screen on first run, else home. */
    @Test
    fun splashRoutesAfterSixSeconds() {
        val first = start(Splash_Activity::class.java)
        assertTrue(first.findViewById<TextView>(R.id.heading).text.startsWith("Read All PDF Files\n Convert Image to PDF"))
        // At 5 s nothing has started; one more second brings the total to the 6 s delay, and the
        // first-run route opens the plan screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(next(first))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(FirstTimeShowInAPP::class.java.name, next(first)!!.component!!.className)

        // commit writes synchronously, so the next splash reads the flag.
        prefs().edit().putBoolean("checkvalue", true).commit()
        val again = start(Splash_Activity::class.java)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(HomePanel_Activity::class.java.name, next(again)!!.component!!.className)
        assertTrue(logged("AdMob", "No ad is loaded yet")) // asked to show, but none was served
    }

    /** Plan screen: the highlight follows the plan picked, continue buys nothing, the cross stores the flag. */
    @Test
    fun planScreen() {
        val plan = start(FirstTimeShowInAPP::class.java)
        val monthly = plan.findViewById<View>(R.id.planmonthly)
        val yearly = plan.findViewById<View>(R.id.planyealry)
        // The picked plan gets border_graysleetc and the other gets border_gray; check is true for
        // yearly and false for monthly.
        assertEquals(R.drawable.border_graysleetc, bg(monthly))
        yearly.performClick()
        assertEquals(R.drawable.border_gray, bg(monthly))
        assertEquals(R.drawable.border_graysleetc, bg(yearly))
        assertTrue(plan.check)
        monthly.performClick()
        assertEquals(R.drawable.border_graysleetc, bg(monthly))
        assertEquals(R.drawable.border_gray, bg(yearly))
        assertFalse(plan.check)

        val go = plan.findViewById<View>(R.id.continue_btn)
        go.performClick()
        // Continue subscribes to the product of the plan picked; with billing unavailable it
        // toasts, stays, and leaves checkvalue unset.
        assertTrue(logged("IapConnector", "subscribe pdf_remove_ads_monthly_02"))
        yearly.performClick()
        go.performClick()
        assertTrue(logged("IapConnector", "subscribe pdf_remove_ads_yearly_02"))
        assertEquals("Billing unavailable", ShadowToast.getTextOfLatestToast())
        assertNull(next(plan))
        assertFalse(prefs().getBoolean("checkvalue", false))

        plan.findViewById<View>(R.id.cross).performClick()
        // Only the cross sets checkvalue, then goes home and finishes.
        assertTrue(prefs().getBoolean("checkvalue", false))
        assertEquals(HomePanel_Activity::class.java.name, next(plan)!!.component!!.className)
        assertTrue(plan.isFinishing)
    }

    /** Remove ads buys nothing; its cross opens home. */
    @Test
    fun removeAdsScreen() {
        val screen = start(RemoveADS::class.java)
        screen.findViewById<View>(R.id.purchesbtn).performClick()
        assertTrue(logged("IapConnector", "subscribe pdf_remove_ads_02"))
        assertEquals("Billing unavailable", ShadowToast.getTextOfLatestToast())
        assertNull(next(screen))
        screen.findViewById<View>(R.id.ivcross).performClick()
        assertEquals(HomePanel_Activity::class.java.name, next(screen)!!.component!!.className)
    }

    /** The subscription rule: a product or a subscription restored by the store makes the user subscribed. */
    @Test
    fun billingRestoreSubscribes() {
        // Unbound references, so each is called with the connector as its receiver; every round
        // uses a new InAppBilling, which starts unsubscribed.
        for (restore in listOf(StoreReport::restoreProduct, StoreReport::restoreSubscription)) {
            val billing = InAppBilling(app)
            val connector = billing.initBillingClient(app)
            assertFalse(billing.isSubscribed)
            restore(connector)
            assertTrue(billing.isSubscribed)
        }
    }

    /** House ad: the cross returns home, the card opens the store page. */
    @Test
    fun houseAd() {
        val screen = start(intersitial_load::class.java)
        screen.findViewById<View>(R.id.cvLink).performClick()
        val store = next(screen)!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The card opens a Play Store details page as ACTION_VIEW.
        assertTrue(store.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))
        screen.findViewById<View>(R.id.ivCross).performClick()
        assertEquals(HomePanel_Activity::class.java.name, next(screen)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    /** Ads and analytics: no ad is ever loaded or shown, the reader's ad frame stays empty, analytics records locally. */
    @Test
    fun adsNeverServeAndAnalyticsRecords() {
        val file = pdf(File(app.getExternalFilesDir(null), "ad.pdf"), "one")
        val reader = start(PDFReaderActivity::class.java, Intent()
            .putExtra("file_path", file.path).putExtra("file_name", file.name))
        ShadowLog.clear()
        AdManager(reader).createAd()
        ShadowLooper.idleMainLooper()
        // Loading fails, so AdManager.ad stays null, and showAd then starts nothing.
        assertTrue(logged("AdMob", "onAdFailedToLoad"))
        assertNull(AdManager.ad)
        AdManager(reader).showAd()
        assertNull(next(reader))
        // With no ad served, the reader's ad frame gets no child views.
        assertEquals(0, reader.findViewById<FrameLayout>(R.id.ad_frame_main).childCount)

        Constant.AnalaticMethod(app, "7", "scan")
        // The event is logged as select_content, with the third argument as item_name.
        assertTrue(logged("FirebaseAnalytics", "select_content") && logged("FirebaseAnalytics", "item_name=scan"))
    }
}
