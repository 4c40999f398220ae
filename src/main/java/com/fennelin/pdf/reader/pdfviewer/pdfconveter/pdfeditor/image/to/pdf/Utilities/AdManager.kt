/*
 * Loads and shows one AdMob interstitial at a time, held in a companion field that every AdManager
 * instance shares. createAd starts a load only when no ad is held and InAppBilling reports no
 * subscription, and the load callback fills or clears that field later. showAd displays the held
 * ad and attaches callbacks that clear the field once it is shown or fails to show, and request a
 * new load after dismissal. Until a load finishes, showAd only logs that no ad is ready.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R

class AdManager(private val ctx: Context) {

    fun createAd() {
        // This check keeps at most one ad in memory, but a second call made while a load is still
        // running starts another load.
        if (ad == null) {
            if (!InAppBilling(ctx).isSubscribed) {
                val request = AdRequest.Builder().build()
                // The result arrives asynchronously, so ad stays null until onAdLoaded runs.
                InterstitialAd.load(ctx, ctx.resources.getString(R.string.admob_intersitial), request, object :
                    InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Log.e("AdMob", "onAdFailedToLoad: " + adError.message)
                        ad = null
                    }
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        ad = interstitialAd
                        Log.e("AdMob", "onAdLoaded: $interstitialAd")
                    }
                })
            }

        } else {
            Log.e("AdMob", "One ad is already loaded")
        }
    }

    fun showAd() {
        if (ad != null) {
            ad?.show(
                ctx as Activity)

            ad?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    Log.e("AdMob", "AdDisplayed and Dismissed")
                    // Runs after the field was cleared in onAdShowedFullScreenContent, so the null
                    // check passes and a fresh ad is loaded.
                    createAd()
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Log.e("AdMob", "FullScreenContent: $adError")
                    ad = null
                }
                override fun onAdShowedFullScreenContent() {
                    Log.e("AdMob", "Ad Displayed")
                    ad = null
                }
            }

        } else {
            Log.e("AdMob", "No ad is loaded yet")
        }
    }

    fun getAds() : InterstitialAd?{
        return ad
    }

    companion object {
        /**
         * Shared by every AdManager, so an ad loaded through one instance can be shown through
         * another.
         */
        var ad: InterstitialAd? = null
    }
}
