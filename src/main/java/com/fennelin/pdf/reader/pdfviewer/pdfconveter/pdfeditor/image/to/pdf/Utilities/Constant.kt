/*
 * Holds intent-extra key names and in-app purchase product ids, plus a helper that logs a Firebase
 * Analytics select_content event.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class Constant {


    companion object {
        const val IMAGEPATH = "IMAGEPATH"
        const val POSTION = "POSTION"
        /**
         * Reassigned on every AnalaticMethod call rather than kept from earlier calls.
         */
        private var firebaseAnalytics: FirebaseAnalytics? = null
        const val INAPP_ID = "pdf_remove_ads_02"
        const val INAPPYEARLY = "pdf_remove_ads_yearly_02"
        const val INAPPMONTHLY = "pdf_remove_ads_monthly_02"

        /**
         * Sends id and name as the item id and item name with content type "image". A null context
         * throws at the !! before anything is logged.
         */
        fun AnalaticMethod(context: Context?, id: String?, name: String?) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context!!)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image")
            firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }


}
