package cn.cyratia.mew.core

object CoreAccess {
    /**
     * Resolved on first access; always yields Core.instance.
     */
    val core: Core by lazy { Core.instance }
}
