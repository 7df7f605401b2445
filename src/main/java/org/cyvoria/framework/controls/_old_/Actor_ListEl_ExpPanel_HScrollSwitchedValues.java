/*
 * Shows a menu row whose title button toggles between a one-unit collapsed height and a two-unit
 * expanded height, and whose current value is chosen by scrolling a horizontal strip of labels.
 * Height always follows width and the expand state: setSize, setWidth and sizeChanged all
 * recompute it, and sizeChanged then lays out the button, the value label, the pointer and the
 * scroll pane. The selected value is worked out from the pane's scrollX, with one empty cell
 * padding each end of the strip. A capture listener and act() share two touch flags, so that after
 * release and once scrolling stops the strip snaps once to the nearest value.
 */
package org.cyvoria.framework.controls._old_;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import org.cyvoria.framework.controls.tabs.panelSections.AActor_ListEl_Proteus;
import org.cyvoria.main.SkinAttrs_Proteus;

/**
 * Составной элемент списка меню: заголовок-кнопка с текущим значением,
 * по клику разворачивающийся в горизонтально прокручиваемый веерок значений.
 */

public class Actor_ListEl_ExpPanel_HScrollSwitchedValues extends AActor_ListEl_Proteus
{
	/**
	 * Alias of this, used inside the anonymous listeners and returned by the chaining setters.
	 */
	Actor_ListEl_ExpPanel_HScrollSwitchedValues ths = this;

	// Палец отпущен с веерка? После отпускания и остановки прокрутки
	// веерок доводится к ближайшему значению.
	boolean isTchdUp = true;
	/**
	 * Set on touchUp and cleared after one snap, so act() snaps only once per release.
	 */
	boolean isReadyToAutoSlide = false;

	Label cPointLabel; // меленькие указывающие на соответствующее значение стрелочки
	
	// для задания номеру типа отображения фокуса текущего значения
	int type = 0;

	Label cTextLabel;
	Label cTextLabel_curVal;
	TextButton cTextButton; // клик по которой заставит развернуть и назад свернуть веерок
	ClickListener edModeButton_clckListener;
	Skin cSkin;

	// редактируемые параметры
	Table table;
	ScrollPane scrollp;
	int listSize;
	ArrayList<String> values;

	private String title = "";
	ClickListener cClckListener;
	String fontNameUsed="default-font";

	/**
	 * Width and height of one strip cell, in raw menu units; the pane is three cells wide, so the
	 * middle cell marks the selection.
	 */
	float cell_width = SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl;
	float cell_height = SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl;
	float unitHeight_raw = SkinAttrs_Proteus.menu_unit_height_raw;
	float unitWidth_raw = SkinAttrs_Proteus.menu_unit_width_raw;
	/**
	 * cExpandMultipl is 1 when collapsed and 2 when expanded, and scales both the height and the
	 * layout.
	 */
	float cExpandMultipl=1.f; float expandMult=2;

	/**
	 * Fraction of one unit's height that lies above the value-grid stripe; layout and draw
	 * multiply it by the collapsed unit height.
	 */
	float topBGSpacePers = (unitHeight_raw-SkinAttrs_Proteus.menuiten_valueGridStripe_height_raw)/unitHeight_raw;
	// родитель имеет обычную высоту или здоровую?
	boolean isExpanded=false;

	TextureAtlas theAtlas;

	private TextureRegion bgTexture;
	private TextureRegion list_valueGrid_1u_texture;
	private TextureRegion list_valueGrid_2u_texture;
	private TextureRegion cBgTexture;

