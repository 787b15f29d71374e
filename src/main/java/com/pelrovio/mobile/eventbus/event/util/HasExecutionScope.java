package com.pelrovio.mobile.eventbus.event.util;

/**
 * Lets an object hold an arbitrary scope object that callers read and replace.
 */
public interface HasExecutionScope {
    
    Object getExecutionScope();
    
    void setExecutionScope(Object scope);
    
}
