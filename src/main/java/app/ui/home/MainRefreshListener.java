/*
 * Serves the main activity as both the pull-to-refresh handler and the sector list's item-click
 * handler. A refresh schedules a redirect when the self state is invalid, and in every case hands
 * the refresh layout to ActionAfterRequestTask inside the view model's runMain. A sector click
 * moves the selected flag between adapter items, then syncs the header and the pager to the new
 * index.
 */
package app.ui.home;

import android.view.View;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.base.BaseViewModel;
import cn.cyratia.mew.core.CoroutinesKt;
import cn.cyratia.mew.databinding.ActivityMainBinding;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.SectorAdapter;

import kotlin.collections.CollectionsKt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

import kotlin.Unit;
import java.util.Objects;


/**
 * 下拉刷新及据点切换
 */
public final class MainRefreshListener implements OnRefreshListener, OnItemClickListener {
    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        MainActivity activity = this.activity;
        boolean redirectPending = MainActivity.pendingRedirect;
        NullChecks.checkParameterNotNull(activity, "this$0");
        NullChecks.checkParameterNotNull(refreshLayout, "refreshLayout");
        // The redirect is only scheduled and the method does not return here, so the refresh
        // request below still runs.
        if (activity.isSelfInvalid()) {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            // launchInLifecycleRepeatOn runs SelfInvalidRedirect on the main dispatcher, tied to
            // the activity's lifecycle.
            CoroutinesKt.launchInLifecycleRepeatOn(activity, Dispatchers.getMain(), (scope, continuation) -> {
                new SelfInvalidRedirect(activity).invoke();
                return Unit.INSTANCE;
            });
        }
        BaseViewModel model = activity.getViewModel();
        FinishRefreshRef finishRefresh = new FinishRefreshRef(refreshLayout);
        Objects.requireNonNull(model);
        model.runMain((scope, continuation) -> new ActionAfterRequestTask(finishRefresh).invoke(continuation));
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        MainActivity activity = this.activity;
        boolean redirectPending = MainActivity.pendingRedirect;
        NullChecks.checkParameterNotNull(activity, "this$0");
        NullChecks.checkParameterNotNull(view, "<anonymous parameter 1>");
        // The event is logged before the same-index check, so tapping the current sector is still
        // tracked; labels are 1-based, so position 2 gives "to_sector_3".
        Analytics.track("Sector-SectorPage-Selector-Switch", null, "to_sector_" + (position + 1), null, 10);
        int sectorIndex = activity.getSectorIndex();
        // Re-selecting the current sector changes nothing else.
        if (sectorIndex == position) {
            return;
        }
        activity.setSectorIndex(position);
        List<SectorItem> data = (List) activity.getSectorAdapter().getData();
        // 取消旧据点的选中状态
        SectorItem previousItem = CollectionsKt.getOrNull(data, sectorIndex);
        if (previousItem != null) {
            SectorAdapter adapter = activity.getSectorAdapter();
            // The item returned by withSelected is stored at the same index, and notifyItemChanged
            // rebinds only that row.
            SectorItem deselected = SectorItem.withSelected(previousItem, false);
            if (sectorIndex < adapter.getData().size()) {
                adapter.getData().set(sectorIndex, deselected);
                adapter.notifyItemChanged(sectorIndex + 0);
            }
        }
        // 选中新据点
        SectorItem currentItem = CollectionsKt.getOrNull(data, position);
        if (currentItem != null) {
            SectorAdapter adapter = activity.getSectorAdapter();
            SectorItem selected = SectorItem.withSelected(currentItem, true);
            if (position < adapter.getData().size()) {
                adapter.getData().set(position, selected);
                adapter.notifyItemChanged(position + 0);
            }
        }
        // Example: with the selection at 1 and a tap on 3, row 1 is cleared and row 3 is flagged;
        // after the header is rebound, the pager jumps to page 3 without smooth scrolling.
        activity.bindSectorHeader();
        ((ActivityMainBinding) activity.getBinding()).layoutBody.vpSectorNodes.setCurrentItem(activity.getSectorIndex(), false);
    }
}
