/*
 * Table shown as a dialog inside an anchor WindowContainer, sized to its preferred size capped by
 * the anchor minus margins and centered in the space those margins leave. Bounds are recomputed on
 * every layout and whenever setSize records a new preferred size. open and close only step the
 * WindowState, closed to opening and opened to closing. The close button resets the transition
 * flag, and a WindowInputListener stops touch events from passing through.
 */
package com.ice.snorms.ui.weapon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.ice.core.Log2;
import com.ice.snorms.GameApp;
import com.ice.snorms.UiAssets;
import com.lorvovia.util.Language;

/**
 * Popup window centered inside its anchor, within the margins
 */
public class DialogWindow extends Table {
	public Skin skin = UiAssets.get().skin;
	public WindowContainer anchor;
	public WindowState state = WindowState.closed;
	public Label titleLabel = new Label("", UiAssets.get().skin, "default");
	public Table contentTable = new Table(skin);
	public Table rootTable = new Table();
	/**
	 * contentTable is this pane's content; WeaponButton scrolls this pane to bring a focused
	 * button into view.
	 */
	public ScrollPane scrollPane = new ScrollPane(contentTable, UiAssets.get().skin, "default");
	public TextButton closeButton = new TextButton("", UiAssets.get().skin, "none");
	public FlagHolder transition = new FlagHolder();
	public float marginTop = 40;
	/**
	 * Bottom margin follows the ad banner's height instead of a fixed value.
	 */
	public float marginBottom = GameApp.platform.getBannerHeight();
	public float marginLeft = 10;
	public float marginRight = 10;
	/**
	 * Unbounded until setSize is called, so the window fills the space inside the margins.
	 */
	public float prefWidth = Integer.MAX_VALUE;
	public float prefHeight = Integer.MAX_VALUE;

	public DialogWindow() {
		// transition starts true; WindowCloseListener resets it when the close button changes.
		transition.flag = true;
		initRoot();
		titleLabel.setAlignment(Align.center);
		closeButton.addListener(new WindowCloseListener(this));
		this.setTouchable(Touchable.enabled);
		this.addListener(new WindowInputListener(this));
	}

	/**
	 * The format string is itself a language key, translated before formatting.
	 */
	public static String format(String format, Object... args) {
		return String.format(translate(format), args);
	}

	/**
	 * Reduce to Language.get.
	 */
	public static String translate(String key) {
		return Language.get(key);
	}

	/**
	 * Succeeds only from closed; a call while opening or opened returns false and changes nothing.
	 */
	public boolean open(Runnable onTransitionCompleted) {
		Log2.logDebug("Opening window " + state);
		if (state == WindowState.closed) {
			state = WindowState.opening;
			return true;
		}
		return false;
	}

	public void initRoot() {
		// Replaces the Table made by rootTable's initializer, which runs first, with the window
		// itself.
		this.rootTable = this;
	}

	public boolean close(Runnable onTransitionCompleted) {
		Log2.logDebug("Closing window " + state);
		if (state == WindowState.opened) {
			state = WindowState.closing;
			return true;
		}
		return false;
	}

	public void onOpened() {
	}

	/**
	 * Example: anchor 800x600 with margins 40 top, 50 bottom, 10 left and right caps the size at
	 * 780x510; with unbounded preferences x is (800-780-20)/2+10 = 10 and y is (600-510-90)/2+50 =
	 * 50. Without an anchor the bounds stay as they are.
	 */
	public void updateBounds() {
		float viewWidth = Gdx.graphics.getWidth();

		float viewHeight = Gdx.graphics.getHeight();

		if (anchor != null) {
			float width = anchor.getWidth();
			float height = anchor.getHeight();

			float finalHeight = height - marginTop - marginBottom;
			float finalWidth = width - marginRight - marginLeft;

			if (prefHeight > finalHeight) {
				this.setHeight(finalHeight);
			} else {
				this.setHeight(prefHeight);
			}
			if (prefWidth > finalWidth) {
				this.setWidth(finalWidth);
			} else {
				this.setWidth(prefWidth);
			}

			float x = (width - this.getWidth() - marginLeft - marginRight) / 2 + marginLeft;
			float y = (height - this.getHeight() - marginTop - marginBottom) / 2 + marginBottom;

			this.setBounds(x, y, getWidth(), getHeight());
		}
	}

	public void setTitle(String title) {
		this.titleLabel.setText(title);
	}

	@Override
	public void layout() {
		super.layout();
		updateBounds();
	}

	@Override
	public void setSize(float width, float height) {
		// The requested size becomes the preferred size, so later layouts keep clamping it to the
		// anchor.
		super.setSize(width, height);
		this.prefWidth = width;
		this.prefHeight = height;
		updateBounds();
	}
}
