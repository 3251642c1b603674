/*
 * Shows a list of strings in a RecyclerView, each passed through MyUtil.textToHtml and drawn on a
 * row whose background color cycles through the colors string array by position. A tap anywhere on
 * a row goes to the ViewClickListener along with the adapter position. updateAllList swaps in a
 * new list and redraws every row.
 */
package jj.app.wallpaper.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jj.app.wallpaper.R
import jj.app.wallpaper.helpers.MyUtil
import jj.app.wallpaper.helpers.ViewClickListener

class AlphabetAdapter(
    private var alphabetList: List<String>?,
    private val viewClickListener: ViewClickListener
) : RecyclerView.Adapter<AlphabetAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_alphabet_text, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The list must be non-null whenever RecyclerView counts or binds rows, since both places
        // use !! and throw on null.
        val alphabet = alphabetList!![position]
        holder.txtAlphabet.text = MyUtil.textToHtml(alphabet)

        holder.cv_main.setBackgroundColor(Color.parseColor(getColor(holder.itemView.context, position)))

    }

    /**
     * Modulo makes colors repeat: with five colors, index 7 gets colorArray[2]. Each entry must be
     * a format Color.parseColor accepts, and an empty array makes the modulo throw.
     */
    fun getColor(context: Context, index: Int): String {

        val colorArray = context.resources.getStringArray(R.array.colors)
        return colorArray[index % colorArray.size]

    }

    /**
     * Replaces the list reference and rebinds all rows at once, with no diffing or item
     * animations.
     */
    fun updateAllList(list: List<String>) {
        alphabetList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return alphabetList!!.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var txtAlphabet: TextView
        var cv_main: LinearLayout

        init {
            txtAlphabet = itemView.findViewById(R.id.txtAlphabet)
            cv_main = itemView.findViewById(R.id.cv_main)
            itemView.setOnClickListener(this)
        }

        /**
         * adapterPosition is -1 (NO_POSITION) if the row is being removed during the tap, and the
         * listener gets that value unchanged.
         */
        override fun onClick(v: View) {
            viewClickListener.onViewClick(v, adapterPosition)
        }
    }
}
