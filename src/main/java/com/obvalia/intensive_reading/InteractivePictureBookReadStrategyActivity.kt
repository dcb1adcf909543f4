/*
 * Shows reading tips in a horizontal list. One InteractivePictureBookReadStrategyList is created
 * in initData and serves as both the adapter's data and the query source. initViews wires the
 * RecyclerView and starts a refresh. registerListeners subscribes this activity to query results,
 * so onQueryFinish can redraw the adapter from the updated list.
 */
package com.obvalia.intensive_reading

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.IQueryList

import com.obvalia.intensive_reading.adapter.HorizonSpaceItemDecoration
import com.obvalia.intensive_reading.adapter.InteractivePictureBookReadStrategyAdapter
import com.obvalia.intensive_reading.model.InteractivePictureBookReadStrategyList

class InteractivePictureBookReadStrategyActivity : InteractivePictureBookBaseActivity(), IQueryList.OnQueryFinishListener {
    companion object {
        /**
         * 启动阅读攻略页
         */
        fun start(context: Context) {
            val intent = Intent(context, InteractivePictureBookReadStrategyActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var rvReadStrategy: RecyclerView
    private lateinit var imgBack: ImageView
    /**
     * Shared with the adapter. The adapter reads from it, while refresh and onQueryFinish drive
     * updates.
     */
    private lateinit var readStrategyList: InteractivePictureBookReadStrategyList
    private lateinit var readStrategyAdapter: InteractivePictureBookReadStrategyAdapter

    private val layoutResId = R.layout.intensive_reading_activity_interactive_picture_book_read_strategy

    override fun getLayoutResId() = layoutResId

    override fun initData(): Boolean {
        readStrategyList = InteractivePictureBookReadStrategyList()
        return true
    }

    override fun initViews() {
        imgBack = findViewById(R.id.img_back)
        rvReadStrategy = findViewById(R.id.rv_read_strategy)

        // The adapter gets the same list instance, so updates to the list only need a notify to
        // appear.
        readStrategyAdapter = InteractivePictureBookReadStrategyAdapter(this, readStrategyList)
        val layoutManager = LinearLayoutManager(this).apply {
            this.orientation = RecyclerView.HORIZONTAL
        }
        rvReadStrategy.layoutManager = layoutManager
        rvReadStrategy.adapter = readStrategyAdapter
        rvReadStrategy.addItemDecoration(HorizonSpaceItemDecoration(ResourcesUtils.getDimension(this, R.dimen.space_21).toInt()))
        // RecyclerView sums offsets from all decorations. Each item therefore gets a space_36 left
        // inset on top of whatever the spacing decoration adds. Index 0 places this decoration
        // first in the chain.
        rvReadStrategy.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = ResourcesUtils.getDimension(this@InteractivePictureBookReadStrategyActivity, R.dimen.space_36).toInt()
            }
        }, 0)
        // Loads asynchronously through the list. Results reach the screen only through
        // onQueryFinish.
        readStrategyList.refresh()
    }

    private fun handleBackClick(view: View) {
        finish()
    }

    override fun registerListeners() {
        imgBack.setOnClickListener { handleBackClick(it) }
        readStrategyList.registerOnQueryFinishListener(this)
    }

    /**
     * Redraws the whole list whether or not the query succeeded, because the adapter reads
     * straight from the shared list.
     */
    override fun onQueryFinish(success: Boolean, isRefresh: Boolean, message: String?) {
        readStrategyAdapter.notifyDataSetChanged()
    }
}
