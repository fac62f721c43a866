/*
 * Shows one story tray as a page driven by MyStoryProgressView. initViews reads the arguments
 * built by the Factory and hands them to StoryViewerViewModel.init, whose LiveData then feeds
 * stories and page changes to the progress view. An activity-scoped StoryViewerStateViewModel is
 * shared with other story pages, and its pendingData resumes this page only when it carries this
 * page's indexMain. Lifecycle callbacks forward pause and resume to the progress view. An upgrade
 * overlay is shown whenever the view model reports that advancing is not allowed, and a true
 * purchase flag recomputes per-story durations.
 */
package fma.app.fragments.story

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.customview.MyStoryProgressView
import fma.app.enums.BuyProDialogType
import fma.app.enums.StoryPauseReason
import fma.app.fragments.BaseFragment
import fma.app.util.MediaUtils
import app.falcon.app.viewmodels.StoryViewerStateViewModel
import app.falcon.app.viewmodels.StoryViewerViewModel
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import java.util.concurrent.TimeUnit

class StoryViewFragment : BaseFragment() {

    private lateinit var storyProgress: MyStoryProgressView
    private lateinit var fmProLayout: RelativeLayout
    private lateinit var unlockButton: Button
    private lateinit var fmProText: TextView
    /**
     * Scoped to the activity, so every story page hosted by the same activity observes the same
     * instance.
     */
    private val sharedViewModel2: StoryViewerStateViewModel by activityViewModels()

    /** ViewModels */
    private val storyViewModel: StoryViewerViewModel by viewModels()

    /**
     * Either pass user keys so the view model loads the stories, or pass already loaded stories as
     * JSON under "data"; both carry the two page indices and a fetch time.
     */
    companion object Factory {
        fun newInstance(pk: Long, fUserPk: Long, indexMain: Int, indexCurrent: Int, time: Long): StoryViewFragment {
            val args = Bundle()
            val fragment = StoryViewFragment()
            args.putLong("pk", pk)
            args.putLong("fUserPk", fUserPk)
            args.putInt("indexMain", indexMain)
            args.putInt("indexCurrent", indexCurrent)
            args.putLong("time", time)
            fragment.arguments = args
            return fragment
        }
        fun newInstanceWithData(data: StoryViewFragmentData, indexMain: Int, indexCurrent: Int, time: Long): StoryViewFragment {
            val args = Bundle()
            val fragment = StoryViewFragment()
            args.putString("data", MediaUtils.gson.toJson(data))
            args.putInt("indexMain", indexMain)
            args.putInt("indexCurrent", indexCurrent)
            args.putLong("time", time)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Re-run after every page change and on resume, so the overlay tracks the current story.
     */
    private fun updateProLayoutVisibility() {
        if (!storyViewModel.isAdvanceAllowed()) {
            fmProLayout.visibility = View.VISIBLE
        } else {
            fmProLayout.visibility = View.GONE
        }
    }


    override fun onDetach() {
        super.onDetach()
        // storyProgress is lateinit, so touching it before initViews would throw; runCatching
        // swallows that here and in onPause and onResume.
        runCatching { storyProgress.pausePlayback() }
    }

    override fun onPause() {
        super.onPause()
        runCatching { storyProgress.onHostPause() }
    }

    override fun onResume() {
        super.onResume()
        runCatching {
            storyProgress.onHostResume()
            updateProLayoutVisibility()
        }
    }

    override fun initViews() {

        // Decoded only when "data" was supplied; otherwise null is passed on and the view model
        // works from the user keys.
        val passedData = if (arguments != null && arguments?.getString("data") != null)
            MediaUtils.gson.fromJson(arguments?.getString("data"), StoryViewFragmentData::class.java)
        else
            null

        // Bundle.getLong returns 0 for a missing key, so after newInstanceWithData both pk values
        // are 0; the elvis fallbacks apply only when arguments is null.
        val visualUserPk = arguments?.getLong("pk") ?: 0L
        val followUserPk = arguments?.getLong("fUserPk") ?: 0L
        val currentPage = arguments?.getInt("indexCurrent") ?: 0
        val userPageIndex = arguments?.getInt("indexMain") ?: 0
        val fetchTime = arguments?.getLong("time") ?: (System.currentTimeMillis() / 1000 )

        storyProgress = rootView.findViewById<MyStoryProgressView>(R.id.story_progress)
        fmProLayout = rootView.findViewById<RelativeLayout>(R.id.ly_fmpro)
        unlockButton = rootView.findViewById<Button>(R.id.unlock)
        fmProText = rootView.findViewById<TextView>(R.id.tv_fm_pro)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY needs API 24, so older devices take the deprecated overload.
            fmProText.text = Html.fromHtml(getString(R.string.fm_pro_single_line), Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            fmProText.text = Html.fromHtml(getString(R.string.fm_pro_single_line))
        }
        // Playback is paused while the purchase dialog is open; dismissing it resumes playback,
        // rechecks the overlay and hides the system UI again.
        unlockButton.setOnClickListener {
            baseActivity.showBuyProDialog(BuyProDialogType.STORY_VIEW,
                DialogInterface.OnDismissListener {
                    onResume()
                    baseActivity.hideSystemUi()
                })
            onPause()
        }

        storyViewModel.init(visualUserPk, followUserPk, fetchTime, userPageIndex, currentPage, passedData)

        storyViewModel.getStoriesData().observe(this, Observer {
            // Only a resumed page starts playing at once; others just set their current story,
            // passing true as the page-change observer does when not resumed.
            storyProgress.setStories(it, sharedViewModel2, storyViewModel)
            if (this.isResumed) {
                storyProgress.onHostResume()
                updateProLayoutVisibility()
            } else {
                storyProgress.setCurrentStory(true)
            }
        })

        sharedViewModel2.pendingData.observe(this, Observer {
            if (this.isResumed) {
                // pendingData holds a page index, so of all pages sharing the activity view model
                // only the resumed one with the matching index resumes from a HOLD_SCREEN pause.
                if (it != null && it == userPageIndex) {
                    storyProgress.resumeStory(StoryPauseReason.HOLD_SCREEN, storyViewModel.getCurrentPage(), true)
                }
            }
        })

        storyViewModel.getCurrentPageData().observe(this, Observer {
            // The flag is true when the page is not resumed.
            storyProgress.setCurrentStory(!this.isResumed)
            updateProLayoutVisibility()
        })

        val csApplication = App.instance
        val preferences = csApplication.dataRepository
        // Has no effect until the stories have loaded, and changes durations only when the flag is
        // true.
        preferences.purchaseFlagLive.observe(this, Observer {
            val stories: List<AUStoryTrayWithStoryDataAndUser>? = storyViewModel.getStoriesData().value

            if (stories != null) {
                if (it) {
                    // Video stories run for their own length, all others for 5 seconds
                    val durations: MutableList<Long> = ArrayList()
                    for (i in stories.indices) {
                        // A story with videoDuration 12 gets 12000 ms; a missing story or a
                        // duration of 0 keeps 5000 ms.
                        var duration: Long = 5000
                        if (stories[i].story != null) {
                            if (stories[i].story?.videoDuration!! > 0) {
                                if (i == 0 || it) {
                                    duration = TimeUnit.SECONDS.toMillis((+stories[i].story?.videoDuration!!).toLong())
                                }
                            }
                        }
                        durations.add(duration)
                    }
                    storyProgress.setDurations(durations, true)
                }
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_story_view

}
