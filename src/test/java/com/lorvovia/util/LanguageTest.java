package com.lorvovia.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The game's texts from lang/strings.properties: a key without an entry comes back as itself,
 * format fills the placeholders.
 */
public class LanguageTest {

    @Test
    public void textsComeFromTheStringsFileAndAMissingKeyGivesItselfBack() {
        Gdx.files = new HeadlessFiles();
        assertTrue(Language.getInstance().containsKey("ammos_buy"));
        assertFalse(Language.getInstance().containsKey("no_such_text"));
        assertEquals("no_such_text", Language.get("no_such_text"));
        assertEquals("Buy 50 (\u00d0 100)", Language.format("ammos_buy", 50, 100));
    }
}
