package app.api2

import io.solrerio.conferencingbooking.legacy.data.remote.response.NewsFeedResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** Newsfeed posts of a building, newest start date first. */
interface NewsFeedApi {

    /**
     * The sort is fixed in the URL, and Retrofit keeps it alongside the path value.
     */
    @GET("/p/newsfeed/api/v1/ss/{buildingId}/post/mobile?sort=start_date-")
    suspend fun getNewsFeed(
        @Path("buildingId") buildingId: Long
    ): Response<NewsFeedResponse>

}
