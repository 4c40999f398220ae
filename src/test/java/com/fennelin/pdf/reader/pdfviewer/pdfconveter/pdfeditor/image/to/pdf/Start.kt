package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Activity
import android.widget.TextView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

/**
 * The start (README): runs the app in its host, Robolectric, from its launcher activity, lets the
 * splash's 6 s pass and prints the screen the app then shows. Not a test.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        host.Host.setUp()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launch)
        println("Launcher: " + splash.javaClass.simpleName + ": " + splash.findViewById<TextView>(R.id.heading).text)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val screen = open(shadowOf(splash).nextStartedActivity)
        println("After the splash the app shows: " + screen.javaClass.simpleName)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
