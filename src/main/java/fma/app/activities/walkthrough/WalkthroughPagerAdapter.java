/*
 * Supplies one WalkthroughFragment per model of the container, handing each fragment its model and
 * its position. It also remembers which fragment the pager last made primary, so callers can read
 * it through getCurrentFragment.
 */
package fma.app.activities.walkthrough;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fma.app.fragments.walkthrough.WalkthroughFragment;
import fma.app.models.WalkthroughInfoContainer;

public class WalkthroughPagerAdapter extends FragmentPagerAdapter {

    private WalkthroughInfoContainer container;
    private Fragment currentFragment;

    public WalkthroughPagerAdapter(FragmentManager fm, WalkthroughInfoContainer walkthroughInfoContainer) {
        super(fm);
        this.container = walkthroughInfoContainer;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount()-1; FragmentPagerAdapter calls this
        // only when the fragment manager holds no fragment for that position yet.
        return WalkthroughFragment.newInstance(container.models.get(position), position);
    }

    @Override
    public int getCount() {
        return container.models.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls setPrimaryItem repeatedly during layout and scrolling, so the field is
        // written only when the object changes; it stays null until the first call.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
