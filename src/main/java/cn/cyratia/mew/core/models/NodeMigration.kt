/*
 * Serializable record of one migration request, holding the applicant, status, type, timestamps
 * and target details.
 */
package cn.cyratia.mew.core.models

import java.io.Serializable
import java.util.Date

data class NodeMigration(
    val applicantId: String,
    val Status: NodeMigrationStatus,
    val type: String,
    val createdAt: Date,
    val updatedAt: Date,
    val meta: NodeMigrationMeta,
): Serializable
