/*
 * Shows a scrolling list built from the Param's "contents" JSON array, with one button whose label
 * comes from "btn". Clicking the button runs normalResult, dismisses the dialog and records the
 * click; the dialog can also be cancelled.
 */
package com.rendavel.onlineclass.dialog

import android.app.Activity
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import cn.obvalia.talk.module.classroom.classroom.R
import com.rendavel.onlineclass.adapter.WarningAdapter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.log.Param
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import org.json.JSONArray
import org.json.JSONObject

class WarningListDialog(
    activity: Activity,
    param: Param?,
    normalResult: () -> Unit
) : RendaVelDialog(activity, R.layout.online_class_dialog_warning_list) {

    init {
        addViewHolder(object : ViewHolder<RecyclerView>(R.id.rvWarning) {
            override fun onGetView(dialog: RendaVelDialog?, view: RecyclerView) {

                // A missing "contents" key leaves the list empty; every element must be a JSON
                // object, because getJSONObject throws for anything else.
                val jsonArray: JSONArray? = param?.toJson()?.optJSONArray("contents")
                val observableArrayList = ObservableArrayList<JSONObject>()

                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        observableArrayList.add(jsonArray.getJSONObject(i))
                    }
                }

                // A fresh adapter and list are built each time onGetView runs.
                view.adapter = WarningAdapter(activity, observableArrayList)

                view.layoutManager = LinearLayoutManager(activity)
            }
        })
        addViewHolder(object : ViewHolder<TextView>(R.id.tvButton) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                view.text = param?.getString("btn")
                // normalResult runs before the dismiss, and only this button calls it, so
                // cancelling by back press skips it.
                view.setOnClickListener {
                    normalResult()
                    closeDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        })
        setCancelAble(true)
    }
    /**
     * Dismisses with true, the same flag the other dialog passes.
     */
    fun closeDialog() {
        dismiss(true)
    }
}
