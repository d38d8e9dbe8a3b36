/*
 * Turns app URLs into Android screen launches. It matches the first path segment, then the number
 * of segments or the later segments. parseUniversalLink starts the activity right away and returns
 * a Boolean that says whether the link was handled; any exception becomes false.
 * parseNotificationLink builds one Intent per branch, adds FLAG_ACTIVITY_NEW_TASK and starts it
 * once at the end, except for thought links, which it starts on the spot. Node segments made only
 * of digits are used as ids, and any other node segment is first resolved as an alias through the
 * core node service. tryParseNodeLink only resolves the node and wraps it in an Option, without
 * starting anything.
 */
package app.routing

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.analytics.Analytics
import app.functional.None
import app.functional.Option
import app.functional.Some
import app.functional.Success
import app.functional.trySuspended
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.ObjectCache
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.ui.direct.DirectChatActivity
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.node.chat.ObsaRixActivity
import cn.cyratia.mew.ui.node.invite.NodeInviteActivity
import cn.cyratia.mew.ui.node.search.NodeSearchActivity
import cn.cyratia.mew.ui.node.thread.NodeThreadActivity
import cn.cyratia.mew.ui.thought.ThoughtDetailWebViewActivity
import cn.cyratia.mew.ui.user.UserPageActivity
import com.blankj.utilcode.util.LogUtils

