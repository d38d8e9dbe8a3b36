/*
 * Holds fixed loader switches for network, disk, memory and parallelism.
 */
package app.image.loader

class ImageLoaderConfig {
    val allowNetwork: Boolean = true
    val allowDisk: Boolean = true
    val allowMemory: Boolean = true
    val maxParallelism: Int = 4
}
