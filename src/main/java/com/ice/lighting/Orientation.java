/*
 * Twelve constants, each pairing a level (down, middle or up) with a compass direction.
 */
package com.ice.lighting;

public enum Orientation {

  downEast,downNorth,
  downSouth,
  downWest,
  middleEast,
  middleNorth,
  middleSouth,
  middleWest,
  upEast,
  upNorth,
  upSouth,
  upWest;

}
