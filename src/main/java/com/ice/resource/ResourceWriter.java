/*
 * Empty base type that RemoteResourceWriter extends.
 */
package com.ice.resource;

public abstract class ResourceWriter {
}
