/*
 * Shows a user's follow relationships as swipeable tabs, with one RelationshipListFragment per
 * tab. The user id comes from the intent built by createIntent. initView compares that id with the
 * session's own id to decide whether the viewer is on their own page. Your own page gets four tabs
 * with list types 0 to 3. Anyone else's page gets two tabs with types 1 and 2, so titles and
 * fragments line up by index. The top bar shows the current user's name and a back button.
 */
package cn.cyratia.mew.ui.user

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.databinding.ActivityRelationshipBinding
import androidx.core.content.ContextCompat
import app.auth.ClickDispatcher2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RelationshipActivity : BaseActivity<ViewBinding>() {
    private val userId by lazy {
        intent.getStringExtra(IntentFactory.INTENT_USER_ID) ?: "@me"
    }

    // Resolved on first use, with the shown user's id as its parameter
    private val viewModel: RelationshipViewModel by viewModel {
        parametersOf(userId)
    }
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf()
    }

    override fun createBinding(): ViewBinding =
        ActivityRelationshipBinding.inflate(layoutInflater)

    override fun initView() {
        // Cleared first, so running initView again does not add a second set of fragments to the
        // pager.
        fragments.clear()
        val tabList = arrayListOf<String>()
        // A null session or a different id means not self. A non-null session value that is not a
        // Self would throw a ClassCastException here.
        val isSelf = (viewModel.sessionState.value as Self?)?.id == userId
        if (isSelf) {
            tabList.add("互相关注")
        }
        tabList.add(if (isSelf) "我关注的" else "他关注的")
        tabList.add("关注他的")
        if (isSelf) {
            tabList.add("黑名单")
            // Types 0 to 3 match the four titles in order: mutual, following, followers,
            // blacklist.
            for (i in 0..3) {
                fragments.add(
                    RelationshipListFragment.newInstance(
                        userId = userId,
                        type = i,
                    )
                )
            }
        } else {
            // Types 0 and 3 are skipped, so these two fragments match the two titles added above.
            for (i in 1..2) {
                fragments.add(
                    RelationshipListFragment.newInstance(
                        userId = userId,
                        type = i,
                    )
                )
            }
        }

        (binding as ActivityRelationshipBinding).vpUserList.adapter = UserVPAdapter(supportFragmentManager, fragments, tabList)
        (binding as ActivityRelationshipBinding).tabBar.setViewPager((binding as ActivityRelationshipBinding).vpUserList)

        (binding as ActivityRelationshipBinding).topBar.ivBack.setOnClickListener(ClickDispatcher2(this@RelationshipActivity, 17))
        (binding as ActivityRelationshipBinding).topBar.tvUsername.text = "@${viewModel.currentUser?.name}"
        (binding as ActivityRelationshipBinding).topBar.tvUsername.setTextColor(ContextCompat.getColor(this, R.color.primary))
        (binding as ActivityRelationshipBinding).topBar.tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        (binding as ActivityRelationshipBinding).topBar.tvNickname.isInvisible = true
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    /**
     * Because the companion is named, callers can use either RelationshipActivity.createIntent or
     * IntentFactory.createIntent. The key stays private to this class.
     */
    companion object IntentFactory {
        private const val INTENT_USER_ID = "intent_user_id"

        fun createIntent(context: Context, userId: String?) =
            Intent(context, RelationshipActivity::class.java)
                .apply { putExtra(INTENT_USER_ID, userId) }
    }
}
