/*
 * Declares the app's HTTP calls against the /api/v1 backend for nodes, sectors, topics, thoughts,
 * members, pins and node search keywords, plus the Gson request and response shapes they use.
 * Retrofit builds the implementation: @Path values fill the braces in each URL, @Query and
 * @QueryMap values become query parameters, and @Body objects are serialized to JSON. Every call
 * is a suspend function, so it must run inside a coroutine. Calls share no state with each other;
 * several list responses implement Paginated, exposing entries and an optional Objects.
 */
package cn.cyratia.mew.core.network.api

import cn.cyratia.mew.core.models.ActiveMemberInfo
import cn.cyratia.mew.core.models.Embed
import cn.cyratia.mew.core.models.Member
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodePin
import cn.cyratia.mew.core.models.NodeSearchKeyword
import cn.cyratia.mew.core.models.Objects
import cn.cyratia.mew.core.models.Sector
import cn.cyratia.mew.core.models.Thought
import cn.cyratia.mew.core.models.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import socket.PageList
import socket.Paginated

/**
 * Retrofit implements this interface at runtime; a suspend call with a declared return type
 * resumes with the parsed body, while the Unit-returning ones resume once the request finishes.
 */
interface NodeApi {

    /**
     * Each entry of params becomes one query parameter, so callers choose every search and paging
     * key themselves; an empty map sends none.
     */
    @GET("/api/v1/nodes/{node_id}/search-thoughts")
    suspend fun searchThought(
            @Path("node_id") nodeId: String,
            @QueryMap params: Map<String, String>
    ): SearchThoughtResponse

    @GET("/api/v1/nodes/{node_id}/bookmarks")
    suspend fun nodeBookmarks(
            @Path("node_id") nodeId: String,
            @QueryMap params: Map<String, String>
    ): PageList<Thought>

    /**
     * Unlike the PageList endpoints, the result also carries a member_info map beside the
     * thoughts.
     */
    @GET("/api/v1/topics/{topic_id}/thoughts")
    suspend fun topicThoughts(
            @Path("topic_id") topicId: String,
            @QueryMap params: Map<String, String>
    ): NodeApi.ThoughtsResponse

    /**
     * 获取节点中用户发表的主题（分页）
     */
    @GET("/api/v1/nodes/{node_id}/thoughts")
    suspend fun userThoughtsForNode(
            @Path("node_id") nodeId: String,
            @QueryMap params: Map<String, String>): NodeApi.ThoughtsResponse


    @GET("/api/v1/nodes/{node_id}/members/search")
    suspend fun searchMember(
            @Path("node_id") nodeId: String,
            @QueryMap params: Map<String, String>
    ): PageList<Member>

    /**
     * Sends a body of the form {"url": url} and returns the Embed the server builds for that link.
     */
    @POST("/api/v1/embeds")
    suspend fun parseLink(@Body params: NodeApi.LinkRequest): Embed

    /**
     * The two postThought overloads differ only in target: this one posts to the current user's
     * own thoughts, and the one below posts into the given topic's path.
     */
    @POST("/api/v1/users/@me/thoughts")
    suspend fun postThought(@Body params: NodeApi.PublishRequest)

    @POST("/api/v1/topics/{topic_id}/thoughts")
    suspend fun postThought(
            @Path("topic_id") topicId: String,
            @Body params: NodeApi.PublishRequest
    )

    /**
     * quote and quoteThought reach the same URLs; quote sends only a status string, while
     * quoteThought sends a full PublishRequest with media, embeds and topic.
     */
    @POST("/api/v1/users/@me/quote/{thought_id}")
    suspend fun quote(
            @Path("thought_id") thoughtId: String,
            @Body params: QuoteRequest
    )

    @POST("/api/v1/topics/{topic_id}/quote/{thought_id}")
    suspend fun quote(
            @Path("topic_id") topicId: String,
            @Path("thought_id") thoughtId: String,
            @Body params: QuoteRequest
    )

    @POST("/api/v1/users/@me/quote/{thought_id}")
    suspend fun quoteThought(@Path("thought_id") thoughtId: String, @Body params: NodeApi.PublishRequest)

    /**
     * Argument order here is thoughtId then topicId, the reverse of quote above, so positional
     * callers must not swap them.
     */
    @POST("/api/v1/topics/{topic_id}/quote/{thought_id}")
    suspend fun quoteThought(@Path("thought_id") thoughtId: String, @Path("topic_id") topicId: String, @Body params: NodeApi.PublishRequest)

    /**
     * Retrofit leaves out any query parameter whose value is null, so a call with only sectorId
     * requests the list with no cursor or limit.
     */
    @GET("/api/v1/sectors/{sector}/nodes")
    suspend fun sectorNodes(
            @Path("sector") sectorId: String,
            @Query("before") before: String? = null,
            @Query("after") after: String? = null,
            @Query("limit") limit:Int? = null
    ): PageList<Node>

