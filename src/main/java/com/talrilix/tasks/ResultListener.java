/*
 * Declares one callback, onResult, which receives an untyped result object.
 */
package com.talrilix.tasks;

public interface ResultListener
{
    public void onResult(Object result);
}
