/*
 * Runs the push-notification settings screen for one node, whose id arrives in the launching
 * intent. The activity builds the view model in its own view model store, draws the compose
 * screen, and turns each non-null view model event into a toast. On pause it asks the view model
 * to save and then logs an exit event. The view model fills pushMode, threadPushEnabled and
 * topicSettings from the fetched NodePushSetting and keeps that setting in loaded, so a save can
 * skip the request when the edited values still match it.
 */
package cn.cyratia.mew.ui.settings

import analytics.Analytics
import android.os.Bundle
import androidx.activity.compose.setContent
import cn.cyratia.mew.base.BaseComponentActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import settings.NotificationSettingsScreen
import settings.buildAnalyticsProperties
import theme.AppTheme
import toast.ToastHelper
import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.asFlow
import app.actions.NodePushSettingHandler
import app.actions.updateNodePushSettings
import cn.cyratia.mew.base.BaseStateViewModel
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodePushMode
import cn.cyratia.mew.core.models.NodePushSetting
import cn.cyratia.mew.core.models.TopicCustomPushSetting
import cn.cyratia.mew.core.withIOThenMainCached
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import socket.Service

class NodeTopicNotificationSettingsActivity : BaseComponentActivity() {
    /**
     * The lazy is unsynchronized, so reads must stay on a single thread.
     */
    val viewModel: NodeTopicNotificationSettingsViewModel by lazy(
        LazyThreadSafetyMode.NONE
    ) {
        // The node id from the launching intent is handed to the view model as its parameter.
        val extrasProducer = { parametersOf(intent.getStringExtra("cn.cyratia.mew.ui.settings.NodeId")) }
        // Binding to the activity's own viewModelStore keeps one view model, and its edits, across
        // configuration changes.
        val viewModelStoreOwner = { ViewModelOwner(viewModelStore, this) }
        getViewModel(owner = viewModelStoreOwner, clazz = NodeTopicNotificationSettingsViewModel::class, parameters = extrasProducer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                NodeTopicNotificationContent(activity = this)
            }
        }
        // Null events are skipped, and every other event is shown as a toast message.
        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                if (it != null) {
                    ToastHelper.of(this@NodeTopicNotificationSettingsActivity).showMessage(it)
                }
            }
        }
    }

    override fun onPause() {
        // Save is called on every pause, so edits are sent whenever the screen leaves the
        // foreground, not only when it finishes.
        viewModel.save()
        Analytics.logEvent(
            "setting_nodepush_quit",
            label = viewModel.analyticsLabel,
            properties = buildAnalyticsProperties(viewModel)
        )
        super.onPause()
    }

    companion object
}

/**
 * Push settings of one node: its mode, whether threads always push, and the per-topic switches.
 * Loaded from and saved to the user's push setting for the node.
 */
class NodeTopicNotificationSettingsViewModel(val nodeId: String) : BaseStateViewModel() {
    private val zone by lazy { CoreAccess.core.nodeZone(nodeId) }

    /**
     * Exposes the node's LiveData as a StateFlow that is collected eagerly in the view model's
     * scope and seeded with the current value. Readers therefore get a value without waiting for a
     * first emission.
     */
    val notifNodeState: StateFlow<Node?> =
        zone.nodeData.asFlow().stateIn(coroutineScope, SharingStarted.Eagerly, zone.nodeData.value)

    val pushMode = MutableStateFlow(NodePushMode.default)

    val threadPushEnabled = MutableStateFlow(true)

    /** Per-topic switches keyed by topic id; topics missing here use the default setting. */
    val topicSettings = mutableStateMapOf<String, TopicCustomPushSetting>()

    /** Reported with the screen's analytics events. */
    val analyticsLabel get() = nodeId

    /**
     * Holds the baseline for change detection: the setting last fetched or returned by a save. It
     * is null until a fetch succeeds, and while it is null any save is sent.
     */
    private var loaded: NodePushSetting? = null

    override suspend fun fetchAllImpl() {
        // The node data is loaded before the push setting is requested.
        zone.ensureLoaded()
        val core = CoreAccess.core
        val setting = withIOThenMainCached(core, { Service.settingApi.getNodePushSettings(nodeId) },
            NodePushSettingHandler(core, nodeId))
        loaded = setting
        // Missing fields fall back to defaults: a null mode shows NodePushMode.default, and a null
        // threadAlwaysPush shows the switch on.
        pushMode.value = setting.mode ?: NodePushMode.default
        threadPushEnabled.value = setting.threadAlwaysPush ?: true
        // Clearing first means a refetch replaces the map rather than merging into it, so topics
        // absent from the new setting are dropped.
        topicSettings.clear()
        // Copies, since the switches change these settings in place.
        setting.customPushSettings?.forEach { (topicId, it) -> topicSettings[topicId] = it.copy() }
    }

    // Returns false when nothing changed and nothing was saved
    override suspend fun saveAllImpl(): Boolean {
        val setting = NodePushSetting(
            mode = pushMode.value,
            customPushSettings = topicSettings.mapValues { it.value.copy() },
            threadAlwaysPush = threadPushEnabled.value
        )
        val old = loaded
        // The objects field is cleared on the loaded setting before comparing, because the newly
        // built setting does not pass it. When mode, topic switches and thread flag all match, no
        // request is made.
        if (old != null && old.copy(objects = null) == setting) {
            return false
        }
        val core = CoreAccess.core
        // The returned setting becomes the new baseline, so the next save compares against what
        // this update returned.
        loaded = withIOThenMainCached(core, { updateNodePushSettings(nodeId, setting) },
            NodePushSettingHandler(core, nodeId))
        return true
    }
}
