package app.thought

import cn.cyratia.mew.core.models.PinColor
import cn.cyratia.mew.core.models.PinIcon
import kotlinx.coroutines.launch

class PinCreateCallback(
    private val host: ThoughtMenuHost,
    private val thoughtId: String
) : Function3<PinColor, PinIcon, String, Unit> {
    override operator fun invoke(color: PinColor, icon: PinIcon, title: String) {
        // Returns at once; pinThought runs on host.scope2, so the caller gets no result.
        host.scope2.launch {
            pinThought(host, thoughtId, color, icon, title)
        }
    }
}
