/*
 * Full-screen window listing four extra levels. Each table row holds a name label and a Play
 * button whose task loads that level and switches the app to a GameScreen. The names are fixed
 * text, while the title and button captions go through translate. Closing goes through
 * ExtraMapsBackListener, whose reset closes the window.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;

public class ExtraMapsScreen extends MainWindow
{
    public ExtraMapsScreen()
    {
        super();

        setTitle(translate("extraMaps_title"));

        setSize(Float.MAX_VALUE, Float.MAX_VALUE);

        transition = new ExtraMapsBackListener(this);

        Table table = new Table();
        table.setWidth(350f);

        // These defaults apply to every cell added afterwards, so each row only sets widths. Each
        // row is a 200 px label plus a 150 px filled button, matching the table's 350 px width,
        // with every cell 80 high and padded by 5.
        table.defaults().pad(5).height(80);

        table.row();
        table.add(new Label("Fortress", skin)).width(200);
        TextMenuButton fortressButton = new TextMenuButton(translate("Play"));
        fortressButton.setCallback(new FortressPlayTask(this));
        table.add(fortressButton).fill().width(150);

        table.row();
        table.add(new Label("The island", skin)).width(200);
        TextMenuButton islandButton = new TextMenuButton(translate("Play"));
        islandButton.setCallback(new IslandPlayTask(this));
        table.add(islandButton).fill().width(150);

        table.row();
        table.add(new Label("Lava sewage", skin)).width(200);
        TextMenuButton lavaButton = new TextMenuButton(translate("Play"));
        lavaButton.setCallback(new LavaSewagePlayTask(this));
        table.add(lavaButton).fill().width(150);

        table.row();
        table.add(new Label("Pyramid", skin)).width(200);
        TextMenuButton pyramidButton = new TextMenuButton(translate("Play"));
        pyramidButton.setCallback(new PyramidPlayTask(this));
        table.add(pyramidButton).fill().width(150);

        contentTable.add(table);
    }
}
