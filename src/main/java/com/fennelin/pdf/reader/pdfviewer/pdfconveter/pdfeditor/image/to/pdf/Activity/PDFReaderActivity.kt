/*
 * Shows one PDF file, named by intent extras, in a PDFView and wires the toolbar and a bottom
 * sheet to actions on that file: print, share, go back, reload with other view options, jump to a
 * page, bookmark, rename and delete. The Edit, OCR and Translate buttons first show a spinner.
 * They then render every page to a JPEG on a Needle background thread and pass the saved paths to
 * the next screen. Most actions work on file_path if it is set and on filemyFile otherwise.
 * pageNumber is kept current by onPageChanged and is the start page for every reload. imagePaths
 * is emptied and refilled by each render run, and progressDialog is created by the click handler
 * and dismissed by the render method. A native ad is loaded into a frame once the views are set
 * up.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.StrictMode
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.itextpdf.text.pdf.PdfReader
import com.shockwave.pdfium.PdfiumCore
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.PdfDocumentAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.DatabaseClient
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Fragment.ActionBottomDialogFragment
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDao
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.TinyDB

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

import kotlin.math.ceil

import needle.Needle

/**
 * The activity is its own click listener, PDFView page-change and load listener, and
 * ActionBottomDialogFragment.ItemClickListener. Passing this to the view builders and to
 * setOnClickListener therefore sends those events back into onClick, onPageChanged, loadComplete
 * and onItemClick here.
 */
