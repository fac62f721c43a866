/*
 * Pages the comments on a media item into rows showing the commenter's picture, a styled comment
 * line and the comment date. bindComment formats username and comment through a string resource,
 * then passes the text to SpanParser once per SpannableStringType, keeping the string it returns
 * and the span positions it reports, and applies bold StyleSpans at those positions. Rows are
 * matched by commentId for diffing, and getItemId derives a numeric id from the same key.
 * Placeholders that are not loaded yet hide the whole row and show a progress indicator.
 */
package fma.app.adapters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.SpanParser
import fma.app.util.SpannableStringData
import fma.app.util.SpannableStringType
import fma.app.util.extensions.loadImage

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class  MediaViewCommentAdapter(
        private val activity: BaseActivity)
    : PagedListAdapter<MediaViewCommentAdapterData, MediaViewCommentAdapter.MediaViewCommentHolder>(diffCallback) {

    private val linkedMap:LinkedHashMap<Any, Any> = LinkedHashMap<Any, Any>()

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<MediaViewCommentAdapterData>() {
            // Identity rests on commentId alone; areContentsTheSame then decides whether the same
            // comment needs a rebind.
            override fun areItemsTheSame(oldItem: MediaViewCommentAdapterData, newItem: MediaViewCommentAdapterData): Boolean {
                return oldItem.commentId == newItem.commentId
            }

            override fun areContentsTheSame(oldItem: MediaViewCommentAdapterData, newItem: MediaViewCommentAdapterData): Boolean {
                // The profile picture URL is not among the compared fields, so a change to it
                // alone does not rebind the row.
                return oldItem.fUserPk == newItem.fUserPk
                        && oldItem.fUsername == newItem.fUsername
                        && oldItem.comment == newItem.comment
                        && oldItem.commentDate == newItem.commentDate
            }
        }
    }

    private fun bindComment(holder: MediaViewCommentHolder, item: MediaViewCommentAdapterData) {
        // A var because each successful parse hands back a new string that replaces it.
        var string = activity.getString(R.string.commented_by_user, item.fUsername, item.comment)
        val spannableStringDatas = mutableListOf<SpannableStringData>()

        SpannableStringType.values().forEach { type->
            do {
                val result = SpanParser.parseSpan(string, type)
                if (result != null) {
                    string = result.first
                    spannableStringDatas += result.second
                }
            } while (result != null)
        }

        // Only BOLD entries become spans; other types are collected but add no styling here.
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of a span unstyled.
        val spannableString = SpannableString(string)
        spannableStringDatas.forEach {
            when (it.type) {
                SpannableStringType.BOLD -> {
                    val span = StyleSpan(Typeface.BOLD)
                    spannableString.setSpan(span, it.startIndex, it.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {}
            }
        }
        holder.commentView.text = spannableString
    }

    private fun bindView(holder: MediaViewCommentHolder, item: MediaViewCommentAdapterData) {
        loadImage(activity, item.fUserProfilePicUrl, holder.profilePicView
                , R.drawable.user)
        bindComment(holder, item)
        // Locale.ENGLISH keeps month abbreviations English on every device. commentDate is in
        // epoch seconds (the comment's created_at).
        val dateFormatter = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        // commentDate is multiplied by 1000 because Date takes milliseconds.
        val date = dateFormatter.format(Date(item.commentDate * 1000));
        holder.dateView.text = activity.getString(R.string.commented_at,date)
    }

    override fun getItemId(position: Int): Long {
        // A position with no loaded item gives null and so the id 0; otherwise the id is the
        // commentId's hashCode widened to Long.
        val item = getItem(position)
        val id = item?.commentId
        return id?.hashCode()?.toLong()?: 0L
    }


    override fun onBindViewHolder(holder: MediaViewCommentHolder, position: Int) {
        // A null placeholder hides the entire row and shows the progress indicator; a loaded item
        // makes the row visible before binding and then hides the indicator.
        val item = getItem(position)
        if (item == null) {
            MyProgressDialog.show(holder.itemView as ViewGroup)
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
            bindView(holder, item)
            MyProgressDialog.hide(holder.itemView as ViewGroup)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewCommentHolder {
        val itemHolder = LayoutInflater.from(parent.context).
                inflate(R.layout.item_media_view_comment, parent, false)
        return MediaViewCommentHolder(itemHolder)
    }



    inner class MediaViewCommentHolder(v: View) : RecyclerView.ViewHolder(v) {
        val profilePicView: CircleImageView = v.findViewById(R.id.profile_pic)
        val commentView: TextView = v.findViewById(R.id.tv_comment)
        val dateView: TextView = v.findViewById(R.id.tv_date)
    }

}
