/*
 * Holds the process-wide Room database for the app and hands out the data access objects that read
 * and write its tables. getDatabase builds the database once, on first call, and returns that same
 * instance until destroyInstance clears it. Both ordinary queries and transactions are run on the
 * app's background executor. MIGRATION_1_2 lets an existing version-1 file be upgraded by adding
 * three tables.
 */
package fma.appdata.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.falcon.App;
import fma.appdata.room.dao.ActivitiesAUDao;
import fma.appdata.room.dao.AppUserDao;
import fma.appdata.room.dao.BaseFalconFUserDao;
import fma.appdata.room.dao.BaseFalconUserDao;
import fma.appdata.room.dao.BaseStoryDataDao;
import fma.appdata.room.dao.FalconUserDao;
import fma.appdata.room.dao.FollowListsAUDao;
import fma.appdata.room.dao.FollowListsFUDao;
import fma.appdata.room.dao.LogsRMDao;
import fma.appdata.room.dao.PostCommentersAUDao;
import fma.appdata.room.dao.PostCommentersFUDao;
import fma.appdata.room.dao.PostLikersAUDao;
import fma.appdata.room.dao.PostLikersFUDao;
import fma.appdata.room.dao.StatisticsGeneralAUDao;
import fma.appdata.room.dao.StatisticsPostAUDao;
import fma.appdata.room.dao.StoryTrayAUDao;
import fma.appdata.room.dao.StoryViewersAUDao;
import fma.appdata.room.dao.TrackersDao;
import fma.appdata.room.dao.UserPostsAUDao;
import fma.appdata.room.dao.UserPostsFUDao;
import fma.appdata.room.dao.UserStoriesAUDao;

/**
 * Abstract accessors: the instance returned by getDatabase implements each one, so callers reach a
 * table only through its DAO obtained from that instance.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AppUserDao appUserDao();

    public abstract UserPostsFUDao userPostsFUDao();

    public abstract LogsRMDao logsRMDao();

    public abstract ActivitiesAUDao activitiesAUDao();

    public abstract UserPostsAUDao userPostsAUDao();

    public abstract PostLikersAUDao postLikersAUDao();

    public abstract PostLikersFUDao postLikersFUDao();

    public abstract BaseFalconUserDao baseFalconUserDao();

    public abstract FalconUserDao falconUserDao();

    public abstract FollowListsAUDao followListsAUDao();

    public abstract FollowListsFUDao followListsFUDao();

    public abstract BaseFalconFUserDao baseFalconFUserDao();

    public abstract BaseStoryDataDao baseStoryDataDao();

    public abstract UserStoriesAUDao userStoriesAUDao();

    public abstract StoryViewersAUDao storyViewersAUDao();

    public abstract StoryTrayAUDao storyTrayAUDao();

    public abstract StatisticsPostAUDao statisticsPostAUDao();

    public abstract PostCommentersAUDao postCommentersAUDao();

    public abstract TrackersDao trackersDao();

    public abstract PostCommentersFUDao postCommentersFUDao();

    public abstract StatisticsGeneralAUDao statisticsGeneralAUDao();

    /**
     * Cached database shared by every caller of getDatabase; null until the first call and again
     * after destroyInstance.
     */
    private static AppDatabase INSTANCE;

    /**
     * Upgrade from schema version 1 to 2. It only creates tables and does not alter or copy any
     * existing table, so rows already in the file are kept.
     */
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase reader) {
            // IF NOT EXISTS keeps the step from failing when a table of that name is already
            // present.
            reader.execSQL("CREATE TABLE IF NOT EXISTS `ActivitiesTU` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, " +
                    "`activityType` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, " +
                    "`randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");

            reader.execSQL("CREATE TABLE IF NOT EXISTS `StatisticsGeneralTU` (`pk` INTEGER NOT NULL, `likeTotal` INTEGER NOT NULL, " +
                    "`commentTotal` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, " +
                    "`mediaCount` INTEGER NOT NULL, `oldestPostTakenAt` INTEGER NOT NULL, `latestPostTakenAt` INTEGER NOT NULL, " +
                    "`randomId` TEXT NOT NULL, `creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`randomId`))");

            // The composite key means one row per pair of pk and fUserPk, and the same pk may
            // appear with many fUserPk values.
            reader.execSQL("CREATE TABLE IF NOT EXISTS `TrackerUsers` (`pk` INTEGER NOT NULL, `fUserPk` INTEGER NOT NULL, " +
                    "`creationTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`pk`, `fUserPk`))");
        }
    };

    /**
     * The first call creates the database and later calls return the cached one, so the context
     * passed after the first call is not used.
     */
    public static AppDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            // The application context is used so the long-lived instance does not keep the
            // caller's context alive; the file on disk is named AppDb4.
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "AppDb4");

            // Sending both query work and transaction work to one background executor keeps
            // database access off the calling thread.
            databaseBuilder
                    .setQueryExecutor(App.Companion.getInstance().getExecutors().getBackgroundExecutor())
                    .setTransactionExecutor(App.Companion.getInstance().getExecutors().getBackgroundExecutor());

            // Registers the 1 to 2 upgrade so an existing version-1 file is migrated in place when
            // it is opened.
            databaseBuilder.addMigrations(MIGRATION_1_2);
            INSTANCE = databaseBuilder.build();
        }
        return INSTANCE;
    }

    /**
     * Drops only the cached reference; the next getDatabase call builds a new instance.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }
}
