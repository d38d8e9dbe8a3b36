/*
 * A suspend function object that reads the question and the typed answer from the view model,
 * sends them by the route the question's type selects, and then calls onSent. A null answer goes
 * out as an empty string.
 */
package application

import api.ApiClient
import cn.cyratia.mew.core.core
import cn.cyratia.mew.core.network.api.NodeApi
import cn.cyratia.mew.ui.node.application.NodeApplicationViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the typed answer as the application the question is for (0 join, 1 speak), then runs
 * onSent.
 */
class ApplicationSendCoroutine(
    private val viewModel: NodeApplicationViewModel,
    private val onSent: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val question = viewModel.question
        val answer = viewModel.answerText.value ?: ""
        // A type other than 0 or 1 sends nothing, yet onSent still runs.
        when (question.type) {
            0 -> core.node(question.nodeId).applyJoin(question, answer)
            1 -> ApiClient.nodeApi().applyToSpeakNode(
                question.nodeId,
                NodeApi.NodeApplicationRequest(
                    listOf(NodeApi.NodeApplicationRequest.Answer(answer, question.id))
                )
            )
        }
        // Reached only after the send returns; a send that throws skips it.
        onSent()
    }
}
