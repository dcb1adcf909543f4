/*
 * Exposes shop mall items and a task count as LiveData for observers. loadStarCoinData starts two
 * model requests tied to the view model's lifecycle owner, and each listener writes its result
 * into its own LiveData with setValue.
 */
package com.obvalia.junior.starcoin.viewmodel

import androidx.lifecycle.MutableLiveData

import com.obvalia.junior.starcoin.bean.ShopMallBean
import com.obvalia.junior.starcoin.model.ShopMallModel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

class StarCoinViewModel : RendaVelViewModel(){
    val shopMallList: MutableLiveData<List<ShopMallBean>>? = MutableLiveData()
    val taskNum: MutableLiveData<Int>? = MutableLiveData()


    private val shopMallModel: ShopMallModel? = ShopMallModel()
    
    
    fun loadStarCoinData(){
        shopMallModel?.loadData(lifeCycleOwner,object :ShopMallModel.OnModelResultListener{
            override fun onResult(list: List<ShopMallBean>?) {
                shopMallList?.setValue(list)
            }

        })
        // This request is issued right after the first without waiting for it, so either LiveData
        // may update first.
        shopMallModel?.getTaskNum(lifeCycleOwner,object :ShopMallModel.OnTaskNumResultListener{
            override fun onTaskNum(num: Int?) {
                taskNum?.setValue(num)
            }
        })
    }
}
