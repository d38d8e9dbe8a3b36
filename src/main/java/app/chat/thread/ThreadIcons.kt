/*
 * Holds three composable lambdas as properties of an object: a back-arrow icon, a share icon with
 * its label, and an icon stacked over an all-threads label. Because they are values rather than
 * functions, each is a single instance that callers pass where a content slot is expected. Only
 * shareButton needs a RowScope receiver.
 */
package app.chat.thread

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.cyratia.mew.R

object ThreadIcons {
    /**
     * Drawn 24dp square. The tint is read through colorResource, so it takes the secondary color's
     * value for the current configuration.
     */
    val backArrowIcon = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_back_arrow),
            contentDescription = "Back Arrow",
            modifier = Modifier.width(24.dp).height(24.dp),
            tint = colorResource(R.color.secondary)
        )
    }
    /**
     * The RowScope receiver means this lambda can only run inside a row-like content scope. The
     * icon and the text share one color, with a 4dp spacer between them.
     */
    val shareButton: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_share_thread),
            contentDescription = "Share Icon",
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFDB7093)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "分享",
            color = Color(0xFFDB7093),
            fontSize = 10.sp,
            fontWeight = m2.i_2.k
        )
    }

    val allThreadsColumn = @Composable {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // No tint is given, so Icon falls back to its default content-color tint.
            Icon(
                painter = painterResource(id = R.drawable.ic_detail),
                contentDescription = "Detail List Icon",
                modifier = Modifier.size(20.dp)
            )
            Text(
                text = "全部串",
                modifier = Modifier.padding(top = 2.dp),
                fontSize = 8.sp,
                fontWeight = m2.i_2.k
            )
        }
    }
}
