package jj.app.wallpaper.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jj.app.wallpaper.repositories.MyRepository

/**
 * ViewModel class to perform and accumulate the data wrt App UI lifecycles.
 */
class AlphabetViewModel : ViewModel() {

    private var mutableLiveData: MutableLiveData<List<String>>? = null
    private var myRepository: MyRepository? = null

    /**
     * Method to get Observable alphabet list data from the repository.
     */
    fun getAlphabetListResponse() : LiveData<List<String>>? {
        // Null until getAlphabets has run, so observe only after calling it.
        return mutableLiveData
    }


    /**
     * Method to get the static alphabet list.
     */
    fun getAlphabets(){

        // To avoid perform an unwanted request to repository.
        mutableLiveData?.apply {
            // This return leaves getAlphabets, not just the lambda, so the list is fetched once
            // per ViewModel.
            return
        }

        // Set the repository value.
        myRepository = MyRepository.instance

        // Get the observable data from the repository.
        mutableLiveData = myRepository!!.alphabetList
    }

}
