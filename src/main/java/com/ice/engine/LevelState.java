/*
 * Empty holder; the engine keeps one final instance in its state field.
 */
package com.ice.engine;

public class LevelState {
}
