/*
 * Shows one report record row in a RecyclerView from a Bundle that holds the record under a
 * parcelable key. bind reads the record and wires a click that sends a report-details event, with
 * the record's details url, to the receiver id in the Bundle. It then fills in the type name, the
 * audit state icon, text and colour, the first picture, the location and the time. The binding is
 * inflated by the constructor's default value, so callers can pass only the parent.
 */
package cn.evmeto.traffic.ui.personal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import cn.evmeto.traffic.databinding.ItemPersonalReportRecordBinding
import cn.evmeto.traffic.repository.model.ReportRecordModel
import cn.evmeto.traffic.ui.extensions.setClickListener
import cn.evmeto.traffic.utils.getReportTimeDescribe
import cn.bdjjzd.traffic.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import cn.evmeto.traffic.GlideApp

class ReportRecordViewHolder(
    parent: ViewGroup,
    val mLayoutBinding: ItemPersonalReportRecordBinding =
        ItemPersonalReportRecordBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
) : RecyclerView.ViewHolder(mLayoutBinding.root) {

    fun bind(entitiesData: Bundle) {
        mLayoutBinding.root.context ?: return

        // Without the record nothing is bound, so a recycled row keeps the previous record's views
        // and click.
        val recordObj =
            entitiesData.getParcelable<ReportRecordModel>("p_report_record_obj_key") ?: return

        // The click is set only when a receiver id is present; the lambda returns a params Bundle
        // that holds the captured record's details url.
        entitiesData.getString("s_event_receiver_id_key")?.let { receiverUiIdentity ->
            mLayoutBinding.root.setClickListener(receiverUiIdentity, PersonalItemEvent.ClickReportDetails) {
                val params = Bundle()
                params.putString("s_details_url_key", recordObj.detailsUrl)
                params
            }
        }

        mLayoutBinding.reportAgainstTypeNameTv.text = recordObj.typeName

        // valueOfStat maps the raw stat to an entry whose drawable and colour resources style the
        // audit state, while the shown text comes from statTxt.
        val stat = PersonalViewModel.ReportStat.valueOfStat(recordObj.stat)
        mLayoutBinding.reportAuditStateFlag.setImageResource(stat.flagDrawableRes)
        mLayoutBinding.reportAuditStateTv.text = recordObj.statTxt
        // getColor with a null theme reads the colour without resolving theme attributes.
        mLayoutBinding.reportAuditStateTv.setTextColor(
            mLayoutBinding.reportAuditStateTv.resources.getColor(stat.textColorRes, null)
        )
        // Clears the previous image and cancels its load first, because a recycled holder would
        // otherwise show the last record's picture when this record has no media at index 0.
        GlideApp.with(mLayoutBinding.reportPicIcon.context).clear(mLayoutBinding.reportPicIcon)
        // applyMediasIndex(0) supplies the url of the first media, and the lambda ignores its
        // other three values. The image is centre-cropped first and then given corners rounded by
        // a radius taken from the dimension resources.
        recordObj.applyMediasIndex(0) { url, _, _, _ ->
            GlideApp.with(mLayoutBinding.reportPicIcon.context).load(url)
                .transform(
                    CenterCrop(), RoundedCorners(
                        mLayoutBinding.reportPicIcon.resources
                            .getDimensionPixelSize(R.dimen.report_item_icon_corner_radius)
                    )
                )
                .into(mLayoutBinding.reportPicIcon)
        }
        mLayoutBinding.reportLocationTv.text = recordObj.locationInfoText
        // The text fields are set on every bind that has a record, so a recycled row never keeps
        // the previous record's location or time.
        mLayoutBinding.reportTimeTv.text = getReportTimeDescribe(recordObj.recordTime)
    }
}
