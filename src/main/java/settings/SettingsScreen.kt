/*
 * Draws the settings screen as two layers in a Box: a header band, which shows the user's
 * background image under a fade or a plain colour, and over it a scrolling column with the user
 * card and the setting entries. SettingsScreen reads the user from the view model's state flow, so
 * each new value recomposes both the header and the card. The logout dialog is made only when its
 * row is tapped. SettingsContent lets a host show the screen without passing a view model.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.media
import cn.cyratia.mew.ui.settings.SettingsViewModel
import cn.cyratia.mew.ui.settings.GeneralSettingsActivity
import android.content.Intent
import app.ui.common.Header
import app.ui.common.iconSize
import app.profile.UserCard
import app.profile.CARD_HEIGHT
import app.util.findActivity
import androidx.compose.foundation.layout.systemBarsPadding
import cn.cyratia.mew.common.ui.MessageDialog

/**
 * The two stops share a colour and differ only in alpha, the first having the lower alpha byte, so
 * the fade runs from partly see-through to opaque.
 */
private val GRADIENT_1 = Color(0xB2FAFAFA)
private val GRADIENT_2 = Color(0xFFFAFAFA)

// Fade drawn over the user's background image.
val backgroundBrush = Brush.linearGradient(
        0f to GRADIENT_1, 1f to GRADIENT_2
) as LinearGradient


@Composable
fun UserHeader(self: Self) {
  Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
  ) {
    val headerModifier = Modifier.height(CARD_HEIGHT + iconSize.dp).fillMaxWidth()
    val background = self.background
    // The URL is null when the user has no background, its media is missing or it has no URL; each
    // of these falls back to the plain setting colour.
    val backgroundUrl = background?.media()?.url
    val backgroundModifier = when (backgroundUrl) {
      null -> {
        headerModifier.background(colorResource(R.color.setting_background))
      }
      else -> {
        headerModifier.imageBackground(backgroundUrl).background(backgroundBrush)
      }
    }
    Box(modifier = backgroundModifier)
    // Fills the rest of the column under the band with the plain colour, so the image only ever
    // shows within the band.
    Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(id = R.color.setting_background))
    )
  }
}

@Composable
fun SettingsScreen(model: SettingsViewModel) {
  val self by model.self.collectAsState()

  val activity = findActivity()
  val context = LocalContext.current
  val logoutDialog = lazy(ConfirmMessageDialogBuilder(context))

  // The header is drawn first inside the Box, so the column padded for the system bars is laid
  // over it.
  Box(
          modifier = Modifier.fillMaxSize()
  ) {
    UserHeader(self = self)
    Column(
            modifier = Modifier
                    .systemBarsPadding()
                    .fillMaxSize()
    ) {
      Header(
              title = "设置",
              subtitle = "Settings",
              onClickBack = ExitActivityAction(activity)
      )
      Column(
              modifier = Modifier
                      .verticalScroll(rememberScrollState())
      ) {
        UserCard(
                avatar = self.avatar?.media()?.url,
                name = self.name,
                username = self.username
        )
        Column(
                modifier = Modifier
                        .fillMaxWidth()
        ) {
          SettingsButton(onClick = ProfileSettingClick(context), content = SettingsContents.profile)
          SettingsButton(onClick = SystemNotificationClick(context), content = SettingsContents.notification)
          // Opens GeneralSettingsActivity with an explicit intent from the composition's context.
          SettingsButton(onClick = { context.startActivity(Intent(context, GeneralSettingsActivity::class.java)) }) {
            SettingSimpleSubpageElement("通用设置", iconRes = R.drawable.empty_icon)
          }
          SettingsButton(onClick = OpenAboutAction(context), content = SettingsContents.about)
          SettingsRow(content = SettingsContents.divider)
          // The confirm action is set anew before each show, with the dialog itself handed to
          // LogoutAction.
          SettingsButton(onClick = {
            // The dialog asks first; only its confirm button logs out.
            (logoutDialog.value as MessageDialog).let { it.confirmAction = LogoutAction(model, context, it); it.show() }
          }, content = SettingsContents.logout)
          // Padding on an empty Spacer gives it 24 dp of height, leaving a gap below the last row.
          Spacer(modifier = Modifier.padding(bottom = 24.dp))
        }
      }
    }
  }
}

/** The settings screen on a view model of its own, for hosts that hand none in. */
@Composable
fun SettingsContent() {
  // A remember with no keys keeps one view model while this call stays in the composition; a fresh
  // one is made after it leaves.
  SettingsScreen(remember { SettingsViewModel() })
}
