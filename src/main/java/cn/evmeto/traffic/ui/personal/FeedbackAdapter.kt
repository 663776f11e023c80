/*
 * Builds a fixed pair of pages. Page 0 is the feedback form: its image grid is backed by
 * mUploadImageAdapter, and its submit button posts a ClickItem event carrying the typed content
 * and contact to receiverId. Page 1 is a web view that loads the feedback address, moved onto the
 * app's configured host. Both pages are fully set up in onCreateViewHolder, and binding adds
 * nothing.
 */
package cn.evmeto.traffic.ui.personal

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmeto.traffic.databinding.ItemFeedbackReplyPagerBinding
import cn.evmeto.traffic.databinding.ItemFeedbackSubmitPagerBinding
import cn.evmeto.traffic.event.ViewEventType
import cn.evmeto.traffic.repository.AppHostPreference
import cn.evmeto.traffic.repository.supportFullArg
import cn.evmeto.traffic.utils.AppConstants
import cn.evmeto.traffic.ui.extensions.setClickListener

/**
 * The two feedback pages: the form (text, up to [FeedbackActivity.MAX_UPLOAD_COUNT] images,
 * contact) and the replies web page. The form's images and submit click go to [receiverId].
 */
class FeedbackAdapter(private val receiverId: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created once per adapter rather than per holder, so the chosen images live as long as the
     * adapter does; it shares the same receiverId as the submit button.
     */
    val mUploadImageAdapter = FeedbackUploadImageAdapter(receiverId)

    class SubmitPagerViewHolder(val mLayoutBinding: ItemFeedbackSubmitPagerBinding) :
        RecyclerView.ViewHolder(mLayoutBinding.root)

    class ReplyPagerViewHolder(val mLayoutBinding: ItemFeedbackReplyPagerBinding) :
        RecyclerView.ViewHolder(mLayoutBinding.root)

    /**
     * Always exactly two pages: the form and the replies.
     */
    override fun getItemCount(): Int = 2

    /**
     * The view type equals the position, so 0 is always the form and 1 the replies, and neither
     * holder is ever reused for the other page.
     */
    override fun getItemViewType(position: Int): Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            val binding = ItemFeedbackSubmitPagerBinding.inflate(inflater, parent, false)
            // One column per allowed image, so every upload cell fits on a single row.
            binding.feedbackImageList.layoutManager =
                GridLayoutManager(parent.context, FeedbackActivity.MAX_UPLOAD_COUNT)
            binding.feedbackImageList.adapter = mUploadImageAdapter
            // The Bundle is built at tap time, so it holds the text as it is then; empty fields
            // give empty strings.
            binding.feedbackSubmitBtn.setClickListener(receiverId, ViewEventType.ClickItem) {
                Bundle().apply {
                    putString("s_feedback_content_key", binding.feedbackContentEdit.text?.toString())
                    putString("s_feedback_contact_key", binding.feedbackContactEdit.text?.toString())
                }
            }
            return SubmitPagerViewHolder(binding)
        }
        val binding = ItemFeedbackReplyPagerBinding.inflate(inflater, parent, false)
        // the replies page is served by the app's host, as its requests are, with the common parameters
        val host = AppHostPreference()
        // Only the scheme and authority are replaced. The path and query of FEEDBACK_URL are kept,
        // and the result then goes through supportFullArg.
        binding.feedbackReplyWebView.loadUrl(
            Uri.parse(AppConstants.FEEDBACK_URL).buildUpon()
                .scheme(host.getAppScheme()).encodedAuthority(host.getAppHost()).build().toString()
                .supportFullArg()
        )
        return ReplyPagerViewHolder(binding)
    }

    /**
     * Nothing depends on binding, since each page was filled in when it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