class RoutingUtils {
    companion object {
        /**
         * True means the URL matched a known route, even when nothing starts; for example "/u"
         * with no id still returns true. False comes from unknown node subpaths, from an empty or
         * single-segment path with an unknown prefix, and from any exception thrown while
         * resolving an alias or starting an activity.
         */
        suspend fun parseUniversalLink(context: Context, url: String): Boolean = try {
            val uri = Uri.parse(url)
            LogUtils.a("parseUniversalLink received url path segments", uri.pathSegments)
            when (uri.pathSegments.firstOrNull()) {
                "profile", "u" -> {
                    // A missing user id ends the function with true, so the link counts as handled
                    // although no screen opens.
                    val userId = uri.pathSegments.getOrNull(1) ?: return true
                    context.startActivity(UserPageActivity.createIntent(context, userId))
                    true
                }
                "n", "nodes" -> {
                    val nodeId = uri.pathSegments.getOrNull(1)
                    when {
                        // .../n/nodeIdOrAlias
                        uri.pathSegments.size == 2 -> {
                            // Size 2 guarantees that segment 1 exists, so this assertion cannot
                            // throw here. As a statement, it smart-casts nodeId to String for the
                            // code below.
                            nodeId!!
                            // A segment made only of digits, such as "123", goes straight to
                            // NodeActivity. Any other segment, such as "cats", is looked up with
                            // getNode(null, "cats"), and the resolved node's id is used. If the
                            // lookup fails, the catch below returns false.
                            if (!nodeId.all { it.isDigit() }) {
                                // resolve alias
                                val node = CoreAccess.getCore().services.nodeActions.getNode(null, nodeId)
                                context.startActivity(
                                    NodeActivity.createIntent(context, node.id)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                                true
                            } else {
                                context.startActivity(
                                    NodeActivity.createIntent(context, nodeId)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                )
                                true
                            }
                        }
                        // .../n/nodeIdOrAlias/invite
                        uri.pathSegments.size > 2 && uri.pathSegments.getOrNull(2) == "invite" -> {
                            // The inviter comes from the "u" query parameter and defaults to an
                            // empty string. It is logged to analytics before alias resolution, so
                            // the event is recorded even if the resolution then fails.
                            val inviterId = uri.getQueryParameter("u") ?: ""
                            Analytics.logEvent("invite_enter_passive", label = inviterId)
                            nodeId!!
                            if (!nodeId.all { it.isDigit() }) {
                                // resolve alias
                                val node = CoreAccess.getCore().services.nodeActions.getNode(null, nodeId)
                                context.startActivity(
                                    NodeInviteActivity.createIntent(context, node.id, inviterId)
                                )
                                true
                            } else {
                                context.startActivity(
                                    NodeInviteActivity.createIntent(context, nodeId, inviterId)
                                )
                                true
                            }
                        }
                        // .../n/nodeIdOrAlias/search?keyword=xxx
                        uri.pathSegments.size > 2 && uri.pathSegments.getOrNull(2) == "search" -> {
                            // Unlike the plain and invite routes, search never resolves aliases.
                            // The segment is passed as it is, and the keyword may be null when the
                            // query parameter is absent.
                            nodeId!!
                            context.startActivity(
                                NodeSearchActivity.createIntent(
                                    context,
                                    nodeId,
                                    uri.getQueryParameter("keyword")
                                )
                            )
                            true
                        }
                        // This branch is tested after invite and search, so it only sees third
                        // segments other than those two. It logs the path and returns false, the
                        // same result as the unknown case.
                        uri.pathSegments.size == 5 && uri.pathSegments.getOrNull(2) == "settings" && uri.pathSegments.getOrNull(3) == "application" -> {
                            LogUtils.i("JavascriptInterface", "据点权限审核页: $uri")
                            false
                        }
                        else -> {
                            LogUtils.i("JavascriptInterface", "Unknown url: $uri")
                            false
                        }
                    }
                }
                "chats" -> {
                    // .../chats/chatId
                    val dmId = uri.pathSegments.getOrNull(1) ?: return true
                    context.startActivity(DirectChatActivity.createIntent(context, dmId))
                    true
                }
                "thoughts" -> {
                    // Any second segment opens the whole URL in the web view. A bare "/thoughts"
                    // opens nothing but still returns true.
                    uri.pathSegments.getOrNull(1)?.let {
                        ThoughtDetailWebViewActivity.start(
                            context,
                            uri.toString()
                        )
                    }
                    true
                }
                else -> {
                    // .../<prefix>/thoughts/...
                    val section = uri.pathSegments.getOrNull(1)
                    if (section != null) {
                        if (section == "thoughts") {
                            ThoughtDetailWebViewActivity.start(
                                context,
                                uri.toString()
                            )
                        }
                        true
                    } else {
                        LogUtils.i("JavascriptInterface", "url prefix unknown, failed to match all cases (url received is: $uri)")
                        false
                    }
                }
            }
        } catch (e: Exception) {
            false
        }


        /**
         * parse link used in notification
         */
        suspend fun parseNotificationLink(context: Context, url: String) {
            val uri = Uri.parse(url)
            LogUtils.a("parseUniversalLink received url path segments", uri.pathSegments)
            // A null intent means this function has nothing to start, either because the route is
            // unknown or because the branch already launched its own screen.
            val intent = when (uri.pathSegments.firstOrNull()) {
                "profile", "u" -> {
                    val userId = uri.pathSegments.getOrNull(1) ?: return
                    UserPageActivity.createIntent(context, userId)
                }
                "n", "nodes" -> {
                    val nodeId = uri.pathSegments.getOrNull(1)
                    when {
                        // .../n/nodeIdOrAlias
                        uri.pathSegments.size == 2 -> {
                            nodeId!!
                            if (!nodeId.all { it.isDigit() }) {
                                // resolve alias
                                val node = CoreAccess.getCore().services.nodeActions.getNode(null, nodeId)
                                NodeActivity.createIntent(context, node.id)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            } else {
                                NodeActivity.createIntent(context, nodeId)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                        }
                        // .../n/nodeIdOrAlias/invite
                        uri.pathSegments.size > 2 && uri.pathSegments.getOrNull(2) == "invite" -> {
                            val inviterId = uri.getQueryParameter("u") ?: ""
                            Analytics.logEvent("invite_enter_passive", label = inviterId)
                            // The inviter id only feeds analytics here; the screen gets null as
                            // inviter. The node segment is not resolved as an alias on this route.
                            NodeInviteActivity.createIntent(context, nodeId!!, null)
                        }
                        // .../n/nodeIdOrAlias/search?keyword=xxx
                        uri.pathSegments.size > 2 && uri.pathSegments.getOrNull(2) == "search" -> {
                            NodeSearchActivity.createIntent(
                                context,
                                nodeId!!,
                                uri.getQueryParameter("keyword")
                            )
                        }
                        uri.pathSegments.size == 5 && uri.pathSegments.getOrNull(2) == "settings" && uri.pathSegments.getOrNull(3) == "application" -> {
                            LogUtils.i("JavascriptInterface", "据点权限审核页: $uri")
                            null
                        }
                        else -> {
                            LogUtils.i("JavascriptInterface", "Unknown url: $uri")
                            null
                        }
                    }
                }
                "t", "topic" -> {
                    // The expected shape is "/t/chats/<topicId>/<nodeId>". Topic sits at index 2
                    // and node at index 3, and createIntent takes node before topic.
                    if (uri.pathSegments.getOrNull(1) == "chats") {
                        val topicId = uri.pathSegments.getOrNull(2) ?: return
                        val nodeId = uri.pathSegments.getOrNull(3) ?: return
                        ObsaRixActivity.createIntent(context, nodeId, topicId)
                    } else {
                        null
                    }
                }
                "chats" -> {
                    // .../chats/chatId
                    val dmId = uri.pathSegments.getOrNull(1) ?: return
                    DirectChatActivity.createIntent(context, dmId)
                }
                "thoughts" -> {
                    // Thought links launch themselves with fromNotification = true and yield null,
                    // so the NEW_TASK flag below is never added to them by this function.
                    uri.pathSegments.getOrNull(1)?.let {
                        ThoughtDetailWebViewActivity.start(
                            context,
                            uri.toString(),
                            fromNotification = true
                        )
                    }
                    null
                }
                "thread" -> {
                    val threadId = uri.pathSegments.getOrNull(1) ?: return
                    // Missing nodeId or topicId query parameters become empty strings, and "push"
                    // is passed as the launch source.
                    val nodeId = uri.getQueryParameter("nodeId") ?: ""
                    val topicId = uri.getQueryParameter("topicId") ?: ""
                    NodeThreadActivity.Launcher.createShortIntent(context, nodeId, topicId, threadId, "push")
                }
                else -> {
                    // .../<prefix>/thoughts/...
                    if (uri.pathSegments.getOrNull(1) == "thoughts") {
                        ThoughtDetailWebViewActivity.start(
                            context,
                            uri.toString(),
                            fromNotification = true
                        )
                    }
                    LogUtils.i("JavascriptInterface", "url prefix unknown, failed to match all cases (url received is: $uri)")
                    null
                }
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context. It is added to every intent built above.
            intent?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }

        /**
         * Only "n" or "nodes" links are considered, and the digit check is skipped. Segment 1 goes
         * to getNode as it is, with the given cache, which may be null; for example, "/nodes/abc"
         * calls getNode(cache, "abc").
         */
        suspend fun tryParseNodeLink(url: String, cache: ObjectCache?): Option<Node> {
            val uri = Uri.parse(url)
            if (setOf("n", "nodes").contains(uri.pathSegments.firstOrNull())) {
                val opt = Option.some(uri.pathSegments.getOrNull(1))
                if (opt is Some) {
                    val nodeIdOrAlias = opt.value as String
                    val t = trySuspended {
                        CoreAccess.getCore().services.nodeActions.getNode(cache, nodeIdOrAlias)
                    }
                    // Only a successful lookup yields Some. A failed resolution also collapses to
                    // None, so callers cannot tell it apart from a URL that is not a node link.
                    return if (t is Success) {
                        Some(t.value)
                    } else {
                        None
                    }
                }
            }
            return None
        }
    }
}
