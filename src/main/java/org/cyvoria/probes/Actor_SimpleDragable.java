/*
 * A draggable actor that draws a 128 by 128 texture region at its position, plus a small second
 * region 10 units down and left of it that turns 3 degrees further each frame. A listener moves
 * the actor by how far the pointer has moved from where it was pressed.
 */
package org.cyvoria.probes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Actor_SimpleDragable extends Actor {
	Actor_SimpleDragable ths = this;
	int r=0;
	
	Texture texture;
	private Sprite sprite;
	private Sprite sprite2;
	
	public Actor_SimpleDragable() {
		ths.setPosition(0, 0);
		ths.setSize(128, 128);
	
		texture = new Texture(Gdx.files.internal("dice_A.png"));
		sprite = new Sprite(texture, 0,0,128,128);
		sprite.setPosition(0, 0);
		
		sprite2 = new Sprite(texture, 20, 20, 40, 20);
		sprite2.setPosition(-10, -10);
		
		sprite.setColor(1,1,1, 0.9f);
		
		
		
		setTouchable(Touchable.enabled);
		setBounds(0, 0, getWidth(), getHeight());
		
		addListener(new InputListener () {
			// The press point is stored in local coordinates. Since moveBy shifts the actor along
			// with the pointer, the pointer stays at that local point, so each drag offset is
			// measured from the same spot.
			float dragX = -1, dragY = -1;
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				dragX = x;
				dragY = y;
				return true;
			}
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				ths.moveBy(x - dragX, y - dragY);
			}
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				dragX = -1; dragY = -1;
			}
		});
	} //ctor

	public Actor hit(float x, float y, boolean touchable){
		// This bounds test ignores the touchable flag, and points exactly on 0 or on the width or
		// height count as outside.
		if (x > 0 && x < getWidth() && y > 0 && y < getHeight())return this;
		return null;
	}
	
	public void act(float delta){
		super.act(delta);
		sprite2.setRotation( r += 3 );
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(1, 1, 1, parentAlpha);
	
		sprite.setPosition(getX(), getY());
		sprite2.setPosition(getX()-10, getY()-10);
		sprite.draw(batch);
		sprite2.draw(batch);
		
		
	} //draw
	
} //class