    @GET("/api/v1/sectors")
    suspend fun sectors(): PageList<Sector>

    @GET("/api/v1/users/@me/mynodes")
    suspend fun myNodes():PageList<Node>

    /**
     * Whatever string is passed in idOrName fills the {node} segment unchanged.
     */
    @GET("/api/v1/nodes/{node}")
    suspend fun node(@Path("node") idOrName: String): Node


    @PATCH("/api/v1/nodes/{node_id}/search-keyword/position")
    suspend fun moveSearchKeywords(
        @Path("node_id") nodeId: String,
        @Body params: NodeSearchKeywordMoveRequest
    )

    @PATCH("/api/v1/nodes/{node_id}/search-keyword/{keyword_id}")
    suspend fun updateSearchKeyword(
        @Path("node_id") nodeId: String,
        @Path("keyword_id") keywordId: String,
        @Body params: NodeSearchKeywordRequest
    )

    /**
     * Create and update send the same body shape; update addresses an existing keyword by
     * keywordId.
     */
    @POST("/api/v1/nodes/{node_id}/search-keyword")
    suspend fun createSearchKeyword(
        @Path("node_id") nodeId: String,
        @Body params: NodeSearchKeywordRequest
    )

    @DELETE("/api/v1/nodes/{node_id}/search-keyword/{keyword_id}")
    suspend fun deleteSearchKeyword(
        @Path("node_id") nodeId: String,
        @Path("keyword_id") keywordId: String
    )

    @GET("/api/v1/nodes/{node_id}/search-keyword")
    suspend fun getSearchKeyword(
        @Path("node_id") nodeId: String,
    ): KeywordResponse

    /**
     * The body is a raw RequestBody, so the Gson converter is bypassed and the caller sets the
     * content type and encodes the fields.
     */
    @PATCH("/api/v1/nodes/{node}")
    suspend fun updateNode(@Path("node") nodeId: String, @Body params: RequestBody): Node
    /**
     * 加入节点
     */
    @POST("/api/v1/nodes/{node_id}/join")
    suspend fun joinNode(@Path("node_id") nodeId: String)

    /**
     * 申请加入节点
     */
    @POST("/api/v1/users/@me/nodes/{node_id}/applications/join")
    suspend fun applyToJoinNode(@Path("node_id") nodeId: String, @Body params: NodeApi.NodeApplicationRequest)

    /**
     * 申请在节点中发言
     */
    @POST("/api/v1/users/@me/nodes/{node_id}/applications/speak")
    suspend fun applyToSpeakNode(@Path("node_id") nodeId: String, @Body params: NodeApi.NodeApplicationRequest)

    /**
     * 删除想法
     */
    @DELETE("/api/v1/thoughts/{thought_id}")
    suspend fun deleteThought(@Path("thought_id") thoughtId: String)

    /**
     * 退出节点
     */
    @DELETE("/api/v1/users/@me/nodes/{node_id}")
    suspend fun exitNode(@Path("node_id") nodeId: String)

    /**
     * 取消加入节点申请
     */
    @DELETE("/api/v1/users/@me/nodes/{node_id}/user/{user_id}/applications/join")
    suspend fun abortJoinApplication(@Path("node_id") nodeId: String, @Path("user_id") userId: String)

    /**
     * 移动想法
     */
    @PATCH("/api/v1/thoughts/{thought_id}/move")
    suspend fun moveThought(@Path("thought_id") thoughtId: String, @Body params: MoveThoughtRequest)

    /**
     * 获取节点成员
     */
    @GET("/api/v1/nodes/{node_id}/members/{user_id}")
    suspend fun member(@Path("node_id") nodeId: String, @Path("user_id") userId: String): Member

    /**
     * 节点成员（分页）
     */
    @GET("/api/v1/nodes/{node_id}/members")
    suspend fun members(
        @Path("node_id") nodeId: String,
        @Query("before") before: String? = null,
        @Query("after") after: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("userWithRelationship") relationship: Boolean = true,
        @Query("type") type: String? = null
    ): NodeApi.MembersResponse

    /**
     * Reuses PublishRequest, so an edit sends the same status, media, embeds and topic_id fields
     * as a new post.
     */
    @PATCH("/api/v1/thoughts/{thoughts_id}")
    suspend fun modifyThought(@Path("thoughts_id") thoughtsId:String,@Body params:PublishRequest)

    @GET("/api/v1/nodes/{node_id}/active-members?limit=20")
    suspend fun activeMember(
        @Path("node_id") nodeId: String,
        @Query("limit") limit: Int
    ): ActiveMemberResponse

    /**
     * Returns the node's pinned thoughts as one PageList, with no paging parameters.
     */
    @GET("/api/v1/nodes/{node}/pins")
    suspend fun nodePins(@Path("node") nodeId: String): PageList<NodePin>

