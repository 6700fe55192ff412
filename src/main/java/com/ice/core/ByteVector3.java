/*
 * Holds three byte coordinates; the copy constructor, copy and clone each build a new instance
 * from the three fields, and toString prints them as x/y/z.
 */
package com.ice.core;

public class ByteVector3 {
    public byte x;
    public byte y;
    public byte z;

    public ByteVector3(ByteVector3 byteVector3) {
        set(byteVector3);
    }

    public ByteVector3 copy() {
        return new ByteVector3(this);
    }

    public void set(ByteVector3 byteVector3) {
        this.x = byteVector3.x;
        this.y = byteVector3.y;
        this.z = byteVector3.z;

    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String toString() {
        return x + "/" + y + "/" + z;
    }
}
