/*
 * Stores notifications in a LiveMap, adding no behaviour of its own.
 */
package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Notification

class NotificationCache : LiveMap<Notification>()
