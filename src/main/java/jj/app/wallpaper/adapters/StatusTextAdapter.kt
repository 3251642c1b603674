/*
 * Binds StatusResponse.MyStatus items into rows that show each status text via MyUtil.textToHtml,
 * colored by position from the colors string array. Only the copy and share icons get click
 * handlers, not the row itself. Both icons report to the same ViewClickListener with the row
 * position, so the listener tells them apart by the view it receives. updateAllList swaps the list
 * and redraws every row.
 */
package jj.app.wallpaper.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.MyUtil
import jj.app.wallpaper.helpers.ViewClickListener
import jj.app.wallpaper.models.StatusResponse

class StatusTextAdapter(
    private var myStatusList: List<StatusResponse.MyStatus>?,
    private val viewClickListener: ViewClickListener
) : RecyclerView.Adapter<StatusTextAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_status_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val status = myStatusList!![position]
        holder.txtStatus.text = MyUtil.textToHtml(status.status)

        // Color follows the position rather than the item, so a status can change color when a new
        // list moves it to another index.
        holder.cv_main.setBackgroundColor(Color.parseColor(getColor(holder.itemView.context, position)))

    }

    /**
     * Cycles by modulo: with five colors, index 12 maps to colorArray[2]. An empty array makes the
     * modulo throw.
     */
    fun getColor(context: Context, index: Int): String {

        val colorArray = context.resources.getStringArray(R.array.colors)
        return colorArray[index % colorArray.size]

    }

    /**
     * Takes an ArrayList even though the field is a List, and refreshes all rows without diffing.
     */
    fun updateAllList(list: ArrayList<StatusResponse.MyStatus>) {
        myStatusList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return myStatusList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var txtStatus: TextView
        var imgCopy: ImageView
        var imgShare: ImageView
        var cv_main: LinearLayout

        init {
            txtStatus = itemView.findViewById(R.id.txtStatus)
            imgCopy = itemView.findViewById(R.id.imgCopy)
            imgShare = itemView.findViewById(R.id.imgShare)
            cv_main = itemView.findViewById(R.id.cv_main)
            imgShare.setOnClickListener(this)
            imgCopy.setOnClickListener(this)
        }

        /**
         * v is either imgCopy or imgShare, so callers compare its id to pick the action.
         */
        override fun onClick(v: View) {
            viewClickListener.onViewClick(v, adapterPosition)
        }
    }
}
