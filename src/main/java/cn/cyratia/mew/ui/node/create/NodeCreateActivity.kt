/*
 * Activity that lays out edge to edge and shows NodeCreateComposables.previewLambda as its Compose
 * content.
 */
package cn.cyratia.mew.ui.node.create

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import app.node.create.NodeCreateComposables

class NodeCreateActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets the content draw behind the status and navigation bars, so the
        // composables must handle insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent(content = NodeCreateComposables.previewLambda)
    }

}
