/*
 * Builds a StoryViewFragment for each pager position. Only the page at mainIndex starts from
 * currentIndex, and every other page starts at 0; with mainIndex 2 and currentIndex 5, page 2
 * opens at item 5 and page 0 opens at item 0. When a data payload is present, fragments come from
 * its list by position; otherwise they come from the pk pair.
 */
package fma.app.activities.storyview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.fragments.story.StoryViewFragment

class StoryViewPagerAdapter(
    fm: FragmentManager?,
    private val list: Array<Pair<Long, Long>>,
    private val mainIndex: Int,
    private val currentIndex: Int,
    private val time: Long,
    private val data: StoryViewActivityData? = null
) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The page count follows the pair array even in data mode, so data.list entries beyond that
     * count are never requested.
     */
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Fragment {
        return data?.let {
            StoryViewFragment.newInstanceWithData(
                it.list[position],
                position,
                if (position == mainIndex) currentIndex else 0,
                time
            )
        } ?: run {
            // Without a payload, the fragment gets the pair's two pks and loads its own content.
            StoryViewFragment.newInstance(
                list[position].first,
                list[position].second,
                position,
                if (position == mainIndex) currentIndex else 0,
                time
            )
        }
    }
}
