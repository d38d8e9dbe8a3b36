/*
 * Tells the core job queue when the app moves to the foreground or background, marking it active
 * on start and inactive on stop, but only while its socket is connected.
 */
package cn.cyratia.mew.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import socket.SocketConnectionState

import cn.cyratia.mew.core.CoreAccess

/**
 * MewApplication registers this on the process lifecycle, so events follow the whole app, not one
 * screen.
 */
class ApplicationLifetimeObserver : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // When the socket is not connected, nothing changes and nothing is sent.
                if (CoreAccess.getCore().jobQueue.stateView.value == SocketConnectionState.CONNECTED) {
                    CoreAccess.getCore().jobQueue.apply {
                        active = true
                        sendActive()
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                if (CoreAccess.getCore().jobQueue.stateView.value == SocketConnectionState.CONNECTED) {
                    CoreAccess.getCore().jobQueue.apply {
                        active = false
                        sendActive()
                    }
                }
            }
            else -> {}
        }
    }
}
