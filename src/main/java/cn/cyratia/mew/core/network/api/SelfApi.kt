/*
 * Declares Retrofit suspend endpoints for the signed-in user: login, registration, logout,
 * password changes, verification codes, friends, blocks, follows and bookmarks. Request bodies are
 * Gson-mapped data classes nested in the interface, and their JSON keys come from @SerializedName
 * rather than property names. Endpoints with no return type give Unit, so the response body is
 * dropped and only a failing status, thrown as an exception, reaches the caller.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Bookmark
import cn.cyratia.mew.core.models.Relationship
import cn.cyratia.mew.core.models.Self
import cn.cyratia.mew.core.models.User

import com.google.gson.annotations.SerializedName

import okhttp3.RequestBody

import socket.PageList

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SelfApi {

  /**
   * Takes a prebuilt RequestBody, so the caller picks the content type and encoding, and gets the
   * updated Self back.
   */
  @PATCH("/api/v1/users/@me")
  suspend fun updateProfile(
    @Body params: RequestBody,
  ): Self

  @PATCH("/api/v1/auth/password")
  suspend fun updatePassword(
    @Body request: UpdatePasswordRequest,
  ): Self

  /**
   * The property token goes out under the JSON key reset and oldPassword under password, so the
   * Kotlin names do not match the wire names.
   */
  data class UpdatePasswordRequest(
    @SerializedName("reset")
    val token: String?,

    @SerializedName("newPassword")
    val newPassword: String?,

    @SerializedName("password")
    val oldPassword: String?,
  )

  data class GetResetPasswordTokenResponse(
    @SerializedName("token")
    val token: String,
  )

  data class GetResetPasswordTokenRequest(
    @SerializedName("phone")
    val phone: String?,

    @SerializedName("code")
    val code: String?,
  )

  @POST("/api/v1/auth/password/reset")
  suspend fun getResetPasswordToken(
    @Body request: GetResetPasswordTokenRequest
  ): GetResetPasswordTokenResponse

  /**
   * Every field defaults to null, so a caller sets only the fields it has, for example phone and
   * code with the rest left null.
   */
  data class LoginRequest(
    @SerializedName("username")
    val username: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("password")
    val password: String? = null,

    @SerializedName("code")
    val code: String? = null,

    @SerializedName("token")
    val token: String? = null,
  )

  @POST("/api/v2/auth/login")
  suspend fun login(
    @Body request: LoginRequest
  ): Self

  data class RegisterRequest(
    @SerializedName("username")
    val username: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("password")
    val password: String? = null,

    @SerializedName("code")
    val code: String? = null,
  )

  @POST("/api/v2/auth/register")
  suspend fun register(
    @Body request: RegisterRequest,
  ): Self

  data class CheckVerificationCodeRequest(
    @SerializedName("phone")
    val phone: String?,

    @SerializedName("code")
    val code: String?,
  )

  /**
   * Returns Unit, so success shows only as the call returning instead of throwing.
   */
  @POST("/api/v1/auth/verification/check")
  suspend fun checkVerificationCode(
    @Body request: CheckVerificationCodeRequest
  )

  data class GetVerificationCodeRequest(
    @SerializedName("phone")
    val phone: String?,

    @SerializedName("type")
    val type: String?,
  )

  /**
   * type is a plain String sent as given, with no check of its value on the client.
   */
  @POST("/api/v2/auth/verification")
  suspend fun getVerificationCode(
    @Body request: GetVerificationCodeRequest
  )


  @POST("/api/v2/auth/logout")
  suspend fun logout(@Body request: PushApi.PushState): Self

  /**
   * Retrofit leaves null before and after out of the query, so a call with no arguments sends only
   * limit=50.
   */
  @GET("/api/v1/users/@me/friends")
  suspend fun getMyFriends(
    @Query("before") before: String? = null,
    @Query("after") after: String? = null,
    @Query("limit") limit: Int = 50,
  ): PageList<Relationship>


  @GET("/api/v1/users/@me/blocks")
  suspend fun getMyBlocks(
    @Query("before") before: String? = null,
    @Query("after") after: String? = null,
    @Query("limit") limit: Int = 50,
  ): PageList<Relationship>


  /**
   * Only follow returns a User; unfollow, block and unblock return Unit.
   */
  @PUT("/api/v1/users/@me/followings/{user_id}")
  suspend fun follow(
    @Path("user_id") userId: String
  ): User

  @DELETE("/api/v1/users/@me/followings/{user_id}")
  suspend fun unfollow(
    @Path("user_id") userId: String
  )

  @PUT("/api/v1/users/@me/blocks/{user_id}")
  suspend fun block(
    @Path("user_id") userId: String
  )

  @DELETE("/api/v1/users/@me/blocks/{user_id}")
  suspend fun unblock(
    @Path("user_id") userId: String
  )

  /**
   * Each map entry becomes one query parameter, so the caller picks the bookmark paging keys,
   * where friends and blocks have typed before, after and limit.
   */
  @GET("/api/v1/users/@me/bookmarks")
  suspend fun getMyBookmarks(
    @QueryMap param: Map<String, String>
  ): PageList<Bookmark>

  @PUT("/api/v1/users/@me/bookmarks/{thought_id}")
  suspend fun addThoughtBookmark(
    @Path("thought_id") thoughtId: String
  )

  @DELETE("/api/v1/users/@me/bookmarks/{thought_id}")
  suspend fun deleteThoughtBookmark(@Path("thought_id") thoughtId: String)
}
