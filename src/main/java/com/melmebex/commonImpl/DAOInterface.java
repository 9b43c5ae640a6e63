/*
 * Data access contract for inserting, deleting, listing and id lookup of a model, plus date
 * strings.
 */
package com.melmebex.commonImpl;

import java.util.ArrayList;

public interface DAOInterface<P> {

    public void insert(P param);
    
    public void delete(P param);
    
    public ArrayList<P> getContent(P param);
    
    public P getDetail(int id);
    
    public ArrayList<String> getDate(P param);
}
