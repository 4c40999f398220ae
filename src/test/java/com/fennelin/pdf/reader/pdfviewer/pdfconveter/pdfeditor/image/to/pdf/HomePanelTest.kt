/*
 * Checks HomePanel_Activity's bottom navigation, its choice of first tab, its all-files access
 * gate, the home tab menus and the tools tab under Robolectric. The shown tab is read from
 * R.id.container, and the last tab chosen is read back from TinyDB under Flowcheck. Started
 * activities are checked from the intents that next hands back. Fragment switches are committed by
 * idling the main looper before each check.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf

import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.RadioButton

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.CameraActivity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.EditPdfFile_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ExtractTextromPdf_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.HomePanel_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.MultiplaySelect_Activity
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.RemoveADS
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity.ShowAllImages
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.AllFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.Bookmark_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.HomeFragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyTool_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.RecentFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.TinyDB

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.io.File

/** The home panel, its home tab with the overflow menu, and the tools tab. */
class HomePanelTest : AppTest() {
    /**
     * The fragment in the container is the tab that the bottom navigation shows; null means
     * nothing was placed there.
     */
    private fun shown(home: HomePanel_Activity): Fragment? = home.supportFragmentManager.findFragmentById(R.id.container)

    private fun nav(home: HomePanel_Activity) = home.findViewById<BottomNavigationView>(R.id.bottom_navigation)

    private fun flow() = TinyDB(app).getString("Flowcheck")

