/*
 * A horizontally scrolling value picker: setValues fills a one-row table with a blank cell, one
 * label per string and another blank cell, and a scroll pane three cells wide shows that table
 * between the "> <" marker label and a title label. A capture listener on the pane records whether
 * a finger is down. act uses that flag to cancel the parent scroll pane while the pane is touched,
 * and to snap to the nearest value once a fling stops. getCurrentValuePos and getCurrentValue read
 * the selection back from the scroll offset with the same column formula. Width sets the scale,
 * and height always follows it.
 */
package org.cyvoria.framework.notused;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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

import org.cyvoria.main.SkinAttrs_Proteus;

public class Actor_ListElement_HScrollSwitchedValues extends Group {
	
	Actor_ListElement_HScrollSwitchedValues ths = this;
	
	TextureAtlas theAtlas;	
	Skin cSkin;
	
	Label cPointLabel;
	
	/**
	 * Size of one value cell; the pane shows three of these side by side, and all scroll-offset
	 * arithmetic divides by cell_width.
	 */
	float cell_width = SkinAttrs_Proteus.menu_unit_width_raw * SkinAttrs_Proteus.menu_switch_value_width_multipl;
	float cell_height = SkinAttrs_Proteus.menu_unit_height_raw * SkinAttrs_Proteus.menu_switch_value_height_multipl;
	
	int type = 0;
	ArrayList<String> values;
	/**
	 * Number of table columns, values.size() plus the two blank padding cells, so listSize-2 is
	 * the column of the last value.
	 */
	int listSize;
	Table table;
	ScrollPane scrollp;
	/**
	 * isTchdUp is false between touch down and touch up; isReadyToAutoSlide is set on release and
	 * cleared after one snap, so each release snaps once.
	 */
	boolean isTchdUp = true;
	boolean isReadyToAutoSlide = false;
	ScrollPane parentScrollp;
	
	String fontNameUsed = "default-font";
	
	float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
	float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
	
