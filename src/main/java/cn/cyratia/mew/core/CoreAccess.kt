package cn.cyratia.mew.core

/**
 * NodeZone reaches the core under this name.
 */
typealias GlobalZone = CoreAccess

/** The name the publish and link-parse jobs reach the core by. */
typealias MewCore = CoreAccess

object CoreAccess {
    /**
     * Resolved on first access; always yields Core.instance.
     */
    @get:JvmName("coreValue")
    val core: Core by lazy { Core.instance }

    // The other forms callers reach the one Core by.
    @JvmStatic fun getCore() = core
    @JvmStatic fun instance() = core
    @JvmStatic fun get() = core
    @JvmStatic fun cache() = core
    @JvmStatic fun core() = core
}
