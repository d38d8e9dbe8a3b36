/*
 * The three states a node migration request can be in.
 */
package cn.cyratia.mew.core.models

enum class NodeMigrationStatus{
    APPROVED,
    PENDING,
    REJECTED
}
