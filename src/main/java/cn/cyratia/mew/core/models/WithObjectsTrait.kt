/*
 * Lets a model expose an optional Objects value, possibly null.
 */
package cn.cyratia.mew.core.models

interface WithObjectsTrait {
    val objects: Objects?
}
