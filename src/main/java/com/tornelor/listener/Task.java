/*
 * Declares a unit of work that runs when execute is called, with no input or result.
 */
package com.tornelor.listener;

public interface Task
{
    void execute();
}
