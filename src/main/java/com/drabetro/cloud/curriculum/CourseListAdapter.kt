/*
 * Binds course rows to a header/footer recycler list. createHolder inflates a row, and bindItem
 * casts the holder and passes it the item at that position. The holder sets the thumbnail and
 * title, then getStatusStyle picks the label, colour, icon, bottom text and progress from the
 * item's status and type. Only status 1 and 2 are styled.
 */
package com.drabetro.cloud.curriculum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.utils.ImageLoadUtils
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R
import kotlinx.android.synthetic.main.course_list_item.view.*

class CourseListAdapter(mContext: Context) : RecyclerViewHeaderFooterAdapter<CourseListItem>(mContext) {

    override fun bindItem(holder: RecyclerViewWithHeaderFooter.RecyclerViewHolder<*>?, position: Int) {
        (holder as CourseViewHolder).bindItem(mList[position])
    }

    override fun isNewsNeedRemoveDuplicate(): Boolean {
        return false
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.RecyclerViewHolder<CourseListItem> {
        val inflater = LayoutInflater.from(parent?.context)
        // Inflated with a null root, so the layout params declared on the row's XML root are not
        // applied.
        val itemView = inflater.inflate(R.layout.course_list_item, null)
        return CourseViewHolder(itemView)
    }

    class CourseViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.RecyclerViewHolder<CourseListItem>(itemView) {
        override fun bindItem(entity: CourseListItem) {
            super.bindItem(entity)
            val options = ImageOptionsUtils.getDefaultID(4)
            ImageLoadUtils.displayImage(itemView.context, entity.img,
                    itemView.course_thumb, options)
            itemView.course_title.text = entity.title

            getStatusStyle(entity)
        }

        private fun getStatusStyle(entity: CourseListItem) {
            //隐藏Progress view
            itemView.course_progress_view.visibility = View.GONE
            // Any status other than 1 or 2 matches no branch. The icon, label, colour and bottom
            // text then stay as the recycled view last had them.
            when (entity.status) {
                // Status 1 shows a grey label, no icon, and the formatted start time. Type 1 is
                // labelled as a live course; any other type as a video course.
                1 -> {
                    itemView.course_status_icon.visibility = View.GONE
                    itemView.course_text.setTextColor(ContextCompat.getColor(itemView.context, com.zt.player.R.color.color_999999))
                    if (entity.type == 1) {
                        itemView.course_text.text = itemView.context.getString(R.string.live_course)
                        itemView.bottom_text_view.text = String.format(itemView.context.getString(R.string.start_class), DateUtils.getFormatDate(entity.start_time))
                    } else {
                        itemView.course_text.text = itemView.context.getString(R.string.video_course)
                        itemView.bottom_text_view.text = String.format(itemView.context.getString(R.string.start_class),
                        DateUtils.getFormatDate(entity.start_time))
                    }
                }

                // Status 2 shows a red label and an icon. Type 1 shows the live icon and the
                // viewer count, e.g. online 120 followed by the course_watch text. Other types
                // show a countdown to end_time and, when present, the progress.
                2 -> {
                    itemView.course_text.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_d22048))
                    itemView.course_status_icon.visibility = View.VISIBLE
                    if (entity.type == 1) {
                        itemView.course_status_icon.setImageResource(R.drawable.course_live_icon)
                        itemView.course_text.text = itemView.context.getString(R.string.live_in)
                        itemView.bottom_text_view.text = entity.online.toString() +
                                itemView.context.getString(R.string.course_watch)
                    } else {
                        itemView.course_status_icon.setImageResource(R.drawable.course_play_icon)
                        itemView.course_text.text = itemView.context.getString(R.string.class_begin)
                        itemView.bottom_text_view.text = DateUtils.getCourseCountDownStyleView(itemView.context, entity.end_time).toString()
                        val progressStr = itemView.context.getString(R.string.course_progress)
                        // For example, schedule 45 is formatted into course_progress and followed
                        // by a literal percent sign. A value of 0 or less hides the label.
                        if (entity.schedule > 0) {
                            itemView.course_progress_view.visibility = View.VISIBLE
                            itemView.course_progress_view.text = String.format(progressStr, entity.schedule) + "%"
                        } else {
                            itemView.course_progress_view.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
