/*
 * Unit of work with a status that starts at none; MicroGame.dispose runs the platform's task
 * through execute.
 */
package com.lorvovia.tasks;

public abstract class Task
{
    public TaskStatus status = TaskStatus.none;

    public abstract void execute();
}
