package app.broadcast.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver used within a {@link StateBroadcaster} that forwards every received intent to it.
 */
final class StateReceiver extends BroadcastReceiver {

    final StateBroadcaster owner;

    StateReceiver(final StateBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Every intent is passed on unfiltered; the owner decides what each broadcast means.
        owner.handleIntent(context, intent);
    }
}
