/*
 * Declares Retrofit suspend calls for a node's libraries and the thoughts filed in them. Library
 * records are created, updated, listed and deleted under the node path. Thoughts are added to or
 * removed from a library under the thought path, and read back through the node and library path.
 * Nullable path ids are accepted by the signatures, but Retrofit rejects a null path value when
 * the call is built.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.core.models.Thought
import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import socket.PageList

interface LibraryApi {

    /**
     * Paged read of a library's thoughts. Retrofit leaves a null before, after or order out of the
     * URL, so each cursor is optional. The Int limit is always sent.
     */
    @GET("/api/v1/nodes/{node}/libraries/{lib}")
    suspend fun libraryThoughts(
        @Path("node") nodeId: String?,
        @Path("lib") libId: String?,
        @Query("before") before: String?,
        @Query("after") after: String?,
        @Query("limit") limit: Int,
        @Query("order") order: String?
    ): PageList<Thought>

    @GET("/api/v1/nodes/{node}/libraries")
    suspend fun libraries(
        @Path("node") nodeId: String?
    ): PageList<Library>

    /**
     * Overload of the same GET that sends no query parameters at all.
     */
    @GET("/api/v1/nodes/{node}/libraries/{lib}")
    suspend fun libraryThoughts(
        @Path("node") nodeId: String?,
        @Path("lib") libId: String?
    ): PageList<Thought>

    /**
     * Membership is addressed from the thought's side. The call returns nothing, so a caller must
     * refetch to see the new list.
     */
    @POST("/api/v1/thoughts/{thought}/libraries/{lib}")
    suspend fun addLibraryThought(
        @Path("thought") thoughtId: String?,
        @Path("lib") libId: String?
    )

    @DELETE("/api/v1/thoughts/{thought}/libraries/{lib}")
    suspend fun deleteLibraryThought(
        @Path("thought") thoughtId: String?,
        @Path("lib") libId: String?
    )

    @POST("/api/v1/nodes/{node}/libraries")
    suspend fun createLibrary(
        @Path("node") nodeId: String?,
        @Body req: CreateLibraryRequest
    ): Library

    @DELETE("/api/v1/nodes/{node}/libraries/{lib}")
    suspend fun deleteLibrary(@Path("node") nodeId: String?, @Path("lib") libId: String?)

    /**
     * PATCH carries UpdateLibraryRequest and returns the updated Library.
     */
    @PATCH("/api/v1/nodes/{node}/libraries/{lib}")
    suspend fun updateLibrary(
        @Path("node") nodeId: String?,
        @Path("lib") libId: String?,
        @Body req: UpdateLibraryRequest
    ): Library


    /**
     * Every field defaults to null, so a caller sets only what it needs. parentId is sent as
     * parent_id.
     */
    data class CreateLibraryRequest(
        @SerializedName("name" )
        val name: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("parent_id")
        val parentId: String? = null
    )

    /**
     * Has no parent_id, so an update through this body cannot change a library's parent.
     */
    data class UpdateLibraryRequest(
        @SerializedName("name" )
        val name: String? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("icon")
        val icon: String? = null
    )
}
