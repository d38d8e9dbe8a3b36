/*
 * Signs in a new account, opens its own page and reaches the profile editor from the page's
 * button. The editor's Compose fields are driven through the type and tap helpers. The page and
 * the editor's intent are kept in fields so that a test can hand the editor's result back to the
 * page after saving. An image pick is completed by calling the gallery library's static result
 * listener with a file written in the cache directory. The view model's uploading map is then
 * polled until the uploads finish. The password screen is filled field by field, and each attempt
 * is judged by its snackbar and the server account's password.
 */
package cn.cyratia.mew.user

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.cyratia.mew.AppTestSupport
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.ui.user.UpdatePasswordActivity
import cn.cyratia.mew.ui.user.UserEditActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.Account

/** Editing the profile (name, user ID, avatar and background) from the user's page, and changing the password from the editor. */
@RunWith(AndroidJUnit4::class)
class ProfileTest : AppTestSupport() {
    private lateinit var me: Account
    /**
     * Set by openEditor(), and used after a save to hand the editor's result back.
     */
    private lateinit var page: UserPageActivity

    @Before
    fun newUser() {
        me = server.accounts().create("alice", "13800000001", "secret1")
    }

    /**
     * The intent that started the editor, so the page receives the result for the request it made.
     */
    private lateinit var editorIntent: Intent

    /** The own page's edit button opens the editor. */
    private fun openEditor(): UserEditActivity {
        signIn(me, wait = true)
        page = open(UserPageActivity::class.java, UserPageActivity.createIntent(app, me.id))
        waitFor("the user") { page.binding.tvName.text.toString() == "alice" }
        // On the user's own page, this button opens the editor.
        page.binding.btnFollow.performClick()
        editorIntent = nextStarted("the editor")
        return open<UserEditActivity>(editorIntent).also { idle() }
    }

    @Test
    fun editsTheNameAndUserIdAndThePageShowsThem() {
        val editor = openEditor()
        editor.type("昵称", "Alice A.")
        // An underscore is one of the user ID's letters (the register screen says so).
        editor.type("用户名", "grey_heron")
        idle()
        editor.tap("保存")
        waitFor("the save") { editor.isFinishing }
        // Both values are read from the server's account once the editor has finished.
        assertEquals("Alice A." to "grey_heron", me.name to me.username)
        assertEquals(0, me.usernameChanges)
        // The editor's result goes back to the page, as the system hands it on when the editor finishes.
        shadowOf(page).receiveResult(editorIntent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        waitFor("the page's new name") { page.binding.tvName.text.toString() == "Alice A." }
        // The user ID is shown with an @ before it.
        assertEquals("@grey_heron", page.binding.tvUsername.text.toString())
    }

    /** Taps the image button, and picks a new image file in the gallery it opens. */
    private fun UserEditActivity.pickImage(button: String): String {
        Thread.sleep(1000) // the gallery ignores a second open within a moment
        tap(button)
        assertEquals(PictureSelectorActivity::class.java.name, nextStarted("the gallery").component!!.className)
        // The file is named after the button, so the avatar and background paths differ; its 64
        // bytes run from 0 to 63.
        val file = File(app.cacheDir, "$button.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // Reports a single chosen image to the gallery's listener, with its path and real path
        // both set to the file.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = file.path; realPath = file.path }))
        return file.path
    }

    @Test
    fun uploadsAndSavesANewAvatarAndBackground() {
        val editor = openEditor()
        editor.pickImage("Change Avatar")
        // isNotEmpty() keeps this from passing before the avatar's upload is registered. Every
        // value being false means no upload is still running.
        waitFor("the avatar upload") { editor.viewModel.uploading.values.none { it } && editor.viewModel.uploading.isNotEmpty() }
        editor.pickImage("Change Background")
        // Runs the pick's queued main-thread work before the map is polled, since the map already
        // holds the finished avatar entry.
        idle()
        waitFor("the background upload") { editor.viewModel.uploading.values.none { it } }
        idle()
        editor.tap("保存")
        waitFor("the save") { editor.isFinishing }
        // Each image was uploaded on its own, so the two saved values differ.
        assertTrue(me.avatar != null && me.background != null && me.avatar != me.background)
        // The core's stored self holds the new avatar as well as the server.
        assertEquals(me.avatar, CoreAccess.core.selfStore.getSelf()!!.avatar)
    }

    private fun openPasswordChange(): UpdatePasswordActivity {
        openEditor().tap("修改密码")
        return open<UpdatePasswordActivity>(nextStarted("the password change")).also { idle() }
    }

    private fun UpdatePasswordActivity.fill(old: String, new: String, confirm: String) {
        binding.etOldPassword.editText.setText(old)
        binding.etNewPassword.editText.setText(new)
        binding.etPasswordConfirm.editText.setText(confirm)
        binding.tvUpdate.performClick()
        idle()
    }

    @Test
    fun changesThePasswordAfterRefusingAMismatchAndAWrongOldPassword() {
        val change = openPasswordChange()
        // Update stays disabled while the fields are empty.
        assertFalse(change.binding.tvUpdate.isEnabled)
        change.fill("secret1", "newpass1", "newpass2")
        assertEquals("两次输入的密码不一致", snackbarText(change))
        // A mismatch is refused before anything reaches the server, so the password is unchanged.
        assertEquals("secret1", me.password)

        change.fill("wrong1", "newpass1", "newpass1")
        waitFor("the refusal") { change.viewModel.loading.value == false && snackbarText(change) == "" }
        assertEquals("secret1", me.password)
        assertFalse(change.isFinishing)

        change.fill("secret1", "newpass1", "newpass1")
        waitFor("the change") { change.isFinishing }
        assertEquals("newpass1", me.password)
        // With all three fields filled, the button is enabled.
        assertTrue(change.binding.tvUpdate.isEnabled)
    }
}
