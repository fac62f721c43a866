/*
 * Checks the user-list queries of the base user DAO against a small fixed dataset. Before each
 * test, ada is signed in with four other users, mixed follow relations, two posts and their
 * likers. Each test builds a UserListFilterModel, either from a list item or as an insight query,
 * runs it through Screens.rows and compares the usernames. Lists whose order the query does not
 * fix are sorted before comparing.
 */
package fma.appdata.room.dao;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.follow;
import static fma.app.activities.Screens.rows;
import static fma.app.activities.Screens.run;
import static fma.app.activities.Screens.signedIn;
import static fma.app.activities.Screens.users;
import static org.junit.Assert.assertEquals;

import fma.app.enums.FalconListItem;
import fma.app.enums.MediaInsightListTypes;
import fma.app.enums.MediaInsightTypes;
import fma.app.models.UserListFilterModel;
import fma.appdata.room.tables.appuser.PostLikersAU;
import fma.appdata.room.tables.appuser.UserPostsAU;
import fma.appdata.room.tables.appuser.relations.FalconListsUserData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user lists' queries: each list type's filters, the orders, the name search and the insight kinds. */
@RunWith(RobolectricTestRunner.class)
public class BaseFalconUserDaoTest {
    /**
     * Pks of the signed-in account (ADA) and four other users.
     */
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003, DAN = 1004, EVE = 1005;

    @Before
    public void storedLists() {
        signedIn(ADA, "ada");
        users(BEN, "ben", CLEO, "cleo", DAN, "dan", EVE, "eve");
        follow(ADA, BEN, 1, 1);   // mutual
        follow(ADA, CLEO, 1, 0);  // fan
        follow(ADA, DAN, 0, 1);   // doesn't follow back
        long now = System.currentTimeMillis();
        // p1 is taken at 2000 and p2 at 1000, so p1 is the newest post.
        run(c -> db().userPostsAUDao().insertPostList(Arrays.asList(
                new UserPostsAU("p1", "p1", ADA, 2000L, 0, 3, "", "", 0, 0, 1, now, now),
                new UserPostsAU("p2", "p2", ADA, 1000L, 0, 2, "", "", 0, 0, 1, now, now)), c));
        // Likes per user: ben 2 (p1, p2), eve 2 (p1, p2), cleo 1 (p1); dan likes nothing.
        run(c -> db().postLikersAUDao().insertLikerList(Arrays.asList(
                new PostLikersAU("p1", "p1", ADA, BEN, now, now), new PostLikersAU("p2", "p2", ADA, BEN, now, now),
                new PostLikersAU("p1", "p1", ADA, CLEO, now + 1, now + 1),
                new PostLikersAU("p1", "p1", ADA, EVE, now + 2, now + 2), new PostLikersAU("p2", "p2", ADA, EVE, now, now)), c));
    }

    private static List<String> names(List<FalconListsUserData> rows) {
        List<String> names = new ArrayList<>();
        for (FalconListsUserData row : rows) names.add(row.getFUser().getUsername());
        return names;
    }

    /**
     * Uses ADA both as the signed-in account and as the list's user, so the lists are ADA's own.
     */
    private List<String> list(FalconListItem item) {
        return list(UserListFilterModel.Companion.getFromFalconListItem(item, ADA, ADA));
    }

    private List<String> list(UserListFilterModel model) {
        return names(rows(BaseFalconUserDaoKt.getUserList(db().baseFalconUserDao(), model)));
    }

    @Test
    public void eachListTypeKeepsItsUsers() {
        // Sorted because only membership is asserted here, not the query's order.
        assertEquals(Arrays.asList("ben", "cleo"), sorted(list(FalconListItem.FOLLOWERS)));
        assertEquals(Arrays.asList("ben", "dan"), sorted(list(FalconListItem.FOLLOWINGS)));
        assertEquals(Arrays.asList("dan"), list(FalconListItem.UNFOLLOWERS));
        assertEquals(Arrays.asList("cleo"), list(FalconListItem.FANS));
        assertEquals(Arrays.asList("ben"), list(FalconListItem.MUTUAL));
        // Eve likes posts but neither follows nor is followed, so she is expected in both the
        // secret and the non-follower liker lists.
        assertEquals(Arrays.asList("eve"), list(FalconListItem.SECRET_LIKERS));
        assertEquals(Arrays.asList("eve"), list(FalconListItem.NON_FOLLOWER_LIKERS));
        // Both followers, ben and cleo, liked p1, and the ghost follower list is expected to be
        // empty.
        assertEquals(Arrays.asList(), list(FalconListItem.GHOST_FOLLOWERS));
    }

    @Test
    public void likersAreOrderedByLikesAndNarrowedByNameAndLatestPosts() {
        // Ben and eve tie at two likes, so only cleo, with one, has a fixed place: last when most
        // first, first when least first.
        UserListFilterModel most = UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.MOST_LIKERS, ADA, ADA);
        List<String> mostFirst = list(most);
        assertEquals("cleo", mostFirst.get(2));
        List<String> leastFirst = list(UserListFilterModel.Companion.getFromFalconListItem(FalconListItem.LEAST_LIKERS, ADA, ADA));
        assertEquals("cleo", leastFirst.get(0));
        // The name filter "cl" leaves only cleo.
        most.setFilter("cl");
        assertEquals(Arrays.asList("cleo"), list(most));
        // The filter is cleared before the post-date limit is tried, so the two narrowings are
        // checked apart.
        most.setFilter(null);
        // With only p1 counted, all three likers have one like each, so the first row's like count
        // is 1 whichever user it is.
        most.setPostTakenAt(2000L); // only the newest post
        assertEquals(Arrays.asList("ben", "cleo", "eve"), sorted(list(most)));
        assertEquals(1, rows(BaseFalconUserDaoKt.getUserList(db().baseFalconUserDao(), most)).get(0).getLikeCount());
    }

    @Test
    public void aPostsLikersByInsightKind() {
        // p1's likers split by relation: ben is mutual, cleo a follower ada does not follow, eve
        // neither; the search "ev" narrows ALL to eve.
        assertEquals(Arrays.asList("ben", "cleo", "eve"), insight(MediaInsightListTypes.ALL, ""));
        assertEquals(Arrays.asList("ben"), insight(MediaInsightListTypes.FRIENDS, ""));
        assertEquals(Arrays.asList("cleo"), insight(MediaInsightListTypes.FANS, ""));
        assertEquals(Arrays.asList("eve"), insight(MediaInsightListTypes.NONFOLLOWERS, ""));
        assertEquals(Arrays.asList("eve"), insight(MediaInsightListTypes.ALL, "ev"));
    }

    private List<String> insight(MediaInsightListTypes kind, String search) {
        return names(rows(BaseFalconUserDaoKt.getInsightUserList(db().baseFalconUserDao(),
                MediaInsightTypes.LIKER, kind, ADA, "p1", search)));
    }

    /**
     * A null comparator sorts by natural order; the copy leaves the caller's list unchanged.
     */
    private static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        copy.sort(null);
        return copy;
    }
}
