/*
 * Shows one list row as either a centred text label or a text button over a stretched background
 * texture, with the row's height derived from its width. Width sets a scale against the skin's raw
 * unit width, and sizeChanged uses that scale to set the height and place both children. setText
 * feeds both children, setToBeButton swaps which one is visible and clickable, and setClickURI
 * arms the label's listener and the hit routing so a tap opens the stored link.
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
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListEl_Simple_TextOrButton extends AActor_ListEl_Proteus {
    Actor_ListEl_Simple_TextOrButton self = this;
    int type = 0;
    private String title = "";
    private String uriLink = "";
    boolean isButton = false;
    String fontNameUsed = "default-font";
    /**
     * Raw skin unit size; width / unitWidth_raw gives the scale that the height and most vertical
     * offsets below are multiplied by.
     */
    float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw, unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
    float currentScale = 1;
    /**
     * Fraction of the row height by which the background, the label and the link hit area are
     * lifted above the fixed 5-unit offset; at 0 only that offset applies.
     */
    float topBGSpacePers = 0;
    TextureAtlas theAtlas;
    private TextureRegion bgTexture;
    private TextureRegion list_valueGrid_1u_texture;
    private TextureRegion cBgTexture;
    Skin cSkin;

    Label cTextLabel;
    TextButton cTextButton;
    ClickListener cClckListener;

    public Actor_ListEl_Simple_TextOrButton(TextureAtlas theAtlas, Skin cSkin) {
        super();
        this.theAtlas = theAtlas;
        this.cSkin = cSkin;
        this.bgTexture = this.theAtlas.findRegion("fone");
        list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
        // The value-grid region is the one draw stretches as the background.
        cBgTexture = list_valueGrid_1u_texture;

        cTextLabel = new Label("", SkinAttrs_Proteus.labelStyle);
        self.addActor(cTextLabel);
        cTextLabel.setVisible(true);
        cTextLabel.setAlignment(Align.center, Align.center);
        // Opens the stored link and vibrates for 50 ms; with a null or empty link a click does
        // nothing.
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

        cTextButton = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_simple);
        self.addActor(cTextButton);
        cTextButton.setVisible(false);
        cTextButton.setDisabled(false);
        cTextButton.setChecked(false);

        // Must come after both children exist, since it runs sizeChanged, which sizes and places
        // them.
        setType(0);
    }

    @Override
    public void setSize(float width, float height) {
        // The height argument is ignored and rebuilt from the width, e.g. a width of twice
        // unitWidth_raw gives scale 2 and a height of 2 * unitHeight_raw.
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw);
    }

    @Override
    public void setWidth(float width) {
        // Routed through setSize so the height is recomputed along with the width.
        currentScale = width / unitWidth_raw;
        super.setSize(width, currentScale * unitHeight_raw);
    }

    @Override
    protected void sizeChanged() {
        // Re-derives the height from the current width, so a height set any other way is
        // overridden here.
        currentScale = this.getWidth()/unitWidth_raw;
        this.setHeight(currentScale * unitHeight_raw);

        // The button spans 90% of the width and 60% of the height, centred horizontally and
        // centred vertically on half the scaled unit height.
        cTextButton.setSize(getWidth()*0.9f, getHeight()*0.6f);
        cTextButton.setPosition(getWidth()*0.5f - cTextButton.getWidth()*0.5f, currentScale * SkinAttrs_Proteus.menu_unit_height_raw*0.5f - cTextButton.getHeight()*0.5f);

        // The label's corner sits at the row's centre x and at 0.3 of the scaled unit height,
        // lifted by the same offset as the background.
        cTextLabel.setPosition(getWidth() * 0.5f, currentScale * SkinAttrs_Proteus.menu_unit_height_raw * 0.3f + topBGSpacePers * getHeight() + 5);
    }

    public Actor_ListEl_Simple_TextOrButton setType(int type) {
        // Only 0, 1 or 2 are stored; any other value is ignored and the layout is not refreshed.
        if (type >=0 && type <3) {
            this.type = type;
            sizeChanged();
        }
        return self;
    }

    public Actor_ListEl_Simple_TextOrButton setText(String title) {
        this.title = title;
        cTextLabel.setText(this.title);
        if (cTextButton != null) {
            cTextButton.setText(title);
        }
        return self;
    }

    public Actor_ListEl_Simple_TextOrButton setClickURI(String URIPlain) {
        uriLink = URIPlain;
        return self;
    }

    /**
     * A non-null listener is attached to the button, which then replaces the label; null detaches
     * the stored listener and brings the label back.
     */
    public Actor_ListEl_Simple_TextOrButton setToBeButton(ClickListener clickURI) {
        if (clickURI != null) {
            cClckListener = clickURI;
            cTextButton.addListener(cClckListener);
            cTextButton.setVisible(true);
            cTextLabel.setVisible(false);
            isButton = true;
        } else {
            cTextButton.setVisible(false);
            cTextButton.removeListener(cClckListener);
            cTextLabel.setVisible(true);
            isButton = false;
        }
        sizeChanged();
        return self;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (isButton) {
            cTextButton.act(delta);
        }

    }

    // With a link set, touches over the background area go to the label
    public Actor hit(float x, float y, boolean touchable) {
        if (self.uriLink != null && !self.uriLink.isEmpty()) {
            // The lower bound matches the background's drawn bottom edge (topBGSpacePers * height
            // + 5), so touches below that band fall through to the normal hit search.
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
        // Resets the batch tint to white at the parent's alpha so the background is not tinted by
        // an earlier draw; the children are drawn after it, on top.
        batch.setColor(1f, 1f, 1f, parentAlpha);
        batch.draw(cBgTexture, getX(), getY() + topBGSpacePers * getHeight() + 5, getWidth(), getHeight() - topBGSpacePers * (getHeight()));

        super.draw(batch, parentAlpha);
    }

}