	float currentScale = 1;
	/**
	 * Share of the unit height that lies above the value grid stripe; layout and the background
	 * offset scale it by the current height.
	 */
	float topBGSpacePers = (unitHeight_raw-SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;
	
	private String title = "";
	
	private TextureRegion bgTexture;
	private TextureRegion list_valueGrid_1u_texture;
	
	private TextureRegion cBgTexture;
	
	Label cTextLabel;
	
	public Actor_ListElement_HScrollSwitchedValues(
			TextureAtlas teatlas, Skin cSkin) {
		
		this.theAtlas = teatlas;
		this.cSkin = cSkin;
		
		cPointLabel = new Label(">            <", SkinAttrs_Proteus.labelStyle);
		ths.addActor(cPointLabel);
		cPointLabel.setVisible(true);
		cPointLabel.setAlignment(Align.center,Align.center);
		
		table = new Table();
	    table.top();
	    table.center();
	    
	    // Values are set before the pane is built because the pane's height is taken from the
	    // table size that setValues sets.
	    setValues(generateNumberValuesArray(0.1f,2f,0.1f,10,false));
	   
	    scrollp = new ScrollPane(table);
	    scrollp.setSize(cell_width*3,table.getHeight());
	    scrollp.setupOverscroll(15, 30, 50);
	    scrollp.setSmoothScrolling(true);
	    ths.addActor(scrollp);
	    	    
	    // The pane keeps other actors' touch focus when it starts panning; the parent pane is
	    // instead cancelled directly through setParentScrollingCancelled.
	    scrollp.setCancelTouchFocus(false);
	    scrollp.addCaptureListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				isTchdUp = false;
				isReadyToAutoSlide = false;
				
				setParentScrollingCancelled();
				
				// Returning true makes this listener receive the matching touchUp.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				isTchdUp = true;
				isReadyToAutoSlide = true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
			}
	    });
	    
		bgTexture = this.theAtlas.findRegion("fone");
		list_valueGrid_1u_texture = this.theAtlas.findRegion("options_value_grid_1unit");
		cBgTexture = list_valueGrid_1u_texture;
		
		cTextLabel = new Label("", SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel);
		cTextLabel.setVisible(true);
		cTextLabel.setAlignment(Align.center,Align.center);

		// setType calls sizeChanged, which positions both labels and the pane, so it can only run
		// once all three exist.
		setType(0); // here, after init
	}
	
	public void setParentScrollingCancelled (){
		if(parentScrollp != null)
			parentScrollp.cancel();
	}
	
	public Actor_ListElement_HScrollSwitchedValues setParentScrollPan (ScrollPane parent) {
		parentScrollp = parent;
		return this;
	}
	
	@Override
	public void setSize(float width, float height){

		// The given height is ignored: scale is width over the raw unit width and height is that
		// scale times the raw unit height, so a width of twice menu_unit_width_raw gives twice
		// menu_unit_height_raw.
		currentScale = width/unitWidth_raw;
		
		super.setSize(width, currentScale*unitHeight_raw);
	}
	
	@Override
	public void setWidth(float width){
		
		currentScale = width/unitWidth_raw;
		
		super.setSize(width, currentScale*unitHeight_raw);
	}
	
	@Override
	protected void sizeChanged(){
		
		currentScale = this.getWidth()/unitWidth_raw;
		// setHeight re-enters sizeChanged only if the height changes, and the second pass computes
		// the same height, so the recursion stops.
		setHeight(currentScale*unitHeight_raw);
		
		cTextLabel.setPosition(this.getWidth()*0.5f,currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0.4f  +topBGSpacePers*getHeight() + 17);
		
		cPointLabel.setPosition(this.getWidth()*0.5f-cPointLabel.getWidth()/2 ,currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0.1f  +topBGSpacePers*getHeight() + 8);
		
		scrollp.setPosition(this.getWidth()*0.5f-scrollp.getWidth()/2, currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0.f +topBGSpacePers*getHeight() + 10);
		
		
	}
	
	public Actor_ListElement_HScrollSwitchedValues setType (int type) {
		
		// Types outside 0 to 2 are ignored and skip the relayout.
		if( type >= 0  &&  type <  3)
			this.type = type;
		else
			return ths;
		
		sizeChanged();
		return ths;
	}
	
	public Actor_ListElement_HScrollSwitchedValues setText (String txt) {
		
		title = txt;
		
		cTextLabel.setText(title);

		return ths;
	}
		
	@Override
	public void act(float delta) {
		// While a finger is down the parent pane is cancelled every frame, not only on touch down,
		// so it cannot take over the drag.
		if(isTchdUp == false)
			setParentScrollingCancelled();
		
		super.act(delta);
		
		// Snapping waits until release and zero horizontal velocity, so a running fling is not cut
		// short.
		if(scrollp.getVelocityX()==0 && isTchdUp==true  && isReadyToAutoSlide==true ){
			
			System.out.println("\n! ScrollY ![" + scrollp.getScrollY()+ "] ");
				
                // The viewport's middle is at scrollX plus 1.5 cells, and flooring that over the
                // cell width gives the table column under it; with cell_width 100 and scrollX 260,
                // floor(4.1) = 4, which holds values[3].
                float curentPos = (float) Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
               
                // Clamping to 1..listSize-2 keeps the choice off the two blank padding columns.
                if(curentPos < 1) curentPos = 1;
                if(curentPos >= listSize-2) curentPos = listSize-2;
                
                // snap so that the current value lands in the middle cell
                scrollp.scrollTo((curentPos-1)*cell_width,0, (curentPos+1)*cell_width+cell_width,cell_height);
				
                isReadyToAutoSlide = false;
		}

	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		
		Actor hitted = null;
		
		// The point is tested against the pane first, in the pane's own coordinates, so touches
		// inside it reach the pane even where the labels overlap it; other points fall back to the
		// group's normal hit test.
		Vector2 local = scrollp.parentToLocalCoordinates(new Vector2(x, y));
		hitted = scrollp.hit(local.x, local.y, touchable);
		
		if(hitted == null){
			return super.hit(x, y, touchable);
		}
		
		return hitted;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
		
		// The grid texture starts above the bottom topBGSpacePers share of the height, 5 units
		// higher, and fills the remaining height; super.draw then draws the children over it.
		batch.draw(cBgTexture, this.getX(), 
				this.getY()+topBGSpacePers*getHeight()+5 , this.getWidth(), this.getHeight()-topBGSpacePers*getHeight() );
	
		super.draw(batch, parentAlpha);
		
	}
	
	public Actor_ListElement_HScrollSwitchedValues setValues (ArrayList<String> new_values) {
		values = new_values;
		
		listSize = values.size()+2;
		
		// Clearing drops the previous labels, so a second call replaces the list rather than
		// appending to it.
		table.clear();
		table.row();
	    
		
		Label cTextLabel_tmp = new Label(" ", SkinAttrs_Proteus.labelStyle);
		cTextLabel_tmp.setAlignment(Align.center,Align.center);
		table.add(cTextLabel_tmp).size(cell_width,cell_height).fill().center();
		
		
		for(int i=0;i<values.size();i++ ){
				
			Label cTextLabel_tmp1 = new Label(values.get(i), SkinAttrs_Proteus.labelStyle);
			cTextLabel_tmp1.setAlignment(Align.center,Align.center);
			table.add(cTextLabel_tmp1).size(cell_width,cell_height).fill().center();

		}
		
		Label cTextLabel_tmp2 = new Label(" ", SkinAttrs_Proteus.labelStyle);
		cTextLabel_tmp2.setAlignment(Align.center,Align.center);
		table.add(cTextLabel_tmp2).size(cell_width,cell_height).fill().center();

		// The table is listSize cells wide and one cell high; in the constructor this height
		// becomes the pane's height.
		table.setSize(SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl*listSize, 
				       SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl);
		return ths;
	}
	
	/**
	 * Maps the column under the viewport middle, clamped to 1..values.size(), to a values index by
	 * subtracting the leading blank; scrollX 0 gives column 1 and index 0.
	 */
	public int getCurrentValuePos(){
		float curentPos = (float) Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
		if(curentPos < 1) curentPos = 1;
		
		return (int) ((curentPos >= listSize-2 ? listSize-2 : curentPos) - 1);
	}
	
	public String getCurrentValue(){
		float curentPos = (float) Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
		if((curentPos < 1 ? 1 : curentPos) >= this.listSize-2) {
			int listSize = this.listSize;
		}
		
		return values.get( getCurrentValuePos() );
	}
	
	/**
	 * Builds labels from minVal to maxVal in steps of stepVal, swapping the bounds if they are
	 * reversed; values are floored to multiples of 1/percisi, or truncated to int when asIntegers
	 * is set. For example (1, 3, 1, 10, true) gives "1", "2", "3", and equal bounds give one
	 * value.
	 */
	public ArrayList<String> generateNumberValuesArray(float minVal, float maxVal, float stepVal,int percisi, boolean asIntegers){
		ArrayList<String> valuesArr = new ArrayList<String>();

		if(minVal > maxVal){
			float a = maxVal;
			maxVal = minVal;
			minVal = a;
		}
		
		// Starting one step below minVal lets the first pass of the loop add minVal itself.
		float a = minVal - stepVal;
		do {
			a += stepVal;
			
			if(asIntegers)
				valuesArr.add("" + (int) a);
			else
				valuesArr.add("" + Math.floor(percisi*a)/percisi );
		// The next value is taken while it is within half a step of maxVal, so float error
		// neither drops maxVal nor adds a value past it.
		} while(a+stepVal <= maxVal+stepVal/2);

		
		return valuesArr;
	}
	
}
