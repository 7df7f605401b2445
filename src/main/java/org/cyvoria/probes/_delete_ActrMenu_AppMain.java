/*
 * A menu of ten buttons stacked in one table column inside a 250 by 500 scroll pane. Each cell is
 * fixed at 250 by 60 with 5 between rows, so the content is 10 × 60 + 9 × 5 = 645 tall and scrolls
 * vertically within the 500-tall pane. act and draw add nothing beyond the group's own behavior.
 */
package org.cyvoria.probes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class _delete_ActrMenu_AppMain extends Group {

	_delete_ActrMenu_AppMain ths = this;

	float cWidth = 250;
	float cHeight = 500;
	float cRowSeparatorHeight = 5;
	float cRowHeight = 60;
	float zoomAsect = 1;

	Skin skin;
	Table table ;
	Actor[] values;
	ScrollPane scrollp;
	
	public _delete_ActrMenu_AppMain() {
		skin = new Skin(Gdx.files.internal("demoskin1/uiskin.json"));
		table = new Table();
		table.top();
		// center() replaces the alignment set by top(), so the table ends up centered.
		table.center();
		table.setSkin(skin);
		//-- for each cell to have similar width by minimum
		table.setWidth(cWidth);
		
		// The array is typed Actor but holds TextButtons, and the indices set the order from top
		// to bottom.
		values = new TextButton[10];
		values[0] = new TextButton(" Connect to SteamGun ", skin) ;
		values[1] = new TextButton(" ===2========= ", skin) ;
		values[2] = new TextButton(" ====3========z\ncccc ", skin) ;
		values[3] = new TextButton(" =====4======= ", skin) ;
		values[4] = new TextButton(" ======5====== ", skin) ;
		values[5] = new TextButton(" =======6===== ", skin) ;
		values[6] = new TextButton(" ========7==== ", skin) ;
		values[7] = new TextButton(" =========8=== ", skin) ;
		values[8] = new TextButton(" ==========9== ", skin) ;
		values[9] = new TextButton(" ===========A= ", skin) ;
		
		table.row(); 
		table.add(values[0]).size(cWidth, cRowHeight).center();
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[1]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[2]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[3]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[4]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[5]).size(cWidth, cRowHeight).center();
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[6]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[7]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[8]).size(cWidth, cRowHeight).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[9]).size(cWidth, cRowHeight).center();

		scrollp= new ScrollPane(table);
		scrollp.setPosition(0, 0);
		scrollp.setSize(cWidth, cHeight);
		// Overscroll uses the first button's height as it was created, not the 60 its cell gives
		// it.
		scrollp.setupOverscroll(values[0].getHeight()/2, 30, 200);  
		
		// The group gets the pane's size, so its own bounds match what is shown.
		ths.setSize(cWidth, cHeight);

		ths.addActor(scrollp);
		// With cancelling off, a button pressed before a drag turns into a scroll keeps its touch
		// focus.
		scrollp.setCancelTouchFocus(false); // to continue alph user actions
	} //ctor

	public int getSelectedValue(){
		float cScrllX = scrollp.getScrollX();
		
		return 0; //TODO
	}
	
	public void act(float delta){
		super.act(delta);
	} //act

	public void draw(SpriteBatch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}
	
	
	
} //class
