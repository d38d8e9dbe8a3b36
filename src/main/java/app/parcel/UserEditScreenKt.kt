/*
 * Renders a profile editing form for the signed-in user. It reads the current profile from the
 * view model's self state and keeps each pending edit in local state until it is saved. Nickname
 * and username edits come from text fields, while avatar and background changes come from the view
 * model's image picker, which returns both a local file and an id. A derived changed flag enables
 * the save button and decides whether leaving asks for confirmation. Saving runs through the view
 * model's launch behind a loading dialog, then sets RESULT_OK and finishes the activity.
 */
package app.parcel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.UsernameRemain
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.ui.user.ConfirmQuitWithoutSaveDialog
import cn.cyratia.mew.ui.user.UserEditViewModel
import components.DisabledTextStyle
import components.EnabledTextStyle
import app.profile.UserCard
import androidx.compose.material.TextField
import components.SmallTextStyle
import components.rememberLoadingDialog
import compose.currentComponentActivity
import compose.rememberMutableStateOf
import java.io.File
import settings.SettingsRow
import settings.UserHeader
import app.ui.common.Header

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun UserEditScreen(model: UserEditViewModel) {
  val keyboardController = LocalSoftwareKeyboardController.current
  val context = LocalContext.current
  val activity = currentComponentActivity()
  // Until the self state holds a value, the composable returns early and draws nothing; once the
  // flow emits, recomposition renders the form.
  val self = model.self.collectAsState().value ?: return
  // Pending edits; null means the field is unchanged
  var usernameInput by rememberMutableStateOf<String?>(null)
  var nameInput by rememberMutableStateOf<String?>(null)
  // Each picked image sets a file and an id together: the file feeds the UserCard preview, and
  // only the id is passed to save.
  var avatarFile by rememberMutableStateOf<File?>(null)
  var backgroundFile by rememberMutableStateOf<File?>(null)
  var avatarId by rememberMutableStateOf<String?>(null)
  var backgroundId by rememberMutableStateOf<String?>(null)

  // A text edit counts only when it differs from the stored value, so typing "demouser" over a
  // self.username of "demouser" leaves changed false. A picked image counts as soon as its file is
  // set; the ids are not checked, because each pick sets them along with the files.
  val changed =
    run {
      if (usernameInput != null && usernameInput != self.username) {
        true
      } else if (nameInput != null && nameInput != self.name) {
        true
      } else if (backgroundFile != null) {
        true
      } else if (avatarFile != null) {
        true
      } else {
        false
      }
    }

  // The Box draws UserHeader first, so the Column stacks on top of it; statusBarsPadding keeps the
  // form's content below the status bar while the header fills the space behind it.
  Box(Modifier.fillMaxSize()) {
    UserHeader(self)
    Column(Modifier.statusBarsPadding().fillMaxSize()) {
      Header(
        title = "个人资料",
        subtitle = "Personal Settings",
        onClickBack = {
          if (changed) {
            // With unsaved changes, back opens a confirmation dialog whose confirm action finishes
            // the activity and then dismisses the dialog; without changes the activity finishes at
            // once.
            val dialog = ConfirmQuitWithoutSaveDialog(context)
            // The safe call skips finishing when currentComponentActivity returned null.
            val onConfirm = { activity?.finish() }
            dialog.contentView.text = "有修改内容尚未保存，放弃修改吗？"
            dialog.confirmAction = {
              onConfirm()
              dialog.dismiss()
            }
            dialog.show()
          } else {
            activity?.finish()
          }
        },
      )
      Column(Modifier.verticalScroll(rememberScrollState())) {
        // A newly picked file wins over the current avatar's URL
        val avatar: Any? = avatarFile ?: self.avatar?.getMedia()?.url
        val name = nameInput ?: self.name
        val username = usernameInput ?: self.username
        // UserCard receives the merged display values, each taken from the pending edit when there
        // is one and from the stored profile otherwise. The trailing lambdas overlay the two image
        // picker buttons.
        UserCard(
          avatar,
          name,
          username,
          {
            // This slot places a 32dp circular touch target at the card's bottom-end corner that
            // starts the avatar pick; the unbounded ripple radius of 16dp is half of that size.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
              Box(
                Modifier.size(32.dp)
                  .clip(CircleShape)
                  .background(Color.Transparent)
                  .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 16.dp),
                    role = Role.Button,
                    onClick = {
                      model.pickImage(activity) { file, id ->
                        avatarFile = file
                        avatarId = id
                      }
                    },
                  ),
                contentAlignment = Alignment.Center,
              ) {
                Image(
                  painterResource(R.drawable.ic_change_image),
                  "Change Avatar",
                  Modifier.size(16.dp),
                )
              }
            }
          },
          third = {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
              // The background picker sits in the bottom-end of the third slot, inset 32dp from
              // the end edge, with a small caption and spacing below the icon.
              Column(
                Modifier.padding(end = 32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
              ) {
                Box(
                  Modifier.size(32.dp)
                    .clip(CircleShape)
                    .background(Color.Transparent)
                    .clickable(
                      interactionSource = remember { MutableInteractionSource() },
                      indication = ripple(bounded = false, radius = 16.dp),
                      role = Role.Button,
                      onClick = {
                        model.pickImage(activity) { file, id ->
                          backgroundFile = file
                          backgroundId = id
                        }
                      },
                    ),
                  contentAlignment = Alignment.Center,
                ) {
                  Image(
                    painterResource(R.drawable.ic_change_image),
                    "Change Background",
                    Modifier.size(16.dp),
                  )
                }
                Spacer(Modifier.height(5.dp))
                Text("更换背景", fontSize = 10.sp, style = SmallTextStyle)
                Spacer(Modifier.height(13.dp))
              }
            }
          },
        )
        Column(
          Modifier.background(colorResource(R.color.setting_background)).fillMaxWidth()
        ) {
          SettingsRow {
            Spacer(Modifier.height(16.dp))
            Column(Modifier.wrapContentHeight()) {
              // The field shows the stored name while nameInput is null; the first keystroke sets
              // nameInput, and from then on the field shows the pending edit even when it matches
              // the stored name.
              TextField(
                value = nameInput ?: self.name,
                onValueChange = { nameInput = it },
                modifier = Modifier.fillMaxWidth(1f).height(56.dp),
                label = { Text("昵称") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onAny = { keyboardController?.hide() }),
                singleLine = true,
              )
            }
          }
          SettingsRow {
            // The enabled check uses usernameRemain's count, so a count of 0 disables the field
            // and a count of 2 leaves it editable.
            TextField(
              value = usernameInput ?: self.username,
              onValueChange = { usernameInput = it },
              modifier = Modifier.fillMaxWidth().height(56.dp),
              // Without remaining-change info the username stays editable
              enabled = (self.usernameRemain?.count ?: 1) > 0,
              label = { Text("用户名") },
              keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
              keyboardActions = KeyboardActions(onAny = { keyboardController?.hide() }),
              singleLine = true,
            )
          }
          // The negative 16dp offset lifts the password link up toward the username field above
          // it.
          SettingsRow(Modifier.offset(y = (-16).dp)) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
              TextButton(
                onClick = { OpenPasswordChange(activity)() },
                contentPadding = PaddingValues(0.dp),
              ) {
                Text("修改密码")
              }
            }
          }
        }
        Row(Modifier.padding(32.dp, 24.dp, 32.dp, 57.dp).requiredHeight(48.dp)) {
          // The handle returned here shows the loading dialog when called with true and hides it
          // when called with false.
          val loading = rememberLoadingDialog("保存资料中...")
          val shape = RoundedCornerShape(8.dp)
          Button(
            onClick = {
              model.launch {
                loading(true)
                model.save(nameInput, usernameInput, avatarId, backgroundId)
                loading(false)
                // The user's page reloads on RESULT_OK (UserPageActivity.editLauncher).
                activity?.setResult(android.app.Activity.RESULT_OK)
                activity?.finish()
              }
            },
            modifier =
              Modifier.fillMaxWidth(1f)
                .height(48.dp)
                .defaultMinSize(minHeight = 48.dp)
                .shadow(5.dp, shape, spotColor = Color.Transparent.copy(alpha = 0.15f))
                .background(Color.Transparent, shape)
                .clip(shape)
                .border(1.dp, colorResource(R.color.button_border), shape),
            enabled = changed,
            shape = shape,
            colors =
              ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent,
                disabledBackgroundColor = Color.Transparent,
              ),
          ) {
            // The text style follows changed, so the label looks enabled exactly when the button
            // is enabled.
            ProvideTextStyle(if (changed) EnabledTextStyle else DisabledTextStyle) {
              Text("保存")
            }
          }
        }
      }
    }
  }
}

@Composable
fun UserEditScreenPreview() {
  // The preview's context is used to construct the view model below.
  val context = LocalContext.current
  // Writes the demo user into the shared core self store on every composition of the preview. Its
  // usernameRemain count of 0 makes the username field render disabled.
  CoreAccess.getCore().selfStore.update(
    Self(
      "1",
      "demouser",
      "demo",
      usernameRemain = UsernameRemain(0, "")
    )
  )
  // The anonymous object subclass builds the view model directly from the context, with no
  // overrides.
  UserEditScreen(object : UserEditViewModel(context) {})
}
