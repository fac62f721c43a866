// Stand-in replacement of the social network's private API server: its data, its state and the JSON it answers with.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Accounts, users, follow edges, follow requests, blocks, posts and stories as read from the data
 * file; follow, unfollow, block and unblock change them. Every answer is built from them on demand.
 */
final class ApiState {
    static final long DAY = 86_400;
    static final String ARCHIVE_DAY = "archiveDay:";

    /** An error answer: the HTTP code and the API's message. */
    static final class ApiFailure extends RuntimeException {
        final int code;

        ApiFailure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<Long, JsonObject> accounts = new LinkedHashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    /** Edges [from, to], oldest first. */
    final Set<List<Long>> follows = new LinkedHashSet<>();
    final Set<List<Long>> requests = new LinkedHashSet<>();
    final Set<List<Long>> blocks = new LinkedHashSet<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> stories = new ArrayList<>();
    final List<JsonObject> archived = new ArrayList<>();
    /** The remote config values by key, as text (a JSON object or array value is kept as its JSON text). */
    final Map<String, String> config = new TreeMap<>();
    /** Where the images are served, "http://127.0.0.1:PORT/media/". */
    String mediaBase = "";

    ApiState(InputStream data) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : root.getAsJsonArray("accounts")) accounts.put(pk(e), e.getAsJsonObject());
        for (JsonElement e : root.getAsJsonArray("users")) users.put(pk(e), e.getAsJsonObject());
        readEdges(root, "follows", follows);
        readEdges(root, "requests", requests);
        readEdges(root, "blocks", blocks);
        for (JsonElement e : list(root, "posts")) posts.add(e.getAsJsonObject());
        for (JsonElement e : list(root, "stories")) {
            // A current story is given by its age, so it stays current whenever the server starts.
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("taken_at", now - s.get("age").getAsLong());
            stories.add(s);
        }
        for (JsonElement e : list(root, "archived_stories")) archived.add(e.getAsJsonObject());
        if (root.has("config")) {
            root.getAsJsonObject("config").entrySet().forEach(e -> config.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        }
    }

    private static long pk(JsonElement e) {
        return e.getAsJsonObject().get("pk").getAsLong();
    }

    private static JsonArray list(JsonObject root, String key) {
        return root.has(key) ? root.getAsJsonArray(key) : new JsonArray();
    }

    private static void readEdges(JsonObject root, String key, Set<List<Long>> into) {
        for (JsonElement e : list(root, key)) {
            JsonArray pair = e.getAsJsonArray();
            into.add(List.of(pair.get(0).getAsLong(), pair.get(1).getAsLong()));
        }
    }

    // ---- relations ----

    boolean follows(long from, long to) {
        return follows.contains(List.of(from, to));
    }

    boolean blocks(long blocker, long blocked) {
        return blocks.contains(List.of(blocker, blocked));
    }

