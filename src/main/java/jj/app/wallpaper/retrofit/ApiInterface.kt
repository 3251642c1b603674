package jj.app.wallpaper.retrofit

import jj.app.wallpaper.models.CategoryResponse
import jj.app.wallpaper.models.StatusResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * A Retrofit interface which storing the api endpoints of the application and helps to create the implementation
 * for the api calls.
 */
interface ApiInterface {

    // Api endpoint for get status list from server.
    @GET(ApiUrl.STATUS_LIST)
    fun statusList() : Call<StatusResponse>


    // Api endpoint for get images list from server for alphabet.
    @POST(ApiUrl.IMAGE_LIST)
    fun imageList(@Body data: Map<String, String?>?) : Call<CategoryResponse>


    // Api endpoint for get images list from server for couple name.
    @POST(ApiUrl.COUPLE_SEARCH)
    fun getCoupleImageList(@Body data: Map<String, String?>?) : Call<CategoryResponse>


    /**
     * Same response shape as the image list calls: a flag, strings and a message.
     */
    @GET(ApiUrl.CATEGORY_LIST)
    fun categoryList() : Call<CategoryResponse>


    /**
     * Streaming returns the body without buffering it whole in memory; an absolute URL argument
     * replaces the base URL.
     */
    @Streaming
    @POST
    fun downloadFile(@Url downloadUrl : String): Call<ResponseBody>
}
