/*
 * A plain holder with one public field that stays zero unless it is set.
 */
package com.lorvovia.screen;

/**
 * Settings of the game's warning popup; timeout is how long it stays up.
 */
public class WarningPopup
{
    public int timeout = 0;
}
