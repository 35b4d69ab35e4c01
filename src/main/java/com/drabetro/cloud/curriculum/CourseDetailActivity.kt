/*
 * Shows one course's detail screen. It fetches the course by the id passed in the intent, then
 * sets up either the video player or a thumbnail with a hint based on status, and shows the
 * content as HTML in a web view or as plain text. After each successful load, a five-second RxJava
 * interval does several jobs: it polls the viewer count, checks the 80% live-watch threshold,
 * refetches once a status 1 course reaches its start time, ends a status 2 course locally after
 * its end time, and reports progress. Progress is also reported when playback completes and in
 * onStop. The timer callbacks, player listeners and lifecycle methods all share detailEntity,
 * isLiving, beginTime and isCourseLearned.
 */
package com.drabetro.cloud.curriculum

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.utils.StringUtils2
import com.drabetro.cloud.utils.ImageLoadUtils
import com.drabetro.cloud.views.ArticleWebView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.wondertek.cj_yun.R
import com.zt.player.CTUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_course_detail.*

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CourseDetailActivity : BaseFragmentActivity() {
    /**
     * Handle of the polling interval; it is replaced on each detail load and unsubscribed in
     * onDestroy.
     */
    private var subscription: Subscription? = null
    /**
     * Latest course detail; null until the first successful request, and changed locally when a
     * status 2 course passes its end time.
     */
    private var detailEntity: CourseInfoEntity? = null
    /**
     * True only for type 1 with status 2; it controls viewer-count polling, the exit dialog on
     * back and whether completion counts.
     */
    private var isLiving = false
    /**
     * Wall-clock millis when the player was last prepared; 0 means not yet prepared, which makes
     * live progress and the 80% check return early.
     */
    private var beginTime: Long = 0
    private var courseId: String? = ""
    /**
     * Stops the same web view from being added twice when details are reloaded by the start-time
     * poll.
     */
    private var isWebViewAdded = false
    /**
     * Set once the points dialog has been shown, from either the live 80% check or completion, so
     * the live check does not show it again.
     */
    private var dialogIsShowed = false
    private var mWebView: ArticleWebView? = null
    /**
     * True once the server schedule reaches 100 or playback completes; it unlocks seeking and
     * makes getProgress return 0, so no further reports are sent.
     */
    private var isCourseLearned = false

    companion object {
        private const val INTERVAL_TIME = 5L// 请求在线人数的间隔时间
        /**
         * Share of the scheduled live length that must be watched before the points dialog
         * appears.
         */
        private const val COURSE_80_PERCENT = 80
        private const val COURSE_FINISHED_PERCENT = 100
    }

    override fun getLayoutId(): Int = R.layout.activity_course_detail

    override fun initData(savedInstanceState: Bundle?) {
        // If the extra is missing, courseId becomes null and is passed as is to every request.
        courseId = intent.getStringExtra("course_id")
    }

    override fun initView() {
        online_num_view.background = ShapeUtils.createRectangleGradientDrawableWithBorder(
                resources.getDimensionPixelSize(R.dimen.DIMEN_2DP),
                ContextCompat.getColor(activity, R.color.color_ffffff),
                ContextCompat.getColor(activity, R.color.color_transparent),
                resources.getDimensionPixelSize(R.dimen.DIMEN_1DP))
        // On a failed load, clicking the loading view refetches the details.
        loading_view.setFailedClickListener {
            loading_view.showLoading()
            requestCourseDetail()
        }
        video_player.run {
            layoutParams.width = ScreenUtils.getScreenWidth(activity)
            // 16:9 height from the screen width, for example 1080 px wide gives 1080 * 9 / 16 =
            // 607 px with integer division.
            layoutParams.height = layoutParams.width * 9 / 16
            setLayoutParams(layoutParams)
        }

        val thumbLayoutParams = thumb_layout.layoutParams
        thumbLayoutParams.let {
            it.width = ScreenUtils.getScreenWidth(activity)
            it.height = it.width * 9 / 16
        }
        thumb_layout.layoutParams = thumbLayoutParams
        back_btn.setOnClickListener {
            finish()
        }
    }

    override fun afterViewInit() {
        // Created up front but attached only when the content is HTML.
        mWebView = ArticleWebView(this)
        mWebView!!.isVerticalScrollBarEnabled = false

        video_player.run {
            setReplayListener {
                // After a replay of a type 2 course that is already learned, seeking and the
                // progress bar are turned back on.
                if (detailEntity != null && detailEntity!!.type == 2 && isCourseLearned) {
                    video_player.setSupportProgress(true)
                    video_player.showProgress(true)
                }
            }
            setOnCompletionListener {
                if (!isLiving) {
                    // The flag flips before finishedCourse, so later completions do not report 100
                    // again.
                    if (!isCourseLearned) {
                        isCourseLearned = true
                        finishedCourse()
                    }
                }
            }
            setmOnPreparedListener {
                // Live progress and the 80% check measure watch time from this moment.
                beginTime = System.currentTimeMillis()
                if (detailEntity != null) {
                    if (!isCourseLearned) {
                        if (detailEntity!!.type != 1) {
                            val schedule = detailEntity!!.schedule
                            // A non-live course that is not finished resumes at its saved
                            // percentage, for example schedule 40 of a 600,000 ms video seeks to
                            // 240,000 ms.
                            video_player.seekTo(schedule * video_player.duration / 100)
                        }
                    }
                }
            }
            setOnBackBtnClick(object : CourseVideoView.OnBackBtnClick {
                override fun onClick() {
                    // Sends the player's back button through onKeyDown so it gets the same
                    // full-screen and exit-dialog handling.
                    this@CourseDetailActivity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                }
            })
        }
        loading_view.showLoading()
        requestCourseDetail()
    }

    private fun initDetailView(_detailEntity: CourseInfoEntity?) {
        // A null result is ignored and the previous state stays.
        if (_detailEntity == null) return
        detailEntity = _detailEntity
        val schedule = detailEntity!!.schedule
        // Computed before initVideoPlayer because the player's progress settings depend on it.
        isCourseLearned = schedule >= COURSE_FINISHED_PERCENT
        initVideoPlayer(detailEntity!!)

        course_container_title.text = detailEntity?.title
        if (StringUtils2.isHtml(detailEntity?.content)) {
            // On later reloads the web view is not reloaded, so it keeps the first HTML it loaded.
            if (!isWebViewAdded) {
                mWebView?.loadHtml(null, getContentHtml(detailEntity?.content))
                detail_container.addView(mWebView)
                detail_container.visibility = View.VISIBLE
            }
            isWebViewAdded = true
        } else {
            course_container_desc.text = detailEntity?.content
            course_container_desc.visibility = View.VISIBLE
        }

        course_learn_progress_view.text = "${schedule}%"
        course_learn_view.text = String.format(getString(R.string.course_learn), _detailEntity.history)

        // The progress row is hidden for type 1 courses and for status 1.
        if (detailEntity?.type == 1 || detailEntity?.status == 1) {
            learn_progress_layout.visibility = View.GONE
        } else {
            learn_progress_layout.visibility = View.VISIBLE
        }

        if (detailEntity?.status == 1) {
            course_start_time_view.visibility = View.VISIBLE
            course_start_time_view.text = String.format(getString(R.string.start_class), DateUtils.getFormatDate(detailEntity!!.start_time))
        } else {
            course_start_time_view.visibility = View.GONE
        }

        isLiving = detailEntity?.type == 1 && detailEntity?.status == 2
        if (!isLiving) {
            online_num_view.visibility = View.GONE
        }
        // Restarts the timer, so each reload replaces the previous subscription.
        onlineInterval()
    }

    private fun initVideoPlayer(courseInfoEntity: CourseInfoEntity) {
        // Status 1 shows the thumbnail with a not-started hint, 2 plays the uri, and 3 releases
        // the player and shows an ended hint; any other value changes nothing.
        when (courseInfoEntity.status) {
            1 -> {
                video_player.visibility = View.INVISIBLE
                thumb_layout.visibility = View.VISIBLE
                ImageLoadUtils.displayImage(this, courseInfoEntity.img, thumb_view, ImageOptionsUtils.getDefaultID(15))
                CTUtils.setTextColorAndIcon(activity, back_btn, R.string.text_icon_back, android.R.color.white)
                if (courseInfoEntity.type == 1) {
                    hint_view.text = getString(R.string.the_live_course_not_started)
                } else {
                    hint_view.text = getString(R.string.the_video_course_not_started)
                }
            }
            2 -> {
                thumb_layout.visibility = View.GONE
                video_player.visibility = View.VISIBLE
                video_player.setSupportProgress(false)
                // Type 1 gets the live style; other types allow seeking and show the bar only once
                // learned.
                if (courseInfoEntity.type == 1) {
                    video_player.setLiveStyle()
                } else {
                    video_player.showProgress(isCourseLearned)
                    video_player.setSupportProgress(isCourseLearned)
                }
                video_player.run {
                    setVideoPath(courseInfoEntity.uri)
                    handleStartBtnClick()
                }
            }
            3 -> {
                video_player.release(false)
                video_player.visibility = View.INVISIBLE
                thumb_layout.visibility = View.VISIBLE
                ImageLoadUtils.displayImage(this, courseInfoEntity.img, thumb_view, ImageOptionsUtils.getDefaultID(15))
                CTUtils.setTextColorAndIcon(activity, back_btn, R.string.text_icon_back, android.R.color.white)
                course_start_time_view.visibility = View.GONE
                if (courseInfoEntity.type == 1) {
                    hint_view.text = getString(R.string.the_live_course_is_over)
                } else {
                    hint_view.text = getString(R.string.the_video_course_is_over)
                }
            }
        }
    }

    /**
     * 课程是否已开始，已开始则刷新状态
     */
    private fun isCourseBegin() {
        if (detailEntity != null && detailEntity?.status == 1) {
            // A status 1 course whose start time has passed is refetched, so the server's new
            // status switches the screen to playback; this repeats on every tick until the status
            // changes.
            val startTime = DateUtils.getTime(detailEntity?.start_time)
            val currentTime = Date().time
            if (currentTime >= startTime) {
                requestCourseDetail()
            }
        }
    }


    /**
     * 课程是否结束，课程结束则刷新状态
     */
    private fun isCourseOver() {
        // Ends the course locally without a request. Setting status 3 and clearing isLiving stops
        // viewer polling, the 80% check and the exit dialog.
        if (detailEntity != null && detailEntity?.status == 2) {
            val endTime = DateUtils.getTime(detailEntity?.end_time)
            val currentTime = Date().time
            if (currentTime >= endTime) {
                isLiving = false
                detailEntity?.status = 3
                initVideoPlayer(detailEntity!!)
            }
        }
    }


    /**
     * 直播课程观看时长是否达到80%，达到则弹出积分弹窗
     */
    private fun isLive80Percent() {
        if (detailEntity == null) return
        if (detailEntity?.type == 1 && detailEntity?.status == 2) {
            // Without beginTime the watched time cannot be measured.
            if (beginTime == 0L) return
            val startTime = DateUtils.getTime(detailEntity?.start_time)
            val endTime = DateUtils.getTime(detailEntity?.end_time)
            // Guards against a zero or negative scheduled length.
            if (endTime <= startTime) return
            val currentTime = Date().time
            // For a 60-minute class, 80% of 3,600,000 is 2,880,000 ms, so the dialog appears 48
            // minutes after the player prepared.
            if (currentTime - beginTime >= COURSE_80_PERCENT * (endTime - startTime) / 100 && !dialogIsShowed) {
                val integralDialog = CourseIntegralDialog(activity)
                integralDialog.withIntegral(detailEntity!!.score).show()
                dialogIsShowed = true
            }
        }
    }


    private fun setOnlineView(onlineSumEntity: OnlineSumEntity) {
        if (detailEntity == null) return
        // The count is shown only while the course is still live; a formatting exception is
        // printed instead of crashing.
        if (detailEntity?.type == 1 && detailEntity?.status == 2) {
            try {
                online_num_view.visibility = View.VISIBLE
                online_num_view.text = String.format(getString(R.string.course_number_of_viewers), onlineSumEntity.num)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves full screen. While a live course is playing it shows the exit
            // dialog instead of leaving, and otherwise it calls finishActi and then falls through
            // to super.
            if (video_player.isFullScreen()) {
                video_player.handleFullScreenBtnClick()
                return true
            }
            if (isLiving && video_player.isPlaying) {
                CourseExitDialog(activity).run {
                    show()
                }
                return true
            }
            finishActi(this, 1)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if (video_player != null && video_player.isPlaying) {
            video_player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the player on every resume, not only after a pause.
        video_player?.start()
    }

    override fun onStop() {
        super.onStop()
        // A null detail fails the range check, so nothing is reported before details load.
        if (detailEntity?.schedule in 0..100) {
            exit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        video_player.onDestroy()
        if (subscription != null) {
            subscription?.unsubscribe()
        }
    }

    override fun onClick(v: View?) {}

    /**
     * 请求课程详情
     */
    private fun requestCourseDetail() {
        // A successful response with a null entity hides the loading view, but initDetailView then
        // ignores the entity.
        CTMediaCloudRequest.getInstance().requestCourseDetail(AccountUtils.getMemberId(activity), courseId, CourseInfoEntity::class.java,
                object : CmsSubscriber<CourseInfoEntity?>(activity) {

                    override fun onFailure(errStr: String?) {
                        loading_view.showFailed()
                    }

                    override fun onSuccess(entity: CourseInfoEntity?) {
                        loading_view.hideLoading()
                        initDetailView(entity)
                    }
                })
    }

    /**
     * 请求课程在线人数
     */
    private fun getOnlineNum() {
        // Runs only while live; failures are ignored, so the last count stays on screen.
        if (!isLiving) return
        CTMediaCloudRequest.getInstance().requestCourseOnline(AccountUtils.getMemberId(activity), courseId, OnlineSumEntity::class.java,
                object : CmsSubscriber<OnlineSumEntity?>(activity) {
                    override fun onSuccess(result: OnlineSumEntity?) {
                        setOnlineView(result!!)
                    }

                    override fun onFailure(errStr: String?) {

                    }
                })
    }

    /**
     * 进度上报，退出课程
     */
    private fun exit() {
        // Nothing is reported before details load, for status 1, or when progress is 0.
        if (video_player == null || detailEntity == null || detailEntity?.status == 1) return
        val progress = getProgress()
        if (progress > 0) {
            course_learn_progress_view.text = "${progress}%"
            overCourse(progress)
        }
    }

    private fun reportProgress() {
        // Called on every tick, so progress is reported every five seconds until getProgress
        // returns 0.
        exit()
    }

    private fun finishedCourse() {
        if (detailEntity == null) return
        // Shows the points dialog and reports 100 right away; the label changes to 100% only when
        // the dialog is dismissed.
        val integralDialog = CourseIntegralDialog(activity)
        detailEntity?.run {
            val dialog = integralDialog.withIntegral(score)
            dialog.setOnDismissListener {
                course_learn_progress_view.text = "100%"
            }
            dialog.show()
        }
        dialogIsShowed = true
        overCourse(COURSE_FINISHED_PERCENT)
    }

    private fun getProgress(): Int {
        val entity = detailEntity ?: return 0
        var progress: Int
        if (entity.type == 1) {
            if (beginTime == 0L) return 0
            // Live progress is time watched since the player was prepared, over the scheduled
            // length. For example, 30 minutes into a 60-minute class gives 1,800,000 * 100 /
            // 3,600,000 = 50. It is capped at 100.
            progress = if (getLiveDuration() > 0) ((System.currentTimeMillis() - beginTime) * 100 / getLiveDuration()).toInt().coerceAtMost(COURSE_FINISHED_PERCENT) else 0
        } else {
            // Once learned, 0 is returned so exit sends no more reports.
            if (isCourseLearned) return 0
            val currentPosition = video_player.currentPosition
            val duration = video_player.duration
            if (duration == 0) return 0
            // For example, position 90,000 of 600,000 ms gives 15, which is raised to 40 if the
            // server schedule was 40, so a report never lowers progress.
            progress = currentPosition * 100 / duration
            if (progress < detailEntity!!.schedule) {
                progress = detailEntity!!.schedule
            }
        }
        return progress
    }

    /**
     * 上报课程进度
     */
    private fun overCourse(progress: Int) {
        // The result is ignored on success and failure, and a failed report is not retried.
        CTMediaCloudRequest.getInstance().requestCourseExit(AccountUtils.getMemberId(activity), courseId, progress, String::class.java,
                object : CmsSubscriber<String?>(activity) {
                    override fun onSuccess(result: String?) {

                    }

                    override fun onFailure(errStr: String?) {

                    }
                })
    }

    private fun onlineInterval() {
        if (subscription != null) {
            subscription?.unsubscribe()
        }
        // Emits at once and then every five seconds, observed on the main thread so the tick can
        // touch views. Each tick runs in order: viewer count, 80% check, start check, end check,
        // then the progress report.
        subscription = Observable.interval(0, INTERVAL_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getOnlineNum()
                    isLive80Percent()
                    isCourseBegin()
                    isCourseOver()
                    reportProgress()
                }
    }

    private fun getLiveDuration(): Long {
        if (detailEntity == null) return 0
        // Parses times such as 10:00:00 to 11:00:00 on the same day into 3,600,000 ms; a malformed
        // time makes parse throw ParseException.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val start = dateFormat.parse(detailEntity!!.start_time).time
        val end = dateFormat.parse(detailEntity!!.end_time).time
        return end - start
    }

    private fun getContentHtml(content: String?): String {
        // Wraps the content in a page sized to the device width with zoom off, breaking long
        // words, with images capped to the page width.
        return "<!DOCTYPE html><html><head><meta name=viewport content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=0\"></head><body style=\"word-break:break-all; font-size: 18px; line-height:1.7\"><style>img{max-width: 100% !important;}</style>$content</body></html>"
    }
}
