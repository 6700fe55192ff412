/*
 * A confirmation window with a wrapping message and up to two buttons, each added only when its
 * action is set. Callers fill in message, okAction, cancelAction and, if wanted, the button texts
 * before opening it, because open builds the content from those fields. Each button closes the
 * window through the anchor and hands over a runnable that runs the matching action.
 */
package com.ice.snorms.menu;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ice.snorms.UiAssets;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.util.Language;

public class ConfirmDialog extends MainWindow {
    public String message = "";
    /**
     * Either action may stay null; that button is then left out of buildContent.
     */
    public Runnable okAction = null, cancelAction = null;
    public String cancelText = Language.get("dialog_cancel");
    public String okText = Language.get("dialog_ok");

    public ConfirmDialog() {
        this.setSize(800, 260);
    }

    /**
     * Appends rows to contentTable without clearing it, so it is meant to run once per opening, as
     * open does.
     */
    public void buildContent() {
        Label msgField = new Label(message, UiAssets.get().skin);
        msgField.setWrap(true);
        // centered
        msgField.setAlignment(1);
        contentTable.defaults().pad(4);
        contentTable.row();
        contentTable.add(msgField).expand().fill();
        //Button Table
        Table btnTable = new Table();
        btnTable.defaults().pad(4);
        btnTable.setWidth(contentTable.getWidth());
        btnTable.row().fill();
        // Cancel is added before OK, so it sits on the left. With both actions null, the button
        // row stays empty.
        if (cancelAction != null) {
            TextMenuButton btn = new TextMenuButton(cancelText);
            btn.addListener(new CancelListener(this));
            btnTable.add(btn).width(200);
        }
        if (okAction != null) {
            TextMenuButton btn = new TextMenuButton(okText);
            btn.addListener(new OkListener(this));
            btnTable.add(btn).width(200);
        }
        contentTable.row();
        contentTable.add(btnTable);
        // Replace the default handler so it triggers the dialog's own actions
        if (transition.flag) {
            transition = new DialogHideAction(this);
        }
    }

    @Override
    public boolean open(Runnable onFinished) {
        // The content is built only when the superclass reports that the window actually opened.
        boolean ret = super.open(onFinished);
        if (ret) {
            buildContent();
        }
        return ret;
    }
}
