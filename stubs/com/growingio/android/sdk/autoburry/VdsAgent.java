// Stand-in for the GrowingIO 2.x SDK (com.growingio.android.sdk): the auto-tracking hooks record what they are given.
package com.growingio.android.sdk.autoburry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Static hooks placed next to the calls they report. Each hook only records its name and
 * arguments; the call it reports has already been made by the caller.
 */
public class VdsAgent {
    /**
     * Unlike the GrowingIO SDK, whose hooks turn these calls into tracked events sent to its
     * servers, this stub keeps only an in-memory log of at most 200 entries.
     */
    private static final int MAX_EVENTS = 200;
    private static final LinkedList<String> events = new LinkedList<>();

    /** Keeps the latest MAX_EVENTS hook calls, oldest first. */
    public static void record(String hook, Object... args) {
        synchronized (events) {
            events.add(hook + Arrays.toString(args));
            if (events.size() > MAX_EVENTS) events.removeFirst();
        }
    }

    public static List<String> recentEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void lambdaOnClick(Object view) { record("lambdaOnClick", view); }

    public static void onClick(Object listener, Object view) { record("onClick", listener, view); }

    public static void lambdaOnDialogClick(Object dialog, int which) { record("lambdaOnDialogClick", dialog, which); }

    public static void lambdaOnCheckedChangedCompoundButton(Object button, boolean checked) {
        record("lambdaOnCheckedChangedCompoundButton", button, checked);
    }

    public static void onItemSelected(Object listener, Object parent, Object view, int position, long id) {
        record("onItemSelected", listener, parent, view, position, id);
    }

    public static void onSetViewVisibility(Object view, int visibility) { record("onSetViewVisibility", view, visibility); }

    public static void showDialog(Object dialog) { record("showDialog", dialog); }

    public static void showDialogFragment(Object fragment, Object manager, String tag) {
        record("showDialogFragment", fragment, manager, tag);
    }

    public static void showAsDropDown(Object popup, Object anchor, int xoff, int yoff) {
        record("showAsDropDown", popup, anchor, xoff, yoff);
    }

    public static void showAsDropDown(Object popup, Object anchor, int xoff, int yoff, int gravity) {
        record("showAsDropDown", popup, anchor, xoff, yoff, gravity);
    }

    public static void showToast(Object toast) { record("showToast", toast); }

    public static void loadUrl(Object webView, String url) { record("loadUrl", webView, url); }

    public static void setWebChromeClient(Object webView, Object client) { record("setWebChromeClient", webView, client); }

    public static void onProgressChangedStart(Object webView, int progress) { record("onProgressChangedStart", webView, progress); }

    public static void onProgressChangedEnd(Object webView, int progress) { record("onProgressChangedEnd", webView, progress); }

    public static void onActivityCreated(Object activity, Object owner) { record("onActivityCreated", activity, owner); }

    public static void onFragmentResume(Object fragment) { record("onFragmentResume", fragment); }

    public static void onFragmentPause(Object fragment) { record("onFragmentPause", fragment); }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) { record("onFragmentHiddenChanged", fragment, hidden); }

    public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
        record("setFragmentUserVisibleHint", fragment, visible);
    }
}
