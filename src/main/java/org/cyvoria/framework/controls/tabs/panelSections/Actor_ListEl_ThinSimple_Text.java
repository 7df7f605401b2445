/*
 * Shows one list row as a single centred label whose height is derived from its width through a
 * scale against the skin's raw unit width. setText changes the label, setClickURI arms its click
 * listener and the hit routing so a tap opens the stored link, and setToBeButton only toggles the
 * label's visibility. draw adds no background of its own.
 */
package org.cyvoria.framework.controls.tabs.panelSections;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_ThinSimple_Text extends AActor_ListEl_Proteus {
    Actor_ListEl_ThinSimple_Text self = this;
    int type = 0;
    private String title = "";
    private String uriLink = "";
    String fontNameUsed = "default-font";
    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw, unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
    float currentScale = 1;
    /**
     * Fraction of the height by which the link hit area starts above the 5-unit bottom margin.
     */
    float topBGSpacePers = 0;
    TextureAtlas theAtlas;
    private TextureRegion bgTexture;
    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion cBgTexture;
    Skin cSkin;

    Label cTextLabel;
    ClickListener cClckListener;

    public Actor_ListEl_ThinSimple_Text(TextureAtlas theAtlas, Skin cSkin) {
        super();
        this.theAtlas = theAtlas;
        this.cSkin = cSkin;
        this.bgTexture = this.theAtlas.findRegion("fone");
        list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
        cBgTexture = list_valueGrid_1u_texture;

        cTextLabel = new Label("", SkinAttrs_Proteus.labelStyle);
        self.addActor(cTextLabel);
        cTextLabel.setVisible(true);
        cTextLabel.setAlignment(Align.center, Align.center);
        // Opens the stored link with a 50 ms vibration; a null or empty link makes a click a
        // no-op.
        ClickListener uriListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if (uriLink != null && !uriLink.isEmpty()) {
                    Gdx.net.openURI(uriLink);
                    Gdx.input.vibrate((int) 50);
                }
            }
        };
        cTextLabel.addListener(uriListener);
    }

    @Override
    public void setSize(float width, float height) {
        // The height argument is ignored; height follows width, e.g. a width of 1.5 *
        // unitWidth_raw gives a height of 1.5 * unitHeight_raw.
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw);
    }

    @Override
    public void setWidth(float width) {
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw);
    }

    @Override
    protected void sizeChanged() {
        // Height is re-derived from width here too, so a height set any other way does not stick.
        currentScale = this.getWidth()/unitWidth_raw;
        this.setHeight(currentScale * unitHeight_raw);
        // Places the label's corner at the centre x and at half the scaled unit height.
        cTextLabel.setPosition(getWidth() * 0.5f, currentScale * SkinAttrs_Proteus.menu_unit_height_raw * 0.5f);
    }

    public Actor_ListEl_ThinSimple_Text setText(String title) {
        this.title = title;
        cTextLabel.setText(this.title);
        return self;
    }

    public Actor_ListEl_ThinSimple_Text setClickURI(String URIPlain) {
        uriLink = URIPlain;
        return self;
    }

    /**
     * The listener is kept but attached to nothing; a non-null value hides the label, and null
     * shows it again.
     */
    public Actor_ListEl_ThinSimple_Text setToBeButton(ClickListener clickURI) {
        if (clickURI != null) {
            cClckListener = clickURI;
            cTextLabel.setVisible(false);
        } else {
            cTextLabel.setVisible(true);
        }
        sizeChanged();
        return self;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    // With a link set, touches over the element area go to the label
    public Actor hit(float x, float y, boolean touchable) {
        if (self.uriLink != null && !self.uriLink.isEmpty()) {
            // Inside the width and above the bottom margin the label receives the touch directly,
            // even where its own bounds do not cover the point.
            if (x > 0 && x <= (getWidth()) && y > topBGSpacePers * getHeight() + 5 && y <= getHeight()) {
                return cTextLabel;
            } else {
                return super.hit(x, y, touchable);
            }
        } else {
            return super.hit(x, y, touchable);
        }

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Sets the tint to white at the parent's alpha before the children draw.
        batch.setColor(1f, 1f, 1f, parentAlpha);

        super.draw(batch, parentAlpha);
    }

}
