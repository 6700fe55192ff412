/*
 * Writes bindings through OptionsManager and reads them back with a new manager. It also writes
 * raw options.xml text to see which key entries loadOptions keeps. The options file is deleted
 * after each test so that no saved keys carry over.
 */
package com.ice.snorms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.ice.engine.GameEngine;
import com.ice.input.KeyMap;
import com.ice.snorms.data.GameOptions;
import com.ice.snorms.data.KeyBinding;
import com.lorvovia.desktop.GameHarness;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Key bindings saved to options.xml come back through OptionsManager at the next load and are put
 * into the key map; the rules of the key list in that file.
 */
public class OptionsManagerTest {

    @Test
    public void keyBindingsSavedAreReadBackAndAppliedAtTheNextLoad() {
        GameHarness.start();
        GameOptions read = GameHarness.onGl(() -> {
            OptionsManager manager = GameEngine.instance.saveGame;
            manager.getOptions().defaultKeys = false;
            manager.getOptions().keys.clear();
            manager.getOptions().keys.add(new KeyBinding("action", Input.Keys.X, 0));
            manager.getOptions().keys.add(new KeyBinding("map", Input.Keys.M, 0));
            manager.saveOptions();
            // Rebuilt from the saved options so the lookups below see the new bindings.
            GameEngine.instance.currentScreen.getKeyMap().rebuild();
            // A new manager, so the result comes from what was saved and not from the object just
            // edited.
            return new OptionsManager().getOptions();
        });
        assertFalse(read.defaultKeys);
        assertEquals("action:52:0 map:41:0", describe(read.keys));
        KeyMap keys = GameHarness.onGl(() -> GameEngine.instance.currentScreen.getKeyMap());
        assertEquals("action", keys.lookupCode(Input.Keys.X));
        assertEquals("map", keys.lookupCode(Input.Keys.M));
        // SPACE and TAB map to nothing once the list no longer binds them, yet UP still maps to up
        // although the saved list does not name it.
        assertNull(keys.lookupCode(Input.Keys.SPACE));
        assertNull(keys.lookupCode(Input.Keys.TAB));
        assertEquals("up", keys.lookupCode(Input.Keys.UP));
    }

    @Test
    public void theKeyListInTheOptionsFileKeepsOnlyTheEightFunctions() {
        GameHarness.start();
        // An empty key list yields the eight default bindings in this order.
        assertEquals("up:19:0 down:20:0 left:21:0 right:22:0 weap+:69:0 weap-:81:0 action:62:0 map:61:0",
                keysRead("<options><keys></keys></options>"));
        // From the entries below: jump and the empty function are dropped, a keyChar of -3 comes
        // back as 0, 65 is kept, and map comes before weap+.
        assertEquals("map:50:0 weap+:9:65", keysRead("<options><keys>"
                + "<key><keyFunction>jump</keyFunction><keyCode>5</keyCode></key>"
                + "<key><keyFunction></keyFunction><keyCode>7</keyCode></key>"
                + "<key><keyFunction>map</keyFunction><keyCode>50</keyCode><keyChar>-3</keyChar></key>"
                + "<key><keyFunction>weap+</keyFunction><keyCode>9</keyCode><keyChar>65</keyChar></key>"
                + "</keys></options>"));
    }

    @After
    public void dropTheOptionsFile() {
        // Deleted after each test so that later tests start without these options.
        Gdx.files.local("options.xml").delete();
    }

    private static String keysRead(String file) {
        Gdx.files.local("options.xml").writeString(file, false);
        // The file is written on the test thread and read on the render thread through the static
        // loadOptions.
        return describe(GameHarness.onGl(OptionsManager::loadOptions).keys);
    }

    private static String describe(List<KeyBinding> keys) {
        List<String> items = new ArrayList<>();
        for (KeyBinding key : keys) {
            items.add(key.function + ":" + key.keyCode + ":" + key.keyChar);
        }
        return String.join(" ", items);
    }
}
