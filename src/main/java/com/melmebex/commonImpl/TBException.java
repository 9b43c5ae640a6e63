/*
 * Checked exception carrying a numeric error code and a text description kept in its own field.
 */
package com.melmebex.commonImpl;

public class TBException extends Exception{
    
    public static final int UNKNOWN_EXCEPTION = -1;

    public String description;
    
    public int errorCode;
    
    public TBException(int errorCode){
        this.errorCode = errorCode;
        
        // Code -1 gets "Unknown Error Occurred" and 0 gets "Error"; any other code leaves
        // description null until setDescription is called.
        switch (errorCode) {
            case UNKNOWN_EXCEPTION:
                description = "Unknown Error Occurred";
                break;
            case 0:
                description = "Error";
                break;
            default:
                break;
        }
    }
    
    /**
     * Takes the description as given, with no lookup by code.
     */
    public TBException(int errorCode,String description){
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    
    
}
