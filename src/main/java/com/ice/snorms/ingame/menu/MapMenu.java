/*
 * Shows the world map: it renders a minimap bitmap, displays it at three times its size, and lists
 * the save's counts of secrets, enemies and money boxes. layout runs the normal layout first so
 * the image has its final position. It then scrolls the pane to the player's spot.
 */
package com.ice.snorms.ingame.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.core.ShortVector3;
import com.ice.a.draw.Bitmap;
import com.ice.lighting.WorldMap;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.level.Player;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.WrappedLabel;

public class MapMenu extends MainWindow {

    /**
     * Kept as a field because layout needs the image's position and height after the table has
     * been laid out.
     */
    Image mapImage;

    public MapMenu() {
        setTitle(translate("ingamemap_title"));
        setSize(2.1474836E9F, 2.1474836E9F);

        transition = new MapBackAction(this);

        Bitmap minimap = WorldMap.instance.renderMiniMap(false, false);
        minimap.filtering = false;
        TextureRegion region = new TextureRegion(minimap.getTexture(), 0, 0, minimap.getWidth(), minimap.getHeight());
        mapImage = new Image(region);
        contentTable.defaults().pad(5);
        contentTable.row();
        // The scale factor 3 must match the one used in layout, or the scroll target drifts away
        // from the player's pixel.
        contentTable.add(mapImage).width(minimap.getWidth() * 3).height(minimap.getHeight() * 3);
        contentTable.row();
        Table table = new Table();
        table.defaults().pad(15);
        table.row();
        table.add(new WrappedLabel(format("map_secrets", SaveGame.getInstance().jsonInfo.secretsDiscovered, SaveGame.getInstance().jsonInfo.secretsTotal)));
        table.add(new WrappedLabel(format("map_enemies", SaveGame.getInstance().jsonInfo.monstersKilled, SaveGame.getInstance().jsonInfo.monstersTotal)));
        table.add(new WrappedLabel(format("map_moneyboxes", SaveGame.getInstance().jsonInfo.boxesPicked, SaveGame.getInstance().jsonInfo.boxesTotal)));
        contentTable.add(table).height(40);
    }

    @Override
    public void layout() {
        super.layout();

        // center the view on the player's spot on the map
        ShortVector3 playerPosition = Player.instance.getPositionCopy();
        // Map y counts down from the image top while scene y grows upward, hence top minus y times
        // 3. For example, an image at y 20 with height 300 and a player y of 40 gives 20 + 300 -
        // 120 = 200.
        scrollPane.scrollTo(mapImage.getX() + playerPosition.x * 3, mapImage.getY() + mapImage.getHeight() - playerPosition.getY() * 3, 10, 50, true, true);
    }
}
