/*
 * Async operation that lists records through a DAO's getContent with a filter model and hands the
 * list to the ServiceInterface callback.
 */
package com.melmebex.commonImpl;

import android.content.Context;

import com.melmebex.asynctask.BaseAsyncOperation;
import com.melmebex.asynctask.ServiceInterface;

import java.util.ArrayList;

public class GetServiceImpl<Model> 
       extends BaseAsyncOperation<ArrayList<Model>>{

    public DAOInterface<Model> dao;
    
    /**
     * Passed unchanged to getContent; its meaning is up to the DAO.
     */
    public Model filter;
    
    public ArrayList<Model> contents;
    
    public GetServiceImpl(Context context,
            ServiceInterface<ArrayList<Model>> serviceInterface,
            DAOInterface<Model> dao,Model filter) {
        super(context, serviceInterface);
        this.dao = dao;
        this.filter = filter;
    }

    @Override
    public void runData(String[] params) {
        contents = dao.getContent(filter);
    }

    @Override
    public Integer setResult() {
        // Both a null list and an empty list map to -1, so updateView reports an empty result to
        // the callback as null rather than as an empty list.
        if(contents != null && !contents.isEmpty()){
            return 0;
        }else{
            return -1;
        }
    }

    @Override
    public void updateView(Integer result) {
        if(result == 0){
            serviceInterface.onComplete(contents);
        }else{
            serviceInterface.onComplete(null);
        }
    }

}
