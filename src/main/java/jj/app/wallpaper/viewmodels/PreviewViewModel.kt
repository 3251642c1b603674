package jj.app.wallpaper.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jj.app.wallpaper.models.CategoryResponse
import jj.app.wallpaper.repositories.MyRepository

/**
 * ViewModel class to perform and accumulate the data wrt App UI lifecycles.
 */
class PreviewViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<CategoryResponse>? = null
    private var myRepository: MyRepository? = null


    /**
     * Method to get Observable api response data from the repository.
     */
    fun getImageListResponse() : LiveData<CategoryResponse>? {
        // Null until getImageList has run; observe only after calling it.
        return mutableLiveData
    }


    /**
     * Method to get image list from server.
     */
    fun getImageList(data: Map<String, String>, isAlphabet: Boolean){

        // To avoid perform an unwanted request to repository.
        mutableLiveData?.apply {
            // Returns from getImageList itself; once set, later calls keep the first result even
            // with other data or isAlphabet.
            return
        }

        // Set the repository value.
        myRepository = MyRepository.instance

        // Get the observable data from the repository.
        mutableLiveData = myRepository!!.alphabetImageList(data, isAlphabet)
    }

}
