/*
 * Shows the details of one check-in red paper, identified by a long extra, along with the list of
 * people who got it. initData builds the getter list from the id, the adapter reads that list, and
 * onCreate starts a refresh. Each finished query fills the header from the loaded paper on a
 * successful refresh, then asks for the next page while more remain. The activity listens to the
 * list from registerListeners until onDestroy.
 */
package cn.obvalia.badge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.IQueryList
import cn.obvalia.badge.model.CheckInRedPaperGetterList

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.utils.AndroidPlatformUtil
import com.obvalia.utils.FormatUtils

@Route(path = "/common_badge/red_paper_detail")
class CheckInRedPaperDetailActivity : RendaVelBaseActivity(), IQueryList.OnQueryFinishListener {
    private var getterList: CheckInRedPaperGetterList? = null
    lateinit var titleView: TextView
    lateinit var messageView: TextView
    lateinit var listTitleView: TextView
    lateinit var descriptionView:TextView
    lateinit var itemsList: ListView
    lateinit var contentGroup: ViewGroup

    override fun getLayoutResId(): Int {
        return R.layout.activity_check_in_red_paper_detail
    }

    override fun getViews() {
        itemsList = findViewById(R.id.lvItems)
        titleView = findViewById(R.id.tvTitle)
        messageView = findViewById(R.id.tvMessage)
        listTitleView = findViewById(R.id.tvListTitle)
        descriptionView = findViewById(R.id.tvDescription)
        contentGroup = findViewById(R.id.vgContent)
    }

    override fun initData(): Boolean {
        // getLongExtra yields 0 when the extra is absent, so a missing id and an id of 0 both end
        // setup with false and leave getterList null.
        val redPaperId = intent.getLongExtra("red_paper", 0L)
        if (redPaperId == 0L) {
            return false
        }

        getterList = CheckInRedPaperGetterList(redPaperId)
        return true
    }

    override fun initViews() {
        itemsList.adapter = CheckInRedPaperGetterAdapter(this, getterList)
        contentGroup.setBackgroundResource(R.drawable.check_in_red_paper_detail_bg)
        mNavBar?.setLeftTextColor(ResourcesUtils.getColor(this, R.color.white))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped while getterList is null; the result comes back through onQueryFinish.
        getterList?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerListeners so the list stops calling back into this activity once it
        // is destroyed.
        getterList?.unregisterOnQueryFinishedListener(this)
    }
    override fun onQueryFinish(success: Boolean, isRefresh: Boolean, errorMessage: String?) {
        // The header changes only on a successful refresh; later pages and failed queries leave it
        // as it is.
        if (success && isRefresh) {
            val paper = getterList?.mCheInRedPaper
            if (paper != null) {
                titleView.text = paper.mTile
                val moneyString = FormatUtils.formatCents(paper.mTotalAmount)
                val messageString = getString(R.string.message_red_paper_total_amount, moneyString)
                // The amount's position inside the formatted sentence, so that only that part is
                // enlarged to 48dp.
                val startPos = messageString.indexOf(moneyString)

                // 放大显示金额部分
                messageView.text = SpanUtils.setAbsoluteSize(startPos, moneyString.length,
                        messageString, AndroidPlatformUtil.dpToPx(48f, this))

                // With nothing left, only the total count shows; otherwise, for example, 3 of 10
                // opened gives "3/10" together with the remaining cents formatted by formatCents.
                listTitleView.text = if (paper.mLeftAmount == 0L) {
                    getString(R.string.message_red_paper_count, paper.mRedPaperCount)
                } else {
                    getString(R.string.message_red_paper_count2, paper.mOpenedCount.toString() + "/" + paper.mRedPaperCount, FormatUtils.formatCents(paper.mLeftAmount))
                }

                // The view is only ever made visible here, never hidden again.
                if (!TextUtils.isEmpty(paper.mDescription)) {
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = paper.mDescription
                }
            }
        }

        // Runs after every query, failed ones too, so pages are requested one after another until
        // hasMore turns false.
        if (getterList?.hasMore() == true) {
            getterList?.queryMore()
        }
    }

    override fun registerListeners() {
        getterList?.registerOnQueryFinishListener(this)
    }
}
