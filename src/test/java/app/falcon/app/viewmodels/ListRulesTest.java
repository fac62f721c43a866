/*
 * Checks three rules of the list and story view models. The first two tests build list filter
 * models from FalconListItem values, with ADA as both pks, and check how an order selection maps
 * onto the model's order type and mode, and when a model needs pro. The third selects ADA on empty
 * tables through signedIn, then builds two story viewers for DAN that differ only in one init
 * argument, and compares whether each may advance.
 */
package app.falcon.app.viewmodels;

import static fma.app.activities.Screens.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fma.app.customview.FalconListFilterType;
import fma.app.enums.FalconListItem;
import fma.app.enums.FalconListOrderMode;
import fma.app.enums.FalconListOrderType;
import fma.app.enums.FalconOrderSelections;
import fma.app.fragments.story.StoryViewFragmentData;
import fma.app.models.UserListFilterModel;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * Account pks: ADA owns every list model and views the stories, and DAN is the user whose
     * stories the viewers are built for.
     */
    private static final long ADA = 1001, DAN = 1004;

    /** A sort picks its type only while its filter is on; otherwise the list falls back to a follow order. */
    @Test
    public void anOrderFollowsItsFilterOrFallsBack() {
        UserListsNwViewModel vm = new UserListsNwViewModel();
        UserListFilterModel model = UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA);
        // The asserts below read model itself, so applyOrderSelection must change the object that
        // is set here as the view model's current list.
        vm.getUserListModel().setValue(model);
        assertEquals(FalconOrderSelections.MOST_RELATED, vm.toOrderSelection(model));
        vm.applyOrderSelection(FalconOrderSelections.LEAST_LIKER);
        assertEquals(FalconListOrderType.LIKER, model.getOrderType());
        assertEquals(FalconListOrderMode.LEAST, model.getOrderMode());
        // With the liker filter off, a liker selection can't hold, so the model falls back to a
        // follower order in MOST mode.
        model.setLiker(FalconListFilterType.DISABLED);
        vm.applyOrderSelection(FalconOrderSelections.MOST_LIKER);
        assertEquals(FalconListOrderType.FOLLOWER, model.getOrderType());
        assertEquals(FalconListOrderMode.MOST, model.getOrderMode());
    }

    /** Free list types stay free; a pro one, or filters no free type has, need pro. */
    @Test
    public void proIsNeededForProListsAndOtherFilterSets() {
        UserListFilterModel followers = UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.FOLLOWERS, ADA, ADA);
        assertFalse(followers.proNeeded());
        assertTrue(UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.SECRET_LIKERS, ADA, ADA).proNeeded());
        // Viewer on with commenter off is a filter set the free types don't have, so even the free
        // FOLLOWERS model then needs pro.
        followers.setViewer(FalconListFilterType.ENABLED);
        followers.setCommenter(FalconListFilterType.DISABLED);
        assertTrue(followers.proNeeded());
    }

    /** The story gate: without pro only a tray's first story may be watched. */
    @Test
    public void onlyTheFirstStoryWithoutPro() {
        signedIn(ADA, "ada");
        StoryViewFragmentData none = new StoryViewFragmentData(Collections.emptyList());
        StoryViewerViewModel first = new StoryViewerViewModel();
        // Both viewers share an empty StoryViewFragmentData; only init's fifth argument differs, 0
        // here and 1 for the second viewer, which is refused.
        first.init(ADA, DAN, 0, 0, 0, none);
        assertTrue(first.isAdvanceAllowed());
        StoryViewerViewModel second = new StoryViewerViewModel();
        second.init(ADA, DAN, 0, 0, 1, none);
        assertFalse(second.isAdvanceAllowed());
    }
}
