package settings

import androidx.appcompat.app.AppCompatActivity

/** 以 Compose 形式关闭 Activity 的动作。 */
class FinishActivityAction(
    private val activity: AppCompatActivity?
) : () -> Unit {

    /**
     * A null activity makes this a no-op instead of a crash.
     */
    override fun invoke() {
        // 结束当前 Activity
        activity?.finish()
    }
}
