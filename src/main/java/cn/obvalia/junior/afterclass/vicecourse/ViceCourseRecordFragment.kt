package cn.obvalia.junior.afterclass.vicecourse

import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.JuniorAfterclassFragmentViceCourseRecordBinding
import cn.obvalia.junior.afterclass.order.JuniorOrderAdapter
import cn.obvalia.junior.afterclass.order.model.JuniorOrderListNew
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.fragment.BaseFragment

/**
 * The kid's lesson records as a page of its own (no header): the same records and rows as the
 * after-class order list, vice-course lessons included.
 */
@Route(path = "/junior_afterclass/vicecourse/record")
class ViceCourseRecordFragment : BaseFragment<JuniorAfterclassFragmentViceCourseRecordBinding>() {


    override fun getLayoutResId(): Int {
        return R.layout.junior_afterclass_fragment_vice_course_record
    }

    override fun initViews() {
        val list = JuniorOrderListNew(AccountImpl.getCurrentInstance().userId)
        dataBindingView.qvRecords.bind(list, JuniorOrderAdapter(activity, list))
    }

    override fun loadData() {
        dataBindingView.qvRecords.refreshFromTop()
    }
}