    /** The other ends of the edges that end (incoming) or start at pk, newest first. */
    static List<Long> ends(Set<List<Long>> edges, long pk, boolean incoming) {
        List<Long> out = edges.stream().filter(e -> e.get(incoming ? 1 : 0) == pk)
                .map(e -> e.get(incoming ? 0 : 1)).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    /** The users of pks that exist and have not blocked the viewer: a blocker is hidden from the one it blocks. */
    List<Long> visible(long viewer, Collection<Long> pks) {
        return pks.stream().filter(pk -> users.containsKey(pk) && !blocks(pk, viewer)).collect(Collectors.toList());
    }

    /** The user, unless it is missing or has blocked the viewer (anonymous viewers are 0 and blocked by nobody). */
    JsonObject user(long viewer, long pk) {
        JsonObject u = users.get(pk);
        if (u == null || blocks(pk, viewer)) throw new ApiFailure(404, "User not found");
        return u;
    }

    boolean canView(long viewer, long owner) {
        return viewer == owner || follows(viewer, owner) || !bool(user(viewer, owner), "is_private");
    }

    /** The owner's lists and posts, which a private owner shows only to its followers. */
    void requireView(long viewer, long owner) {
        if (!canView(viewer, owner)) throw new ApiFailure(403, "not authorized to view user");
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    // ---- writes ----

    /** A follow of a private user who isn't followed yet becomes a request. */
    void follow(long viewer, long target) {
        if (blocks(viewer, target)) throw new ApiFailure(400, "unblock this user to follow them");
        if (bool(user(viewer, target), "is_private") && !follows(viewer, target)) requests.add(List.of(viewer, target));
        else follows.add(List.of(viewer, target));
    }

    void unfollow(long viewer, long target) {
        follows.remove(List.of(viewer, target));
        requests.remove(List.of(viewer, target));
    }

    /** A block ends the follows and requests between the two, both ways. */
    void block(long viewer, long target) {
        for (List<Long> pair : List.of(List.of(viewer, target), List.of(target, viewer))) {
            follows.remove(pair);
            requests.remove(pair);
        }
        blocks.add(List.of(viewer, target));
    }

    void unblock(long viewer, long target) {
        blocks.remove(List.of(viewer, target));
    }

    // ---- users ----

    JsonObject shortUser(long pk) {
        JsonObject u = users.get(pk);
        JsonObject o = new JsonObject();
        o.addProperty("pk", pk);
        o.addProperty("username", text(u, "username"));
        o.addProperty("full_name", text(u, "full_name"));
        o.addProperty("is_private", bool(u, "is_private"));
        o.addProperty("is_verified", bool(u, "is_verified"));
        o.addProperty("profile_pic_url", mediaBase + "user/" + pk + ".png");
        o.addProperty("profile_pic_id", pk + "_" + pk);
        return o;
    }

    JsonObject fullUser(long pk) {
        JsonObject o = shortUser(pk);
        o.addProperty("biography", text(users.get(pk), "biography"));
        o.addProperty("follower_count", ends(follows, pk, true).size());
        o.addProperty("following_count", ends(follows, pk, false).size());
        o.addProperty("media_count", posts.stream().filter(p -> owner(p) == pk).count());
        o.add("hd_profile_pic_url_info", image("user/" + pk + "_hd", 320));
        return o;
    }

    /** The relation seen from the viewer. */
    JsonObject friendship(long viewer, long target) {
        JsonObject o = new JsonObject();
        o.addProperty("following", follows(viewer, target));
        o.addProperty("followed_by", follows(target, viewer));
        o.addProperty("blocking", blocks(viewer, target));
        o.addProperty("outgoing_request", requests.contains(List.of(viewer, target)));
        o.addProperty("incoming_request", requests.contains(List.of(target, viewer)));
        o.addProperty("is_private", bool(users.get(target), "is_private"));
        return o;
    }

    // ---- media ----

    static long owner(JsonObject media) {
        return media.get("owner").getAsLong();
    }

    static long mediaPk(JsonObject media) {
        return media.get("pk").getAsLong();
    }

    /** A post or story named by its pk or by its id "PK_OWNER". */
    static JsonObject find(List<JsonObject> in, String id) {
        String pk = id.contains("_") ? id.substring(0, id.indexOf('_')) : id;
        return in.stream().filter(m -> m.get("pk").getAsString().equals(pk)).findFirst()
                .orElseThrow(() -> new ApiFailure(404, "Media not found or unavailable"));
    }

    /** A post the viewer may see. */
    JsonObject post(long viewer, String id) {
        JsonObject p = find(posts, id);
        requireView(viewer, owner(p));
        return p;
    }

    /** The owner's posts, newest first. */
    List<JsonObject> postsOf(long owner) {
        return posts.stream().filter(p -> owner(p) == owner)
                .sorted(Comparator.comparingLong((JsonObject p) -> p.get("taken_at").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject image(String name, int size) {
        JsonObject c = new JsonObject();
        c.addProperty("url", mediaBase + name + ".png");
        c.addProperty("width", size);
        c.addProperty("height", size);
        return c;
    }

    private JsonObject imageVersions(String name) {
        JsonArray candidates = new JsonArray();
        candidates.add(image(name, 1080));
        candidates.add(image(name + "_low", 320));
        JsonObject o = new JsonObject();
        o.add("candidates", candidates);
        return o;
    }

    /** The image versions and, for a video (media_type 2), the video versions of a media. */
    private void addVisuals(JsonObject o, String name, int mediaType) {
        o.add("image_versions2", imageVersions(name));
        if (mediaType != 2) return;
        JsonObject v = new JsonObject();
        v.addProperty("id", name);
        v.addProperty("url", mediaBase + name + ".mp4");
        v.addProperty("width", 720);
        v.addProperty("height", 1280);
        v.addProperty("type", 101);
        JsonArray versions = new JsonArray();
        versions.add(v);
        o.add("video_versions", versions);
    }

    JsonObject postItem(JsonObject p) {
        long pk = mediaPk(p), owner = owner(p);
        int type = p.has("media_type") ? p.get("media_type").getAsInt() : 1;
        JsonObject o = new JsonObject();
        o.addProperty("pk", pk);
        o.addProperty("id", pk + "_" + owner);
        o.addProperty("code", "P" + Long.toString(pk, 36).toUpperCase());
        o.add("user", shortUser(owner));
        o.addProperty("taken_at", p.get("taken_at").getAsLong());
        o.addProperty("media_type", type);
        o.addProperty("like_count", list(p, "likers").size());
        o.addProperty("comment_count", list(p, "comments").size());
        addVisuals(o, "post/" + pk, type);
        if (type == 8) {
            JsonArray carousel = new JsonArray();
            int count = p.has("carousel_count") ? p.get("carousel_count").getAsInt() : 2;
            for (int i = 0; i < count; i++) {
                JsonObject c = new JsonObject();
                addVisuals(c, "post/" + pk + "_" + i, 1);
                carousel.add(c);
            }
            o.add("carousel_media", carousel);
        }
        if (p.has("caption")) {
            JsonObject caption = new JsonObject();
            caption.addProperty("text", p.get("caption").getAsString());
            o.add("caption", caption);
        } else {
            o.add("caption", JsonNull.INSTANCE);
        }
        return o;
    }

    static List<Long> pks(JsonObject media, String key) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : list(media, key)) out.add(e.getAsLong());
        return out;
    }

    /** A post's comments, newest first. */
    List<JsonObject> comments(long viewer, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(p, "comments")) {
            JsonObject c = e.getAsJsonObject();
            long author = c.get("user").getAsLong();
            if (visible(viewer, List.of(author)).isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("pk", c.get("pk").getAsString());
            o.add("user", shortUser(author));
            o.addProperty("text", c.get("text").getAsString());
            o.addProperty("created_at", c.get("created_at").getAsLong());
            out.add(o);
        }
        out.sort(Comparator.comparingLong((JsonObject c) -> c.get("created_at").getAsLong()).reversed());
        return out;
    }

    // ---- stories ----

    /** A current or archived story of the viewer's own. */
    JsonObject ownStory(long viewer, String id) {
        List<JsonObject> all = new ArrayList<>(stories);
        all.addAll(archived);
        JsonObject s = find(all, id);
        if (owner(s) != viewer) throw new ApiFailure(403, "not authorized to view this story's viewers");
        return s;
    }

    /** The owner's current stories, oldest first. */
    List<JsonObject> currentStories(long owner) {
        return stories.stream().filter(s -> owner(s) == owner)
                .sorted(Comparator.comparingLong(s -> s.get("taken_at").getAsLong())).collect(Collectors.toList());
    }

    /** The viewer's stories (archived and current) grouped by day, days newest first. */
    TreeMap<Long, List<JsonObject>> archiveDays(long viewer) {
        TreeMap<Long, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        List<JsonObject> all = new ArrayList<>(archived);
        all.addAll(stories);
        all.sort(Comparator.comparingLong(s -> s.get("taken_at").getAsLong()));
        for (JsonObject s : all) {
            if (owner(s) != viewer) continue;
            long t = s.get("taken_at").getAsLong();
            days.computeIfAbsent(t - t % DAY, d -> new ArrayList<>()).add(s);
        }
        return days;
    }

    JsonObject storyItem(long viewer, JsonObject s) {
        long pk = mediaPk(s), owner = owner(s), takenAt = s.get("taken_at").getAsLong();
        int type = s.has("media_type") ? s.get("media_type").getAsInt() : 1;
        JsonObject o = new JsonObject();
        o.addProperty("pk", String.valueOf(pk));
        o.addProperty("id", pk + "_" + owner);
        o.addProperty("code", "S" + Long.toString(pk, 36).toUpperCase());
        o.add("user", shortUser(owner));
        o.addProperty("taken_at", takenAt);
        o.addProperty("expiring_at", takenAt + DAY);
        o.addProperty("media_type", type);
        o.addProperty("has_audio", type == 2);
        o.addProperty("video_duration", type == 2 && s.has("video_duration") ? s.get("video_duration").getAsDouble() : 0);
        addVisuals(o, "story/" + pk, type);
        // Only the owner is told how many have viewed a story.
        if (owner == viewer) o.addProperty("viewer_count", visible(viewer, pks(s, "viewers")).size());
        return o;
    }

    /** The time of the newest of these stories the viewer has viewed, 0 if none. */
    long seen(long viewer, List<JsonObject> items) {
        return items.stream().filter(s -> pks(s, "viewers").contains(viewer))
                .mapToLong(s -> s.get("taken_at").getAsLong()).max().orElse(0);
    }

    JsonObject reel(long viewer, String id, long owner, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(s -> array.add(storyItem(viewer, s)));
        long latest = items.stream().mapToLong(s -> s.get("taken_at").getAsLong()).max().orElse(0);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("user", shortUser(owner));
        o.add("items", array);
        o.addProperty("seen", seen(viewer, items));
        o.addProperty("latest_reel_media", latest);
        o.addProperty("expiring_at", latest + DAY);
        o.addProperty("media_count", items.size());
        return o;
    }
}
