package app.falcon.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel for holding the ID of the selected item
 * */
class SelectedIdViewModel: ViewModel() {
    val selectedId = MutableLiveData<String>()

    fun setSelectedId(id: String) {
        // Blank ids are ignored, so observers keep the previous selection.
        if(id.isBlank()) return

        selectedId.value = id
    }
}
