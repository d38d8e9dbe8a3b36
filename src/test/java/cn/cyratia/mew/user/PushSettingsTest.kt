/*
 * Reaches push settings the way a user does: from home through the own page and settings. It then
 * changes the global switch, do-not-disturb and one node's push mode. Screens that save on pause
 * are started through start(), which returns the Robolectric controller so that a test can pause
 * them. Other screens are opened through open(). Each test waits for the screen's view model to
 * report its stored state before changing anything, then polls the server's stored push setting
 * after the pause.
 */
package cn.cyratia.mew.user

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.databinding.ActivityMainBinding
import cn.cyratia.mew.ui.home.MainActivity
import cn.cyratia.mew.ui.settings.DoNotDisturbSettingsActivity
import cn.cyratia.mew.ui.settings.NodeTopicNotificationSettingsActivity
import cn.cyratia.mew.ui.settings.SettingsActivity
import cn.cyratia.mew.ui.settings.SystemNotificationSettingsActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import com.growingio.android.sdk.autoburry.VdsAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.Account

/** The global push switch, do-not-disturb with its times, and a node's push mode, each saved when its screen pauses. */
@RunWith(AndroidJUnit4::class)
class PushSettingsTest : AppTestSupport() {
    private lateinit var me: Account

    @Before
    fun newUser() {
        me = server.accounts().create("alice", "13800000001", "secret1")
    }

    /**
     * The activity class comes from the started intent's component, so callers needn't name it.
     * setup() takes the activity to resumed, and idle() runs the work it posted.
     */
    private fun <A : Activity> start(intent: Intent): ActivityController<A> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /** Settings, then its push notifications row, as a user reaches them from the own page. */
    private fun openPushSettings(): ActivityController<Activity> {
        // Signs in without waiting; home's first load is waited for instead.
        signIn(me)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        waitFor("the first load") { home.viewModel.sectors.value != null }
        (home.binding as ActivityMainBinding).layoutBody.ivSelfAvatar.performClick()
        val page = open<UserPageActivity>(nextStarted("the user page"))
        page.binding.ivSettings.performClick()
        val settings = open<SettingsActivity>(nextStarted("settings"))
        settings.tap("推送通知")
        // Returns a controller rather than an activity, so the test can pause this screen.
        return start(nextStarted("push settings"))
    }

    @Test
    fun theHotSwitchIsSavedWhenTheScreenPauses() {
        val push = openPushSettings()
        // The state flag must be true and the switch on before the tap, so that one toggle turns
        // hot off.
        waitFor("the stored setting") { (push.get() as SystemNotificationSettingsActivity).viewModel.state.value && push.get().switchOn() }
        push.get().toggle()
        idle()
        push.pause()
        // The save runs on pause, and hot under global_push_mode must become false.
        waitFor("the saved switch") { !server.relations().pushSetting(me.id).getAsJsonObject("global_push_mode").get("hot").asBoolean }
    }

    @Test
    fun doNotDisturbTurnsOnAndKeepsItsTimes() {
        // Edits the stored timeframe before the screen loads it: begin 23:30 and end minute 15.
        // The end hour keeps its stored value.
        val frame = server.relations().pushSetting(me.id).getAsJsonObject("timeframe")
        frame.getAsJsonObject("begin").addProperty("hour", 23)
        frame.getAsJsonObject("begin").addProperty("minute", 30)
        frame.getAsJsonObject("end").addProperty("minute", 15)
        val push = openPushSettings()
        push.get().tap("免打扰")
        val dnd = start<Activity>(nextStarted("do not disturb"))
        waitFor("the stored times") { (dnd.get() as DoNotDisturbSettingsActivity).viewModel.state.value && dnd.get().shows("23:30") }
        // Do-not-disturb starts off, so one toggle turns it on.
        assertFalse(dnd.get().switchOn())
        dnd.get().toggle()
        idle()
        // The picker opens at the field's time, so setting it unchanged keeps 23:30.
        dnd.get().tap("23:30")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(dnd.get().shows("23:30"))
        dnd.pause()
        // The switch is saved as the timeframe flag under global_push_mode.
        waitFor("the saved switch") { server.relations().pushSetting(me.id).getAsJsonObject("global_push_mode").get("timeframe").asBoolean }
        val saved = server.relations().pushSetting(me.id).getAsJsonObject("timeframe")
        // Expects begin 23:30 and end 8:15. The 23, 30 and 15 were set above, and the 8 is the end
        // hour left as stored.
        assertEquals(listOf(23, 30, 8, 15), listOf("begin" to "hour", "begin" to "minute", "end" to "hour", "end" to "minute")
            .map { (at, unit) -> saved.getAsJsonObject(at).get(unit).asInt })
    }

    @Test
    fun aNodesPushModeIsSavedForItsTopicScreen() {
        val cats = server.nodes().createNode(me, "Cats", null)
        val push = openPushSettings()
        push.get().tap("据点推送")
        val nodes = start<Activity>(nextStarted("node push settings"))
        waitFor("the node") { nodes.get().shows("Cats") }
        // A filter tap is reported with the mode chosen.
        nodes.get().tap("定制模式")
        // Only the newest event with this name is compared; it carries the chosen mode, custom.
        assertEquals("track[setting_nodepush_fliter_click, null, custom, {}]",
            VdsAgent.recentEvents().last { it.startsWith("track[setting_nodepush_fliter_click") })
        nodes.get().tap("开启模式")
        idle()
        nodes.get().tap("Cats")
        val node = start<Activity>(nextStarted("the node's push settings"))
        waitFor("the node's setting") { (node.get() as NodeTopicNotificationSettingsActivity).viewModel.state.value }
        // The option shown as silent is saved as node_push_mode none.
        node.get().tap("silent")
        idle()
        node.pause()
        waitFor("the saved mode") { server.relations().nodePushSetting(me.id, cats.id).get("node_push_mode").asString == "none" }
    }
}
