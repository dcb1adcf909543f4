package cn.obvalia.moments.topic

import androidx.lifecycle.MutableLiveData

import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

/**
 * Holds no state of its own; everything comes from RendaVelViewModel.
 */
class MomentsListViewModel : RendaVelViewModel() {

    init {
        MutableLiveData<Any>()
    }

}
