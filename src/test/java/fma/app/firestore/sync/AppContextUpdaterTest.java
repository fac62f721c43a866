/*
 * Checks that Firestore writes land. updateAppContext writes the app-context document and
 * LogHelper builds a log document. Each is then updated through an UpdateBuilder, and a null error
 * proves the document exists. An update of a document that was never written must fail, which
 * shows that updates really detect missing documents.
 */
package fma.app.firestore.sync;

import static fma.app.activities.Screens.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.falcon.App;
import fma.app.firestore.UpdateBuilder;
import fma.app.firestore.documents.LogDocument;
import fma.app.firestore.documents.LogType;
import fma.app.firestore.repository.FirestoreRepository;
import fma.app.util.LogHelper;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app-context and log documents are written through Firestore (an update only finds a written document). */
@RunWith(RobolectricTestRunner.class)
public class AppContextUpdaterTest {
    /** The error an update of the document gives: null once the document is written. */
    private static Exception update(UpdateBuilder builder) {
        // The sentinel "no answer" error separates "no callback yet" from a callback that reported
        // null, meaning success.
        AtomicReference<Exception> error = new AtomicReference<>(new Exception("no answer"));
        builder.commit(e -> {
            error.set(e);
            // The callback is a Kotlin function, so it must return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // The wait ends on success (null) or on any error other than the sentinel.
        idleUntil("the update", () -> error.get() == null || !"no answer".equals(error.get().getMessage()));
        return error.get();
    }

    @Test
    public void theAppContextAndLogDocumentsAreWritten() {
        AppContextUpdater.updateAppContext();
        // A null result means the document updateAppContext wrote exists.
        assertNull(update(FirestoreRepository.INSTANCE.getAppContextReference().userDocument().updateNotificationToken("token")));

        LogDocument log = LogHelper.createLog(LogType.REFRESH_WORK_START, 1001L, "refresh started", null);
        // The log document is found under its random id, so it was written when the log was
        // created.
        assertNull(update(App.Companion.getInstance().getFireStoreController().getLogs().getDocument(log.getRandomId())
                .createReference().addField("message", "seen")));
        // An update of a document that was never written must return an error.
        assertNotNull(update(App.Companion.getInstance().getFireStoreController().getLogs().getDocument("never-written")
                .createReference().addField("message", "seen")));
    }
}
