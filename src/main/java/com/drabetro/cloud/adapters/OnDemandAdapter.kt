/*
 * Supplies two-column channel tiles to a header/footer recycler list. The base adapter calls
 * createHolder to inflate a tile and bindItem to pass it the entity at a position. The holder then
 * sizes the rounded image, loads the channel icon and sets the title. Layout params are recomputed
 * on every bind, so a recycled tile always gets a fresh height and top margin.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.drabetro.cloud.entities.TrsListEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.RoundImageView
import com.cmstopcloud.librarys.views.refresh.RecyclerViewHeaderFooterAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R

class OnDemandAdapter(context: Context)
    : RecyclerViewHeaderFooterAdapter<TrsListEntity.ListEntity>(context) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.RecyclerViewHolder<TrsListEntity.ListEntity> {
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied to the item view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.on_demand_item_view, null)
        return OnDemandViewHolder(view)
    }

    /**
     * The cast is unchecked, so the holder must come from createHolder. mList is indexed by
     * position as given, with no offset subtracted.
     */
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.RecyclerViewHolder<*>?, position: Int) {
        (holder as OnDemandViewHolder).bindItem(mList[position])
    }

    class OnDemandViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.RecyclerViewHolder<TrsListEntity.ListEntity>(itemView) {

        override fun bindItem(demandEntity: TrsListEntity.ListEntity) {
            val params = itemView.findViewById<RoundImageView>(R.id.roundIV).layoutParams as LinearLayout.LayoutParams
            // The height is the screen width minus two 15dp margins and one 7dp gap, halved for
            // two columns, then scaled by 96/169. For example, on a 1080px screen with 15dp=45px
            // and 7dp=21px: (1080-90-21)/2 = 484, and 484*96/169 = 274. Integer division truncates
            // at each step.
            params.height = (ScreenUtils.getScreenWidth(itemView.context) - itemView.context.resources
                    .getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2 -
                    itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_7DP)) / 2 * 96 / 169
            // Integer division makes this true for positions 0 and 1, so only the first row of two
            // tiles gets the 15dp top margin. Every later row resets it to 0.
            if (adapterPosition / 2 == 0) {
                params.topMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
            } else {
                params.topMargin = 0
            }
            // Reassigning layoutParams, rather than only mutating them, makes the view request a
            // new layout with the computed size.
            itemView.findViewById<RoundImageView>(R.id.roundIV).layoutParams = params
            // The same default drawable is shown while loading and when the load fails.
            Glide.with(itemView.context).load(demandEntity.channelIcon)
                    .placeholder(R.drawable.default_live_icon)
                    .error(R.drawable.default_live_icon)
                    .into(itemView.findViewById<RoundImageView>(R.id.roundIV))
            itemView.findViewById<TextView>(R.id.tvTitle).text = demandEntity.channelTitle
        }

    }
}
