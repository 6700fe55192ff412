/*
 * Loads every material element from the global Materials.xml resource into a name-keyed map when
 * constructed, and answers lookups from that map. A later element with the same name replaces an
 * earlier one.
 */
package com.ice.a.material;

import com.ice.engine.GameEngine;
import com.ice.world.xml.XmlDocument;
import com.ice.world.xml.XmlNode;

import java.util.HashMap;
import java.util.Map;

public class MaterialRegistry {
    private final MaterialRegistry owner;
    private final Map<String, MaterialDef> materials;

    public MaterialRegistry() {
        this.owner = null;
        this.materials = new HashMap<>();
        loadMaterials();
    }

    private void loadMaterials() {
        this.materials.clear();
        XmlDocument materialsXml = new XmlDocument();
        materialsXml.load(GameEngine.instance.resourceFactory.open("global", "xml", "Materials.xml"));
        for (XmlNode node : materialsXml.getRootNode().getChildren("material")) {
            MaterialDef mat = new MaterialDef();
            // Missing children fall back to these defaults, which differ from MaterialDef's own: a
            // material without slowDown gets 0.95, not 0.9875. A missing name becomes "!".
            mat.name = node.getAttribute("name", "!").toString();
            mat.solid = node.getChildText("isSolid", "true").getBoolean();
            mat.slowDown = node.getChildText("slowDown", "0.95").getFloat();
            mat.bounceSlowDown = node.getChildText("bounceSlowDown", "0.90").getFloat();
            mat.hitPoint = node.getChildText("hitPoint", "0").getFloat();
            this.materials.put(mat.name, mat);
        }
    }

    // Unknown keys get a fresh default material.
    public MaterialDef getMaterial(String key) {
        // The fallback carries MaterialDef's field defaults, such as slowDown 0.9875 rather than
        // the loader's 0.95, and it is not stored in the map.
        return this.materials.containsKey(key) ? this.materials.get(key) : new MaterialDef();
    }

    public boolean hasMaterial(String key) {
        return this.materials.containsKey(key);
    }
}
