package com.ice.snorms.data;

/**
 * Data loaded for a level object; the player keeps a reference to none.
 */
public class LoadedData {
}
