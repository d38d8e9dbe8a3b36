/*
 * Reacts to MixPush callbacks. A successful registration uploads the platform and registration id
 * on an IO coroutine scope and also queues the same pair in PushTokenQueue. A clicked notification
 * opens the app and parses its JSON payload. When the payload has a link, it tracks the click and
 * routes the link on that scope.
 */
package app.push

import android.content.Context
import app.actions.UploadPushStateJob
import app.analytics.Analytics
import app.routing.GsonProvider
import app.routing.RoutingUtils
import cn.cyratia.mew.core.models.PushPayload
import cn.cyratia.mew.core.withIO
import com.blankj.utilcode.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mixpush.core.MixPushClient
import com.mixpush.core.MixPushMessage
import com.mixpush.core.MixPushPlatform
import com.mixpush.core.MixPushReceiver

class UniPushReceiver : MixPushReceiver() {
  /**
   * Logs any exception that escapes a coroutine launched in scope, instead of letting it reach the
   * thread's uncaught-exception handler.
   */
  class ExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(plus: CoroutineContext, throwable: Throwable) {
      LogUtils.e(throwable)
    }
  }

  val scope = CoroutineScope(Dispatchers.IO + ExceptionHandler())
  override fun onRegisterSucceed(context: Context?, mixPushPlatform: MixPushPlatform) {
    scope.launch {
      val platform = mixPushPlatform.platformName
      val regId = mixPushPlatform.regId
      withIO {
        UploadPushStateJob(platform, regId).run()
      }
    }
    // Runs on the calling thread, so the token is queued without waiting for the launched upload.
    PushTokenQueue.pendingTokens.add(PushToken(mixPushPlatform.platformName, mixPushPlatform.regId))
  }

  override fun onNotificationMessageArrived(context: Context?, message: MixPushMessage?) {
  }

  override fun onNotificationMessageClicked(context: Context, message: MixPushMessage) {
    MixPushClient.getInstance().openApp(context)
    val payload = GsonProvider.gson().fromJson(message.payload, PushPayload::class.java)
    // A null payload or a missing link skips both tracking and routing.
    payload?.link?.let {
      Analytics.track(eventType = "noti_click", data = it)
      scope.launch {
        RoutingUtils.parseNotificationLink(context, it)
      }
    }
  }
}
