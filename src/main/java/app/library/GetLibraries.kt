/*
 * Asks the model's core to load libraries; network errors are swallowed, so callers get no failure
 * signal.
 */
package app.library

import cn.cyratia.mew.ui.node.library.NodeLibraryViewModel
import socket.NetworkException

suspend fun getLibraries(model: NodeLibraryViewModel) {
    try {
        model.core.getLibraries()
    } catch (e: NetworkException) {
        // Failures are ignored
    }
}
