/*
 * Helpers that run game work on the GL thread through GameHarness and wait for the result from the
 * test thread. mainMenu comes first: it starts the harness, wraps Gdx.net once so opened links
 * land in links, writes a fresh save and shows a new menu. opened, tapIn and closed then act on
 * that menu's window containers.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ice.engine.GameEngine;
import com.ice.snorms.GameApp;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.DialogWindow;
import com.ice.snorms.ui.weapon.WindowContainer;
import com.ice.snorms.ui.weapon.WindowState;
import com.lorvovia.desktop.GameHarness;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Steps the menu tests share: a main menu on a given save, taps inside windows, and waiting for a
 * window to open or close.
 */
public final class MenuSteps {
    private MenuSteps() {
    }

    /** The links the game has opened since the last main menu, kept here instead of opening a browser. */
    public static final List<String> links = new CopyOnWriteArrayList<>();

    /** Starts the game, writes a new save changed by setup and opens a new main menu on it. */
    public static MainScreen2 mainMenu(Consumer<SaveGame> setup) {
        GameHarness.start();
        MainScreen2 menu = GameHarness.onGl(() -> {
            // The proxy check keeps later calls from wrapping the wrapper, so Gdx.net is wrapped
            // once however many tests call this.
            if (!Proxy.isProxyClass(Gdx.net.getClass())) {
                Net net = Gdx.net;
                // openURI records its first argument and returns the boolean from links.add, which
                // is true for this list. Every other call goes to the saved Net.
                Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class},
                        (p, m, a) -> m.getName().equals("openURI") ? links.add((String) a[0]) : m.invoke(net, a));
            }
            // Emptied for each new menu, so a test sees only the links it caused.
            links.clear();
            SaveGame save = new SaveGame();
            setup.accept(save);
            // The new save replaces the engine's current one before it is written, so save.xml and
            // the menu built next both hold these values.
            GameEngine.instance.saveGame.setSaveGame(save);
            save.save();
            MainScreen2 screen = new MainScreen2();
            GameApp.instance2.setScreen(screen);
            return screen;
        });
        // Returns only once the play menu has no pending actions, so taps do not race them.
        GameHarness.waitUntil(() -> !menu.playMenu.hasActions(), 10);
        return menu;
    }

    /** Waits until the container shows an opened window of this type, and returns it. */
    public static <T extends DialogWindow> T opened(WindowContainer container, Class<T> type) {
        // Three things must hold: the window is the right type, its state is opened, and the
        // container is visible. The window is then read on the GL thread.
        GameHarness.waitUntil(() -> type.isInstance(container.window) && container.window.state == WindowState.opened
                && container.isVisible(), 10);
        return type.cast(GameHarness.onGl(() -> container.window));
    }

    /** Scrolls the window to the actor that shows this text, and taps it. */
    public static void tapIn(DialogWindow window, String text) {
        Actor actor = GameHarness.findIn(window, text);
        if (actor == null) {
            throw new AssertionError("nothing in " + window + " shows \"" + text + "\"");
        }
        GameHarness.onGl(() -> {
            // scrollTo takes the actor's origin in contentTable coordinates. updateVisualScroll
            // applies the scroll at once, so the tap that follows hits the actor where it now is.
            Vector2 at = actor.localToActorCoordinates(window.contentTable, new Vector2());
            window.scrollPane.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight());
            window.scrollPane.updateVisualScroll();
        });
        GameHarness.tap(actor);
    }

    /** Waits until the container has closed its window. */
    public static void closed(WindowContainer container) {
        GameHarness.waitUntil(() -> !container.isVisible(), 10);
    }
}
