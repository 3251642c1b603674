/*
 * Shows a four-column grid of letter strings loaded through a view model, with a progress dialog
 * open until the list arrives. init builds the adapter over an empty list, asks the view model to
 * load and then observes its live data. Each emission replaces alphabetList, refreshes the adapter
 * and switches between the grid and the empty-state block. Tapping a cell opens the preview screen
 * with that letter as the "alphabet" extra.
 */
package jj.app.wallpaper.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jj.app.wallpaper.R
import jj.app.wallpaper.adapters.AlphabetAdapter
import jj.app.wallpaper.helpers.MyDialog
import jj.app.wallpaper.helpers.ViewClickListener
import jj.app.wallpaper.viewmodels.AlphabetViewModel

import kotlinx.android.synthetic.main.activity_alphabet.*

class AlphabetActivity : AppCompatActivity(), ViewClickListener {
    lateinit var viewModel: AlphabetViewModel
    lateinit var alphabetAdapter: AlphabetAdapter
    private lateinit var dialog: MyDialog
    // Starts empty so the adapter can be built before any data arrives; onViewClick indexes into
    // this list, so it must hold what the adapter shows.
    var alphabetList: List<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alphabet)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Alphabets")
        init()
    }

    fun init() {
        dialog = MyDialog(this)
        alphabetAdapter = AlphabetAdapter(alphabetList, this)
        myRecyclerView.layoutManager = GridLayoutManager(this, 4)
        myRecyclerView.setHasFixedSize(true)
        myRecyclerView.adapter = alphabetAdapter
        viewModel = ViewModelProviders.of(this).get(AlphabetViewModel::class.java)
        // Opened before the load request; onChanged closes it on every emission.
        dialog.show()
        // Starts loading; the result arrives through alphabetListResponse
        viewModel.getAlphabets()
        viewModel.getAlphabetListResponse()?.observe(this, object : Observer<List<String>> {

            override fun onChanged(alphabets: List<String>?) {
                dialog.close()
                // Stored before setAdapter because setAdapter and onViewClick both read this field
                // rather than the argument.
                alphabetList = alphabets!!
                setAdapter()
            }
        })
    }

    private fun setAdapter() {
        alphabetAdapter.updateAllList(alphabetList)
        // A size of 0 makes setNoData show ll_empty_block with this text and hide the grid; any
        // other size does the reverse.
        setNoData(alphabetList.size == 0, "Status Not Available")
    }

    private fun setNoData(isEmpty: Boolean, text: String) {
        ll_empty_block.visibility = if (isEmpty) View.VISIBLE else View.GONE
        txt_error_msg.text = text
        myRecyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onViewClick(view: View, position: Int) {
        // position comes from the adapter and maps straight onto the current alphabetList.
        val text = alphabetList[position]
        val i = Intent(applicationContext, PreviewActivity::class.java)
        i.putExtra("alphabet", text)
        startActivity(i)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
