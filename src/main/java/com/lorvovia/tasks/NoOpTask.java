/*
 * Task whose execute does nothing, leaving its status at the initial none.
 */
package com.lorvovia.tasks;

public class NoOpTask extends Task
{
    @Override
    public void execute()
    {

    }
}
