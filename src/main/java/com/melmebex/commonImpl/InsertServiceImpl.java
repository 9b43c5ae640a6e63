/*
 * Async operation that inserts a model through a DAO and echoes that model back to the
 * ServiceInterface callback.
 */
package com.melmebex.commonImpl;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

public class InsertServiceImpl<Model> extends BaseAsyncOperation<Model>{

    public DAOInterface<Model> dao;
    
    public Model model;
    
    public InsertServiceImpl(Context context,
            ServiceInterface<Model> serviceInterface,
            DAOInterface<Model> dao,Model model) {
        super(context, serviceInterface);
        this.dao = dao;
        this.model = model;
    }

    @Override
    public void runData(String[] object) {
        dao.insert(model);
    }

    @Override
    public Integer setResult() {
        // insert returns void, so the code is 0 for any non-null model whatever insert did, and
        // onComplete then receives that same model.
        if(model != null){
            return 0;
        }else{
            return -1;
        }
       
    }

    @Override
    public void updateView(Integer result) {
        if(result == 0){
            serviceInterface.onComplete(model);
        }else{
            serviceInterface.onComplete(null);
        }
    }

}
