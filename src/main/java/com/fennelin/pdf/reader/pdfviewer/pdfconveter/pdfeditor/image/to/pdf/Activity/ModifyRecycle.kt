/*
 * Shows a set of image files as pages in a horizontal ViewPager2 and exports them as one PDF. The
 * user can rotate, filter, delete, crop, annotate and rename pages on the way. The page paths come
 * from the launching intent, and each file is first rewritten upright from its EXIF orientation.
 * filterbitmaparray holds the bitmap of each page as shown and saved. images holds the matching
 * file paths, index for index, and postionVlaue is the current page that every page action works
 * on. Saving writes each bitmap as a resized JPEG, gathers the paths in filterarray, then builds
 * the PDF with iText, one page per image.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.itextpdf.text.Image
import com.itextpdf.text.pdf.PdfWriter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.R
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.RecyclerView_Adapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Adapter.ThumbnailsAdapter
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.ThumbnailItem
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.AdManager
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.ShareFile
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.ThumbnailCallback
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Utilities.ThumbnailsManager
import com.uvstudio.him.photofilterlibrary.PhotoFilter
import com.zomato.photofilters.FilterPack
import com.zomato.photofilters.imageprocessors.Filter

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.reflect.InvocationTargetException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as its own click listener for the toolbar views. It receives path changes from
 * RecyclerView_Adapter through itemClicked and filter picks from ThumbnailsAdapter through
 * onThumbnailClick.
 */
