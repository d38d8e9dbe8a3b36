/*
 * Gson-mapped experiment assignment whose SerializedName annotations bind snake_case JSON keys; no
 * field has a default.
 */
package cn.cyratia.mew.core.models

import com.google.gson.annotations.SerializedName

data class Experiment(
  @SerializedName("id")
  val id: String,

  @SerializedName("experiment_id")
  val experimentId: String,

  @SerializedName("experiment_name")
  val experimentName: String,

  @SerializedName("group_name")
  val groupName: String
                     )
