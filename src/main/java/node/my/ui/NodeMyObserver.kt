/*
 * Observes the signed-in user and, in mode 0, writes that user's profile into the "my" header
 * binding, while other modes change nothing; Glide.with(fragment) ties each image load to the
 * fragment's lifecycle.
 */
package node.my.ui

import androidx.lifecycle.Observer
import cn.cyratia.mew.R
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.databinding.FragmentNodeMyHeaderBinding
import cn.cyratia.mew.ui.node.my.NodeMyFragment
import com.bumptech.glide.Glide

class NodeMyObserver(
    val binding: FragmentNodeMyHeaderBinding,
    val fragment: NodeMyFragment,
    val mode: Int
) : Observer<Self?> {
    /**
     * Mode 0 fills the header from the signed-in user: avatar, background, names and follow
     * counts. A null user (signed out) leaves the header as it is.
     */
    override fun onChanged(value: Self?) {
        when (mode) {
            0 -> {
                val self = value ?: return
                val header = binding.layoutHeader
                // A missing avatar, or one without media, gives Glide a null url, and the default
                // avatar placeholder stays.
                Glide.with(fragment).load(self.avatar?.getMedia()?.url)
                    .placeholder(R.drawable.default_avatar).into(header.ivAvatar)
                Glide.with(fragment).load(self.background?.getMedia()?.url).into(header.ivBackground)
                header.tvName.text = self.name
                // Both username fields get the same "@" form, so username mew shows as "@mew".
                header.tvUsername.text = "@${self.username}"
                header.tvNavigationUsername.text = "@${self.username}"
                // A missing count shows as 0.
                header.tvFollowerCount.text = (self.followerCount ?: 0).toString()
                header.tvFollowingCount.text = (self.followingCount ?: 0).toString()
            }
        }
    }
}
