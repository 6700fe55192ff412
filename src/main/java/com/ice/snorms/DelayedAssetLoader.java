/*
 * Finishes UI asset loading in one run. It loads the click sound and texture atlas and adds the
 * atlas regions, colors and fonts to the shared skin. It then builds and registers widget styles
 * that look those entries up by name, and finally sets linear filtering on the small and medium
 * font textures. It depends on the medium font already being in the skin and on the atlas being
 * added before any drawable lookup, since Skin lookups of a missing name throw.
 * UiAssets.loadAssetsDelayed posts it to the render thread.
 */
package com.ice.snorms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Slider.SliderStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.ice.core.Log2;

class DelayedAssetLoader implements Runnable {

    final UiAssets assets;

    DelayedAssetLoader(final UiAssets uiAssets) {
        this.assets = uiAssets;
    }

    @Override
    public void run() {
        Log2.logDebug("Loading assets (delayed)");
        assets.clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/mouseclick1.wav"));

        Log2.logDebug("Loading assets (delayed) atlas");
        assets.atlas = new TextureAtlas(Gdx.files.internal("textures/pack.atlas"));
        // Must come before every getDrawable call below, which resolve names from these regions.
        assets.skin.addRegions(assets.atlas);

        Log2.logDebug("Loading assets (delayed) skin");
        // Colors are registered before the styles that fetch them with getColor.
        assets.skin.add("white", new Color(1, 1, 1, 1));
        assets.skin.add("gray", new Color(0.8f, 0.8f, 0.8f, 1));
        assets.skin.add("white2", new Color(1, 1, 1, 0.7f));

        final BitmapFont font = new BitmapFont(Gdx.files.internal("font/fairfax-24px.fnt"), false);
        // The 24px font is scaled to 0.75, so it draws at about 18px, and is registered as small.
        font.getData().setScale(0.75f);
        assets.skin.add("small", font);
        // big comes from the inherited font lookup rather than from a direct file load.
        assets.skin.add("big", assets.getFont("fairfax-36px"));

        final CheckBoxStyle checkBoxStyle = new CheckBoxStyle();
        // medium was put in the skin by UiAssets.loadAtlas, which must have run first.
        checkBoxStyle.font = assets.skin.getFont("medium");
        checkBoxStyle.fontColor = assets.skin.getColor("gray");
        // Disabled text is drawn white at 40% opacity.
        checkBoxStyle.disabledFontColor = new Color(1, 1, 1, 0.4f);
        checkBoxStyle.checkboxOff = assets.skin.getDrawable("checkbox_classic_unchecked");
        checkBoxStyle.checkboxOn = assets.skin.getDrawable("checkbox_classic_checked");
        // Skin keys entries by name and type, so default can name a check box, a label and a
        // scroll pane style at the same time.
        assets.skin.add("default", checkBoxStyle);

        final TextButtonStyle yelloButtonStyle = new TextButtonStyle();
        yelloButtonStyle.up = assets.skin.getDrawable("button_yellow");
        yelloButtonStyle.disabled = assets.skin.getDrawable("button_gray");
        yelloButtonStyle.font = assets.skin.getFont("medium");
        yelloButtonStyle.fontColor = assets.skin.getColor("gray");
        yelloButtonStyle.disabledFontColor = new Color(1, 1, 1, 0.4f);
        assets.skin.add("yellow", yelloButtonStyle);

        final TextButtonStyle blackButtonStyle = new TextButtonStyle();
        blackButtonStyle.up = assets.skin.getDrawable("button_black");
        blackButtonStyle.font = assets.skin.getFont("big");
        blackButtonStyle.fontColor = assets.skin.getColor("white");
        assets.skin.add("black", blackButtonStyle);

        final TextButtonStyle noneButtonStyle = new TextButtonStyle();
        noneButtonStyle.font = assets.skin.getFont("medium");
        noneButtonStyle.fontColor = assets.skin.getColor("white");
        assets.skin.add("none", noneButtonStyle);

        final TextButtonStyle helpControllerStyle = new TextButtonStyle();
        helpControllerStyle.up = assets.skin.getDrawable("icon_controller");
        helpControllerStyle.font = assets.skin.getFont("medium");
        helpControllerStyle.fontColor = assets.skin.getColor("gray");
        assets.skin.add("helpController", helpControllerStyle);


        final WindowStyle mainWindowStyle = new WindowStyle();
        mainWindowStyle.background = assets.skin.getDrawable("window_main");
        mainWindowStyle.titleFont = assets.skin.getFont("medium");
        assets.skin.add("main", mainWindowStyle);

        final LabelStyle labelStyle = new LabelStyle();
        labelStyle.font = assets.skin.getFont("medium");
        labelStyle.fontColor = assets.skin.getColor("gray");
        assets.skin.add("default", labelStyle);

        final LabelStyle menuTitleStyle = new LabelStyle();
        menuTitleStyle.font = assets.skin.getFont("big");
        menuTitleStyle.fontColor = assets.skin.getColor("gray");
        assets.skin.add("title", menuTitleStyle);

        final LabelStyle subTextStyle = new LabelStyle();
        subTextStyle.font = assets.skin.getFont("small");
        subTextStyle.fontColor = assets.skin.getColor("gray");
        assets.skin.add("subText", subTextStyle);

        final LabelStyle menuMechaStyle = new LabelStyle();
        menuMechaStyle.font = assets.skin.getFont("medium");
        // Text at 20% opacity, so this style draws faintly.
        menuMechaStyle.fontColor = new Color(1, 1, 1, 0.2f);
        assets.skin.add("mecha", menuMechaStyle);

        final ScrollPaneStyle scrollPaneStyle = new ScrollPaneStyle();
        scrollPaneStyle.hScroll = assets.skin.getDrawable("hscroll_back");
        scrollPaneStyle.hScrollKnob = assets.skin.getDrawable("hscroll_button");
        scrollPaneStyle.vScroll = assets.skin.getDrawable("vscroll_back");
        scrollPaneStyle.vScrollKnob = assets.skin.getDrawable("vscroll_button");
        assets.skin.add("default", scrollPaneStyle);

        final SliderStyle sliderStyle = new SliderStyle();
        sliderStyle.background = assets.skin.getDrawable("slider_back");
        sliderStyle.knob = assets.skin.getDrawable("slider_button");
        // default-horizontal is the name a libGDX Slider looks up for a horizontal slider with the
        // default style.
        assets.skin.add("default-horizontal", sliderStyle);

        assets.assetsLoaded = true;

        // Linear filtering small fonts
        com.badlogic.gdx.utils.Array<TextureRegion> regions = assets.skin.getFont("small").getRegions();
        // The glyph textures are sampled linearly, so the 0.75-scaled small font is smoothed
        // instead of taking nearest pixels.
        for (TextureRegion region : regions) {
            region.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }

        // The medium font's textures get the same linear filtering.
        regions = assets.skin.getFont("medium").getRegions();
        for (TextureRegion region : regions) {
            region.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
        Log2.logDebug("Loading assets (delayed) done");
    }
}
