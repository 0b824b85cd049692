/*
 * Holds one NewUserBean in a MutableLiveData that lives as long as this AndroidViewModel, so
 * observers in a screen can share and watch the same user value.
 */
package com.calnovia.ehome.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.ixvonia.entity.NewUserBean;

public class UserModel extends AndroidViewModel {
    /**
     * Created empty at construction, so callers get a non-null LiveData whose value stays null
     * until someone sets it.
     */
    private MutableLiveData<NewUserBean> userLiveData=new MutableLiveData<>();
    public UserModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<NewUserBean> getUserLiveData(){
        return userLiveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
