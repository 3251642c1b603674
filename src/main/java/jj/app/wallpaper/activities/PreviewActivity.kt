/*
 * Shows a swipeable full-screen gallery of image URLs fetched through PreviewViewModel, and lets
 * the user download, share or set the shown image as wallpaper. onCreate loads a banner ad and
 * wires the buttons; getData builds a query map from the launching Intent, and init sends it to
 * the view model and observes the reply. A successful reply fills imageList and builds the pager.
 * selectedPosition is the shared state: page changes write it through displayMetaInfo, and onClick
 * reads it to pick the URL. Every action first downloads the image into a timestamped file, then
 * notifies, shares or opens a wallpaper picker.
 */
package jj.app.wallpaper.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.app.WallpaperManager
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.squareup.picasso.Picasso

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.DownloadFileFromServer
import jj.app.wallpaper.helpers.Messages
import jj.app.wallpaper.helpers.MyDialog
import jj.app.wallpaper.helpers.MyNotification
import jj.app.wallpaper.helpers.MyUtil
import jj.app.wallpaper.helpers.NotificationUtil
import jj.app.wallpaper.models.CategoryResponse
import jj.app.wallpaper.viewmodels.PreviewViewModel

import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity : AppCompatActivity(),View.OnClickListener {
    // Position of the page currently shown in this screen's pager
    private var selectedPosition: Int =0
    lateinit var mAdView : AdView

    // Created in init, shown before the request and closed when any response arrives; being
    // lateinit, it must not be read before init runs.
    private lateinit var dialog: MyDialog
    // Obtained from ViewModelProviders in init, so it is scoped to this activity and outlives
    // configuration changes.
    lateinit var viewModel: PreviewViewModel
    var isCoupleSearch =false

    // Starts empty and is replaced whole on a successful response; both the adapter count and
    // onClick read it, so the buttons do nothing until data arrives.
    var imageList: List<String> = ArrayList<String>()

    // Only onPageSelected acts, forwarding the new position so selectedPosition and the status bar
    // colour follow swipes and button moves.
    internal var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            Messages.log("onPageSelected:$position")
            displayMetaInfo(position)
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        // The empty completion listener means the ad request below does not wait for
        // initialization.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus?) {

            }
        })
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // Listeners are wired before any data exists; onClick tolerates the empty list.
        initView()
        getData()


    }


    private fun initView(){
        imgDownload.setOnClickListener(this)
        imgShare.setOnClickListener(this)
        imgSetWallpaper.setOnClickListener(this)
        llBackward.setOnClickListener(this)
        llForward.setOnClickListener(this)

    }


    // Example: with isCoupleSearch true and partners "AB" and "CD" the map becomes {search1="ab",
    // search2="cd"} sent with isAlphabet false; otherwise alphabet "Q" gives {foldername="q"} with
    // true. A missing extra only leaves its key out, so an empty map can still be sent.
    private fun getData(){
        var data: MutableMap<String, String> = HashMap()
        isCoupleSearch = intent.getBooleanExtra("isCoupleSearch", false);
        if(isCoupleSearch){
            var p1 = intent.getStringExtra("partner1"); //couple search
            var p2 = intent.getStringExtra("partner2");
            p1?.let { data["search1"] = it.toLowerCase(Locale.getDefault()) }
            p2?.let { data["search2"] = it.toLowerCase(Locale.getDefault()) }
            init(data,false)
        }else{
            val alphabet = intent.getStringExtra("alphabet")
            alphabet?.let { data["foldername"] = it.toLowerCase(Locale.getDefault()) }
            init(data,true)
        }
    }

    // The request is made before observing; LiveData hands a new observer its latest value, so a
    // response that arrives early is still delivered.
    fun init(data:Map<String,String>,isAlphabet:Boolean){
        dialog = MyDialog(this)
        viewModel = ViewModelProviders.of(this).get(PreviewViewModel::class.java)
        dialog.show()
        viewModel.getImageList(data, isAlphabet)
        viewModel.getImageListResponse()?.observe(this, Observer<CategoryResponse> {response ->
            dialog.close()
            if(response.isSuccess){
                imageList = response.data
                setupViewPager()
            }else{
                // A failure without a message leaves both blocks as they are.
                response.message?.let { setNoData(true, it) }

            }
        })

    }


    // The empty block and the main block are always toggled in opposite directions.
    private fun setNoData(isEmpty: Boolean, text: String){
        ll_empty_block.visibility = if(isEmpty) View.VISIBLE else View.GONE
        txt_error_msg.text = text
        ll_main_block.visibility = if(isEmpty) View.GONE else View.VISIBLE
    }

    // With an offscreen limit of 1, the pages on each side of the shown one are also instantiated
    // and run their own palette work, which is why the palette callback checks selectedPosition.
    private fun setupViewPager()
    {
        val adapter = MyViewPagerAdapter()
        viewPager.setAdapter(adapter)
        viewPager.setOffscreenPageLimit(1)
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener)
        setCurrentItem(selectedPosition)
    }

    private fun setCurrentItem(position: Int)
    {
        Messages.log("setCurrentItem:$position")
        // Jumps without animation.
        viewPager.setCurrentItem(position, false)
        displayMetaInfo(position)
    }

    // Looks up the page by the Int tag set in instantiateItem. Its background is a ColorDrawable
    // only after that page's palette finished; until then the status bar keeps the previous
    // colour, and the palette callback applies it later if this page is still selected.
    private fun displayMetaInfo(position: Int)
    {
        Messages.log("displayMetaInfo:$position")
        selectedPosition = position
        Messages.log("selectedPosition:$selectedPosition")
        // The shown page's palette colour, once its page has one.
        (viewPager.findViewWithTag<View>(position)?.background as? ColorDrawable)?.let { window.statusBarColor = it.color }

    }



    // getCount reads the activity's imageList on each call; each page's own root View is returned
    // as its key, so isViewFromObject is a plain comparison.
    inner class MyViewPagerAdapter : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null
        override fun getCount(): Int {
            return imageList.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater!!.inflate(R.layout.image_fullscreen_preview, container, false)
            // The boxed position is the tag that displayMetaInfo searches for.
            view.tag = position
            val imagePreview = view.findViewById<ImageView>(R.id.image_preview)

            val progressBar = view.findViewById<ProgressBar>(R.id.progress_circular)
            progressBar.visibility = View.VISIBLE
            // Picasso loads asynchronously; the spinner stays until onSuccess or onError hides it.
            Picasso.get().load(imageList[position]).into(imagePreview,object : com.squareup.picasso.Callback {
                override fun onSuccess() {
                    progressBar.visibility = View.GONE
                    try{
                        // If the drawable is not a BitmapDrawable, the cast throws and the catch
                        // below only logs it, so the page keeps its default background and never
                        // tints the status bar.
                        Palette.from((imagePreview.drawable as BitmapDrawable).bitmap).generate(object :Palette.PaletteAsyncListener{
                            override fun onGenerated(p: Palette?) {
                                // The dominant swatch is the palette's most populated color
                                val dominantSwatch = p?.dominantSwatch

                                if (dominantSwatch != null) {
                                    view.setBackgroundColor(dominantSwatch.getRgb())
                                    // Offscreen neighbour pages also run this; only the shown page
                                    // colours the status bar, and displayMetaInfo takes it on.
                                    if (position == selectedPosition)
                                        window.statusBarColor = dominantSwatch.getRgb();
                                }
                            }

                        })
                    }catch (e:Exception){
                        Messages.log("Palette: $e")
                        e.printStackTrace()
                    }
                }

                override fun onError(e: Exception?) {
                    progressBar.visibility = View.GONE;
                }

            })
            // The inflated view is both added to the container and returned as the page key that
            // destroyItem later removes.
            container.addView(view)
            return view
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            container.removeView(`object` as View)
        }

    }


    override fun onClick(view: View?) {
        Messages.log("downloadClickListner:$selectedPosition")

        // With no view, there is no id to dispatch on.
        if(view == null) return
        // Every toolbar button acts on imageList[selectedPosition], so selectedPosition must track
        // the pager. It is updated only through displayMetaInfo, from onPageSelected and from
        // setCurrentItem. An empty list leaves every button idle, as Back and Next would be.
        val imageURL = imageList.getOrNull(selectedPosition) ?: return
        // The number passed to downloadFile picks what downloadCompleted does with the saved file.
        if(view.id == R.id.imgDownload)
        {
            downloadFile(imageURL,1/*download*/)

        }
        else if(view.id == R.id.imgSetWallpaper)
        {
            downloadFile(imageURL,2/*setAsWallpaper*/)
        }
        else if(view.id == R.id.imgShare)
        {
            downloadFile(imageURL,3/*shareAsWallpaper*/)
        }
        else if(view.id == R.id.llBackward)
        {
            // On the first page Back does nothing; otherwise it moves one page with the default
            // animation, and onPageSelected then updates selectedPosition.
            if (viewPager.currentItem > 0)
            {
                viewPager.setCurrentItem(viewPager.currentItem - 1)
            }
        }
        else if(view.id == R.id.llForward)
        {
            if (viewPager.currentItem < imageList.size)
            {

                // Moves forward with animation; selectedPosition follows through onPageSelected.
                viewPager.setCurrentItem(viewPager.currentItem + 1, true)
            }
        }




    }


    // Builds Downloads/<app_name>/fileName; mkdir creates only that last folder. An existing file
    // of the same name is deleted so the download starts fresh. The returned File itself is not
    // created here.
    private fun createFile(fileName: String): File
    {
        val wallPaperDirectory = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name))
        if (!wallPaperDirectory.exists())
        {
            wallPaperDirectory.mkdir()
        }
        val wallPaperFile = File(wallPaperDirectory, fileName)
        if(wallPaperFile.exists()){
            wallPaperFile.delete()
        }
        return wallPaperFile
    }

    fun getFileNameFromDate(): String
    {
        // Eight date digits, an underscore and six time digits; two downloads of the same URL
        // within one second get the same name, and createFile deletes the first.
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Calendar.getInstance().time)
    }

    // guessFileName derives the name from the URL, for example ".../img/a1.jpg" gives "a1.jpg",
    // then the timestamp is prepended. Type 1 notifies, 2 sets the wallpaper and 3 shares; any
    // other value downloads without further action.
    private fun downloadFile(url:String,type: Int){
        var fileName = URLUtil.guessFileName(url, null, null)
        fileName = getFileNameFromDate()+"_"+fileName
        val file = createFile(fileName)
        DownloadFileFromServer(this, url, file, object : DownloadFileFromServer.OnDownloadCompleted {
            override fun downloadCompleted(downloadedFile:File) {
                if (type == 1)
                {
                    setNotification(fileName,downloadedFile)
                }
                else if (type == 3)
                {
                    shareWallpaperUsing(downloadedFile)
                }
                else if (type == 2)
                {
                    setWallpaper(downloadedFile)
                }

            }

            override fun downloadError(errorMsg: String) {
                // Every failure shows the same generic toast; errorMsg is not shown.
                Messages.toast(this@PreviewActivity, "Something is wrong.")
            }
        }).execute()
    }

    // No notification is posted when MyUtil.openFileIntent returns null; the notification always
    // uses id 1.
    fun setNotification(fileName: String, file: File?)
    {
        if(file==null)return
        val intent = MyUtil.openFileIntent(this, file)
        if(intent != null)
            NotificationUtil.setNotification(this, MyNotification(1, fileName, "File Downloaded Successfully", "", 0, intent))
    }
    // Sends the file's URI from MyUtil.getUri with a promotional text; the MIME type is always
    // image/jpeg, whatever the file holds.
    fun shareWallpaperUsing(file:File?)
    {
        if(file==null)return
        val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Share from \"" + getString(R.string.app_name) + "\".\n https://play.google.com/store/apps/details?id=jj.alphabet.wallpaper"
            )
            intent.setType("image/jpeg")
            intent.putExtra(Intent.EXTRA_STREAM, MyUtil.getUri(this, file))
            startActivity(Intent.createChooser(intent, "Share wallpaper using"))
    }
    // First tries the system crop-and-set intent; if building or starting it throws, it falls back
    // to an ACTION_ATTACH_DATA chooser.
    fun setWallpaper(file: File?)
    {
        if(file==null)return
        val contentURI = MyUtil.getUri(this, file)
        try
        {
            val intent = WallpaperManager.getInstance(this).getCropAndSetWallpaperIntent(contentURI)
            intent.setDataAndType(contentURI, "image/*")
            intent.putExtra("mimeType", "image/*")
            startActivityForResult(intent, 13451)
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            val intent = Intent(Intent.ACTION_ATTACH_DATA).apply {
                setDataAndType(contentURI, "image/*")
                putExtra("mimeType", "image/*")
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read and write grants let the chosen app open the URI from MyUtil.getUri.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, "Set as Wallpaper"))
        }

    }





}
