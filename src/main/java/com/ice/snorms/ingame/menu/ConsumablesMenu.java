/*
 * Builds the consumables shop: an intro label followed by a grid of image buttons, one for each
 * consumable in the save's list. populate reloads the save and rebuilds everything while keeping
 * the scroll position, and it runs again after a purchase. Each button carries its own
 * ConsumableDetailAction, holding the running and affordable flags computed here.
 */
package com.ice.snorms.ingame.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.core.Log2;
import com.ice.snorms.data.JsonInfo.ConsumableInfo;
import com.ice.snorms.data.SaveGame;
import com.ice.snorms.ui.weapon.ImageButton;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.WrappedLabel;
import com.ice.core.StringUtils;

public class ConsumablesMenu extends MainWindow {

    public ConsumablesMenu() {
        setTitle(translate("consumables_title"));
        setSize(2.1474836E9F, 2.1474836E9F);

        transition = new ConsumablesBackAction(this);

        populate();
    }

    public void populate() {
        // The scroll offset is read before the rebuild and restored at the end, so the view keeps
        // its place across the rebuild.
        float scrollY = scrollPane.getScrollY();

        SaveGame.getInstance().load();

        contentTable.reset();
        contentTable.row();
        contentTable.add(new WrappedLabel(translate("consumables_intro")).withWrap(true).withAlignment(1)).fill();

        boolean powerUpRunning = SaveGame.getInstance().jsonInfo.powerUpRunning;
        Table table = new Table();
        table.defaults().pad(5);
        int i = 0;
        for (ConsumableInfo info : SaveGame.getInstance().jsonInfo.consumablesInfo) {
            // A new row starts before items 0, 4, 8 and so on, giving four buttons per row; six
            // consumables, for example, give rows of 4 and 2.
            if (i % 4 == 0) table.row();
            i++;
            Log2.logDebug(info.price);
            // Money equal to the price counts as affordable. A disabled button still gets its
            // callback, and the detail action picks the message.
            boolean affordable = SaveGame.getInstance().money >= info.price;
            boolean disabled = powerUpRunning || !affordable;
            ImageButton button = new ImageButton("icon_" + info.name, translate(info.name + "_name") + "\n(Ð " + StringUtils.groupThousands(info.price, ",") + ")", disabled, 200, 150);
            button.setCallback(new ConsumableDetailAction(this, powerUpRunning, affordable, info));
            table.add(button).width(button.getWidth()).height(button.getHeight());
        }

        contentTable.row();
        contentTable.add(table);

        scrollPane.setScrollY(scrollY);
        scrollPane.updateVisualScroll();
    }

}
