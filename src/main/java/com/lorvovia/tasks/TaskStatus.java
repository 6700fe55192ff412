/*
 * Outcomes a Task's status can take; none is the initial value.
 */
package com.lorvovia.tasks;

public enum TaskStatus
{
    completed, failed, none
}
