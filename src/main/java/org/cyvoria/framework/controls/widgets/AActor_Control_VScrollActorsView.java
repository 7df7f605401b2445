/*
 * Shows a vertical, scrollable list of actors supplied by a subclass, each in its own table row at
 * its own size and left-aligned. updateValues rebuilds the table from generateActorsArray, and the
 * scroll pane is kept at the group's origin, filling the group.
 */
package org.cyvoria.framework.controls.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;

abstract public class AActor_Control_VScrollActorsView extends Group {
    TextureAtlas theAtlas;
    public ScrollPane scrollPanel;

    ArrayList<Actor> values_mode1;
    public Table tableWithActors;
    int listSize;
    Skin cSkin;
    AActor_Control_VScrollActorsView self = this;

    /**
     * Per-row sizes used only to size the table, not the rows: 5 actors give an 800 x 400 table
     * whatever their real sizes.
     */
    public int cellHeight = 80;
    public int cellWidth = 800;

    public AActor_Control_VScrollActorsView(TextureAtlas atlas) {
        super();

        theAtlas = atlas;

        tableWithActors = new Table();
        tableWithActors.top();
        tableWithActors.center();

        // Runs generateActorsArray during construction, before subclass field initialisers have
        // run, so the subclass cannot rely on its own fields there.
        updateValues();

        scrollPanel = new ScrollPane(tableWithActors);
        scrollPanel.setupOverscroll(15, 30, 50); // (distance, speedMin, speedMax)
        scrollPanel.setSmoothScrolling(true);
        self.addActor(scrollPanel);

        // The group takes the pane's initial size; later resizes reach the pane through
        // sizeChanged.
        self.setSize(scrollPanel.getWidth(), scrollPanel.getHeight());
    }

    public abstract ArrayList<Actor> generateActorsArray();

    /**
     * Can be called again to replace the rows; setValues clears the old ones first.
     */
    public void updateValues() {
        ArrayList<Actor> listContent = generateActorsArray();
        listSize = listContent.size();
        setValues(tableWithActors, values_mode1, listContent);
    }

    @Override
    public void act(float delta) {
        scrollPanel.setPosition(0, 0);

        super.act(delta);
    }

    @Override
    protected void sizeChanged() {

        scrollPanel.setSize(this.getWidth(), this.getHeight());
    }


    public Actor hit(float x, float y, boolean touchable) {
        // Outside the group's bounds this returns null, so nothing past the edges takes touches.
        if (x > 0 && x < getWidth() && y >= 0 && y < getHeight()) {
            return super.hit(x, y, touchable);
        } else {
            return null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (super.isTransform()) {
            applyTransform(batch, computeTransform());
        }

        scrollPanel.draw(batch, parentAlpha);

        if (super.isTransform()) {
            resetTransform(batch);
        }

        super.draw(batch, parentAlpha);
    }


    public AActor_Control_VScrollActorsView setValues(Table table, ArrayList<Actor> values, ArrayList<Actor> recordValues) {
        ArrayList<Actor> relations = new ArrayList<Actor>();

        table.clear();

        for (int i = 0; i < recordValues.size(); i++) {
            Actor cA = recordValues.get(i);
            table.row();
            table.add(cA).size(cA.getWidth(), cA.getHeight()).fill().left();

        }

        listSize = recordValues.size();
        table.setSize(cellWidth, cellHeight*listSize);

        return self;
    }


}
