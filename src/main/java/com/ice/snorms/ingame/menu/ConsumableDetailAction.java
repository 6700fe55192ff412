/*
 * Callback of one consumable button: it opens a confirm dialog whose message and buttons depend on
 * flags captured when the grid was built. A running power-up takes priority over a lack of money.
 * Only when neither applies does the dialog offer a purchase, with OK wired to BuyConsumableAction
 * and a cancel action added.
 */
package com.ice.snorms.ingame.menu;

import com.ice.snorms.data.JsonInfo.ConsumableInfo;
import com.ice.snorms.menu.ConfirmDialog;
import com.ice.core.StringUtils;

class ConsumableDetailAction implements Runnable {

    final ConsumablesMenu owner;

    /**
     * Snapshots taken by ConsumablesMenu.populate; they stay as they are until the grid is
     * rebuilt.
     */
    private final boolean powerUpRunning;
    private final boolean affordable;
    private final ConsumableInfo info;

    ConsumableDetailAction(ConsumablesMenu owner, boolean powerUpRunning, boolean affordable, ConsumableInfo info) {
        this.owner = owner;
        this.powerUpRunning = powerUpRunning;
        this.affordable = affordable;
        this.info = info;
    }

    @Override
    public void run() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(ConsumablesMenu.translate("consumables_title"));
        if (powerUpRunning) {
            dialog.message = ConsumablesMenu.translate("consumables_active");
            dialog.okAction = new ActiveNoticeAction(this);
        } else if (!affordable) {
            dialog.message = ConsumablesMenu.translate("consumables_money");
            dialog.okAction = new NoMoneyNoticeAction(this);
        } else {
            // The message is the translated description (the consumable name plus _description)
            // followed by the confirmation text, which shows the price grouped with commas.
            dialog.message = ConsumablesMenu.translate(info.name + "_description") + "\n" + ConsumablesMenu.format("consumables_confirmation", StringUtils.groupThousands(info.price, ","));
            dialog.cancelAction = new ConfirmCancelAction(this);
            dialog.okAction = new BuyConsumableAction(this, info);
        }
        // Shown through the screen's secondary controls rather than through owner.anchor, which
        // the back actions use to swap windows.
        owner.anchor.screen.secondaryControls.showWindow(dialog);
    }
}
