/*
 * Reads resources from the application's internal files through libGDX. open builds a path from
 * its three parts, and list reads a folder's list.txt to learn which group/name pairs exist.
 */
package com.ice.resource;

import com.badlogic.gdx.Gdx;
import com.ice.game.error.GameException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class LocalResourceLoader extends ResourceLoader {

    @Override
    public InputStream open(String dir, String group, String name) {
        InputStream in = null;
        // When dir and group are both null, name is already the whole path; otherwise the path is
        // dir/group/name, for example global/xml/MapProperties.xml. A missing file returns null
        // instead of throwing.
        if (dir == null && group == null) {
            if (Gdx.files.internal(name).exists()) {
                in = Gdx.files.internal(name).read();
            }
        } else if (Gdx.files.internal(dir + "/" + group + "/" + name).exists()) {
            in = Gdx.files.internal(dir + "/" + group + "/" + name).read();
        }
        return in;
    }

    @Override
    public List<ResourceInfo> list(String folder, String ext) {
        List<ResourceInfo> list = new LinkedList<ResourceInfo>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files.internal(folder + "/list.txt").read()));
            String line;
            for (;;) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Blank lines and lines without exactly one slash are skipped, and "cube/height2"
                // becomes group cube, name height2. The ext argument is used only in the error
                // text.
                if (line.length() > 0) {
                    String[] vars = line.split("/");
                    if (vars.length == 2) {
                        String group = vars[0], name = vars[1];
                        list.add(new ResourceInfo(folder, group, name));
                    }
                }
            }
            reader.close();
            return list;
        } catch (Exception e) {
            throw new GameException("Error getting resource list for " + folder + ", pattern=" + ext, e);
        }
    }
}
