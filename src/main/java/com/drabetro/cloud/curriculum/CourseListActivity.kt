/*
 * Shows a paged list of courses, the user's avatar and their total study points. Pull-to-refresh
 * resets pageNo to 1, and load-more keeps it; both call getCourseListData to request that page. On
 * success, refreshUI replaces the list for page 1 or appends to it, updates the points and
 * advances pageNo. initData must load the account before afterViewInit reads its thumb.
 * afterViewInit then starts the first refresh.
 */
package com.drabetro.cloud.curriculum

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.AccountEntity
import com.drabetro.cloud.utils.ImageLoadUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import kotlinx.android.synthetic.main.activity_course_list.*
import java.util.Date

class CourseListActivity : BaseFragmentActivity(), RecyclerViewHeaderFooterAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Null when no account is stored; the avatar is then loaded with a null URL.
     */
    var accountEntity: AccountEntity? = null

    //页数
    var pageNo = 1

    //适配器
    var adapter: CourseListAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_course_list
    }

    /**
     * The retry button refetches with the current pageNo and does not reset it to 1.
     */
    override fun initView() {
        title_view.setTitle(R.string.course_list_text)
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        loading_view.startLoading()
        loading_view.setFailedClickListener {
            loading_view.startLoading()
            getCourseListData()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        accountEntity = AccountUtils.getAccountEntity(this)
    }

    override fun afterViewInit() {
        course_list_view.setLayoutManager(LinearLayoutManager(this))
        adapter = CourseListAdapter(this)
        adapter?.setOnItemClickListener(this)
        course_list_view.setAdapter(adapter)
        ImageLoadUtils.displayImage(this, accountEntity?.thumb, user_image, ImageOptionsUtils.getHeadOptions())
        // Starts a refresh with no delay, which calls onRefresh and loads page 1.
        smart_refresh_layout.autoRefresh(0)
        // Shows zero points until the first response supplies total_score.
        setIntegral(0)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNo = 1
        getCourseListData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        getCourseListData()
    }

    /**
     * A course whose end time is earlier than the current epoch milliseconds shows a toast and
     * does not open.
     */
    override fun itemClick(position: Int, contentView: View?) {
        val courseListItem = adapter?.list?.get(position)
        val endTime = DateUtils.getTime(courseListItem?.end_time)
        if (Date().time > endTime) {
            ToastUtils.show(activity, R.string.course_is_over)
            return
        }
        val id = courseListItem?.id
        val intent = Intent(this, CourseDetailActivity::class.java)
        intent.putExtra("course_id", id)
        startActivityForResult(intent, REQUEST_CODE_COURSE_DETAIL)
    }

    /**
     * 获取课程列表
     */
    private fun getCourseListData() {
        // Sends the member id, the current page number and the fixed page size of 20.
        CTMediaCloudRequest.getInstance().requestCourseList(AccountUtils.getMemberId(activity),
                pageNo, PAGE_SIZE, CourseListEntity::class.java, object : CmsSubscriber<CourseListEntity>(activity) {
            override fun onSuccess(entity: CourseListEntity?) {
                // Both the refresh and load-more indicators are finished, whichever one started
                // the request.
                finishedLoadData()
                refreshUI(entity)
            }

            override fun onFailure(errStr: String?) {
                finishedLoadData()
                ToastUtils.show(activity, errStr)
                // pageNo is left unchanged on failure, so the next load-more asks for the same
                // page again.
                loading_view.stopLoading()
            }
        })
    }

    private fun finishedLoadData() {
        smart_refresh_layout.finishRefresh()
        smart_refresh_layout.finishLoadMore()
    }

    fun refreshUI(entity: CourseListEntity?) {
        loading_view.stopLoading()
        // A null entity stops the loading view but leaves the list, points and pageNo untouched.
        if (entity == null) return
        setIntegral(entity.total_score)
        if (pageNo == 1) {
            adapter?.setList(entity.list)
        } else {
            adapter?.appendToList(entity.list)
        }
        // Once the server reports no next page, load-more is switched off.
        if (!entity.nextpage) {
            smart_refresh_layout.setNoMoreData(true)
        }
        // Advanced after each successful page, so after page 1 the next load-more requests page 2.
        pageNo++
    }

    private fun setIntegral(integral: Int) {
        // The resource takes one integer placeholder for the points.
        integral_text_view.text = String.format(resources.getString(R.string.course_study_integral), integral)
    }

    override fun onClick(v: View?) {
    }

    companion object {
        const val PAGE_SIZE = 20

        const val REQUEST_CODE_COURSE_DETAIL = 100
    }
}