    /**
     * The path pins thoughtId in nodeId; the body supplies the pin's color, icon and title.
     */
    @POST("/api/v1/nodes/{node_id}/pins/{thought_id}")
    suspend fun pin(
        @Path("node_id") nodeId: String,
        @Path("thought_id") thoughtId: String,
        @Body params: PinRequest
    )

    @DELETE("/api/v1/nodes/{node_id}/pins/{thought_id}")
    suspend fun cancelPin(
        @Path("node_id") nodeId: String,
        @Path("thought_id") thoughtId: String
    )


    /**
     * Returns the created Node as the server reports it.
     */
    @POST("/api/v1/nodes")
    suspend fun createNode(@Body request: NodeApi.CreateNodeRequest): Node
    /**
     * Sends {"target": true} or {"target": false} with PUT, so the same call both sets and clears
     * the flag.
     */
    @PUT("/api/v1/nodes/{node}/pin")
    suspend fun pinNode(@Path("node")
                        nodeId: String,
                        @Body request: NodeApi.PinNodeRequest
    )

    /**
     * Both name and nodeName are sent as separate JSON keys; autoCreateLibrary is sent as true
     * unless the caller passes false.
     */
    data class CreateNodeRequest(
        @SerializedName("name") val name: String,
        @SerializedName("nodeName") val nodeName: String,
        @SerializedName("isPublic") val isPublic: Boolean,
        @SerializedName("icon") val icon: String?,
        @SerializedName("autoCreateLibrary") val autoCreateLibrary: Boolean = true
    )



    data class PinNodeRequest(
        @SerializedName("target") val target: Boolean
    )

    /**
     * The Kotlin names colorName and iconName map to the JSON keys color and icon.
     */
    data class PinRequest(
        @SerializedName("color") val colorName: String,
        @SerializedName("icon") val iconName: String,
        @SerializedName("title") val title: String
    )

    /**
     * memberInfo is a string-keyed map of ActiveMemberInfo carried beside the user entries.
     */
    data class ActiveMemberResponse(
        @SerializedName("entries") override val entries: List<User>,
        @SerializedName("member_info") val memberInfo: Map<String, ActiveMemberInfo>,
        @SerializedName("objects") override val objects: Objects? = null
    ) : Paginated<User>, Serializable

    /**
     * Unlike the other Paginated responses, this one also exposes next_cursor and prev_cursor,
     * either of which may be null.
     */
    data class MembersResponse(
        @SerializedName("entries") override val entries: List<Member>,
        @SerializedName("objects") override val objects: Objects?,
        @SerializedName("next_cursor") val nextCursor: String?,
        @SerializedName("prev_cursor") val prevCursor: String?
    ) : Paginated<Member>, Serializable

    /**
     * Every field is nullable, so one class serves posts, quotes and edits that set only some of
     * them.
     */
    data class PublishRequest(
            @SerializedName("status") val status: String?,
            @SerializedName("media") val media: List<String>?,
            @SerializedName("embeds") val embeds: List<String>?,
            @SerializedName("topic_id") val topicId: String?
    )

    /**
     * Each Answer pairs the text written with the question_id it answers; the join and speak
     * applications both use this body.
     */
    data class NodeApplicationRequest(
            @SerializedName("answers") val answers: List<Answer>
    ) {
        data class Answer(
                @SerializedName("content") val content: String,
                @SerializedName("question_id") val questionId: String
        )
    }

    /**
     * The JSON key here is camelCase topicId, whereas PublishRequest uses topic_id.
     */
    data class MoveThoughtRequest(
            @SerializedName("topicId") val topicId: String
    )

    data class ThoughtsResponse(
            @SerializedName("entries") override val entries: List<Thought>,
            @SerializedName("member_info") val memberInfo: Map<String, ActiveMemberInfo>,
            @SerializedName("objects") override val objects: Objects? = null
    ) : Paginated<Thought>, Serializable

    data class LinkRequest(
            @SerializedName("url") val url: String
    )

    data class QuoteRequest(
            @SerializedName("status") val status: String
    )

    data class SearchThoughtResponse(
            override val entries: List<Thought>,
            override val objects: Objects?,
            val pagination: Int?
    ) : Paginated<Thought>

    data class NodeSearchKeywordPosition(
        val id: String,
        val position: Int
    )

    data class NodeSearchKeywordMoveRequest(
        val positions: List<NodeSearchKeywordPosition>
    ) : Serializable

    data class NodeSearchKeywordRequest(
        val content: String
    ) : Serializable

    /**
     * Reads the keyword list from the search_keywords key of the response.
     */
    data class KeywordResponse(
        @SerializedName("search_keywords")
        val searchKeywords: List<NodeSearchKeyword>
    )
}
