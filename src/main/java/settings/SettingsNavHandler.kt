/*
 * Lays out the general settings page and supplies a stateless object that serves both as a Tasks
 * success continuation and as a list item animation. GeneralSettings stacks a header, whose back
 * action is built from the host activity, over a column of two setting rows. SettingsNavHandler
 * keeps no state, so one shared instance can be chained onto any number of tasks and attached to
 * any number of views.
 */
package settings

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.common.Header
import app.util.findActivity
import com.chad.library.adapter.base.animation.BaseAnimation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

@Composable
fun GeneralSettings() {
    Column(
            modifier = Modifier
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
    ) {
        // The activity is looked up once per composition and shared by the back action and the
        // display row's click action.
        val activity = findActivity()

        Header(
                title = "通用设置",
                subtitle = "General Settings",
                onClickBack = ExitActivityAction(activity)
        )
        Column(
                modifier = Modifier
                        .fillMaxWidth()
        ) {
            SettingsRow(
                    modifier = Modifier.clickable(onClick = OpenDisplaySettingsAction(activity)),
                    content = SettingsComposables.DisplaySettingRowLambda
            )
            SettingsButton(onClick = LogGeneralSettingsClick, content = SettingsComposables.ChatSettingRowLambda)
        }
    }
}

object SettingsNavHandler : SuccessContinuation<Bundle, Bundle>, BaseAnimation {

  // A bundle that carries a messenger reply is not passed on.
  override fun then(result: Bundle?): Task<Bundle> {
    val bundle = result
    return if (bundle != null) {
      // Every branch returns an already completed task, so the next step in the chain runs at
      // once; a null input also gives a null result.
      if (bundle.containsKey("google.messenger")) {
        Tasks.forResult(null)
      }
      else {
        Tasks.forResult(bundle)
      }
    } else {
      Tasks.forResult(null)
    }
  }

  // Slides the view in from beyond the left edge of its root view.
  override fun animators(view: View): Array<Animator> {
    // Starts one full root width to the left: with a 1080 px wide root the view moves from -1080
    // to 0. A root not yet laid out has width 0, so the view does not move.
    val animator = ObjectAnimator.ofFloat(view, "translationX", -view.rootView.width.toFloat(), 0f)
    animator.duration = 400
    animator.interpolator = DecelerateInterpolator(1.8f)
    val animatorArray = arrayOf<Animator>(animator)
    return animatorArray
  }
}
