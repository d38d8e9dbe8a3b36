package app.ui.home;

import adapterlisteners.ItemChildClickListener;

import android.view.View;

import analytics.Analytics;
import checks.NullChecks;
import cn.cyratia.mew.base.BaseViewModel;
import cn.cyratia.mew.core.CoroutinesKt;
import cn.cyratia.mew.databinding.ActivityMainBinding;
import cn.cyratia.mew.ui.home.MainActivity;
import cn.cyratia.mew.ui.home.SectorAdapter;

import collections.ListElements;

import com.chad.library.adapter.base.BaseQuickAdapter;

import coroutines.DispatcherProvider;
import dispatching.MainDispatcherProvider;

import java.util.List;
import java.util.Objects;

import refresh.RefreshListener;
import refreshlayout.RefreshableLayout;
import scheduling.SchedulerDispatcher;

/**
 * 下拉刷新及据点切换
 */
public final class MainRefreshListener implements RefreshListener, ItemChildClickListener {
    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshableLayout refreshLayout) {
        MainActivity activity = this.activity;
        boolean redirectPending = MainActivity.pendingRedirect;
        NullChecks.checkParameterNotNull(activity, "this$0");
        NullChecks.checkParameterNotNull(refreshLayout, "refreshLayout");
        // An invalid self starts the redirect, and the refresh below still runs.
        if (activity.isSelfInvalid()) {
            SchedulerDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
            CoroutinesKt.launchInLifecycleRepeatOn(activity, MainDispatcherProvider.mainDispatcher, new SelfInvalidRedirect(activity, null), 2);
        }
        BaseViewModel model = activity.getViewModel();
        FinishRefreshRef finishRefresh = new FinishRefreshRef(refreshLayout);
        Objects.requireNonNull(model);
        // The refresh layout is handed to ActionAfterRequestTask through FinishRefreshRef and run
        // via runMain.
        model.runMain(new ActionAfterRequestTask(finishRefresh, null));
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
        MainActivity activity = this.activity;
        boolean redirectPending = MainActivity.pendingRedirect;
        NullChecks.checkParameterNotNull(activity, "this$0");
        NullChecks.checkParameterNotNull(view, "<anonymous parameter 1>");
        // Sector labels are 1-based, so position 0 is tracked as to_sector_1.
        Analytics.track("Sector-SectorPage-Selector-Switch", null, "to_sector_" + (position + 1), null, 10);
        int sectorIndex = activity.sectorIndex;
        // Tapping the already selected sector stops here, after the analytics event has been sent.
        if (sectorIndex == position) {
            return;
        }
        // The index is updated first so bindSectorHeader reads the new selection.
        activity.sectorIndex = position;
        List<SectorItem> data = activity.getSectorAdapter().a_5;
        // 取消旧据点的选中状态
        SectorItem previousItem = ListElements.getOrNull(data, sectorIndex);
        // getOrNull returns null for an old index now out of range, which skips the deselect.
        if (previousItem != null) {
            SectorAdapter adapter = activity.getSectorAdapter();
            SectorItem deselected = SectorItem.withSelected(previousItem, false);
            // The size is checked again against the adapter list fetched afresh.
            if (sectorIndex < adapter.a_5.size()) {
                adapter.a_5.set(sectorIndex, deselected);
                adapter.notifyItemChanged(sectorIndex + 0);
            }
        }
        // 选中新据点
        SectorItem currentItem = ListElements.getOrNull(data, position);
        if (currentItem != null) {
            SectorAdapter adapter = activity.getSectorAdapter();
            SectorItem selected = SectorItem.withSelected(currentItem, true);
            if (position < adapter.a_5.size()) {
                adapter.a_5.set(position, selected);
                adapter.notifyItemChanged(position + 0);
            }
        }
        // The pager then jumps to the new index without animation (false).
        activity.bindSectorHeader();
        ((ActivityMainBinding) activity.getBinding()).mainBody.sectorPager.c(activity.sectorIndex, false);
    }
}