	public Actor_ListEl_ExpPanel_HScrollSwitchedValues(TextureAtlas formTcht_atlas)
	{
		super();
		theAtlas = formTcht_atlas;
		
		cPointLabel = new Label(">            <", SkinAttrs_Proteus.labelStyle);
		ths.addActor(cPointLabel);
		cPointLabel.setVisible(true);
		cPointLabel.setAlignment(Align.center, Align.center);
		
		table = new Table();
		table.top();
		table.center();
		
		// setValues must run before the pane is sized, because the pane takes its height from the
		// filled table.
		ArrayList<String> vals5 = generateNumberValuesArray(0.1f,2.f,0.1f,10,false);
		setValues(vals5);

		scrollp = new ScrollPane(table);
		scrollp.setSize(cell_width*3, table.getHeight());
		// If enabled, the scroll pane must be built to overscroll (scrollPixelsX or scrollPixelsY > 0).
		// The minimum and maximum distance in pixels that the scroll pane can be "flung" past bounds is also specified. 
		scrollp.setupOverscroll(15f, 30f, 50f);

		scrollp.setSmoothScrolling(true);

		ths.addActor(scrollp);
		// With false, the pane does not cancel touch focus on other actors when it starts to
		// scroll.
		scrollp.setCancelTouchFocus(false);

		// Пока палец на веерке, прокрутка родительского списка отменяется.
		scrollp.addCaptureListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				isTchdUp = false;
				isReadyToAutoSlide = false;
				ths.setParentScrollingCancelled();

				// Returning true registers this listener for the matching touchUp.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				isTchdUp = true;
				isReadyToAutoSlide = true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer){
			}});

		bgTexture = theAtlas.findRegion("fone");
		list_valueGrid_1u_texture = theAtlas.findRegion("options_value_grid_1unit");
		list_valueGrid_2u_texture = theAtlas.findRegion("options_value_grid_2unit");
		cBgTexture = list_valueGrid_1u_texture;

		// Created after the pane and values exist, because its text reads scrollX and the values
		// list.
		cTextLabel_curVal = new Label(getStringForStateTextLabel(), SkinAttrs_Proteus.labelStyle);
		ths.addActor(cTextLabel_curVal);

		cTextButton = new TextButton(title, SkinAttrs_Proteus.textButtonStyle_raster_invisible);
		ths.addActor(cTextButton);

		cTextButton.setVisible(true);
		cTextButton.setDisabled(false);
		cTextButton.setChecked(false);

		edModeButton_clckListener = new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);

				if(isExpanded)
					setExpanded(false);
				else
					setExpanded(true);
			}

			boolean wasScrolled = false;

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer)
			{
				super.touchDragged(event, x, y, pointer);
				// Dragging across the title also calls setParentScrollingCancelled.
				ths.setParentScrollingCancelled();
			}
		};
		cTextButton.addListener(edModeButton_clckListener);

		// Does the first full layout once every child actor exists.
		setType(0);
	}

	String getStringForStateTextLabel()
	{
		return "[ "+getCurrentValue()+" ]";
	}

	private void setExpanded(boolean isExpanded)
	{
		this.isExpanded = isExpanded;
		if(this.isExpanded)
			cExpandMultipl = 2.f;
		else
			cExpandMultipl = 1.f;

		// Recomputes the height from the new multiplier and relays out the children; the
		// containing list, when set, then resizes its cells.
		sizeChanged();

		if(cOptionList_mainMenu!=null)
			cOptionList_mainMenu.updateTableCellSizes();
	}

	float currentScale = 1.f;
	@Override
	public void setSize(float width, float height)
	{
		// высота всегда определяется шириной и состоянием разворота
		currentScale = width/unitWidth_raw;
		// Example: a width of twice unitWidth_raw gives a scale of 2, so the height is
		// 2*unitHeight_raw collapsed and 4*unitHeight_raw expanded.
		super.setSize(width, currentScale*unitHeight_raw*cExpandMultipl);
	}

	@Override
	public void setWidth(float width)
	{
		currentScale = width/unitWidth_raw;
		super.setSize(width, currentScale*unitHeight_raw*cExpandMultipl);
	}

	@Override
	protected void sizeChanged()
	{
		currentScale = getWidth()/unitWidth_raw;
		// setHeight calls sizeChanged again only when the height changes, so the nested pass finds
		// the height equal and the recursion stops after one level.
		setHeight(currentScale*unitHeight_raw*cExpandMultipl);

		// getHeight()/cExpandMultipl is always one unit's height, so the button keeps its size in
		// both states.
		cTextButton.setSize(getWidth()*0.6f, getHeight()/cExpandMultipl*0.5f);

		// Places the button centre below the top, at a fraction of the stripe height (one unit
		// minus the top space): 0.35 when collapsed and 0.25 when expanded.
		cTextButton.setPosition(getWidth()*0.5f-cTextButton.getWidth()*0.5f, getHeight()-(getHeight()/cExpandMultipl-topBGSpacePers*getHeight()/cExpandMultipl)*(0.45f-cExpandMultipl*0.1f)-cTextButton.getHeight()*0.5f);

		cTextLabel_curVal.setText(getStringForStateTextLabel());
		// The same formula with 0.9-0.15*cExpandMultipl puts the value label at 0.75 of the stripe
		// height when collapsed and 0.6 when expanded.
		cTextLabel_curVal.setPosition(getWidth()*0.5f-cTextLabel_curVal.getWidth()*0.5f, getHeight()-(getHeight()/cExpandMultipl-topBGSpacePers*getHeight()/cExpandMultipl)*(0.9f-cExpandMultipl*0.15f)-cTextLabel_curVal.getHeight()*0.5f);

		if(isExpanded)
		{
			scrollp.setVisible(true);
			cPointLabel.setVisible(true);
		}
		else
		{
			scrollp.setVisible(false);
			cPointLabel.setVisible(false);
		}

		cPointLabel.setPosition(getWidth()*0.5f-cPointLabel.getWidth()/2, currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0.1f+topBGSpacePers*getHeight()+8.f);
		scrollp.setPosition(getWidth()*0.5f-scrollp.getWidth()/2, currentScale*SkinAttrs_Proteus.menu_unit_height_raw*0+topBGSpacePers*getHeight()+10.f);
	}

	public Actor_ListEl_ExpPanel_HScrollSwitchedValues setType(int type)
	{
		// Values outside 0 to 2 are ignored.
		if(type>=0&&type<3)
		{
			this.type=type;
			sizeChanged();
		}
		
		return ths;
	}
	
	public Actor_ListEl_ExpPanel_HScrollSwitchedValues setText(String text)
	{
		title = text;
		
		if(cTextButton!=null)
			cTextButton.setText(text);
		
		return ths;
	}

	@Override
	public void act(float delta) 
	{
		// While a finger is on the strip, this is called every frame, not just on touchDown.
		if(!isTchdUp) ths.setParentScrollingCancelled();

		super.act(delta);

		// После отпускания и остановки прокрутки доводим веерок так, чтобы ближайшее значение встало по центру.
		if(scrollp.getVelocityX()==0&&isTchdUp&&isReadyToAutoSlide)
		{
			System.out.println("\n! ScrollY ![" + scrollp.getScrollY() + "] ");

			// The cell under the middle third of the pane. Example: with cell_width 100 and
			// scrollX 60, floor(2.1) gives 2; the clamps keep it between the first and last real
			// value cells.
			float tempf = (float)Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
			if(tempf<1) tempf = 1;
			// крайние пустые ячейки таблицы не выбираются
			if(tempf>=listSize-2) tempf = listSize-2;
			// Makes cell tempf-1 the left edge of the three-cell pane, which centres cell tempf.
			scrollp.scrollTo((tempf-1)*cell_width, 0, (tempf+1)*cell_width+cell_width, cell_height);
			isReadyToAutoSlide = false;
		}
		
		// Refreshed every frame, since scrolling changes the value without any layout pass.
		cTextLabel_curVal.setText(getStringForStateTextLabel());
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		Actor falsiesButPushingGoodButValueOrDifferent = super.hit(x, y, touchable);
		
		return falsiesButPushingGoodButValueOrDifferent;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		batch.setColor(1.f, 1.f, 1.f, parentAlpha);
		
		// The one-unit grid texture is used when collapsed and the two-unit one when expanded;
		// both skip the top space and start 5 units up.
		if(cExpandMultipl==1.f)
			batch.draw(		list_valueGrid_1u_texture, getX(), getY()+topBGSpacePers*getHeight()/cExpandMultipl+5.f, getWidth(), getHeight()-topBGSpacePers*getHeight()/cExpandMultipl);
		else
		// x, y, originX, originY, width, height, scaleX, scaleY, rotation
			batch.draw(list_valueGrid_2u_texture, getX(), getY()+topBGSpacePers*getHeight()/cExpandMultipl+5.f, 0, 0, getWidth(), getHeight()-topBGSpacePers*getHeight()/cExpandMultipl, 1, 1, 0);
		
		// Children are drawn after the background, so they sit on top of it.
		super.draw(batch, parentAlpha);
	}
	
	/** Заполняет веерок значениями; по краям добавляется по одной пустой ячейке. */
	public Actor_ListEl_ExpPanel_HScrollSwitchedValues setValues(ArrayList values)
	{	
		// The list is kept as given, and each element is shown through toString; listSize counts
		// the two padding cells.
		this.values = values;
		listSize = this.values.size()+2;
		
		table.clear();
		table.row();
		Label tmpEmptyLabel;

		tmpEmptyLabel = new Label(" ", SkinAttrs_Proteus.labelStyle);
		tmpEmptyLabel.setAlignment(Align.center, Align.center);
		table.add(tmpEmptyLabel).size(cell_width, cell_height).fill().center();

		for(int i=0; i<this.values.size(); i++)
		{
			Object tmpO = this.values.get(i);
			Label tmpActrL = new Label(tmpO.toString(), SkinAttrs_Proteus.labelStyle);

			tmpActrL.setAlignment(Align.center, Align.center);
			table.add(tmpActrL).size(cell_width, cell_height).fill().center();
		}

		tmpEmptyLabel = new Label(" ", SkinAttrs_Proteus.labelStyle);
		tmpEmptyLabel.setAlignment(Align.center, Align.center);
		table.add(tmpEmptyLabel).size(cell_width, cell_height).fill().center();

		// Table width is cell_width*listSize, e.g. 20 values give 22 cells.
		table.setSize(SkinAttrs_Proteus.menu_unit_width_raw*SkinAttrs_Proteus.menu_switch_value_width_multipl*listSize, SkinAttrs_Proteus.menu_unit_height_raw*SkinAttrs_Proteus.menu_switch_value_height_multipl);
		
		return ths;
	}

	public int getCurrentValuePos()
	{
		// Table cell n holds value n-1, so the centred cell index minus one is the value index.
		// Example: scrollX 0 gives floor(1.5)=1, which is value 0.
		float tempf = (float)Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
		if(tempf<1) tempf = 1;
		// крайние пустые ячейки таблицы не выбираются
		if(tempf>=listSize-2) tempf = listSize-2;
		return (int)(tempf-1);
	}

	public String getCurrentValue()
	{
		float tempf = (float)Math.floor((scrollp.getScrollX()+cell_width*1.5)/cell_width);
		if(tempf<1) tempf = 1;
		if(tempf>=listSize-2) tempf = listSize-2;
		// Requires a non-empty values list; with none, the position comes out as -1.
		return
			this.values.get(getCurrentValuePos()).toString();
	}

	/** Строит список строковых значений от minVal до maxVal с шагом stepVal.
	 * @param precisiomultiplicator - множитель точности при округлении вниз
	 * @param isVerPrecision - если true, значения выводятся целыми */
	public ArrayList<String> generateNumberValuesArray(float minVal, float maxVal, float stepVal, int precisiomultiplicator, boolean isVerPrecision)
	
	{
		ArrayList<String> retAL = new ArrayList<String>();
		float tmperEl=0;
		
		if(minVal>maxVal)
		{
			tmperEl=maxVal; maxVal=minVal; minVal=tmperEl;
		}
		// Stepping back once lets the do loop's first increment land exactly on minVal.
		minVal-=stepVal;
		
		do
		{
			minVal+=stepVal;
			if(isVerPrecision)
			{
				// Truncates toward zero, e.g. 1.9 becomes "1".
				retAL.add(((int)minVal)+"");
			}
			else
			{
				// Rounds down to 1/precisiomultiplicator, e.g. 0.1 with 10 gives floor(1.0)/10,
				// which is "0.1".
				retAL.add((Math.floor((minVal*precisiomultiplicator))/precisiomultiplicator)+"");
			}
		// The next value is taken while it is within half a step of maxVal, so float error
		// neither drops maxVal nor adds a value past it.
		}while(minVal+stepVal<=maxVal+stepVal/2);

		return retAL;
	}

}