    /** Home panel: bottom navigation switches tabs and records the last one, + opens the camera, back asks before exiting. */
    @Test
    fun homePanel() {
        val home = start(HomePanel_Activity::class.java)
        assertTrue(shown(home) is HomeFragment)
        assertEquals("homefragmnet", flow())
        // Setting selectedItemId runs the item listener as a tap would, and the fragment
        // transaction then needs the looper idled.
        nav(home).selectedItemId = R.id.navigation_notifications
        ShadowLooper.idleMainLooper()
        assertTrue(shown(home) is MyFile_Fragment)
        assertEquals("myfilefragmnet", flow())
        nav(home).selectedItemId = R.id.navigation_sms
        ShadowLooper.idleMainLooper()
        assertTrue(shown(home) is MyTool_Fragment)
        assertEquals("toolfragmnet", flow())
        nav(home).selectedItemId = R.id.navigation_home
        ShadowLooper.idleMainLooper()
        assertTrue(shown(home) is HomeFragment)
        assertEquals("homefragmnet", flow())

        home.findViewById<View>(R.id.fab).performClick()
        assertEquals(CameraActivity::class.java.name, next(home)!!.component!!.className)

        // Back does not finish at once: it opens a dialog whose bt_cancal keeps the activity and
        // whose bt_done finishes it.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        exit.findViewById<View>(R.id.bt_cancal).performClick()
        assertTrue(!exit.isShowing && !home.isFinishing)
        home.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_done).performClick()
        assertTrue(home.isFinishing)
    }

    /** Home panel: the "action" extra picks the first tab; any other value means home. */
    @Test
    fun actionExtraPicksTab() {
        // The extra values are matched exactly as spelt; "other" stands for any unknown value and
        // lands on home.
        for ((action, type, item) in listOf(
            Triple("Toolgragmnet", MyTool_Fragment::class.java, R.id.navigation_sms),
            Triple("myfileFragmnet", MyFile_Fragment::class.java, R.id.navigation_notifications),
            Triple("other", HomeFragment::class.java, R.id.navigation_home))) {
            val home = start(HomePanel_Activity::class.java, Intent().putExtra("action", action))
            assertTrue(action, type.isInstance(shown(home)))
            assertEquals(item, nav(home).selectedItemId)
        }
    }

    /** Home panel: without all-files access the app sends the user to its settings page and shows no files. */
    @Test
    fun withoutFileAccessOpensSettings() {
        // MODE_ERRORED for OP_MANAGE_EXTERNAL_STORAGE makes the all-files access check fail for
        // this app.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val screen = Robolectric.buildActivity(HomePanel_Activity::class.java).setup()
        val home = screen.get()
        val settings = next(home)!!
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.action)
        // The package: URI points the settings page at this app's own switch.
        assertEquals("package:" + app.packageName, settings.dataString)
        assertNull(shown(home))
        // The settings page opens once, and not again on coming back from it without access.
        assertNull(next(home))
        // A full pause-to-resume round, as on return from settings, must not start the page again.
        screen.pause().stop().restart().start().resume()
        assertNull(next(home))
        // The camera button starts nothing while access is missing.
        home.findViewById<View>(R.id.fab).performClick()
        assertNull(next(home))
        // A tab tapped without access asks again.
        nav(home).selectedItemId = R.id.navigation_notifications
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next(home)!!.action)
    }

    /** Home tab: the three file tabs, each with the overflow menu (remove ads, share, sort). */
    @Test
    fun homeTabsAndMenu() {
        val home = start(HomePanel_Activity::class.java)
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        // The menu is read from the support action bar's toolbar inside the decor view.
        val bar = home.window.decorView.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        val types = listOf(AllFile_Fragment::class.java, RecentFile_Fragment::class.java, Bookmark_Fragment::class.java)
        for (i in 0..2) {
            assertEquals(listOf("All Files", "Recent", "Bookmarks")[i], tabs.getTabAt(i)!!.text)
            tabs.getTabAt(i)!!.select()
            // waitFor gives ViewPager2 time to switch; the resumed-page check below confirms the
            // switch.
            waitFor { home.findViewById<ViewPager2>(R.id.viewPager).currentItem == i }
            ShadowLooper.idleMainLooper()
            // single also shows that exactly one page is resumed at a time.
            val page = (shown(home) as HomeFragment).childFragmentManager.fragments.single { it.isResumed }
            assertTrue(types[i].isInstance(page))
            // The menu is rebuilt for the new page before it is counted.
            home.invalidateOptionsMenu()
            ShadowLooper.idleMainLooper()
            val menu = bar.menu
            assertEquals(7, menu.size()) // the shown page's menu only
            menu.performIdentifierAction(R.id.removeads, 0)
            assertEquals(RemoveADS::class.java.name, next(home)!!.component!!.className)
            // Share wraps an ACTION_SEND in a chooser, so the inner intent sits in EXTRA_INTENT.
            menu.performIdentifierAction(R.id.Share, 0)
            val share = next(home)!!
            assertEquals(Intent.ACTION_CHOOSER, share.action)
            assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
            menu.performIdentifierAction(R.id.sorting, 0)
            val sort = ShadowDialog.getLatestDialog()
            // With no sort picked in this test, the dialog opens with A to Z checked.
            assertTrue(sort.isShowing && sort.findViewById<RadioButton>(R.id.a_z).isChecked)
            sort.dismiss()
        }
    }

    /** Tools tab: each tools entry opens its screen; image to PDF opens the picker, whose images go to ShowAllImages. */
    @Test
    fun toolsTab() {
        val home = start(HomePanel_Activity::class.java, Intent().putExtra("action", "Toolgragmnet"))
        val tools = shown(home)!!.requireView()
        // open taps a tool and returns the next started intent, so each assert below consumes one
        // intent.
        fun open(id: Int): Intent { tools.findViewById<View>(id).performClick(); return next(home)!! }
        assertEquals(MultiplaySelect_Activity::class.java.name, open(R.id.tool_merge).component!!.className)
        assertEquals(EditPdfFile_Activity::class.java.name, open(R.id.tool_edit).component!!.className)
        val extract = open(R.id.tool_extract_text)
        assertEquals(ExtractTextromPdf_Activity::class.java.name, extract.component!!.className)
        assertEquals("SimpleText", extract.getStringExtra("Action"))
        val translate = open(R.id.tool_translate)
        assertEquals(ExtractTextromPdf_Activity::class.java.name, translate.component!!.className)
        // Extract and translate open the same activity and differ only in the Action extra:
        // SimpleText for extraction, anything else for translation.
        assertTrue(translate.getStringExtra("Action") != "SimpleText")

        val picker = open(R.id.tool_image_to_pdf)
        // The picker is a chooser around ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val image = jpeg(File(app.getExternalFilesDir(null), "page.jpg"))
        // The result carries one image as a plain data URI, not as clip data, and its path is
        // handed on as a one-item list.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val show = next(home)!!
        assertEquals(ShowAllImages::class.java.name, show.component!!.className)
        assertEquals(listOf(image.path), show.getStringArrayListExtra("key"))
        // A second pick hands on only its own images.
        val second = jpeg(File(app.getExternalFilesDir(null), "second.jpg"))
        shadowOf(home).receiveResult(open(R.id.tool_image_to_pdf), Activity.RESULT_OK, Intent().setData(Uri.fromFile(second)))
        // A list kept from the first pick would make this two items.
        assertEquals(listOf(second.path), next(home)!!.getStringArrayListExtra("key"))
    }
}
