package app.push

import android.content.Context
import androidx.recyclerview.widget.j_2
import app.actions.UploadPushStateJob
import app.analytics.Analytics
import app.routing.GsonProvider
import app.routing.RoutingUtils
import cn.cyratia.mew.core.models.PushPayload
import cn.cyratia.mew.core.withIO
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pd.b_2
import ze.f_2
import ze.h_2

class UniPushReceiver : j_2() {
  class ExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(plus: CoroutineContext, throwable: Throwable) {
      com.blankj.utilcode.util.b_2.b(throwable)
    }
  }

  /**
   * Uncaught failures in launched work go to ExceptionHandler instead of crashing the process.
   */
  val scope = CoroutineScope(Dispatchers.IO + ExceptionHandler())
  override fun q(context: Context?, mixPushPlatform: b_2) {
    scope.launch {
      val platform = mixPushPlatform.b as String?
      val regId = mixPushPlatform.c as String?
      withIO {
        UploadPushStateJob(platform, regId)
      }
    }
    // Enqueued straight away, before the launched upload runs and whatever its outcome.
    PushTokenQueue.pendingTokens.add(PushToken(mixPushPlatform.b as String?, mixPushPlatform.c as String?))
  }

  override fun o(context: Context?, message: h_2?) {
  }

  override fun p(context: Context?, message: h_2) {
    f_2.b().c(context)
    // Malformed JSON in message.d throws here, outside the scope's handler.
    val payload = GsonProvider.gson().fromJson(message.d, PushPayload::class.java)
    // Payloads without a link are neither tracked nor routed.
    payload.link?.let {
      Analytics.track(eventType = "noti_click", data = it)
      scope.launch {
        RoutingUtils.parseNotificationLink(context, it)
      }
    }
  }
}
