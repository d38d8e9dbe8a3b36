/*
 * Supplies a Cursor for a given Uri; how the query runs is left to implementations.
 */
package app.image;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {

    Cursor queryCursor(Uri uri);

}
