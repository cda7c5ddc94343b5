/*
 * Supplies a list of action strings to an AdapterView, one TextView row per string, using the
 * view-holder pattern. A row view is inflated once, its holder is stored in the view's tag, and
 * later calls reuse both. getCount and getItem read the same list.
 */
package com.sybelix.makemoney.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.sybelix.makemoney.R

class MoneyOrderActionAdapter(context: Context,
                              list: List<String>) : BaseAdapter() {

    private var context: Context? = context

    private var list: List<String>? = list

    private var mInflater: LayoutInflater? = null

    override fun getItem(position: Int): Any {
        return this.list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holder: ViewHolder

        // A null convertView means no recycled row is available, so one is inflated without a
        // parent and its holder is attached through the tag.
        if (convertView == null) {
            val inflater = this.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.money_item_order_action, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        if (holder.tv_action != null) {
            holder.tv_action!!.text = list!![position]
        }
        return convertView
    }

    inner class ViewHolder(view: View?) {
        var tv_action: TextView? = null

        init {
            tv_action = view?.findViewById(R.id.tv_action)
        }

    }


    override fun getCount(): Int {
        // The list comes from a non-null constructor parameter, and no shown code sets it to null.
        return list?.size!!
    }
}
