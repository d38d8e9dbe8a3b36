/*
 * Lists three clickable text entries, separated by 32 dp spacers: user agreement via
 * ShowPoliciesAction, privacy policy via ShowPrivacyPolicyAction, and account deletion via
 * DeleteUserAction in its own color. New action objects are made on each recomposition and hold
 * only the activity and context passed in.
 */
package settings

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class UserAgreementContent(
    val activity: AppCompatActivity,
    val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "用户协议",
            modifier = Modifier.clickable(onClick = ShowPoliciesAction(activity))
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = "隐私策略",
            modifier = Modifier.clickable(enabled = true, onClick = ShowPrivacyPolicyAction(activity))
        )
        Spacer(Modifier.height(32.dp))
        // DeleteUserAction takes the context to build its dialog and the activity that its confirm
        // path uses to open the user page.
        Text(
            text = "删除账户",
            modifier = Modifier.clickable(enabled = true, onClick = DeleteUserAction(context, activity)),
            color = Color(0xFFE96D6D)
        )
    }
}
