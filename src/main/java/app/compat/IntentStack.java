/*
 * Pairs a Context with a public, ordered list of Intents that callers fill directly and walk with
 * for-each.
 */
package app.compat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntentStack implements Iterable<Intent> {

    public interface ParentIntentSource {
        Intent getSupportParentActivityIntent();
    }

    public final Context context;

    public final ArrayList<Intent> intents = new ArrayList<>();

    public IntentStack(Context context) {
        this.context = context;
    }

    @Override
    @Deprecated
    public final Iterator<Intent> iterator() {
        // The list's own iterator, so its remove() changes intents.
        return intents.iterator();
    }
}
