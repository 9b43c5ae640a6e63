/*
 * Async operation that loads one record through a DAO's getDetail and delivers it to the
 * ServiceInterface callback.
 */
package com.melmebex.commonImpl;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

public class GetDetailServiceImpl<Model> extends BaseAsyncOperation<Model>{

    public DAOInterface<Model> dao;
    
    public int detailId;
    
    public Model detail;
    
    public GetDetailServiceImpl(Context context,
            ServiceInterface<Model> serviceInterface, DAOInterface<Model> dao,
            int detailId) {
        super(context, serviceInterface);
        this.dao = dao;
        this.detailId = detailId;
    }

    @Override
    public void runData(String[] object) {
        // Runs the DAO lookup with the id given at construction and stores the result in detail.
        detail = dao.getDetail(detailId);
    }

    @Override
    public Integer setResult() {
        // A null detail maps to -1; updateView then calls onComplete with null instead of the
        // record.
        if(detail != null){
            return 0;
        }else{
            return -1;
        }
       
    }

    @Override
    public void updateView(Integer result) {
        if(result == 0){
            serviceInterface.onComplete(detail);
        }else{
            serviceInterface.onComplete(null);
        }
    }

}
