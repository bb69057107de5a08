/*
 * Declares a receiver that is handed one Task on each call to accept.
 */
package com.tornelor.listener;

public interface TaskConsumer

{
    void accept(Task task);
}