class ModifyRecycle : AppCompatActivity(), View.OnClickListener,
    RecyclerView_Adapter.PositionClickListener, ThumbnailCallback {
    /**
     * File paths of the pages. Delete and crop change this list together with filterbitmaparray so
     * the same index refers to the same page in both.
     */
    var images: ArrayList<String>? = null
    var imagesnew: ArrayList<String>? = null
    var adapter: RecyclerView_Adapter? = null
    private var activity: Activity? = null
    /**
     * Current bitmap of each page. Rotate and filter replace entries here, the pager adapter
     * displays them, and save writes them out, so this list, not the files, decides the PDF
     * content.
     */
    var filterbitmaparray: ArrayList<Bitmap>? = null
    var pager: ViewPager2? = null
    var mPhotoEditorView: ImageView? = null
    var photoFilter: PhotoFilter? = null
    var btn_save: TextView? = null
    var ivcolor: ImageView? = null
    var ivcrop: RelativeLayout? = null
    var ivSignature: RelativeLayout? = null
    /**
     * Path of a cropped image passed back in the intent. It replaces the page at cropped_position.
     */
    var cropped_image: String? = null
    /**
     * Index of the page to replace with cropped_image. -1 means no replacement.
     */
    var cropped_position: Int? = 0
    var ivdelete: RelativeLayout? = null
    var editpdfname: TextView? = null
    private var thumbListView: RecyclerView? = null
    var horizontalScrollView: HorizontalScrollView? = null
    var pageImageView: ImageView? = null
    /**
     * Index of the page currently shown. It is set only by the pager's onPageSelected callbacks
     * and read by rotate, delete, crop, filter and signature.
     */
    var postionVlaue = 0
    var postionnew = 0
    var progressDialog: ProgressDialog? = null
    var loading: LottieAnimationView? = null
    var pagehedight = 14400.0
    /**
     * JPEG paths written by SaveImage during one save, in page order. It is cleared at the start
     * of each save and read in that order to build the PDF pages.
     */
    var filterarray: ArrayList<String>? = null
    var finalBitmap: Bitmap? = null
    var filteredImage: Bitmap? = null
    /**
     * Labels handed to ThumbnailsAdapter together with the processed thumbnails.
     */
    val filterName = arrayOf(
        "Non",
        "Clarendon", "OldMan", "Mars", "Rise", "April", "Amazon", "Starlit",
        "Whisper", "Lime", "Haan", "Bluemess", "Adele", "Cruz", "Metropolis", "Audrey"
    )
    /**
     * Result of the most recent filter pick, stored into filterbitmaparray at the current index.
     */
    var filterbitmap: Bitmap? = null
    var previous: ImageView? = null
    var next: ImageView? = null
    var bitmap: Bitmap? = null
    lateinit var ivBackpree: ImageView
    lateinit var rlpdfnam: RelativeLayout
    /**
     * Generated timestamp name. It is set only when no name came in, and is used to prefill the
     * rename dialog.
     */
    var pdfname: String? = null
    var tvchangepage: TextView? = null
    var rotate: RelativeLayout? = null
    /**
     * Paths written by SaveImageforloop and handed to the signature screen.
     */
    var arraylistvalue: ArrayList<String>? = null
    /**
     * Name passed in by the launching intent. An empty string makes InitView generate a timestamp
     * name.
     */
    var pdfnamel: String? = null
    lateinit var progressBar: ProgressBar
    var adManager: AdManager? = null


    /**
     * The three lists must exist before InitView runs, because InitView fills filterbitmaparray
     * and later steps append to the other two. activity is set to this so bindDataToAdapter can
     * pass it as the ThumbnailCallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_recycle)
        ShareFile.nativelibary()
        adManager = AdManager(this)
        filterbitmaparray = ArrayList()
        filterarray = ArrayList()
        arraylistvalue = ArrayList()
        activity = this@ModifyRecycle
        InitView()
    }

    /**
     * Binds the views, reads the intent extras, decodes every page and applies a returned crop. It
     * then sets up the pager, the name label, rotate and the next/previous buttons, and finally
     * the filter thumbnail list. The intent must carry a "key" string list, because images!!
     * throws when it is absent.
     */
    private fun InitView() {
        ivcrop = findViewById(R.id.ivcrop)
        ivSignature = findViewById(R.id.ivSignature)
        rotate = findViewById(R.id.rotate)
        editpdfname = findViewById(R.id.pdfname)
        ivdelete = findViewById(R.id.ivdelete)
        loading = findViewById(R.id.loading)
        btn_save = findViewById(R.id.btn_save)
        thumbListView = findViewById(R.id.rvFilterView)
        ivBackpree = findViewById(R.id.arrowback)
        rlpdfnam = findViewById(R.id.rlpdfnam)
        tvchangepage = findViewById(R.id.tvchangepage)
        previous = findViewById(R.id.previous)
        next = findViewById(R.id.next)
        progressBar = findViewById(R.id.progassbar)
        ivcrop!!.setOnClickListener(this)
        ivdelete!!.setOnClickListener(this)
        ivSignature!!.setOnClickListener(this)
        btn_save!!.setOnClickListener(this)
        ivBackpree.setOnClickListener(this)
        rlpdfnam.setOnClickListener(this)
        val bundle = intent.extras
        if (bundle != null) {
            images = bundle.getStringArrayList("key")
            cropped_image = bundle.getString("cropped_key")
            // Bundle.getInt gives 0 when the extra is missing, so without "cropped_postion" the
            // position is 0, not -1.
            cropped_position = bundle.getInt("cropped_postion")
            Action = bundle.getString("action")
            pdfnamel = bundle.getString("pdfname")
            Log.d("pdname", "InitView: $pdfnamel")
        }
        val bmOption = BitmapFactory.Options()
        // Each path is first passed through getRightAngleImage, which may rewrite the file
        // upright, and then decoded. A file that fails to decode adds no bitmap.
        if (images!!.size > 0) {
            for (i in 0 until images!!.size) {
                val image = images!![i]
                bitmap = BitmapFactory.decodeFile(getRightAngleImage(image), bmOption)
                if (bitmap != null) {
                    filterbitmaparray!!.add(bitmap!!)
                    val width = bitmap!!.width
                    val heigh = bitmap!!.height
                    Log.d("width", "onBindViewHolder: $width")
                    Log.d("width", "onBindViewHolder: $heigh")
                }
            }
        }
        pager = findViewById(R.id.pager)
        // A crop result replaces both the path and the decoded bitmap at cropped_position. An
        // empty cropped_image or a position of -1 leaves the pages as loaded.
        if (cropped_image != "") {
            if (cropped_position != -1) {
                images!![cropped_position!!] = cropped_image!!
                if (images!!.size > 0) {
                    for (i in 0 until images!!.size) {
                        val image = images!![cropped_position!!]
                        bitmap = BitmapFactory.decodeFile(getRightAngleImage(image), bmOption)
                        if (bitmap != null) {
                            filterbitmaparray!![cropped_position!!] = bitmap!!
                        }
                    }
                }
            }
        }
        // Each page change records the index, updates the counter and rebuilds the filter
        // thumbnails for that page. For example, moving to position 0 of 3 pages shows "1 / 3".
        if (images != null) {
            pager!!.adapter = RecyclerView_Adapter(this, filterbitmaparray, this)
            pager!!.orientation = androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
            pager!!.registerOnPageChangeCallback(object :
                androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    postionVlaue = position
                    tvchangepage!!.text = "${position + 1} / ${filterbitmaparray!!.size}"
                    bindDataToAdapter(position)
                }
            })
        }
        // Only an exact empty string triggers a generated name such as "PDF 2024-01-05 03:12:40
        // PM" from the pattern. A null name, from a missing extra, goes to the else branch.
        if (pdfnamel == "") {
            val df: DateFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")
            val date = Date()
            pdfname = df.format(date)
            editpdfname!!.text = "PDF $pdfname"
        } else {
            editpdfname!!.text = pdfnamel
        }
        rotate!!.setOnClickListener {
            // A ViewPager2's child at index 0 is its internal RecyclerView. The view holder for
            // the current page is null if that page is not laid out, and then the click does
            // nothing. Only the bitmap turns; the file in images is untouched.
            val recyclerView = pager!!.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
            val viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(postionVlaue)
            if (viewHolderForAdapterPosition != null) {
                pageImageView = viewHolderForAdapterPosition.itemView.findViewById(R.id.image)
                Log.d("viewcheck","InitView: ${viewHolderForAdapterPosition.itemView.findViewById<ImageView>(R.id.image)}")

                // The page's bitmap in filterbitmaparray, which is what gets saved, turns by 90
                // degrees, and the displayed ImageView shows it.
                val page = filterbitmaparray!![postionVlaue]
                filterbitmaparray!![postionVlaue] = Bitmap.createBitmap(page, 0, 0, page.width, page.height, Matrix().apply { postRotate(90f) }, true)
                pageImageView!!.setImageBitmap(filterbitmaparray!![postionVlaue])
            }
        }
        // Swiping is turned off, so the page changes only through next and previous. ViewPager2
        // clamps setCurrentItem to the adapter's range, so pressing past either end stays on the
        // edge page.
        pager!!.isUserInputEnabled = false
        next!!.setOnClickListener {
            pager!!.setCurrentItem(pager!!.currentItem + 1)
        }
        previous!!.setOnClickListener {
            pager!!.setCurrentItem(pager!!.currentItem - 1)
        }
        photoFilter = PhotoFilter()
        initHorizontalList()
    }

    /**
     * Sets up a horizontal layout for the thumbnail list and fills it for the current page, which
     * is 0 when called from InitView.
     */
    private fun initHorizontalList() {
        val linearLayoutManagerHorizontal = LinearLayoutManager(this)
        linearLayoutManagerHorizontal.orientation = LinearLayoutManager.HORIZONTAL
        linearLayoutManagerHorizontal.scrollToPosition(0)
        thumbListView!!.layoutManager = linearLayoutManagerHorizontal
        thumbListView!!.setHasFixedSize(true)
        bindDataToAdapter(postionVlaue)
    }

    /**
     * Builds one thumbnail per filter in FilterPack for the page at position and installs a new
     * ThumbnailsAdapter. The work is posted to the current thread's Looper, so it runs after the
     * current callback returns.
     */
    private fun bindDataToAdapter(position: Int) {
        val context: Context = application
        val handler =
            Handler(Looper.myLooper()!!)
        handler.post {
            // Here we will bind image and filter name to Model  class
            // and we will add this class object in thumbnailItemList.
            // Then add this itemList in Thumbnailsadapter for
            // multiple filter effect on single image.
            if (position < images!!.size) {
                // Decodes the original file, not the bitmap in filterbitmaparray. This means the
                // thumbnails never show an earlier rotation or filter.
                val mBitmap = BitmapFactory.decodeFile(images!![position])
                // setup the list
                ThumbnailsManager.clearThumbs()
                val filters: List<Filter> = FilterPack.getFilterPack(applicationContext)
                for (filter in filters) {
                    if (mBitmap != null) {
                        val item = ThumbnailItem()
                        item.image = mBitmap
                        item.filter = filter
                        ThumbnailsManager.addThumb(item)
                    }
                }
            }
            val thumbs =
                ThumbnailsManager.processThumbs(context)
            // here adapter inflate a list of image effects.
            val adapter =
                ThumbnailsAdapter(thumbs, filterName, activity as ThumbnailCallback)
            thumbListView!!.adapter = adapter
        }
    }

    /**
     * Puts a fresh RecyclerView_Adapter over the current filterbitmaparray, so deletions and other
     * list changes show up. The callback registered here only records the page index.
     */
    fun relaod() {
        if (images != null) {
            pager!!.adapter = RecyclerView_Adapter(this, filterbitmaparray, this)
            pager!!.orientation = androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
            pager!!.registerOnPageChangeCallback(object :
                androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    postionVlaue = position
                }
            })
            pager!!.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Dispatches on the clicked view's id to crop, rename, delete, save, signature or the discard
     * dialog.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.ivcrop) {
            // The two crop branches differ only in the "action" extra, "action" or "". Both pass
            // the whole path list, the current index and the shown name, then finish this
            // activity.
            if (Action == "UriAction") {
                if (postionVlaue < images!!.size) {
                    if (postionVlaue != -1) {
                        if (images != null) {
                            val bundle = Bundle()
                            bundle.putStringArrayList("key", images)
                            bundle.putString("action", "action")
                            bundle.putString("pciture", images!![postionVlaue])
                            bundle.putInt("postion", postionVlaue)
                            bundle.putString("pdfname", editpdfname!!.text.toString())
                            val intent = Intent(this, CropImage::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            } else {
                if (postionVlaue < images!!.size) {
                    if (postionVlaue != -1) {
                        if (images != null) {
                            val bundle = Bundle()
                            bundle.putStringArrayList("key", images)
                            bundle.putString("action", "")
                            bundle.putString("pciture", images!![postionVlaue])
                            bundle.putInt("postion", postionVlaue)
                            bundle.putString("pdfname", editpdfname!!.text.toString())
                            val intent = Intent(this, CropImage::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            }
        } else if (view.id == R.id.rlpdfnam) {
            // Rename dialog prefilled with pdfname. Done copies the text into editpdfname, which
            // is where save, crop and signature read the name from.
            val dialog = Dialog(
                this,
                android.R.style.Theme_Translucent_NoTitleBar
            )
            dialog.setContentView(R.layout.layout_dialog_rename)
            val done = dialog.findViewById<Button>(R.id.bt_done)
            val cancel = dialog.findViewById<Button>(R.id.bt_cancal)
            val et = dialog.findViewById<EditText>(R.id.et)
            et.setText(pdfname)
            cancel.setOnClickListener(View.OnClickListener {
                dialog.dismiss()
            })
            done.setOnClickListener(View.OnClickListener {
                editpdfname!!.text = et.text.toString()
                dialog.dismiss()
            })
            dialog.show()
        } else if (view.id == R.id.ivdelete) {
            val dialog = Dialog(
                this,
                android.R.style.Theme_Translucent_NoTitleBar
            )
            dialog.setContentView(R.layout.layout_dialoge_delete)
            val done = dialog.findViewById<Button>(R.id.bt_done)
            val cancel = dialog.findViewById<Button>(R.id.bt_cancal)
            cancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
            // Removes the current page from both lists at the same index to keep them aligned.
            // When no page is left, the home screen opens with "HomeFragment". relaod then
            // rebuilds the pager adapter over the shorter list.
            done.setOnClickListener(View.OnClickListener {
                if (postionVlaue < filterbitmaparray!!.size) {
                    filterbitmaparray!!.removeAt(postionVlaue)
                    images!!.removeAt(postionVlaue)
                    pager!!.adapter!!.notifyDataSetChanged()
                    if (filterbitmaparray!!.size == 0) {
                        startActivity(
                            Intent(this, HomePanel_Activity::class.java)
                                .putExtra("action", "HomeFragment")
                        )
                    }
                    relaod()
                }
                dialog.dismiss()
            })
            dialog.show()
        } else if (view.id == R.id.btn_save) {
            // Save needs at least one page. Otherwise only a toast is shown.
            if (filterbitmaparray!!.size == 0) {
                Toast.makeText(this, "please select atleast one image", Toast.LENGTH_SHORT).show()
            } else {
                progressDialog = ProgressDialog(this)
                progressDialog!!.setMessage("Save PDF File...")
                progressDialog!!.setCancelable(false)
                progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
                progressDialog!!.show()
                // Every page is stretched to 1080 x 1580 by BITMAP_RESIZER and written as a JPEG
                // on the calling thread, before the coroutine starts. filterarray therefore lists
                // them in page order.
                filterarray!!.clear()
                if (filterbitmaparray!!.size > 0) {
                    for (i in 0 until filterbitmaparray!!.size) {
                        val resized = BITMAP_RESIZER(filterbitmaparray!![i], 1080, 1580)
                        if (resized != null) {
                            SaveImage(resized)
                        }
                    }
                }
                val Pdfnames = editpdfname!!.text.toString()
                // Runs on the main thread. The PDF is written to PDFCreator in app-specific
                // external storage, using the shown name plus ".pdf".
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        if (filterarray != null) {
                            val documents = com.itextpdf.text.Document(com.itextpdf.text.PageSize.A4)
                            val imagePaths = arrayOfNulls<String>(filterarray!!.size)
                            val folder =
                                getExternalFilesDir("PDFCreator")
                            PdfWriter.getInstance(
                                documents, FileOutputStream(
                                    "$folder/$Pdfnames.pdf"
                                )
                            )
                            documents.open()
                            for (i in 0 until filterarray!!.size) {
                                imagePaths[i] = filterarray!![i]
                                try {
                                    val image = Image.getInstance(imagePaths[i])
                                    // The page size is taken from the image before each newPage,
                                    // so each page matches its JPEG, for example 1080 by 1580,
                                    // instead of A4. The image is placed at the origin to fill it.
                                    // An image that fails to load is printed and skipped.
                                    documents.pageSize = image
                                    documents.newPage()
                                    image.setAbsolutePosition(0f, 0f)
                                    documents.add(image)
                                } catch (e: InvocationTargetException) {
                                    e.printStackTrace()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            documents.close()
                            progressDialog!!.dismiss()
                            startActivity(
                                Intent(this@ModifyRecycle, HomePanel_Activity::class.java)
                                    .putExtra("action", "myfileFragmnet")
                            )
                            adManager!!.showAd()
                        } else {
                            startActivity(Intent(this@ModifyRecycle, HomePanel_Activity::class.java))
                            adManager!!.showAd()
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        progressDialog!!.dismiss()
                    }
                }
            }
        } else if (view.id == R.id.ivSignature) {
            // Both branches are the same. Every current bitmap, with its rotation and filter, is
            // written to SigatureFolder so the signature screen gets files that match what is
            // shown. The current page's new path and index are passed along.
            if (Action == "UriAction") {
                if (postionVlaue < images!!.size) {
                    for (bitmap in filterbitmaparray!!) {
                        SaveImageforloop(bitmap)
                    }
                    Log.d("images", "onClick: $arraylistvalue")
                    val bundle = Bundle()
                    bundle.putStringArrayList("key", arraylistvalue)
                    bundle.putString("action", "")
                    bundle.putString("pciture", arraylistvalue!![postionVlaue])
                    bundle.putInt("postion", postionVlaue)
                    bundle.putString("pdfname", editpdfname!!.text.toString())
                    val intent = Intent(this, EditImageActvityNew::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            } else {
                if (postionVlaue < images!!.size) {
                    for (bitmap in filterbitmaparray!!) {
                        SaveImageforloop(bitmap)
                    }
                    Log.d("images", "onClick: $arraylistvalue")
                    val bundle = Bundle()
                    bundle.putStringArrayList("key", arraylistvalue)
                    bundle.putString("action", "")
                    bundle.putString("pciture", arraylistvalue!![postionVlaue])
                    bundle.putInt("postion", postionVlaue)
                    bundle.putString("pdfname", editpdfname!!.text.toString())
                    val intent = Intent(this, EditImageActvityNew::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        } else if (view.id == R.id.arrowback) {
            showSaveDialog()
        }
    }

    /**
     * onResume also runs right after onCreate, so the adapter set in InitView is replaced here at
     * once. Later, returning to the activity rebuilds it over the current list.
     */
    override fun onResume() {
        pager!!.adapter!!.notifyDataSetChanged()
        relaod()
        super.onResume()
    }

    override fun onRestart() {
        pager!!.adapter!!.notifyDataSetChanged()
        super.onRestart()
    }

    /**
     * Replaces only the path at position. The bitmap in filterbitmaparray is left as it is.
     */
    override fun itemClicked(position: Int, path: String) {
        images!![position] = path
    }

    /**
     * Back asks for confirmation through the discard dialog instead of closing at once.
     */
    public override fun onBackPressed() {
        showSaveDialog()
    }

    /**
     * Applies the picked filter to the current page and shows it in the page's ImageView. It does
     * nothing if that page's view holder is not laid out. Because the source is the file, a
     * rotation done earlier on this page is replaced by the upright original.
     */
    override fun onThumbnailClick(filter: Filter?, postion: Int) {
        progressBar.visibility = View.VISIBLE
        val recyclerView = pager!!.getChildAt(0) as androidx.recyclerview.widget.RecyclerView
        val viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(postionVlaue)
        if (viewHolderForAdapterPosition != null) {
            mPhotoEditorView = viewHolderForAdapterPosition.itemView.findViewById(R.id.image)

            // The filter is always applied to a fresh decode of the original file, so choosing
            // another filter replaces the previous effect instead of stacking on it. A mutable
            // ARGB_8888 copy is made for processFilter to work on, once: the page shown is the
            // page saved.
            filteredImage = BitmapFactory.decodeFile(images!![postionVlaue])!!.copy(
                Bitmap.Config.ARGB_8888,
                true
            )
            // A filter named "Struck" is not run. The page gets the plain decoded copy.
            if (filter!!.name == "Struck") {
                filterbitmap = filteredImage
                mPhotoEditorView!!.setImageBitmap(filteredImage)
                progressBar.visibility = View.GONE
            } else {
                filterbitmap = filter.processFilter(filteredImage)
                mPhotoEditorView!!.setImageBitmap(filterbitmap)
                progressBar.visibility = View.GONE
            }
            finalBitmap = filteredImage!!.copy(Bitmap.Config.ARGB_8888, true)
            // Storing the result in filterbitmaparray makes save and signature use the filtered
            // page.
            filterbitmaparray!![postionVlaue] = filterbitmap!!
        }
    }

    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. For example,
     * 4000 x 3000 with 1000 gives a ratio of 1.333, so 1000 x 750, and 3000 x 4000 gives 750 x
     * 1000. A square takes the else branch and becomes maxSize x maxSize.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * Writes one page to FilterImageFolder as a quality-100 JPEG and appends its path to
     * filterarray.
     */
    private fun SaveImage(finalBitmap: Bitmap) {
        val folder = getExternalFilesDir("FilterImageFolder")
        if (!folder!!.exists()) {
            folder.exists()
        }
        // File names are random in 0..9999. A name a page of this save already has is drawn
        // again; a file from an earlier save with the same name is deleted and replaced.
        var temp = Random().nextInt(10000)
        while (filterarray!!.contains(File(folder, "$temp.jpg").path)) temp = Random().nextInt(10000)
        val fileName = "$temp.jpg"
        val file = File(folder, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            // The path is added only after a successful write, so a page whose write fails leaves
            // no entry and the PDF has one page fewer.
            filterarray!!.add(file.path)
            Log.d("filterarray", "SaveImage: $filterarray")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inserts a row with the file's absolute path into the external MediaStore Files collection.
     */
    private fun addImageGallery(file: File) {
        val values = ContentValues()
        values.put(
            MediaStore.Files.FileColumns.DATA,
            file.absolutePath
        )
        values.put(
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATA + " LIKE '%.pdf'"
        )
        contentResolver.insert(
            MediaStore.Files.getContentUri("external"),
            values
        )
    }

    /**
     * Discard confirmation. Done opens the home screen with "HomeFragment" without saving, and
     * Cancel only closes the dialog.
     */
    private fun showSaveDialog() {
        // custom dialog
        val dialog = Dialog(
            this,
            android.R.style.Theme_Translucent_NoTitleBar
        )
        dialog.setContentView(R.layout.discraddilaoge)
        dialog.setCancelable(true)
        val done = dialog.findViewById<Button>(R.id.bt_done)
        val cancel = dialog.findViewById<Button>(R.id.bt_cancal)
        cancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        done.setOnClickListener(View.OnClickListener {
            startActivity(
                Intent(this, HomePanel_Activity::class.java).putExtra(
                    "action",
                    "HomeFragment"
                )
            )
            dialog.dismiss()
        })
        cancel.setOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.show()
    }

    /**
     * Maps the EXIF orientation to degrees and has rotateImage rewrite the file in place. The same
     * path is returned either way. For example, ORIENTATION_ROTATE_180 gives 180, and any value
     * not listed, such as a flip, is treated as 90. If reading EXIF throws, the path is returned
     * unchanged.
     */
    private fun getRightAngleImage(photoPath: String): String {
        try {
            val ei = ExifInterface(photoPath)
            val degree = when (ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_UNDEFINED -> 0
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 ->
                    270
                else -> 90
            }
            return rotateImage(degree, photoPath)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return photoPath
    }

    /**
     * Rotates a landscape image by [degree] and writes it back to [imagePath].
     *
     * @param  degree      The angle which the bitmap will be rotated
     * @param  imagePath   Path of the image file
     * @return The same image path
     */
    private fun rotateImage(degree: Int, imagePath: String): String {
        // Zero or negative degrees leave the file untouched.
        if (degree <= 0) {
            return imagePath
        }
        // Any failure, including a file that does not decode and so fails the non-null assignment
        // to b, is printed, and the path is returned unchanged.
        try {
            var b: Bitmap = BitmapFactory.decodeFile(imagePath)
            val matrix = Matrix()
            // Only a landscape bitmap is turned, for example 4000 x 3000 at 90 degrees becomes
            // 3000 x 4000. A portrait bitmap is still re-encoded, without rotation.
            // Bitmap.compress writes no EXIF data, so a rewritten file reads as ORIENTATION_NORMAL
            // the next time.
            if (b.width > b.height) {
                matrix.setRotate(degree.toFloat())
                b = Bitmap
                    .createBitmap(
                        b, 0, 0, b.width,
                        b.height, matrix, true
                    )
            }
            val fOut = FileOutputStream(imagePath)
            // The extension is taken after the last '/' and then the last '.'. For example,
            // "/x/photo.PNG" gives "PNG", which matches png case-insensitively. Any other
            // extension is written back as a JPEG.
            val pos = imagePath.lastIndexOf("/") + 1
            val fileName = imagePath.substring(pos)
            val pos1 = fileName.lastIndexOf(".") + 1
            val endString = fileName.substring(pos1)
            val fOut1 = FileOutputStream(imagePath)
            if (endString.equals("png", ignoreCase = true)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fOut1)
            } else {
                b.compress(Bitmap.CompressFormat.JPEG, 100, fOut1)
            }
            fOut.flush()
            fOut.close()
            b.recycle()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return imagePath
    }

    /**
     * Same naming and writing scheme as SaveImage, but into SigatureFolder with the paths
     * collected in arraylistvalue. Each successful write calls finish(), so this activity closes
     * once the signature screen is started.
     */
    private fun SaveImageforloop(finalBitmap: Bitmap) {
        val folder = getExternalFilesDir("SigatureFolder")
        folder!!.mkdirs()
        var temp = Random().nextInt(10000)
        while (arraylistvalue!!.contains(File(folder, "$temp.jpg").path)) temp = Random().nextInt(10000)
        val fileName = "$temp.jpg"
        val file = File(folder, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            arraylistvalue!!.add(file.path)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stretches bitmap to exactly newWidth x newHeight without keeping the aspect ratio. The
     * source is centred and then scaled about the centre. For example, 2160 x 3160 to 1080 x 1580
     * gives ratios of 0.5 and 0.5. It is drawn at (-540, -790), and scaling about (540, 790) maps
     * that corner to (0, 0) and the far corner to (1080, 1580).
     */
    fun BITMAP_RESIZER(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val scaledBitmap =
            Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val ratioX = newWidth / bitmap.width.toFloat()
        val ratioY = newHeight / bitmap.height.toFloat()
        val middleX = newWidth / 2.0f
        val middleY = newHeight / 2.0f
        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(scaledBitmap)
        canvas.matrix = scaleMatrix
        canvas.drawBitmap(
            bitmap,
            middleX - bitmap.width / 2,
            middleY - bitmap.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return scaledBitmap
    }

    companion object {
        /**
         * Set from the "action" extra in InitView and kept in the companion, so it is shared by
         * all instances. "UriAction" selects the "action" extra value sent to the crop screen.
         */
        var Action: String? = null
    }
}
