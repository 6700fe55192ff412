/*
 * Builds a full-size credits window: a title formatted with a version string, then a centered
 * column of headings and credit lines. It also has a row of link buttons and labels that open a
 * URL when clicked. The three label factories differ in style. Headings use the UiAssets default
 * style. Plain credits use the skin. Link labels use the skin, a tint and a UrlClickListener.
 * Closing goes through OpenMainMenuListener, which shows the options screen instead.
 */
package com.ice.snorms.i.menus;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ice.snorms.UiAssets;
import com.ice.snorms.ui.weapon.MainWindow;
import com.ice.snorms.ui.weapon.TextMenuButton;
import com.lorvovia.app.MicroGame;
import com.lorvovia.app.Store;

/**
 * About screen.
 */
public class CreditsScreen extends MainWindow {
	public CreditsScreen() {
		setTitle(format("credits_title", "1.1.2"));
		setSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
		// Its reset opens the options screen through this window's anchor.
		transition = new OpenMainMenuListener(this);
		Table table = new Table(skin);
		// Every cell of this inner table pads 5, fills, expands horizontally and is 700 wide, so
		// all lines are centered across the same width.
		table.defaults().pad(5).fill().expandX().width(700);
		
		table.row();
		table.add(createLabel("Created by"));
		table.row();
		table.add(createStyledLabel("« Kestrel »"));
		table.row();
		table.add(createStyledLabel("Devstudio.example"));
		
		// The buttons get their own table so they sit side by side inside one cell of the outer
		// column.
		Table links = new Table();
		links.row();
		// These defaults apply to cells added afterwards, so setting them after row() still covers
		// all buttons below.
		links.defaults().pad(5).height(60);
		TextMenuButton www = new TextMenuButton("WWW");
		www.setCallback(new OpenDeveloperSiteAction());
		links.add(www).width(120);
		
		TextMenuButton twitter = new TextMenuButton("Twitter");
		twitter.setCallback(new OpenTwitterAction());
		links.add(twitter).width(120);
		
		// The third button is added only when the player is signed in and the platform reports the
		// store checked here; otherwise the row holds two buttons.
		if (MicroGame.platform.isSignedIn() && MicroGame.platform.getStore() == Store.Google) {
			TextMenuButton games = new TextMenuButton("My games");
			games.setCallback(new OpenMyGamesAction());
			links.add(games).width(120);
		}

		
		table.row();
		table.add(links);
		
		
		table.row();
		table.add(createLabel("Music"));
		table.row();
		table.add(createLinkLabel("@Songbird (twitter)", "https://twitter.com/Songbird"));
		
		table.row();
		table.add(createLabel("Sound effects"));
		table.row();
		table.add(createLinkLabel("Freedoom", "http://freedoom.github.io/"));
		table.row();
		table.add(createLinkLabel("soundmaker", "http://www.freesound.org/people/soundmaker/"));
		table.row();
		table.add(createLinkLabel("Alex Sample", "http://soundbible.com/royalty-free-sounds-1.html"));
		table.row();
		table.add(createStyledLabel("Devstudio.example"));
		
		table.row();
		table.add(createLabel("Graphics"));
		table.row();
		table.add(createStyledLabel("Devstudio.example"));
		table.row();
		table.add(createLinkLabel("Sam Example (explosion, ship)", "http://artblog.example/"));
		table.row();
		table.add(createLinkLabel("Freeciv (worldmap)", "http://freeciv.wikia.com/wiki/Main_Page"));
		table.row();
		table.add(createLinkLabel("gperfection² (icons)", "http://iconartist.example/art/gperfection-sup2-Icon-Set-18530981"));
		table.row();
		table.add(createLinkLabel("Ubuntu (font)", "http://www.ubuntu.com/"));
		table.row();
		table.add(createLinkLabel("04 (font)", "http://www.pixelfonts.example/"));
		table.row();
		table.add(createLinkLabel("Fairfax (font)", "http://www.fontfoundry.example/"));

		// The whole credits column goes into a single cell of the window's content table.
		contentTable.add(table);
		
		
	}

	/**
	 * Heading label: takes its style from UiAssets rather than the skin, centered.
	 */
	public Label createLabel(String s) {
		Label label = new Label(s, UiAssets.get().getDefaultLabelStyle());
		label.setAlignment(Align.center);
		return label;
	}
	
	/**
	 * Clickable credit line: skin style, centered, tinted light blue (0.6, 0.6, 1, alpha 1), with
	 * a listener that opens the given URL.
	 */
	public Label createLinkLabel(String s, String url) {
		Label label = new Label(s, skin);
		label.setAlignment(Align.center);
		label.setColor(0.6f, 0.6f, 1f, 1);
		label.addListener(new UrlClickListener(url));
		return label;
	}

	/**
	 * Plain credit line: skin's default label style, centered, with no tint or listener.
	 */
	public Label createStyledLabel(String s) {
		Label label = new Label(s, skin);
		label.setAlignment(Align.center);
		return label;
	}
}
