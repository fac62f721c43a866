package fma.appdata.room.dao;

import static fma.app.activities.Screens.db;
import static fma.app.activities.Screens.run;
import static org.junit.Assert.assertEquals;

import fma.appdata.room.tables.appuser.PostCommentersAU;
import fma.appdata.room.tables.falconusers.PostCommentersFU;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commenters refresh reads a post's stored comments page by page, from the last row of the page before. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentersDaoTest {
    private static final long ADA = 1001, BEN = 1002, CLEO = 1003;

    /** Pages one row at a time, each page from the last commentId before it, as the refresh does, to an empty page. */
    private static List<String> commentIds(Function<String, List<? extends PostCommentersAU>> pageFrom) {
        List<String> ids = new ArrayList<>();
        for (List<? extends PostCommentersAU> page = pageFrom.apply(""); !page.isEmpty(); page = pageFrom.apply(ids.get(ids.size() - 1))) {
            ids.add(page.get(0).getCommentId());
        }
        return ids;
    }

    /** A page that ends among one user's comments is followed by the rest of them, in both tables. */
    @Test
    public void pagesEndingAmongOneUsersCommentsLoseNone() {
        run(c -> db().postCommentersAUDao().insertCommenterList(List.of(
                new PostCommentersAU("2001_1001", "p1", ADA, BEN, "Looks great!", "3001", 1, 0, 0),
                new PostCommentersAU("2001_1001", "p1", ADA, BEN, "Save me a slice", "3006", 2, 0, 0),
                new PostCommentersAU("2001_1001", "p1", ADA, CLEO, "Recipe please", "3002", 3, 0, 0)), c));
        run(c -> db().postCommentersFUDao().insertCommenterList(List.of(
                new PostCommentersFU("2001_1002", "p2", BEN, ADA, "Nice", "4001", 1, 0, 0),
                new PostCommentersFU("2001_1002", "p2", BEN, ADA, "Where?", "4003", 2, 0, 0),
                new PostCommentersFU("2001_1002", "p2", BEN, CLEO, "Wow", "4002", 3, 0, 0)), c));

        List<String> au = commentIds(from -> run(c -> db().postCommentersAUDao().allListPagingManual(ADA, 1, from, "2001_1001", c)));
        List<String> fu = commentIds(from -> run(c -> db().postCommentersFUDao().allListPagingManual(BEN, 1, from, "2001_1002", c)));
        assertEquals(List.of("3001", "3002", "3006"), au);
        assertEquals(List.of("4001", "4002", "4003"), fu);
    }
}
