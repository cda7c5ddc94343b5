/*
 * Builds the hall screen in three steps that the base fragment calls: initUi sets up the type row
 * and the three sort pages, initViewModel fills the type list whenever allType succeeds, and
 * initData asks for the types. Selected rows are kept as positions in mSelectedType and turned
 * into type ids in the shared companion list on every tap.
 */
package com.sybelix.makemoney.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybelix.makemoney.R
import com.sybelix.makemoney.adapter.MoneyItemFragmentAdapter
import com.sybelix.makemoney.adapter.MoneyTypeSelectedAdapter
import com.sybelix.makemoney.base.BaseVmFragment
import com.sybelix.makemoney.base.LiveBeanStatus
import com.sybelix.makemoney.base.MessageBus
import com.sybelix.makemoney.bean.MoneyAllTypeBean
import com.sybelix.makemoney.utils.moneyToast
import com.sybelix.makemoney.viewmodel.MoneyHallViewModel
import kotlinx.android.synthetic.main.money_fragment_hall.*

/**
 * The "大厅" tab: one MoneyHallItemFragment page per sort (sortField = page + 1) and a row of task
 * types. Tapping a type selects or deselects it; no selection means every type. Each change posts
 * bus 16, which makes the pages reload with selectedTypeId.
 */
class MoneyHallFragment : BaseVmFragment<MoneyHallViewModel>() {

    companion object {
        /**
         * Shared by every instance through the companion object, so initUi clears it; otherwise a
         * new hall would start with an old filter.
         */
        val selectedTypeId: ArrayList<Int> = ArrayList()
    }

    private val mTitleList = listOf("综合", "最新", "高价")
    private val mFragmentList: ArrayList<MoneyHallItemFragment> = ArrayList()
    private val mTypeList: MutableList<MoneyAllTypeBean.DataBean> = mutableListOf()
    private val mSelectedType: MutableList<Int> = mutableListOf()
    private var mTypeAdapter: MoneyTypeSelectedAdapter? = null

    override fun getLayoutResOrView(): Int = R.layout.money_fragment_hall

    override fun initUi(savedInstanceState: Bundle?) {
        titleBar.setTitle("大厅")
        selectedTypeId.clear()
        mSelectedType.clear()
        mFragmentList.clear()
        rv_type.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        mTypeAdapter = MoneyTypeSelectedAdapter(R.layout.money_item_type_selected, mTypeList, mSelectedType)
        rv_type.adapter = mTypeAdapter
        mTypeAdapter?.setOnItemClickListener { _, _, position ->
            if (mSelectedType.contains(position)) mSelectedType.remove(position) else mSelectedType.add(position)
            mTypeAdapter?.notifyDataSetChanged()
            selectedTypeId.clear()
            // Ids follow tap order, and the list is rebuilt before the bus post so the pages read
            // the new selection.
            mSelectedType.forEach { selectedTypeId.add(mTypeList[it].id) }
            MessageBus.post(16, null)
        }

        for (index in mTitleList.indices) {
            mFragmentList.add(MoneyHallItemFragment())
        }
        // A limit equal to the page count keeps all three pages created at once.
        vp_hall.offscreenPageLimit = mTitleList.size
        vp_hall.adapter = MoneyItemFragmentAdapter(childFragmentManager, 1, mFragmentList)
        tablayout_hall.setupWithViewPager(vp_hall)
        // setupWithViewPager builds the tabs from the adapter, so their labels are set afterwards.
        for (index in mTitleList.indices) {
            tablayout_hall.getTabAt(index)?.text = mTitleList[index]
        }
    }

    override fun initViewModel() {
        mViewModel.allType.observe(this, Observer {
            it?.let {
                when (it.status) {
                    LiveBeanStatus.SUCCESS -> {
                        // Refilled in place because the adapter holds this same list, and null
                        // data leaves the type row empty.
                        mTypeList.clear()
                        it.value?.data?.let { types -> mTypeList.addAll(types) }
                        mTypeAdapter?.notifyDataSetChanged()
                    }
                    LiveBeanStatus.FAIL -> moneyToast(this, it.errorMsg)
                    else -> {
                    }
                }
            }
        })
    }

    override fun initData() {
        mViewModel.getAllType()
    }

    override fun getClickView(): List<View>? {
        return emptyList()
    }

    override fun onSingleClick(view: View) {
    }
}
