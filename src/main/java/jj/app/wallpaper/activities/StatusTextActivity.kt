/*
 * Lists status messages in a RecyclerView and lets the user copy or share each one. init wires the
 * adapter, shows a progress dialog, asks StatusTextViewModel to load, then observes its response.
 * A successful response replaces statusList and refreshes the adapter, while a failure that
 * carries a message shows an error block instead. Row clicks arrive through ViewClickListener and
 * read statusList at the clicked position, so this list must match what the adapter shows.
 */
package jj.app.wallpaper.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import jj.app.wallpaper.R
import jj.app.wallpaper.adapters.StatusTextAdapter
import jj.app.wallpaper.helpers.MyDialog
import jj.app.wallpaper.helpers.MyUtil
import jj.app.wallpaper.helpers.ViewClickListener
import jj.app.wallpaper.models.StatusResponse
import jj.app.wallpaper.viewmodels.StatusTextViewModel
import kotlinx.android.synthetic.main.activity_status_text.*

class StatusTextActivity : AppCompatActivity(), ViewClickListener {
    lateinit var statusTextAdapter: StatusTextAdapter
    lateinit var viewModel: StatusTextViewModel
    private lateinit var dialog : MyDialog
    // Starts empty and is replaced by each successful response; onViewClick indexes into it.
    var statusList = ArrayList<StatusResponse.MyStatus>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_text)
        // The !! assumes the activity's theme provides an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Status Message")
        init()
    }

    fun init(){
        dialog = MyDialog(this)
        statusTextAdapter = StatusTextAdapter(statusList, this)
        myRecyclerView.layoutManager = LinearLayoutManager(this)
        // Tells RecyclerView that item changes do not change its own size, so it can skip relayout
        // of the container.
        myRecyclerView.setHasFixedSize(true)
        myRecyclerView.adapter = statusTextAdapter
        viewModel = ViewModelProviders.of(this).get(StatusTextViewModel::class.java)
        // The dialog stays up until a response reaches onChanged.
        dialog.show()
        viewModel.getStatusList()
        // If the view model returns null, the safe call means no observer is registered.
        viewModel.getStatusTextResponse()?.observe( this, object : Observer<StatusResponse> {
            override fun onChanged(response: StatusResponse) {
                dialog.close()
                if(response.isSuccess){
                    statusList = response.statusList!!
                    setAdapter()
                }else{
                    // A failure without a message leaves the current views as they are.
                    if(response.message != null){
                        setNoData(true,response.message!!)
                    }
                }
            }
        })
    }

    private fun setAdapter() {
        statusTextAdapter.updateAllList(statusList)
        // For example, a successful but empty list shows the empty block with "Status Not
        // Available" in place of the recycler.
        setNoData(statusList.size == 0, "Status Not Available")
    }

    private fun setNoData(isEmpty: Boolean, text: String) {
        // The empty block and the recycler are toggled in opposite directions, so exactly one of
        // them is visible.
        ll_empty_block.visibility = if (isEmpty) View.VISIBLE else View.GONE
        txt_error_msg.text = text
        myRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onViewClick(view: View, position: Int) {
        val data = statusList[position]
        // Copy and share both act on the row's status text; a null status does nothing.
        if(view.id == R.id.imgCopy){
            val status = data.status
            if (status != null) {
                MyUtil.copyText(this ,status)
            }
        }else if(view.id == R.id.imgShare){
            val status = data.status
            if (status != null) {
                MyUtil.shareText(this ,status)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like back, then falls through to the default handling.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
