package jj.app.wallpaper.repositories

import androidx.lifecycle.MutableLiveData
import jj.app.wallpaper.helpers.Messages
import jj.app.wallpaper.models.CategoryResponse
import jj.app.wallpaper.models.StatusResponse
import jj.app.wallpaper.retrofit.ApiClient
import jj.app.wallpaper.retrofit.ApiInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Repository class to perform the api request network logic and return observable response.
 */
class MyRepository private constructor() {

    private val apiInterface: ApiInterface = ApiClient.getClient().create(ApiInterface::class.java)

    /**
     * Method which perform request and give observable response of status text.
     */
    fun getStatusTextList(): MutableLiveData<StatusResponse> {
        // A new LiveData for each call; it gets exactly one value, from whichever callback runs.
        val data = MutableLiveData<StatusResponse>()
        apiInterface.statusList().enqueue(object : Callback<StatusResponse> {
            override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
                // A non-2xx status or an empty body both yield a default instance, whose isSuccess
                // is false.
                val responseBody = if (response.isSuccessful) response.body() else null
                // setValue is allowed here because Retrofit on Android delivers callbacks on the
                // main thread.
                data.value = responseBody ?: StatusResponse()
            }

            override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
                // Network or parse failure: isSuccess stays false and message holds text derived
                // from the throwable.
                data.value = StatusResponse().apply {
                    isSuccess = false
                    message = Messages.onFailureMessageRetrofit(t)
                }
            }
        })
        return data
    }

    /**
     * Method which perform request and give observable response of images
     * for alphabet or couple name.
     */
    fun alphabetImageList(data: Map<String, String>, isAlphabet: Boolean): MutableLiveData<CategoryResponse> {
        val imageList = MutableLiveData<CategoryResponse>()
        // isAlphabet picks the endpoint; both take the same body map and return the same response
        // type.
        val imageListCall = if (isAlphabet) {
            apiInterface.imageList(data)
        } else {
            apiInterface.getCoupleImageList(data)
        }
        imageListCall.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                val responseBody = if (response.isSuccessful) response.body() else null
                imageList.value = responseBody ?: CategoryResponse()
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                imageList.value = CategoryResponse().apply {
                    isSuccess = false
                    message = Messages.onFailureMessageRetrofit(t)
                }
            }
        })
        return imageList
    }

    /**
     * Method return the static alphabets list.
     */
    val alphabetList: MutableLiveData<List<String>>
        get() {
            // The value is set synchronously, so observers get the list as soon as they attach.
            val data = MutableLiveData<List<String>>()
            // Splitting on spaces gives 26 single-letter strings, A to Z.
            data.value = "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z".split(" ")
            return data
        }

    companion object {
        private var myRepository: MyRepository? = null
        /**
         * Created on first access and reused afterwards.
         */
        val instance: MyRepository

            get() {
                if (myRepository == null) {
                    myRepository = MyRepository()
                }

                return myRepository!!
            }
    }

}
