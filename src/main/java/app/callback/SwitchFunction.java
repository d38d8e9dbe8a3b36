/*
 * Collects several unrelated callbacks in one class. apply() converts cursors, permission sets,
 * maps, topic keys and Self values, onConfigureTab titles the two search tabs, and extract()
 * reports the installer package. Only apply() depends on kind, and each shared static instance
 * fixes one kind. Any kind above 4 uses the default branch, which joins the blobs from a cursor.
 */
package app.callback;

import android.content.Context;
import android.database.Cursor;

import androidx.camera.core.ImageCapture;

import cn.cyratia.mew.core.models.Permissions;
import cn.cyratia.mew.core.models.Self;
import cn.cyratia.mew.ui.search.SearchActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SwitchFunction implements androidx.arch.core.util.Function<Object, Object>, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor<Object> {
    public static final SwitchFunction DISCARD_LIST = new SwitchFunction(0);
    public static final SwitchFunction HAS_SELF = new SwitchFunction(1);
    public static final SwitchFunction STORE_LOOKUP = new SwitchFunction(2);
    public static final SwitchFunction SUM_OF_VALUES = new SwitchFunction(3);
    public static final SwitchFunction CAN_MANAGE_NODE = new SwitchFunction(4);
    public static final SwitchFunction JOIN_BLOBS = new SwitchFunction(5);
    public static final SwitchFunction SEARCH_TABS = new SwitchFunction(6);
    public static final SwitchFunction INSTALLER_NAME = new SwitchFunction(7);
    public static final SwitchFunction READ_PAYLOAD = new SwitchFunction(8);
    public static final SwitchFunction MERGE_CHUNKS = new SwitchFunction(9);
    public final int kind;

    public SwitchFunction(int kind) {
        this.kind = kind;
    }


    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        boolean flag = false;
        switch (kind) {
            default:
                // Works in two passes: it first gathers each row's column-0 blob while summing the
                // lengths, then copies the blobs in row order. Blobs of 3 and 5 bytes give an
                // 8-byte array, with the second blob starting at offset 3. An empty cursor gives a
                // zero-length array.
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                int total = 0;
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    arrayList.add(blob);
                    total += blob.length;
                }
                // Concatenate all row blobs into a single array
                byte[] joined = new byte[total];
                int offset = 0;
                for (int index = 0; index < arrayList.size(); index++) {
                    byte[] chunk = (byte[]) arrayList.get(index);
                    System.arraycopy(chunk, 0, joined, offset, chunk.length);
                    offset += chunk.length;
                }
                return joined;
            case 4:
                Permissions permissions = (Permissions) obj;
                // Null permissions give false instead of throwing.
                if (permissions != null) {
                    flag = permissions.has(Permissions.Flag.MANAGE_NODE);
                }
                return Boolean.valueOf(flag);
            case 3:
                // Adds the int values of all map values, so an empty map gives 0; this is the same
                // sum as the matching DeviceInfoFunction kind.
                Number number = 0;
                for (Number intValue : (Iterable<Number>) ((Map) obj).values()) {
                    number = Integer.valueOf(intValue.intValue() + number.intValue());
                }
                return number;
            case 2:
                String str = (String) obj;
                // A null key becomes the empty string before the lookup.
                String key = str == null ? "" : str;
                // Returns a LiveData that reruns the lookup each time the topics map emits. The
                // key is captured once, so every emission is queried with the same key.
                return androidx.lifecycle.Transformations.map(cn.cyratia.mew.core.CoreAccess.getCore().getDirectStore().getTopics(), topics -> topics.get(key));
            case 1:
                // True exactly when a Self value is present.
                if (((Self) obj) != null) {
                    flag = true;
                }
                return Boolean.valueOf(flag);
            case 0:
                List list = (List) obj;
                ImageCapture.Defaults defaults = ImageCapture.DEFAULT_CONFIG;
                // Kind 0 ignores the list and yields null.
                return null;
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Positions 0 and 1 get fixed titles. Any other position keeps whatever text the tab
        // already has.
        SearchActivity.Companion companion = SearchActivity.Companion;
        if (position != 0) {
            if (position == 1) {
                tab.setText("用户");
            }
        } else {
            tab.setText("据点");
        }
    }

    @Override
    public final String extract(Object obj) {
        Context context = (Context) obj;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // With no recorded installer the result is an empty string; otherwise the name is passed
        // through FirebaseCommonRegistrar.safeValue (spaces and slashes become underscores).
        if (installerPackageName != null) {
            // For example, an installer named "x y/z" yields "x_y_z".
            return installerPackageName.replace(' ', '_').replace('/', '_');
        }
        return "";
    }
}
