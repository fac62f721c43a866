/*
 * Shows a paged list of activity entries, one row per item, each with a profile picture, a styled
 * sentence, an optional post or story thumbnail and a "new" marker. onBindViewHolder either shows
 * a progress placeholder for a not-yet-loaded item or hands the item to bindItem, which decides
 * whether the row is locked behind a subscription and then calls bindText. The only state shared
 * across rows is typeTimestamps, a per-type time threshold that setTypeTimestamps fills and that
 * isUnseen compares against. Rows are recycled, so every visual property that bindItem sets in one
 * branch is reset in the other branch.
 */
package fma.app.adapters

import android.content.Intent
import android.graphics.BlurMaskFilter
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.billing.SubscriptionUtil
import fma.app.customview.MyProgressDialog
import fma.app.enums.ActivityTypes
import fma.app.util.ColorClickableSpan
import fma.app.util.FirebaseConfigParam
import fma.app.util.MediaUtils
import fma.app.util.ProfileNavigator
import fma.app.util.SpanLinkMovementMethod
import fma.app.util.SpanParser
import fma.app.util.SpannableStringData
import fma.app.util.SpannableStringType
import fma.app.util.extensions.getAndPutIfRequired
import fma.app.util.extensions.loadImage
import fma.appdata.room.dao.ActivityData
import fma.appdata.room.tables.BaseFalconUserData
import java.util.concurrent.TimeUnit
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class ActivityAdapter(
    val activity: BaseActivity,
    private val currentUser: BaseFalconUserData? = null

) : PagedListAdapter<ActivityData, ActivityAdapter.ActivityViewHolder>(DIFF_CALLBACK) {
    /**
     * Holds, per activity type, the time at or before which entries count as seen; it starts empty
     * and is only filled through setTypeTimestamps.
     */
    private val typeTimestamps = mutableMapOf<ActivityTypes, Long>()

    /**
     * Looks up each child view once when the holder is created, so binding never repeats
     * findViewById.
     */
    inner class ActivityViewHolder(v: View) : RecyclerView.ViewHolder(v)
    {
        fun getPostImage(): ImageView = postImage
        fun getStoryImage(): ImageView = storyImage
        fun getNewButton() = newButton
        fun getProfilePic(): CircleImageView = profilePic
        fun getUserLayout(): RelativeLayout = userLayout
        fun getExpText() = expText
        fun getItemView(): View = itemView

        private val profilePic: CircleImageView =
            itemView.findViewById(R.id.profile_pic)
        private val expText: TextView =
            itemView.findViewById(R.id.tv_exp)
        private val postImage: ImageView =
            itemView.findViewById(R.id.iv_post)
        private val storyImage: ImageView =
            itemView.findViewById(R.id.iv_story)
        private val userLayout: RelativeLayout =
            itemView.findViewById(R.id.rel_user)
        private val newButton: Button =
            itemView.findViewById(R.id.new_bt)
    }

    /**
     * Derives the id from randomId's hash, so two items with equal randomId get the same id; a
     * placeholder (null) item gets 0.
     */
    override fun getItemId(position: Int): Long {
        val data = getItem(position)
        return data?.randomId?.hashCode()?.toLong() ?: 0
    }

    /**
     * Counts whole days by integer division, so anything under 24 hours old, or dated in the
     * future, reads as "today". For example, 36 hours ago gives 1 and uses the plural form for one
     * day.
     */
    private fun formatDaysAgo(time: Long): String
    {
        val dayDifference = ((System.currentTimeMillis() - time) / TimeUnit.DAYS.toMillis(1)).toInt()
        return if(dayDifference < 1) activity.getString(R.string.today_small)
        else activity.resources.getQuantityString(R.plurals.days_ago, dayDifference, dayDifference)
    }

    /**
     * An entry is new when it is strictly later than its type's threshold; 0L is passed as the
     * default for a type with no stored time. For example, with a threshold of 1000 and a
     * creationTime of 1500, the entry is unseen.
     */
    private fun isUnseen(data: ActivityData): Boolean
    {
        return typeTimestamps.getAndPutIfRequired(data.type, 0L) < data.creationTime
    }

    private fun needsPro(data: ActivityData): Boolean
    {
        return data.type.proNeeded
    }

    private fun bindText(holder: ActivityViewHolder, data: ActivityData, locked: Boolean)
    {
        //build text explanation
        val timeText = formatDaysAgo(data.creationTime)
        // The explanation string receives the other user's name, the relative time and the current
        // user's name, with the localized "you" used when no user was supplied.
        var text = activity.getString(data.type.textExplanation, data.fUsername, timeText,  currentUser?.username ?: activity.getString(R.string.you))
        val spanList = mutableListOf<SpannableStringData>()
        // Each span type is fully extracted before moving to the next: parseSpan is called
        // repeatedly, taking its returned text as the new input, until it returns null.
        SpannableStringType.values().forEach {
            //find all entities
            do
            {
                val result = SpanParser.parseSpan(text, it)
                if(result != null)
                {
                    text = result.first
                    spanList.add(result.second)
                }

            }while(result != null)
        }
        val spannable = SpannableString(text)
        spanList.forEach {
            if(it.type == SpannableStringType.BOLD)
            {
                spannable.setSpan(StyleSpan(Typeface.BOLD), it.startIndex, it.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else if(it.type == SpannableStringType.CLICKABLE)
            {
                spannable.setSpan(object : ColorClickableSpan(ContextCompat.getColor(activity, R.color.color_secondary), ContextCompat.getColor(activity, R.color.color_secondary_variant), ContextCompat.getColor(activity, R.color.transparent), ContextCompat.getColor(activity, R.color.color_black_transparent), true) {
                    override fun onClick(p0: View) {
                        // Locked rows keep their link styling, but clicks do nothing.
                        if(locked) return
                        // A span id of 1 opens the other user's profile, and 2 opens the post in
                        // MediaViewActivity; any other id is ignored.
                        if(it.spanId == 1)
                        {
                            val shortOutput = FalconUserShortOutput()
                            shortOutput.username = data.fUsername
                            shortOutput.pk = data.fUserPk
                            shortOutput.profile_pic_url = data.fProfileUrl
                            ProfileNavigator.openProfile(shortOutput, activity)
                        }
                        else if(it.spanId == 2)
                        {
                            val mediaInt = Intent(activity, MediaViewActivity::class.java)
                            val gson = MediaUtils.gson
                            val mediaViewActivityData = MediaViewActivityData(data.fUserPk, data.postId, null, false, data.fUsername, data.fProfileUrl, data.type == ActivityTypes.COMMENTED_BY)
                            // The screen data is passed as a single JSON string under the "data"
                            // key, serialized with the shared MediaUtils Gson instance.
                            mediaInt.putExtra("data", gson.toJson(mediaViewActivityData))
                            activity.startActivity(mediaInt)
                        }
                    }
                },
                    it.startIndex, it.endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // A span-aware movement method is needed for ClickableSpan clicks to reach onClick.
        holder.getExpText().movementMethod = SpanLinkMovementMethod()
        holder.getExpText().text = spannable
    }

    private fun bindItem(holder: ActivityViewHolder, data: ActivityData, position: Int)
    {
        // Owning any SKU unlocks everything; otherwise the lock comes from the activity type's
        // flag.
        var isProNeeded = if(SubscriptionUtil.hasOwnedSku()) false else needsPro(data)
        // the first items of a tracked user are free to view
        if(currentUser != null && position < (FirebaseConfigParam.FreeTrackActivityCountParam.value as Number).toInt())
        {
            isProNeeded = false
        }
        loadImage(activity, data.fProfileUrl, holder.getProfilePic(), R.drawable.user, isProNeeded, 5)
        holder.getProfilePic().setOnClickListener {
            if(isProNeeded)
            {
                return@setOnClickListener
            }
            val shortOutput = FalconUserShortOutput()
            shortOutput.username = data.fUsername
            shortOutput.pk = data.fUserPk
            shortOutput.profile_pic_url = data.fProfileUrl
            ProfileNavigator.openProfile(shortOutput, activity)
        }
        bindText(holder, data, isProNeeded)

        //handle post image
        if(data.postUrl.isNullOrBlank() && data.storyUrl.isNullOrBlank())
        {
            holder.getPostImage().visibility = View.GONE
            holder.getStoryImage().visibility = View.GONE
        }
        else if(data.postUrl.isNullOrBlank())
        {
            holder.getStoryImage().visibility = View.VISIBLE
            holder.getPostImage().visibility = View.INVISIBLE
            loadImage(activity, data.storyUrl, holder.getStoryImage(), R.color.white, needsPro(data), 5)
        }
        else
        {
            holder.getPostImage().visibility = View.VISIBLE
            holder.getStoryImage().visibility = View.INVISIBLE
            loadImage(activity, data.postUrl, holder.getPostImage(), R.color.white, needsPro(data), 5)
        }
        holder.getItemView().setOnClickListener {
            if(needsPro(data))
            {
                return@setOnClickListener
            }
            val shortOutput = FalconUserShortOutput()
            shortOutput.username = data.fUsername
            shortOutput.pk = data.fUserPk
            shortOutput.profile_pic_url = data.fProfileUrl
            ProfileNavigator.openProfile(shortOutput, activity)
        }
        if(isProNeeded)
        {
            // The blur radius scales with the font, so 42px text gets a 14px blur.
            val radius = holder.getExpText().textSize / 3
            val filter = BlurMaskFilter(
                radius,
                BlurMaskFilter.Blur.NORMAL
            )
            // BlurMaskFilter is not drawn under hardware acceleration, so the view is switched to
            // a software layer first.
            holder.getExpText().setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder.getExpText().paint.maskFilter = filter
        }
        else
        {
            // This clears any blur left over from a recycled, previously locked row.
            holder.getExpText().paint.maskFilter = null
        }
        if(isUnseen(data))
        {
            holder.getNewButton().visibility = View.VISIBLE
            holder.getUserLayout().setBackgroundColor(Color.parseColor("#1A0BACBA"))
        }
        else
        {
            holder.getNewButton().visibility = View.GONE
            holder.getUserLayout().setBackgroundColor(Color.WHITE)
        }
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        val data = getItem(position)
        if (data == null) {
            // A null item is a paging placeholder. The item's root view is cast to ViewGroup for
            // the progress indicator, so the layout's root must be a ViewGroup.
            MyProgressDialog.show(holder.getItemView() as ViewGroup)
            holder.getUserLayout().visibility = View.GONE
        }
        else
        {
            holder.getUserLayout().visibility = View.VISIBLE
            // The row is bound before the progress indicator is hidden, so the user layout is
            // already filled in when it becomes visible.
            bindItem(holder, data, position)
            MyProgressDialog.hide(holder.getItemView() as ViewGroup)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_falcon_activity, parent, false)
        return ActivityViewHolder(v)
    }

    /**
     * Copies every entry into the existing map without clearing types that are absent from the
     * argument, then rebinds all rows so the "new" markers are recomputed.
     */
    fun setTypeTimestamps(timestamps: Map<ActivityTypes, Long>)
    {
        kotlin.runCatching {
            timestamps.keys.forEach {
                typeTimestamps[it] = timestamps[it]!!
            }
            notifyDataSetChanged()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object :
            DiffUtil.ItemCallback<ActivityData>() {
            override fun areItemsTheSame(
                p0: ActivityData, p1: ActivityData
            ): Boolean {
                // Identity depends on the other user's pk and username together with the entry's
                // pk; all three must match for the two items to count as the same.
                return p0.fUserPk == p1.fUserPk && p0.fUsername == p1.fUsername && p0.pk == p1.pk
            }

            override fun areContentsTheSame(
                p0: ActivityData,
                p1: ActivityData
            ): Boolean {
                // Contents count as unchanged only when randomId matches. Any difference in
                // randomId causes the row to be rebound, whatever the other fields hold.
                return p0.randomId.equals(p1.randomId)
            }
        }
    }
}
