/*
 * Hosts three tab fragments (home, files, tools) in R.id.container below a bottom navigation bar,
 * and shows a tab only when storage access is held. On Android 11 and later, access means
 * all-files access, checked with Environment.isExternalStorageManager and requested on the
 * settings page; earlier versions use runtime read and write permissions. The "action" intent
 * extra picks the tab at creation and again on every resume, and each tab tap records its choice
 * under "Flowcheck" in TinyDB. showPermissionDialog sets permissionAsked, and InitView and
 * onResume read it, so the prompt opens on its own only once. Picked images are collected into
 * PathArray and passed to ShowAllImages.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.esafirm.imagepicker.features.ImagePicker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.HomeFragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyFile_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.MyTool_Fragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.TinyDB

class HomePanel_Activity : AppCompatActivity() {
    var addImages: FloatingActionButton? = null
    /**
     * Reused for every picker result: cleared, refilled in onActivityResult, then sent to
     * ShowAllImages under the "key" extra.
     */
    var PathArray: ArrayList<String> = ArrayList()
    var bottomNavigation: BottomNavigationView? = null
    var homeFragment: HomeFragment? = null
    var myFileFragment: MyFile_Fragment? = null
    var mytooolFragment: MyTool_Fragment? = null
    var tinyDB: TinyDB? = null
    /**
     * Last "action" extra read from the launching intent; any value other than the two compared
     * strings, including null, falls through to home.
     */
    var check: String? = null
    // Set once the permission prompt has been shown, so that the start and a return from it do
    // not open it again; a tab tapped without access still asks.
    var permissionAsked = false
    /**
     * The fragments must exist before InitView, because openFragment uses !! and throws on a null
     * fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_panel)
        homeFragment = HomeFragment()
        tinyDB = TinyDB(this)
        myFileFragment = MyFile_Fragment()
        mytooolFragment = MyTool_Fragment()
        InitView()
    }

    private fun InitView() {
        bottomNavigation = findViewById(R.id.bottom_navigation)
        if (checkPermission()) {
            val extras = intent.extras
            if (extras != null) {
                check = extras.getString("action")
                if (check == "Toolgragmnet") {
                    openFragment(mytooolFragment)
                    // The listener is attached only further down, so this selection just
                    // highlights the tab without a second transaction.
                    bottomNavigation!!.selectedItemId = R.id.navigation_sms
                } else if (check == "myfileFragmnet") {
                    openFragment(myFileFragment)
                    bottomNavigation!!.selectedItemId = R.id.navigation_notifications
                } else {
                    openFragment(homeFragment)
                    bottomNavigation!!.selectedItemId = R.id.navigation_home
                }
            } else {
                // Flowcheck is written here only when no extras were given; the extras path leaves
                // it unchanged.
                tinyDB!!.putString("Flowcheck", "homefragmnet")
                openFragment(homeFragment)
            }
        } else {
            showPermissionDialog()
        }
        if (!checkPermission() && !permissionAsked) showPermissionDialog()
        bottomNavigation!!
            .setOnNavigationItemSelectedListener(navigationItemSelectedListener)
        addImages = findViewById(R.id.fab)
        // Without access the button does nothing and does not prompt.
        addImages!!.setOnClickListener {
            if (checkPermission()) {
                startActivity(Intent(this, CameraActivity::class.java))
            }
        }

        // Load the plus icon
        val plusDrawable = resources.getDrawable(R.drawable.ic_plus).constantState!!
            .newDrawable()
        // Mutate and set white color
        plusDrawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        addImages!!.setImageDrawable(plusDrawable)
    }

    /**
     * Each known tab returns true, so it is highlighted and Flowcheck is recorded even when the
     * prompt opens instead of the fragment. Only home and files play the fade animation. Unknown
     * ids return false and the selection is not shown.
     */
    @SuppressLint("NonConstantResourceId")
    var navigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    if (checkPermission()) {
                        openFragment(homeFragment)
                    } else {
                        showPermissionDialog()
                    }
                    tinyDB!!.putString("Flowcheck", "homefragmnet")
                    Animatoo.animateFade(this@HomePanel_Activity)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_notifications -> {
                    if (checkPermission()) {
                        openFragment(myFileFragment)
                    } else {
                        showPermissionDialog()
                    }
                    tinyDB!!.putString("Flowcheck", "myfilefragmnet")
                    Animatoo.animateFade(this@HomePanel_Activity)
                    return@OnNavigationItemSelectedListener true
                }
                R.id.navigation_sms -> {
                    if (checkPermission()) {
                        openFragment(mytooolFragment)
                    } else {
                        showPermissionDialog()
                    }
                    tinyDB!!.putString("Flowcheck", "toolfragmnet")
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // shouldHandle limits this to picker results, so returning from the settings page (request
        // 2000) does nothing here.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val images = ImagePicker.getImages(data)
            PathArray.clear()
            val imagePaths = arrayOfNulls<String>(images.size)
            Log.d("Imagepath", "onActivityResult: $imagePaths")
            var i = 0
            // j is the last index, so the loop runs only for one or more images. With 3 images, i
            // takes 1, 2, 3 and stops after 3 > 2, filling indices 0 to 2.
            val j: Int = images.size - 1
            if (j >= 0) {
                do {
                    imagePaths[i] = images[i].path
                    PathArray.add(imagePaths[i]!!)
                    i++
                } while (i <= j)
            }
            val bundle = Bundle()
            bundle.putStringArrayList("key", PathArray)
            val intent = Intent(this, ShowAllImages::class.java)
            intent.putExtras(bundle)
            startActivity(intent)

        }

    }

    /**
     * The flag is set first, so onResume, which runs when the settings page or permission request
     * closes, does not prompt again.
     */
    private fun showPermissionDialog() {
        permissionAsked = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                // Open this app's own "all files access" page
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data =
                    Uri.parse(String.format("package:%s", applicationContext.packageName))
                // This targets the app's own settings page; if no activity handles it, the catch
                // falls back to the general all-files access list.
                startActivityForResult(intent, 2000)
            } catch (e: java.lang.Exception) {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivityForResult(intent, 2000)
            }
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                ), 333
            )
            // The home fragment is shown at once while the permission request is still pending.
            openFragment(homeFragment)
        }
    }

    /**
     * On Android 11 and later only all-files access counts; on older versions both read and write
     * must be granted, while camera, though requested, is not checked.
     */
    private fun checkPermission(): Boolean {
        val result: Int
        val result1: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager()
        } else {
            result = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            result1 = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Each call replaces the container and pushes a back-stack entry. commitAllowingStateLoss lets
     * this run after the state is saved, for example from onRestart, without throwing.
     */
    fun openFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.container, fragment!!)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Runs on every return to the activity, including after the settings page. The launching
     * intent's extras are read again each time, so an "action" tab is reopened on each resume.
     */
    override fun onResume() {
        if (checkPermission()) {
            val extras = intent.extras
            if (extras != null) {
                check = extras.getString("action")
                if (check == "Toolgragmnet") {
                    openFragment(mytooolFragment)
                    // The listener is attached by now, so this selection also calls it, opening
                    // the tool fragment again and recording "toolfragmnet".
                    bottomNavigation!!.selectedItemId = R.id.navigation_sms
                } else if (check == "myfileFragmnet") {
                    openFragment(myFileFragment)
                    bottomNavigation!!.selectedItemId = R.id.navigation_notifications
                } else {
                    // Unlike InitView, this fallback does not select the home tab.
                    openFragment(homeFragment)
                }
            } else {
                openFragment(homeFragment)
            }
        } else if (!permissionAsked) {
            showPermissionDialog()
        }
        super.onResume()
    }

    /**
     * onRestart runs before onStart and onResume. Home is selected first, then onResume may switch
     * tabs according to the intent extras. Without access nothing is selected, as selecting would
     * open the permission prompt again.
     */
    override fun onRestart() {
        Log.d("onrestart", "onRestart: ")
        openFragment(homeFragment)
        if (checkPermission()) bottomNavigation!!.selectedItemId = R.id.navigation_home
        super.onRestart()
    }

    /**
     * super is not called, so back never pops the fragment back stack; it only offers the exit
     * dialog.
     */
    public override fun onBackPressed() {
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.exit_dialoge)
        val BTdone: AppCompatButton = dialog.findViewById(R.id.bt_done)
        val BTcancal: AppCompatButton = dialog.findViewById(R.id.bt_cancal)
        BTcancal.setOnClickListener { v: View? -> dialog.dismiss() }
        BTdone.setOnClickListener { v: View? ->
          finishAffinity()
            dialog.dismiss()
        }
        dialog.show()
    }
}
