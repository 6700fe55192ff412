/*
 * Stand-in for the MOGA device SDK (com.bda.controller), which no package registry serves:
 * a stick movement. The game reads axes through Controller.getAxisValue, not from this event.
 */
package com.bda.controller;

public class MotionEvent {
}