class PDFReaderActivity : AppCompatActivity(), View.OnClickListener,
    OnLoadCompleteListener,
    OnPageChangeListener,
    ActionBottomDialogFragment.ItemClickListener
 {
    var pdfView: PDFView? = null
    var print: ImageView? = null
    var moreoption: ImageView? = null
    var share: ImageView? = null
    var backpreess: ImageView? = null
    var rlOcr: RelativeLayout? = null
    lateinit var rlEdit: RelativeLayout
    lateinit var rlTranlate: RelativeLayout
    lateinit var rlMerage: RelativeLayout
    // Zero-based index of the page on screen, the same form defaultPage takes. onPageChanged
    // updates it, and each reload in onItemClick starts from it, so switching view mode stays on
    // the current page.
    var pageNumber = 0
    var pdfname: String? = null
    var tvTitle: TextView? = null
    // Path from the "file_path" extra; when it is null, filemyFile from the "PATH" extra is used
    // instead, so at least one of the two must be set for print, share, Edit, OCR, Translate and
    // rename to work.
    var file_path: String? = null
    var file_size: String? = null
    var file_date: String? = null
    var filemyFile: String? = null
    // Created anew on each Edit, OCR or Translate tap before the background job starts;
    // renderToBitmap and pdfToBitmapOcr dismiss it with !!, so they rely on the click handler
    // having set it.
    var progressDialog: ProgressDialog? = null
    // Set only when Rename is confirmed, to the file being renamed; the MediaStore delete after
    // renameTo reads its path.
    var renamefile: File? = null
    // Read once in onCreate from TinyDB under "Flowcheck"; the back button and onBackPressed
    // compare it with "toolfragmnet" and "myfilefragmnet" to choose which home tab to open.
    var check: String? = null
    var tinyDB: TinyDB? = null
    // showAd is called from the toolbar back button only, after the home screen has been started;
    // onBackPressed does not call it.
    var admobmanager: AdManager? = null

     // The content view must be set before IniytView looks up views, and check is read before any
     // click can reach the back handlers; refreshAd runs last, when ad_frame_main exists.
     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         setContentView(R.layout.activity_pdf)
         admobmanager = AdManager(this)
        tinyDB = TinyDB(this)
        check = tinyDB!!.getString("Flowcheck")
        IniytView()
        refreshAd()

    }

    // Reads the file extras, binds the toolbar and action views to onClick, and loads the first
    // view of the file; each intent!!.extras!! throws if the activity was started without extras.
    private fun IniytView() {
        pdfname = intent!!.extras!!.getString("file_name")
        val name = intent!!.extras!!.getString("NAME")
        pdfView = findViewById<PDFView>(R.id.PDF_view)
        print = findViewById<ImageView>(R.id.print)
        tvTitle = findViewById<TextView>(R.id.tvTitle)
        moreoption = findViewById<ImageView>(R.id.moreoption)
        share = findViewById<ImageView>(R.id.share)
        backpreess = findViewById<ImageView>(R.id.backpreess)
        rlOcr = findViewById(R.id.rlOcr)
        rlEdit = findViewById(R.id.rlEdit)
        rlTranlate = findViewById(R.id.rlTranlate)
        rlMerage = findViewById(R.id.rlMerage)

        print!!.setOnClickListener(this)
        moreoption!!.setOnClickListener(this)
        share!!.setOnClickListener(this)
        backpreess!!.setOnClickListener(this)
        rlOcr!!.setOnClickListener(this)
        rlEdit.setOnClickListener(this)
        rlTranlate.setOnClickListener(this)
        rlMerage.setOnClickListener(this)

        // Asks the library for its higher-quality rendering for every load from this view; the
        // option is not set again by the reloads in onItemClick.
        pdfView!!.useBestQuality(true)

        // file_size and file_date come from the intent here, while onItemClick receives its own
        // size and date from the bottom sheet.
        file_path = intent!!.extras!!.getString("file_path")
        file_size= intent!!.extras!!.getString("file_size")
        file_date= intent!!.extras!!.getString("file_date")

        filemyFile = intent!!.extras!!.getString("PATH")


        // file_path wins whenever it is present. Otherwise the "PATH" extra is used, and it must
        // then be non-null or the !! below throws. Print, share, rename, Edit, OCR, Translate and
        // go to page follow the same order.
        if (file_path != null) {

            tvTitle!!.text = pdfname

            val file = File(file_path!!)

            if (file.exists()) {
                // First load: opens at pageNumber, which is 0 here, scrolls vertically, and
                // reports page changes to onPageChanged and completion to loadComplete;
                // DefaultScrollHandle adds the draggable page indicator.
                pdfView!!.fromFile(file)
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            } else {
                // A missing file shows a toast and leaves the view empty; the buttons stay bound,
                // so later actions still run against the same path.
                Toast.makeText(this, "File Not Exit", Toast.LENGTH_SHORT).show()

            }
        } else {

            // Only this branch sets the activity title, from the "NAME" extra; the on-screen
            // tvTitle uses "file_name" in both branches.
            title = name
            tvTitle!!.text = pdfname
            val file = File(filemyFile!!)
            if (file.exists()) {
                pdfView!!.fromFile(file)
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            } else {
                Toast.makeText(this, "File Not Exit", Toast.LENGTH_SHORT).show()
            }
        }

    }

    // The library passes the new zero-based page and the total; only the index is kept, for the
    // next reload.
    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
    }
    // Nothing is needed once loading ends; the page count for Go To is read separately with iText.
    override fun loadComplete(nbPages: Int) {}
     // Dispatches on the clicked view's id; v!! throws if the framework ever passed null.
     override fun onClick(v: View?) {

        if (v!!.id == R.id.print) {
            if (file_path != null) {
                print(this, file_path!!)
            } else {
                print(this, filemyFile!!)
            }
        } else if (v.id == R.id.moreoption) {

            // The sheet's choices come back through onItemClick together with the path, title,
            // size, date and icon the sheet supplies.
            val actionBottomDialogFragment: ActionBottomDialogFragment = ActionBottomDialogFragment.newInstance()
            actionBottomDialogFragment.show(supportFragmentManager,
                "ActionBottomDialog"
            )
            Animatoo.animateFade(this)

        }
        else if (v.id == R.id.rlMerage) {
             // Opens the merge selection screen with no extras, so the shown file is not passed
             // on.
             val intent =Intent(this,MultiplaySelect_Activity::class.java)
             startActivity(intent)
             Animatoo.animateFade(this)
         }
        else if (v.id == R.id.share) {
             // Relaxed VM policy so a file:// URI can be handed to other apps
             val builder = StrictMode.VmPolicy.Builder()
             StrictMode.setVmPolicy(builder.build())
             if (file_path != null){
                 val uri: Uri = Uri.fromFile(File(file_path!!))
                 val intent = Intent()
                 intent.action = Intent.ACTION_SEND
                 intent.type = "application/pdf"
                 intent.putExtra(Intent.EXTRA_STREAM, uri)

                 startActivity(intent)
             }else{
                 val uri: Uri = Uri.fromFile(File(filemyFile!!))
                 val intent = Intent()
                 intent.action = Intent.ACTION_SEND
                 intent.type = "application/pdf"
                 intent.putExtra(Intent.EXTRA_STREAM, uri)

                 startActivity(intent)
             }

        }
        else if (v.id == R.id.backpreess) {


            // Any check value other than the two compared, null included, lands on the home tab;
            // the chosen tab name goes in the "action" extra.
            if (check == "toolfragmnet") {

                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet")
                startActivity(intent)
                Animatoo.animateFade(this)
            }
            else if (check == "myfilefragmnet") {

                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "myfileFragmnet")
                startActivity(intent)
                Animatoo.animateFade(this)
            }

            else
            {
                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "HomeFragment")
                startActivity(intent)
                Animatoo.animateFade(this)
            }
            // This runs after startActivity, so the ad is requested while the home screen is
            // opening; this activity is not finished here.
            admobmanager!!.showAd()


        }
        else if (v.id == R.id.rlEdit) {

            // The spinner is shown on the main thread and cannot be cancelled, because the
            // background render is what dismisses it, both on success and on an exception.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
            progressDialog= ProgressDialog(this)
            progressDialog!!.setMessage("Please Wait  ...")
            progressDialog!!.setCancelable(false)
            progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog!!.show()
            // Needle runs the block on its background pool, and renderToBitmap then starts
            // ModifyRecycle from that thread; the returned bitmap list is not used.
            Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                val file = File(file_path ?: filemyFile!!)
                renderToBitmap(this, file_path ?: filemyFile)
            }

        }
          else if (v.id == R.id.rlOcr) {

              val builder = StrictMode.VmPolicy.Builder()
              StrictMode.setVmPolicy(builder.build())

             progressDialog= ProgressDialog(this)
             progressDialog!!.setMessage("Please Wait  ...")
             progressDialog!!.setCancelable(false)
             progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
             progressDialog!!.show()
             Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                 // pdfToBitmapOcr treats exactly "ocr" as the OCR route; any other string, such as
                 // "tranlate" below, takes the translate branch.
                 pdfToBitmapOcr(File(file_path ?: filemyFile!!), "ocr")
             }

         }
        else if (v.id == R.id.rlTranlate) {
              val builder = StrictMode.VmPolicy.Builder()
              StrictMode.setVmPolicy(builder.build())

              progressDialog= ProgressDialog(this)
              progressDialog!!.setMessage("Please Wait  ...")
              progressDialog!!.setCancelable(false)
              progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
              progressDialog!!.show()

              Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                  pdfToBitmapOcr(File(file_path ?: filemyFile!!), "tranlate")
              }
          }



     }

    // Hands the path to PdfDocumentAdapter and starts a system print job named "Document" with
    // default print attributes.
    private fun print(context: Context, file: String) {
        val printManager = getSystemService(PRINT_SERVICE) as PrintManager
        val printAdapter: PrintDocumentAdapter = PdfDocumentAdapter(context, file)
        val builder = PrintAttributes.Builder()
        printManager.print("Document", printAdapter, builder.build())
    }

     // Handles the bottom sheet's choice by name; an unknown item does nothing. The reloads use
     // the path the sheet passes, not file_path or filemyFile, and in each of them the file_path
     // check picks between two identical builder chains.
     override fun onItemClick(
        item: String?,
        path: String,
        title: String?,
        file_size: String?,
        file_date: String?,
        icon_two: ImageView?
    ) {
        when (item) {

            "ScreenOrientation" -> this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            "darkmode" -> if (file_path != null) {
                pdfView!!.fromFile(File(path))
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .nightMode(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            } else {
                pdfView!!.fromFile(File(path))
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .nightMode(true)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            }
            "darkmode_off" -> if (file_path != null) {
                pdfView!!.fromFile(File(path))
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .nightMode(false)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            } else {
                pdfView!!.fromFile(File(path))
                    .defaultPage(pageNumber)
                    .enableSwipe(true)
                    .nightMode(false)
                    .swipeHorizontal(false)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            }
            "Bookmark" -> Needle.onBackgroundThread().withThreadPoolSize(6).execute {
                // The Task stores the title as its task name and the file path in desc, with
                // isFinished false; deleteById below matches on that same title.
                val task = Task()
                task.task=title
                task.desc = path
                task.size=file_size
                task.date=file_date
                task.isFinished = false

                val dbClient = DatabaseClient.getInstance(this)
                val appDatabase = dbClient!!.appDatabase
                val taskDao = appDatabase.taskDao()
                val bookmarkCount = taskDao!!.isDataExist(title)
                // The icon changes through Needle's main thread, because icon_two belongs to the
                // sheet's views and this block is off the UI thread; icon_two!! throws there if
                // the sheet passed null.
                if (bookmarkCount == 0) {
                    val mTaskDao: TaskDao?
                    val dbClient1 = DatabaseClient.getInstance(this)
                     mTaskDao = dbClient1!!.appDatabase.taskDao()
                    if (mTaskDao != null) {
                        mTaskDao.insert(task)
                    }

                    Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_bookmark_fill) }
                    Log.d("filepth", "showBottomSheetDialog: ok ha ")
                    // This block runs on a Needle background thread, so the icon goes through the
                    // main thread and both toasts through runOnUiThread.
                    showmessage(this)
                } else {
                    Log.d("filepth", "showBottomSheetDialog: already ha ")
                    Needle.onMainThread().execute { icon_two!!.setImageResource(R.drawable.ic_favorite_new) }
                    val mTaskDao: TaskDao?

                    task.isFinished = false
                    val dbClient1 = DatabaseClient.getInstance(this)
                    mTaskDao = dbClient1!!.appDatabase.taskDao()
                    // deleteById receives task.task, which was set to title above, so the row
                    // removed is the one isDataExist counted.
                    mTaskDao?.deleteById(task.task)


                    showmessageremove(this)


                }
            }

            "Goto" -> {

                // The dialog is declared before the button listener so the listener can dismiss
                // it; it is only assigned at create() further down, which happens before any tap
                // can run the listener.
                var dialog: AlertDialog? = null
                val mBuilder = AlertDialog.Builder(this)
                val mView = layoutInflater.inflate(R.layout.layout_dialog, null)
                val gotopage = mView.findViewById<Button>(R.id.bt_done)
                val et = mView.findViewById<EditText>(R.id.et)
                // The page count comes from iText reading the shown file, which is closed again. For
                // example, with 10 pages, entering 0 or 11 shows "invalid", while blank or
                // non-numeric input parses to null and shows "Empty".
                val pageCountReader = PdfReader(file_path ?: filemyFile)
                val numberOfPageCount = pageCountReader.numberOfPages
                pageCountReader.close()
                gotopage.setOnClickListener {
                    // With file_path set, bad input shows an error on the field and a valid page
                    // reloads and closes the dialog. The other branch sets no error text and does
                    // not dismiss.
                    if (file_path != null) {
                        val pageno: Int? = et.text.toString().toIntOrNull()
                        if (pageno == null)
                            et.error = "Empty"
                        else {
                            if (pageno > numberOfPageCount || pageno < 1) {
                                et.error = "invalid"
                            } else {
                                // Converts the one-based entry to the library's zero-based index:
                                // entering 3 opens index 2, the third page.
                                pdfView!!.fromFile(File(path))
                                    .defaultPage(pageno - 1)
                                    .enableSwipe(true)
                                    .swipeHorizontal(false)
                                    .onPageChange(this)
                                    .enableAnnotationRendering(true)
                                    .onLoad(this)
                                    .scrollHandle(DefaultScrollHandle(this))
                                    .load()
                                dialog?.dismiss()
                            }
                        }
                    } else {
                        val pageno: Int? = et.text.toString().toIntOrNull()
                        if (pageno != null && pageno in 1..numberOfPageCount) {
                            pdfView!!.fromFile(File(path))
                                .defaultPage(pageno - 1)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .onPageChange(this)
                                .enableAnnotationRendering(true)
                                .onLoad(this)
                                .scrollHandle(DefaultScrollHandle(this))
                                .load()
                        }
                    }
                }

                mBuilder.setView(mView)
                dialog = mBuilder.create()
                dialog!!.show()
            }

            "DocumentScanner" -> {

                // Opens the store listing through ACTION_VIEW in whichever app handles the URI.
                val uri =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.sampleutility")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {

                    startActivity(intent)
                } catch (e: FileNotFoundException) {

                }
            }

            "contious" -> {

                // Back to vertical scrolling at the current page, the same options as the first
                // load in IniytView.
                if (file_path != null) {

                    pdfView!!.fromFile(File(path))
                        .defaultPage(pageNumber)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .load()
                } else {

                    pdfView!!.fromFile(File(path))
                        .defaultPage(pageNumber)
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .load()
                }
            }

            "pageview" -> {

                // swipeHorizontal(true) lays the pages side by side, so swiping moves one page
                // left or right.
                if (file_path != null) {
                    pdfView!!.fromFile(File(path))
                        .defaultPage(pageNumber)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .load()
                } else {
                    pdfView!!.fromFile(File(path))
                        .defaultPage(pageNumber)
                        .enableSwipe(true)
                        .swipeHorizontal(true)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .load()
                }

            }


            "Rename" -> {

                // A full-screen translucent dialog with the rename layout; the text field is
                // filled from the sheet's path, but the file renamed is the one this activity
                // shows.
                val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(R.layout.layout_dialog_rename)
                val done = dialog.findViewById<AppCompatButton>(R.id.bt_done)
                val cancel = dialog.findViewById<AppCompatButton>(R.id.bt_cancal)
                val et = dialog.findViewById<EditText>(R.id.et)
                // The name is offered without its extension, which the rename keeps.
                et.setText(File(path).nameWithoutExtension)
                cancel.setOnClickListener { dialog.dismiss() }
                done.setOnClickListener {
                    // The entry is used as typed, with no trimming. An empty field therefore
                    // produces a name made of the extension alone, for example ".pdf".
                    val newName = et.text.toString()
                    if (file_path != null) {
                        renamefile = File(file_path!!)
                    } else {
                        renamefile = File(filemyFile!!)
                    }
                    val dir: String = renamefile!!.parentFile.getAbsolutePath()
                    val from: String = renamefile!!.getAbsolutePath()
                    // The extension is everything from the last dot of the full path. For a file
                    // at dir/report.pdf renamed to "notes", extn is ".pdf" and the target below
                    // becomes dir/notes.pdf in the same folder.
                    val extn = from.substring(from.lastIndexOf("."))
                    val to = "$dir/$newName$extn"
                    val newFile = File(to)
                    // renamefile still holds the old path after renameTo, which is what the
                    // MediaStore delete below matches on; the new file is then announced through a
                    // media scan broadcast. renameTo would replace another file already under the
                    // new name, so that fails instead.
                    if ((newFile == renamefile || !newFile.exists()) && renamefile!!.renameTo(newFile)) {
                        val contentResolver: ContentResolver = getContentResolver()
                        contentResolver.delete(
                            MediaStore.Files.getContentUri("external"),
                            MediaStore.MediaColumns.DATA + "=?",
                            arrayOf<String>(renamefile!!.getAbsolutePath())
                        )
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(newFile)
                        sendBroadcast(intent)
                        Toast.makeText(this, "Rename SuccessFull", Toast.LENGTH_SHORT).show()
                        // The reader, and the sheet that reads these extras, follow the renamed file.
                        if (file_path != null) {
                            file_path = newFile.path
                            getIntent().putExtra("file_path", newFile.path)
                        } else {
                            filemyFile = newFile.path
                            getIntent().putExtra("PATH", newFile.path)
                        }

                    } else {
                        Toast.makeText(this, "Oops! rename failed", Toast.LENGTH_SHORT).show()
                    }
                    dialog.dismiss()


                }
                dialog.show()
            }
            "delete" -> {
                // Deletes the file at the sheet's path. It first removes its MediaStore row by
                // DATA path, then announces the path with a scan broadcast, then removes the file
                // itself if it exists.
                val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
                dialog.setContentView(R.layout.layout_dialoge_delete)
                val done = dialog.findViewById<AppCompatButton>(R.id.bt_done)
                val cancel = dialog.findViewById<AppCompatButton>(R.id.bt_cancal)
                cancel.setOnClickListener { dialog.dismiss() }
                done.setOnClickListener {
                    val fdelete = File(path)
                    val contentResolver: ContentResolver = getContentResolver()
                    contentResolver.delete(
                        MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns.DATA + "=?",
                        arrayOf<String>(fdelete.absolutePath)
                    )
                    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)))
                    if (fdelete.exists()) {
                        fdelete.delete()
                    }
                    Toast.makeText(this, "SucessFully Delete", Toast.LENGTH_SHORT).show()
                    // The activity closes after the delete, since the file it was showing is gone;
                    // the toast is shown before that in every case.
                    finish()
                    dialog.dismiss()


                }
                dialog.show()
            }
        }
    }


     // Wraps the toast in runOnUiThread so it can be called from the Bookmark block, which runs on
     // a Needle background thread.
     fun showmessage(context: Context) {

         runOnUiThread {
             Toast.makeText(context, "SucessFully Added", Toast.LENGTH_SHORT).show()

         }
     }


     // Same as showmessage, for the removal case of the bookmark toggle.
     fun showmessageremove(context: Context) {

         runOnUiThread {
             Toast.makeText(context, "Remove From Bookmark", Toast.LENGTH_SHORT).show()

         }
     }



    // Renders every page with PdfiumCore, saves each as a JPEG through SaveImage, then starts
    // ModifyRecycle with the saved paths and dismisses the spinner. Any exception inside the try
    // only dismisses the spinner, so no screen opens and no message is shown.
    fun renderToBitmap(context: Context?, filePath: String?): ArrayList<Bitmap> {
             val bitmapList = ArrayList<Bitmap>()
        imagePaths.clear()
        val pdfiumCore = PdfiumCore(context)

        try {

            val fileDescriptor =
                    ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfDocument = pdfiumCore.newDocument(fileDescriptor)

            val pageCount = pdfiumCore.getPageCount(pdfDocument)

            // A document with zero pages skips the loop, and ModifyRecycle is still started, with
            // an empty path list.
            if (pageCount > 0) {
                for (index in 0 until pageCount) {
                        val page = pdfiumCore.openPage(pdfDocument, index)
                        // Sizes are in PDF points and used directly as pixels, one point to one
                        // pixel. An A4 page of 595 by 842 points gives a 595 by 842 bitmap.
                        val width = pdfiumCore.getPageWidthPoint(pdfDocument, index)
                        val height = pdfiumCore.getPageHeightPoint(pdfDocument, index)

                        // Each bitmap is filled by renderPageBitmap from the top-left corner at
                        // full bitmap size, so the whole page fills it.
                        val bitmap = Bitmap.createBitmap(
                                width, height,
                                Bitmap.Config.ARGB_8888
                        )

                        pdfiumCore.renderPageBitmap(pdfDocument, bitmap,
                                index, 0 , 0 , width, height)
                    // SaveImage appends the path only when the write succeeds, so after a failed
                    // write imagePaths holds fewer entries than there are pages.
                    SaveImage(this, bitmap)


                    bitmapList.add(bitmap)

                }
            }
            // The document is closed before the next screen starts, once all pages have been
            // written to disk.
            pdfiumCore.closeDocument(pdfDocument)

            val bundle = Bundle()

            // The saved file paths in imagePaths are passed on, not the Bitmap objects in bitmapList.
            bundle.putStringArrayList("key", imagePaths)
            bundle.putString("cropped_key", "")
            bundle.putString("action", "")
            bundle.putInt("cropped_postion", -1)
            bundle.putString("pdfname", pdfname)
            val intent = Intent(this, ModifyRecycle::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            Animatoo.animateFade(this)
            // Dismissed here, after startActivity, on this background thread; the catch below
            // dismisses it too when anything above throws.
            progressDialog!!.dismiss()
        } catch (e: Exception) {
            progressDialog!!.dismiss()
        }
        return bitmapList
    }

     // Page image paths from SaveImage and SaveImageocr are appended here and handed to
     // ModifyRecycle or ShowImageActvity. Each run empties it first.
     val imagePaths = ArrayList<String>()


    // Writes one page image as a quality-100 JPEG into the app's external "EditImageFolder"
    // directory; getExternalFilesDir can return null, and the !! then throws.
    private fun SaveImage(context: Context, finalBitmap: Bitmap) {
        val myDir = context.getExternalFilesDir("EditImageFolder")
        if (!myDir!!.exists()) {
            myDir.exists()
        }
        // File names are a random number from 0 to 9999 plus ".jpg". A number a page of this run
        // already has is drawn again, and an existing file from an earlier run is replaced.
        val generator = Random()
        var n = generator.nextInt(10000)
        while (imagePaths.contains(File(myDir, "$n.jpg").path)) n = generator.nextInt(10000)
        val mImageName = "$n.jpg"
        // An older file with the same random name is deleted first, so the new page image replaces
        // it.
        val file = File(myDir, mImageName)
        if (file.exists()) file.delete()
        try {
            val out =
                FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // The path is recorded only after the stream is flushed and closed; on an exception
            // the page is left out of imagePaths and the run goes on with the next page.
            imagePaths.add(file.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Does the OCR and translate rendering with Android's PdfRenderer rather than Pdfium, saving
    // pages through SaveImageocr and then starting ShowImageActvity. The two routes differ only in
    // the "action" extra.
    private fun pdfToBitmapOcr(pdfFile: File, action: String): ArrayList<String> {
        imagePaths.clear()
        try {

            val descriptor: ParcelFileDescriptor = ParcelFileDescriptor.open(pdfFile,
                ParcelFileDescriptor.MODE_READ_ONLY)
            // The renderer's page count decides the loop; a zero-page file skips it, and the next
            // screen still opens with an empty list.
            val renderer = PdfRenderer(descriptor)
            val pageCnt = renderer.pageCount
            if (pageCnt > 0) {
                for (index in 0 until pageCnt) {

                    val page: PdfRenderer.Page = renderer.openPage(index)
                    // The bitmap uses the page size the renderer reports, one unit to one pixel.
                    val bitmap: Bitmap = Bitmap.createBitmap(
                            ceil(page.width.toDouble()).toInt(),
                                ceil(page.height.toDouble()).toInt(),
                                Bitmap.Config.ARGB_8888)


                        val canvas: Canvas = Canvas(bitmap)
                        // The white fill gives areas that the page render leaves unpainted a white
                        // background, since the saved JPEG has no alpha channel.
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        // RENDER_MODE_FOR_PRINT with null clip and transform renders the whole
                        // page scaled to the bitmap. Each page is closed before the next is
                        // opened, as PdfRenderer allows only one open page at a time.
                        page.render(bitmap,
                            null,
                            null,
                            PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                        SaveImageocr(this, bitmap)

                        page.close()

                }
            }
            // "ocr" is passed on as the action "orginaize" and every other value as "tranlate".
            // Both routes send the same list, path and name keys.
            if (action == "ocr") {
                val bundle = Bundle()
                bundle.putStringArrayList("imageslist", imagePaths)
                bundle.putString("action", "orginaize")
                bundle.putString("path", pdfFile.path)
                bundle.putString("name", pdfname)
                val intent = Intent(this, ShowImageActvity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                Animatoo.animateFade(this)
                progressDialog!!.dismiss()
            } else {
                // The translate route carries the same extras as the OCR one apart from the action
                // string.
                val bundle = Bundle()
                bundle.putStringArrayList("imageslist", imagePaths)
                bundle.putString("action", "tranlate")
                bundle.putString("path", pdfFile.path)
                bundle.putString("name", pdfname)
                val intent = Intent(this, ShowImageActvity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                Animatoo.animateFade(this)
                progressDialog!!.dismiss()
            }
            // The renderer is closed only after the next screen has been started. The spinner was
            // dismissed just above, so the isShowing check then finds it closed.
            renderer.close()
            if (progressDialog!!.isShowing())
                progressDialog!!.dismiss()

        } catch (e: IOException) {
            e.printStackTrace()
            progressDialog!!.dismiss()
        }


        return imagePaths
    }



    // Same as SaveImage, writing to the app's external "OcrImageFolder" directory with the same
    // random naming and the same rule of recording the path only on success.
    private fun SaveImageocr(context: Context, finalBitmap: Bitmap) {
        val myDir = context.getExternalFilesDir("OcrImageFolder")
        if (!myDir!!.exists()) {
            myDir.exists()
        }
        val generator = Random()
        var n = generator.nextInt(10000)
        while (imagePaths.contains(File(myDir, "$n.jpg").path)) n = generator.nextInt(10000)
        val mImageName = "$n.jpg"
        val file = File(myDir, mImageName)
        if (file.exists()) file.delete()
        try {
            val out =
                FileOutputStream(file)

            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            imagePaths.add(file.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Opens the same home tab as the toolbar back button, chosen by check, but without the ad.
    // super.onBackPressed is not called, so the system's default finish of this activity does not
    // happen here.
    override fun onBackPressed() {
        if (check == "toolfragmnet") {

                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "Toolgragmnet")
                startActivity(intent)
                Animatoo.animateFade(this)
            }
            else if (check == "myfilefragmnet") {

                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "myfileFragmnet")
                startActivity(intent)
                Animatoo.animateFade(this)
            }

            else
            {
                val intent = Intent(this, HomePanel_Activity::class.java).putExtra("action", "HomeFragment")
                startActivity(intent)
                Animatoo.animateFade(this)
            }

    }

    // Scales so the longer side becomes maxSize and keeps the aspect ratio. A 2000 by 1000 image
    // with maxSize 500 has ratio 2, so it becomes 500 by 250. A square image has ratio 1, takes
    // the else branch and becomes maxSize by maxSize.
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap? {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        // A ratio above 1 means a landscape image, so width is the side fixed to maxSize and
        // height follows from the ratio, truncated by toInt.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

     // Binds each asset view from ads_mainlayout by id and fills it from the ad. A missing body,
     // call to action or rating is made INVISIBLE, which keeps its space, while a missing icon is
     // made GONE.
     private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        (adView.headlineView as TextView).text = nativeAd.headline
        // The headline is set unconditionally, while the body, call to action, icon and star
        // rating are each checked for null first.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as AppCompatButton).text = nativeAd.callToAction
        }
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // An AdChoicesView is made only when the ad has AdChoices info; it is assigned to the ad
        // view without being added to the layout here.
        if (nativeAd.adChoicesInfo != null) {
            adView.adChoicesView = AdChoicesView(adView.context)
        }
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        // setNativeAd comes last, after every asset view has been registered and filled, so the ad
        // is tied to views that are already complete.
        adView.setNativeAd(nativeAd)
    }

    // Requests one native ad for the unit id in the admob_native string resource. It runs once
    // from onCreate, and a failed load does nothing, so the frame keeps whatever its layout shows.
    private fun refreshAd() {
        val builder = AdLoader.Builder(this, resources.getString(R.string.admob_native))
        // On load, a fresh ads_mainlayout view is inflated and populated, and it replaces the
        // frame's contents through removeAllViews, so the frame never holds two ads.
        builder.forNativeAd { nativeAd: NativeAd ->
            val frameLayout = findViewById<FrameLayout>(R.id.ad_frame_main)
            val adView = layoutInflater
                .inflate(R.layout.ads_mainlayout, null) as NativeAdView
            populateNativeAdView(nativeAd, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }
        // Requests custom mute-this-ad support and places the AdChoices icon at the top right of
        // the ad.
        val adOptions = NativeAdOptions.Builder()
            .setRequestCustomMuteThisAd(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

}
