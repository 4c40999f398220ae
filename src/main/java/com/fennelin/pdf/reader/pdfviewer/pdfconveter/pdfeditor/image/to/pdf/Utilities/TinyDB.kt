package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Small key-value store over the app's default SharedPreferences. A missing string reads as "",
 * a missing flag as false.
 */
class TinyDB(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun getString(key: String?): String? {
        return preferences.getString(key, "")
    }

    fun putString(key: String?, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String?): Boolean {
        return preferences.getBoolean(key, false)
    }

    fun putBoolean(key: String?, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
