package jj.app.wallpaper.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jj.app.wallpaper.models.StatusResponse
import jj.app.wallpaper.repositories.MyRepository

/**
 * ViewModel class to perform and accumulate the data wrt App UI lifecycles.
 */
class StatusTextViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<StatusResponse>? = null
    private var myRepository: MyRepository? = null

    /**
     * Method to get Observable api response data from the repository.
     */
    fun getStatusTextResponse() : LiveData<StatusResponse>? {
        // Null until getStatusList has run; observe only after calling it.
        return mutableLiveData
    }


    /**
     * Method to get status list from server.
     */
    fun getStatusList(){

        // To avoid perform an unwanted request to repository.
        mutableLiveData?.apply {
            // Returns from getStatusList itself, so the request is sent once per ViewModel,
            // including across configuration changes.
            return
        }

        // Set the repository value.
        myRepository = MyRepository.instance

        // Get the observable data from the repository.
        mutableLiveData = myRepository!!.getStatusTextList()
    }

}
