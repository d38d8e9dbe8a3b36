/*
 * Observer for two main-screen streams, chosen by mode. Mode 0 receives an UpdateStatus; for codes
 * 2 and 3 it shows a non-cancellable update dialog built from the view model's latest version,
 * then sets the static MainActivity.pendingRedirect. Any other mode receives the sector list,
 * clamps the stored sector index, and rebuilds the selector items with one selected entry. It then
 * refills the pager adapter and moves to the clamped page.
 */
package app.ui.home;

import androidx.lifecycle.Observer;

import checks.NullChecks;
import cn.cyratia.mew.common.ui.MessageDialog;
import cn.cyratia.mew.common.ui.UIDialog;
import cn.cyratia.mew.core.models.Sector;
import cn.cyratia.mew.core.models.Version;
import cn.cyratia.mew.databinding.ActivityMainBinding;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.SectorViewPagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import app.routing.UpdateStatus;

/**
 * 主页 observer：mode 0 处理版本更新提示，其余处理据点列表
 */
public final class MainUpdateObserver implements Observer {
    public final int mode;
    public final MainActivity activity;

    public MainUpdateObserver(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                UpdateStatus status = (UpdateStatus) o;
                boolean redirectPending = MainActivity.pendingRedirect;
                NullChecks.checkParameterNotNull(activity, "this$0");
                int code = status.getCode();
                // pendingRedirect is static, so once any instance shows the dialog, every later
                // status emission skips it while the flag stays true.
                if ((code == 3 || code == 2) && !MainActivity.pendingRedirect) {
                    // Neither back nor an outside touch can close the dialog.
                    activity.getMessageDialog().setCancelable(false);
                    activity.getMessageDialog().setCanceledOnTouchOutside(false);
                    UIDialog messageDialog = activity.getMessageDialog();
                    StringBuilder titleBuilder = new StringBuilder("有新版本的 Mew 可以下载: ");
                    Object value = activity.getViewModel().getLatestVersion().getValue();
                    // latestVersion must already hold a value when the status is 2 or 3, or
                    // checkNotNull throws.
                    NullChecks.checkNotNull(value);
                    messageDialog.setTitleAndMessage(titleBuilder.append(((Version) value).getVersion()).toString(), "Update Mew");
                    MessageDialog messageDialog2 = activity.getMessageDialog();
                    Object value2 = activity.getViewModel().getLatestVersion().getValue();
                    NullChecks.checkNotNull(value2);
                    // setMessage runs after setTitleAndMessage, so the version description
                    // replaces the message text set along with the title.
                    messageDialog2.setMessage(((Version) value2).getDescription());
                    messageDialog2.setCancelText("暂不更新");
                    messageDialog2.setConfirmText("下载并更新");
                    messageDialog2.setConfirmAction(new StartUpdateDownloadAction(activity));
                    // Confirm runs StartUpdateDownloadAction for this activity, and cancel uses
                    // the shared UpdateRefuseAction instance.
                    messageDialog2.setCancelAction(UpdateRefuseAction.INSTANCE);
                    activity.getMessageDialog().show();
                    MainActivity.pendingRedirect = true;
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                List list = (List) o;
                boolean redirectPending = MainActivity.pendingRedirect;
                NullChecks.checkParameterNotNull(activity, "this$0");
                // The stored index passes through coerceIn with bounds 0 and the last list index
                // before the adapters use it.
                int index = RangesKt.coerceIn(activity.getSectorIndex(), 0, Math.max(0, list.size() - 1));
                // Example: 3 sectors and a stored index of 5 give 2, and an empty list gives 0.
                activity.setSectorIndex(index);
                BaseQuickAdapter adapter = activity.getSectorAdapter();
                ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator iterator = list.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    int nextIndex = i + 1;
                    // i goes negative only if the count overflows int; throwIndexOverflow then
                    // throws, so the throw null after it is never reached.
                    if (i < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Sector sector = (Sector) next;
                    // Because index lies within the list, a non-empty list gets exactly one
                    // selected item.
                    items.add(new SectorItem(sector, index == i));
                    i = nextIndex;
                }
                adapter.setList(items);
                // The header is bound only after the clamped index and the new items are stored.
                activity.bindSectorHeader();
                SectorViewPagerAdapter pagerAdapter = (SectorViewPagerAdapter) activity.sectorPagerAdapter.getValue();
                Objects.requireNonNull(pagerAdapter);
                // The pager's sector list is refilled in place with the raw sectors before
                // notifyDataSetChanged.
                pagerAdapter.getSectors().clear();
                pagerAdapter.getSectors().addAll(list);
                pagerAdapter.notifyDataSetChanged();
                ((ActivityMainBinding) activity.getBinding()).layoutBody.vpSectorNodes.setCurrentItem(index);
                return;
            }
        }
    }
}
