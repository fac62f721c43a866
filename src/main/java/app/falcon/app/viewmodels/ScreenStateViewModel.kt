package app.falcon.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel for defining the state of screens and populating screens with text
 * */
class ScreenStateViewModel: ViewModel() {
    // State of screen
    val refreshing = MutableLiveData<Boolean>()
    /**
     * Like the other fields, these hold no value until first set, so observers are not called
     * before then.
     */
    val empty = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()

    // Data for changing text
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
}
