/*
 * A horizontal picker: a scroll pane three cells wide shows a row of fourteen atlas images framed
 * by blank padding cells, with a caret label marking the choice. A capture listener on the pane
 * tracks whether a finger is down; once it is lifted and the pane's fling has stopped, act snaps
 * the scroll so the cell under the pane's middle sits centered. On every resize the group's height
 * is derived from its width, and sizeChanged places the pane and caret as fractions of that size.
 */
package org.cyvoria.framework.controls.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import org.cyvoria.main.SkinAttrs_Proteus;

public class HorScrollSwitcher extends Group{

	/**
	 * Extra factor on the derived height; at 1 the height is twice the width, from the 50 to 25
	 * ratio of the raw unit sizes.
	 */
	float cExpandMultipl = 1.0f;
	
	HorScrollSwitcher self = this;
	
	Skin cSkin;
	
    float currentScale = 1.0f;
    
    float cell_width;
    float cell_height;
    
    float unitHeight_raw = 50f;
    float unitWidth_raw = 25f; 

    byte correlValueCellCode_dvelt1 = 7;

    int currentC;
    
    /**
     * Touch state shared by the capture listener and act: the first is false while a finger is
     * down, the second arms a single snap after release.
     */
    boolean dvelt1_isTchdUp = true;
    boolean dvelt1_isReadyToAutoSlide=false;
    
    float mSecTimeOut = 0.1f;
    float mSecWaited = 0f;
    
    private void set_curValue(int curr_val) {
    	
    	this.dvelt1_curValue = curr_val;
    }
    
    @Override
    public void setSize(float width, float height) {
	    // Keeps the 25 by 50 unit shape whatever height is passed: setSize(100, 10) gives a scale
	    // of 4 and a height of 200.
	    currentScale = width/unitWidth_raw; 
	    super.setSize(width, currentScale * unitHeight_raw * cExpandMultipl);
    }
    
    @Override
    public void setWidth(float width) {
    	currentScale = width/unitWidth_raw; 
    	super.setSize(width, currentScale * unitHeight_raw * cExpandMultipl);}
    
    @Override
    protected void sizeChanged () {
    	
    	// setHeight calls sizeChanged again only if the height changes, and the second pass finds
    	// it already equal, so the recursion stops after one level.
    	currentScale = getWidth()/unitWidth_raw;
        setHeight(currentScale * unitHeight_raw * cExpandMultipl);
        
        dvelt1_cPointLabel.setPosition(getWidth() * 0.19f - dvelt1_cPointLabel.getWidth()/2, getHeight() * 0.525f - dvelt1_cPointLabel.getHeight()/2);
        
        dvelt1_scrollp.setPosition(getWidth() * 0.20f - dvelt1_scrollp.getWidth()/2, getHeight() * 0.6f - dvelt1_scrollp.getHeight()/2);
        
    }
    
