/*
 * Physics values for one material; MaterialRegistry fills them from XML and returns these field
 * defaults for unknown names.
 */
package com.ice.a.material;

public class MaterialDef {
    public String name;
    public boolean solid = true;
    public float slowDown = 0.9875f;
    public float bounceSlowDown = 0.9f;
    public float hitPoint = 0.0f;

    public MaterialDef() {
    }

    @Override
    public String toString() {
        return "";
    }
}
