/*
 * A vertical roller picker: five labels sit in a table inside a scroll pane, over a marker label
 * that shows the middle of the control. A listener on the pane records when a touch is released.
 * act then waits for the vertical fling velocity to reach zero and snaps the pane to one label. It
 * clears the flag, so each release snaps once.
 */
package org.cyvoria.probes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class Actor_RollControllTest extends Group {

	Actor_RollControllTest ths = this;

	float cWidth = 250;
	float cHeight = 70;
	float cRowSeparatorHeight = 5;
	float zoomAsect = 1;

	boolean isTchdUp = false; 
	
	Skin skin;
	Table table ;
	Label[] values;
	ScrollPane scrollp;
	
	public Actor_RollControllTest() {
		skin = new Skin(Gdx.files.internal("demoskin1/uiskin.json"));
		table = new Table();
		table.top();
		table.setSkin(skin);
		values = new Label[5];
		values[0] = new Label(" ==1======z\ncc ", skin) ;
		values[1] = new Label(" ===2===== ", skin) ;
		values[2] = new Label(" ====3====z\ncccc ", skin) ;
		values[3] = new Label(" =====4=== ", skin) ;
		values[4] = new Label(" ======5== ", skin) ;
		
		// Empty helper rows above and below the values are spaced by half the control height minus
		// half a label's height, so the first and last labels can be scrolled up to the middle
		// stripe.
		table.row().spaceBottom(cHeight/2 - values[0].getHeight()/2);
		table.add("").height(0).center(); //helper cell
		table.row(); 
		table.add(values[0]).width(cWidth).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[1]).width(cWidth).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[2]).width(cWidth).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[3]).width(cWidth).center();		
		table.row().spaceTop(cRowSeparatorHeight);
		table.add(values[4]).width(cWidth).center();		
		table.row().spaceTop(cHeight/2 - values[4].getHeight()/2);
		table.add("").height(0).center(); //helper cell

		scrollp= new ScrollPane(table);
		scrollp.setPosition(0, 0);
		scrollp.setSize(cWidth*zoomAsect, cHeight*zoomAsect);
		// The overscroll distance is half the first label's height, with 30 and 200 as the minimum
		// and maximum spring-back speeds.
		scrollp.setupOverscroll(values[0].getHeight()/2, 30, 200);
		
		ths.setSize(cWidth, cHeight);

		//marker stripe in the middle of control
		Label label = new Label("[                       ]", skin);
		label.setPosition(0, cHeight/2 - label.getHeight()/2);
		ths.addActor(label);
		
		
		ths.addActor(scrollp);
		scrollp.setCancelTouchFocus(false); // to continue alph user actions
		scrollp.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				isTchdUp = false;  
				// Returning true makes this listener the touch target, so it also receives the
				// matching touchUp.
				return true;
			}
			
			public void touchDragged (InputEvent event, float x, float y, int pointer){
			}
			
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("\n   ProbeDragableActor  touchUp! ");
				isTchdUp = true; 
			}
		});
	} //ctor

	public int getSelectedValue(){
		float cScrllX = scrollp.getScrollX();
		
		return 0; //TODO
	}
	
	public void act(float delta){
		super.act(delta);
		
		System.out.printf( "Vel  Y:" + scrollp.getVelocityY());
		if (scrollp.getVelocityY() == 0f && isTchdUp) {
			
			System.out.println("\n! ScrollY ![" + scrollp.getScrollY() + "] ");
			
			// snap the scroll pane to the value nearest the middle of the control
			int row = table.getRow(scrollp.getScrollY() + cHeight/2 + cRowSeparatorHeight/2);
			row = row < 1 ? 1 : row;
			int rowindx = (row > values.length ? values.length : row ) - 1;
			int indx = values.length-1 - rowindx;	
			Cell cc = table.getCell( values[ indx ] );
			
			if ( cc != null ){
				System.out.println( " row in values ["+ rowindx + "]:[" + values[indx].getText() +"]  && cc.getWidgetY()=" + cc.getActorY());
				// The pane is asked to show a box as tall as the control, centered on the cell,
				// which puts the cell's center at the pane's middle.
				scrollp.scrollTo( cc.getActorX() , cc.getActorY() + cc.getActorHeight()/2 - cHeight/2, cc.getActorWidth(), cHeight);
			}
			
			isTchdUp = false;
		}

	}

	public void draw(SpriteBatch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
	}
	
	
	
} //class