	public HorScrollSwitcher(TextureAtlas atlas) {

    	this.theAtlas = atlas;
    	
    	//dvelt_1
    	{
            // cell sizes are needed by setValues and the scroll pane size below
            cell_width = SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * 0.5f;
            cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl * 0.7f;
 
    		dvelt1_table = new Table(); 			
    		dvelt1_table.top();
    		dvelt1_table.center();
    		
    		ArrayList<Actor> dvelt1_listActr = generateTextureArray(1);
    		listSize1 = dvelt1_listActr.size() +2; // includes the two padding cells
    		
    		setValues(dvelt1_table, values_dvelt1, dvelt1_listActr);
    		
    		dvelt1_scrollp = new ScrollPane(dvelt1_table);
            
            // Three cells wide, so after snapping the chosen cell shows with one neighbour on each
            // side.
            dvelt1_scrollp.setSize(3*cell_width, dvelt1_table.getHeight());
            dvelt1_scrollp.setupOverscroll(15,30,50); 
            dvelt1_scrollp.setSmoothScrolling(true);
            
            self.addActor(dvelt1_scrollp);
            
            dvelt1_cPointLabel = new Label(" ^ " , SkinAttrs_Proteus.labelStyle);
            self.addActor(dvelt1_cPointLabel);
            dvelt1_cPointLabel.setVisible(true);
            dvelt1_cPointLabel.setAlignment(Align.center, Align.center);
            
            // With false, actors inside the pane that received touchDown are not sent a cancelling
            // touchUp when a flick scroll begins.
            dvelt1_scrollp.setCancelTouchFocus(false);
            
            dvelt1_scrollp.addCaptureListener(new InputListener() {
            
    			@Override
    			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) { 

    				dvelt1_isTchdUp = false;
    				dvelt1_isReadyToAutoSlide = false;
    				
    				setParentScrollingCancelled();

    				// Returning true makes this listener receive the matching touchUp.
    				return true; 
    			}
    			
    			@Override
    			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
    				
    				dvelt1_isTchdUp = true;
    				dvelt1_isReadyToAutoSlide = true;
    				
    			}
    			
    			@Override
    			public void touchDragged (InputEvent event, float x, float y, int pointer) {
    			}
    		});
    	}
    		
    }
    
   /**
    * Empty hook that act and touchDown call while a finger is down; a subclass can override it to
    * stop an enclosing scroller from moving.
    */
   public void setParentScrollingCancelled(){}
    
    
    @Override
    public void act(float delta) {
    	
		if (!dvelt1_isTchdUp) {
			setParentScrollingCancelled();
		}
    	
    	// super.act advances the pane's fling first, so the velocity check below sees this frame's
    	// value; clearing the ready flag makes the snap run once per release rather than every
    	// frame.
    	super.act(delta);
        
        // snap to the nearest cell once scrolling has stopped after release
        if ((dvelt1_scrollp.getVelocityX() == 0f) && (dvelt1_isTchdUp))
        	if (dvelt1_isReadyToAutoSlide) {
        		setCurrent_byCellPos(getCurrent_ValuePos());
        		
        		dvelt1_isReadyToAutoSlide = false;
        	}
    }
    
    /**
     * Asks for a rectangle starting at cell pos-1 and spanning pos+2 cells, wider than the pane,
     * so scrollTo settles with the left edge at cell pos-1 and cell pos in the middle: pos 2 with
     * 40 wide cells scrolls to x 40.
     */
    private void setCurrent_byCellPos(float pos) {
    	
    	dvelt1_scrollp.scrollTo((pos - 1 ) * cell_width , 0, 0 + (pos + 1) * cell_width + cell_width , cell_height);
	};
    
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return super.hit(x, y, touchable);
    }

    ScrollPane dvelt1_scrollp;
    ArrayList<Actor> values_dvelt1;
    Table dvelt1_table;
    int dvelt1_curValue;
    int listSize1;
    Label dvelt1_cPointLabel;
    
    TextureAtlas theAtlas;
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	
    	batch.setColor(1,1,1, parentAlpha);
    	super.draw(batch, parentAlpha);
    };
    
    
    Semaphore updateAskSem = new Semaphore (1);
    
    /**
     * Fills one row with a blank cell, every pooled actor in order and a closing blank cell, all
     * sized to one cell, so a list of n items gives n+2 cells; the table size is set from the menu
     * unit sizes times n+2.
     */
    public HorScrollSwitcher setValues  (Table table, ArrayList<Actor> values_container, ArrayList<Actor> ListItemsPool) {
    	
    	 ArrayList<Actor> values_mcdR = new ArrayList<Actor>();
    	
    	table.clear();
    	table.row();
    	
    	//create leading padding cell
		Label transPad = new Label(" ", SkinAttrs_Proteus.labelStyle); 
		transPad.setAlignment(Align.center, Align.center);
    	table.add(transPad).size(cell_width,cell_height).fill().center();
    	
    	for (int i_tmp=0; i_tmp < ListItemsPool.size(); i_tmp++)
    	{
    		Actor tmpActor = ListItemsPool.get(i_tmp);
    		values_mcdR.add(tmpActor);
    		table.add(tmpActor).size(cell_width,cell_height).fill().center();
    	} 
    	
    	//create trailing padding cell
		Label transPad_end = new Label(" ", SkinAttrs_Proteus.labelStyle); 
		transPad_end.setAlignment(Align.center, Align.center);
    	table.add(transPad_end).size(cell_width,cell_height).fill().center();

        table.setSize((SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl * (ListItemsPool.size() +2)), 
	    	(SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl));
        
    	return self;
    }

    
	public int getCurrent_ValuePos() {
        
		// Cell index under the pane's horizontal middle, counting the leading blank as 0: with 40
		// wide cells, a 120 wide pane and scrollX 50, (50 + 60) / 40 = 2.75 floors to 2. The clamp
		// keeps the leading blank from being chosen.
		float tmpVal = (float) Math.floor((dvelt1_scrollp.getScrollX() + dvelt1_scrollp.getWidth()/2)/cell_width); 
        
		if (tmpVal < 1) tmpVal = 1;
        
		return (int) tmpVal;
        
	}
	
	
	/**
	 * Builds the row's items as half-scale texture layers in a fixed order; the snap logic numbers
	 * them from 1 because of the leading padding cell.
	 */
	public ArrayList<Actor> generateTextureArray(int type){
		
		ArrayList<Actor> arrlst = new ArrayList<Actor>(); 
		
		Actor_TextureLayer tmpactr;
		
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_00_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_01_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_02_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_03_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_04_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_05_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_06_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_07_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_08_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_09_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_10_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_11_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_12_p", 0.5f);
		arrlst.add(tmpactr);
		tmpactr = new Actor_TextureLayer(theAtlas, "shots_nn_p", 0.5f);
		arrlst.add(tmpactr);
		
		return arrlst;
	}
	
};
