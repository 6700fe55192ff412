/*
 * Eight compass directions plus Unspecified, each with a vector on a grid where y grows southward,
 * so North is (0,-1,0). A direction can be made from any vector by snapping it to one of eight
 * sectors. Directions turn in eighth steps clockwise or counterclockwise. They can also be drawn
 * at random from the seeded shared generator or from the system generator.
 */
package com.ice.core;

public enum  Direction {
    North(Vector32.of(0,-1,0)),
    East(Vector32.of(1,0,0)),
    South(Vector32.of(0,1,0)),
    West(Vector32.of(-1,0,0)),
    /**
     * Diagonals use 0.7 on each axis, not an exact unit length.
     */
    NorthEast(Vector32.of(0.7f,-0.7f,0)),
    NorthWest(Vector32.of(-0.7f,-0.7f,0)),
    SouthEast(Vector32.of(0.7f,0.7f,0)),
    SouthWest(Vector32.of(-0.7f,0.7f,0)),
    /**
     * Unspecified has a zero vector, and every rotation maps it to itself.
     */
    Unspecified(Vector32.of(0,0,0));

    private final Vector32 vector;
    Direction(Vector32 vector) {
        this.vector = vector;
    }

    public static Direction fromVector(Vector32 v) {
        float length = v.length();
        // A zero vector has no direction, so it snaps to East, not Unspecified.
        if (length == 0) {
            return East;
        }

        float dirX = v.x / length;
        float dirY = v.y / length;

        // An axis direction wins when its normalized component passes the threshold; otherwise the
        // signs choose a diagonal. For example, (3,4) normalizes to (0.6,0.8), passes no threshold
        // and gives SouthEast, while (10,1) gives dirX of about 0.995 and so East.
        return dirX >= 0.9238795f ? Direction.East :
                dirX <= -0.9238795f ? Direction.West :
                        dirY >= 0.9238795f ? Direction.South :
                                dirY <= -0.9238795f ? Direction.North :
                                        dirX >= 0 && dirY >= 0 ? Direction.SouthEast :
                                                dirX >= 0 && dirY <= 0 ? Direction.NorthEast :
                                                        dirX <= 0 && dirY <= 0 ? Direction.NorthWest :
                                                                dirX <= 0 && dirY >= 0 ? Direction.SouthWest : null;
    }

    public static Direction random(boolean system) {
        // The system flag picks Math.random over the seeded shared generator, so only the seeded
        // path repeats for a given seed; both paths yield 0 to 7.
        int random = system ? LcgRandom.instance.systemRandomInt(8) : LcgRandom.instance.nextInt(8);

        return random == 0 ? North :
                random == 1 ? East :
                        random == 2 ? South :
                                random == 3 ? West :
                                        random == 4 ? NorthEast :
                                                random == 5 ? NorthWest :
                                                        random == 6 ? SouthEast :
                                                                random == 7 ? SouthWest : Unspecified;
    }

    public Direction opposite() {
        // Four eighth turns make a half turn; for example, East passes through SouthEast, South
        // and SouthWest to reach West.
        return rotateClockwise().rotateClockwise().rotateClockwise().rotateClockwise();
    }

    public Direction rotateClockwise() {
        return this == East ? SouthEast :
                this == SouthEast ? South :
                        this == South ? SouthWest :
                                this == SouthWest ? West :
                                        this == West ? NorthWest :
                                                this == NorthWest ? North :
                                                        this == North ? NorthEast :
                                                                this == NorthEast ? East :
                                                                        Unspecified;
    }

    public Direction rotateCounterClockwise() {
        return this == East ? NorthEast :
                this == SouthEast ? East :
                        this == South ? SouthEast :
                                this == SouthWest ? South :
                                        this == West ? SouthWest :
                                                this == NorthWest ? West :
                                                        this == North ? NorthWest :
                                                                this == NorthEast ? North :
                                                                        Unspecified;
    }

    public Vector32 toVector() {
        return vector;
    }
}
