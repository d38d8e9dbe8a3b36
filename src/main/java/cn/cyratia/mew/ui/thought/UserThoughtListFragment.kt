/*
 * Lists one user's thoughts. The user id and a type filter are read from the arguments that
 * newInstance writes. The menu holds share, report, a bookmark toggle and copy link. Edit and
 * delete are added only for the author.
 */
package cn.cyratia.mew.ui.thought

import android.os.Bundle
import app.services.CurrentUserCheck
import app.thought.ThoughtListProvider
import app.thought.ThoughtMenuAction
import app.thought.ThoughtTypeFilter
import cn.cyratia.mew.core.models.Thought

class UserThoughtListFragment : ThoughtListFragment() {
    private val listProvider by lazy {
        // This provider has no filter and no node model, so no node permissions come into play.
        ThoughtListProvider(UserThoughtsLoader(this), null, null)
    }
    val userId by lazy { arguments?.getString("argument_user_id") ?: "" }
    val thoughtType by lazy {
        // A missing argument, or one of another type, falls back to ALL.
        arguments?.getSerializable("argument_type") as? ThoughtTypeFilter ?: ThoughtTypeFilter.ALL
    }

    override fun diffThoughts(t: Thought, commentTarget: Thought?): List<ThoughtMenuAction> {
        val actions = mutableListOf<ThoughtMenuAction>()
        actions.add(ThoughtMenuAction.SHARE)
        actions.add(ThoughtMenuAction.REPORT)
        if (t.bookmarked == true) actions.add(ThoughtMenuAction.DELETE_BOOKMARK)
        else actions.add(ThoughtMenuAction.BOOKMARK)
        actions.add(ThoughtMenuAction.COPY_URL)
        if (CurrentUserCheck.isCurrentUser(t.authorId)) actions.add(ThoughtMenuAction.EDIT)
        // When a comment target is given, its author, not the thought's author, decides whether
        // delete is offered.
        if (CurrentUserCheck.isCurrentUser(commentTarget?.authorId ?: t.authorId)) {
            actions.add(ThoughtMenuAction.DELETE)
        }

        return actions.toList()
    }

    override fun createSource(): ThoughtListProvider {
        return listProvider
    }

    companion object {
        /**
         * These keys must match the ones the lazy properties read, or the defaults are used.
         */
        fun newInstance(userId: String, type: ThoughtTypeFilter): UserThoughtListFragment {
            val fragment = UserThoughtListFragment()
            val bundle = Bundle()
            bundle.putString("argument_user_id", userId)
            bundle.putSerializable("argument_type", type)
            fragment.arguments = bundle

            return fragment
        }
    }
}
