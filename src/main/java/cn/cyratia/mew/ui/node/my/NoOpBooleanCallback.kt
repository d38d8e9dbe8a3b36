package cn.cyratia.mew.ui.node.my

/**
 * Used where a close result needs no handling, so the call chain stops there.
 */
internal object NoOpBooleanCallback : (Boolean) -> Unit {
	override fun invoke(success: Boolean) {
		// The result is ignored
	}
}
