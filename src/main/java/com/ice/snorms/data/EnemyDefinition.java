package com.ice.snorms.data;

/**
 * The definition of an enemy: an actor definition of global/xml/Actors.xml.
 */
public class EnemyDefinition extends ActorDefinition {
}
