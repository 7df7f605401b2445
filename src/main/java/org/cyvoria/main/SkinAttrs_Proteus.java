/*
 * Loads two texture atlases, generates four FreeType fonts, then builds label, button and
 * text-field styles from them plus a stock Skin, all kept in public static fields. The order
 * matters: each style reads fonts and atlas regions created earlier in init. dispose later frees
 * the atlases and the skin. Every font is generated at 30 px and drawn at scale 2. Fixed menu
 * layout sizes in raw pixels sit alongside.
 */
package org.cyvoria.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Holds static state only; callers read the fields directly once init has filled them, and each
 * style, font, atlas and skin field is null before that.
 */
public class SkinAttrs_Proteus {

	/**
	 * Label styles filled by init: the plain one uses font 1 with a white font colour, the log one
	 * the monospace font, the subtitle one the second Bold font.
	 */
	public static Label.LabelStyle labelStyle;
	public static Label.LabelStyle labelStyle_log;
	public static Label.LabelStyle labelStyle_subtitle;

	/**
	 * Button styles filled by init, each pairing atlas images for the up, down and checked states
	 * with one of the generated fonts.
	 */
	public static TextButton.TextButtonStyle textButtonStyle_raster_simple;
	public static TextButton.TextButtonStyle textButtonStyle_raster_simple2;
	public static TextButton.TextButtonStyle textButtonStyle_raster_simple_selected;
	public static TextButton.TextButtonStyle textButtonStyle_raster_checkable;
	public static TextButton.TextButtonStyle textButtonStyle_raster_invisible;
	public static TextButton.TextButtonStyle textButtonStyle_raster_ok;
	public static TextButton.TextButtonStyle textButtonStyle_raster_cancel;
	public static TextButton.TextButtonStyle textButtonStyle_x_switcher;

	public static TextureAtlas mainAtlas;             // steamGunApp_texturesMain.pack
	public static TextureAtlas demoSkinAtlas;         // Демо Скин раскрытый (по умолчанию)
	
	/**
	 * Fonts generated by init from the bundled Roboto TTF files at 30 px and scaled 2x; dispose
	 * leaves them alive.
	 */
	public static BitmapFont fRobotoMediumTtf_oi1Black_s30_c10F39C__1;
	public static BitmapFont fRobotoBoldTtf_oi4Black_s30_c10F39C;
	public static BitmapFont fRobotoBoldTtf_AttrSubtitles__3;
	public static BitmapFont fRobotoMonoMediumTtf_LogsInfo__2;       // RobotoMono-Medium.ttf
	public static Skin theSkin; // демо_скин

	/** Размерность внутренней логической единицы для построения меню (в пикселях) */
	public static int menu_unit_width_raw = 1207;
	/** Размерность рамки для меню */
	public static int menu_vsizeInUnits = 5;

	/** Defaults of ui skin */
	public static int menu_unit_height_raw = 396;
	/**
	 * Both operands are int, so the division runs before widening: 1207 / 396 gives 3, stored as
	 * 3.0f.
	 */
	public static float menu_unit_WidthHeight_Aspect = menu_unit_width_raw / menu_unit_height_raw;

	public static float menuiten_valueGridStripe_height_raw = 253;

	public static float menu_switch_value_width_multipl = 0.2f;
	public static float menu_switch_value_height_multipl = 0.3f;


	public static float menu_border_width_raw = 1207;
	public static float menu_border_height_raw = 2146;
	/** Экстры рамки по вертикали для фиксации скролла */
	public static float menu_border_top_field_4scroll = 316;
	/** Экстры рамки по вертикали для фиксации скролла */
	public static float menu_border_bottom_field_4scroll = 204;

	/**
	 * Text field style built by init from font 1, the button1_up image as its box, and the cursor
	 * and selection regions of the demo skin atlas.
	 */
	public static TextField.TextFieldStyle textFieldStyle_raster_simple;

	/**
	 * Loads the atlases, generates the fonts, then builds the styles and the skin in that order;
	 * the style steps dereference fonts and atlases set earlier, so the steps cannot be reordered.
	 * It runs on the calling thread, which needs a live libGDX graphics context because it creates
	 * GPU textures.
	 */
	public static void init() {
		System.out.println("init: TextureAtlas loading");
		// Gdx.files.internal resolves against the app's bundled assets.
		SkinAttrs_Proteus.mainAtlas  = new TextureAtlas(Gdx.files.internal("steamGunApp_texturesMain.pack.atlas"));
		if (SkinAttrs_Proteus.mainAtlas == null) {
			System.out.println("steamGunApp_texturesMain.pack LOADING ERROR!");
		}

		// Demo skin atlas, used below only for the text field's cursor and selection regions.
		SkinAttrs_Proteus.demoSkinAtlas  = new TextureAtlas(Gdx.files.internal("demoskin1/uiskin.atlas"));

		System.out.println("init: font gen starting...");
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/google/Roboto-Medium.ttf"));
		// One parameter object serves fonts 1 to 3, so every setting made here carries into the
		// later fonts unless it is overwritten.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

		parameter.size = 30;
		// Only these glyphs are baked into the font's texture pages.
		parameter.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f\u00b0\u00a9\u2f12";
		parameter.borderColor = Color.BLACK;
		parameter.borderWidth = 1f;
		parameter.borderStraight = false;
		// The colour int is packed RGBA8888, so the trailing FF gives full opacity.
		parameter.color = new Color(0x10F39CFF);
		parameter.kerning = true;
		// Linear filtering smooths the glyphs when the 2x scale below stretches them.
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;

		SkinAttrs_Proteus.fRobotoMediumTtf_oi1Black_s30_c10F39C__1 = generator1.generateFont(parameter);
		// Scale 2 draws the 30 px glyphs at about 60 px while the texture stays at 30 px.
		fRobotoMediumTtf_oi1Black_s30_c10F39C__1.getData().setScale(2.0f);
		System.out.println("init: font 1 generated ( fRobotoMediumTtf_oi1Black_s30_c10F39C__1  )");

		// The generator can be freed once its font exists, since the BitmapFont keeps its own page
		// textures.
		generator1.dispose();

		FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/google/Roboto-Bold.ttf"));
		// The font keeps font 1's size, glyphs and filters; only the face (Bold file) and the
		// border width, now 4, change.
		parameter.color = new Color(0x10F39CFF);

		parameter.borderWidth = 4f;

		parameter.borderColor = Color.BLACK;
		fRobotoBoldTtf_oi4Black_s30_c10F39C = generator2.generateFont(parameter);
		// setColor changes only the tint the font draws with; the glyph colour from
		// parameter.color is already baked into the texture.
		fRobotoBoldTtf_oi4Black_s30_c10F39C.setColor(Color.WHITE);
		fRobotoBoldTtf_oi4Black_s30_c10F39C.getData().setScale(2.0f);
		System.out.println("init: font 2 generated ( fRobotoBoldTtf_oi4Black_s30_c10F39C  )");

		// Still the shared parameter, so only the fill colour really changes here; border width,
		// border colour and size repeat values already in place.
		parameter.borderWidth = 4f;
		parameter.color = new Color(0xFFF39CFF);
		parameter.borderColor = new Color(Color.BLACK);
		parameter.size = 30;
		fRobotoBoldTtf_AttrSubtitles__3 = generator2.generateFont(parameter);
		fRobotoBoldTtf_AttrSubtitles__3.setColor(Color.BLACK);
		fRobotoBoldTtf_AttrSubtitles__3.getData().setScale(2.0f);
		System.out.println("init: font 3 generated ( fRobotoBoldTtf_AttrSubtitles__3  )");
		// Generator 2 is freed only after both Bold fonts have been generated from it.
		generator2.dispose();

		FreeTypeFontGenerator generator3 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/google/RobotoMono-Medium.ttf"));
		// A fresh parameter, so nothing set for fonts 1 to 3 carries over; kerning and filters
		// keep the library defaults for this font.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter3 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter3.size = 30;
		parameter3.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f\u00b0\u00a9\u2f12";
		parameter3.borderColor = Color.BLACK;
		parameter3.color = new Color(0xAAAAAAFF);
		parameter3.borderWidth = 2f;
		// Straight borders give the outline mitred corners instead of rounded ones.
		parameter3.borderStraight = true;
		fRobotoMonoMediumTtf_LogsInfo__2 = generator3.generateFont(parameter3);
		fRobotoMonoMediumTtf_LogsInfo__2.getData().setScale(2.0f);
		System.out.println("init: font 4 generated ( fRobotoMonoMediumTtf_LogsInfo__2  )");
		generator3.dispose();

		System.out.println("font gen finished.");
		//---- Стили UI  : =============================<<<<<

		SkinAttrs_Proteus.labelStyle = new Label.LabelStyle();
		SkinAttrs_Proteus.labelStyle.font = SkinAttrs_Proteus.fRobotoMediumTtf_oi1Black_s30_c10F39C__1;
		SkinAttrs_Proteus.labelStyle.fontColor = Color.WHITE;

		SkinAttrs_Proteus.labelStyle_log = new Label.LabelStyle();
		SkinAttrs_Proteus.labelStyle_log.font = SkinAttrs_Proteus.fRobotoMonoMediumTtf_LogsInfo__2;

		SkinAttrs_Proteus.labelStyle_subtitle = new Label.LabelStyle();
		SkinAttrs_Proteus.labelStyle_subtitle.font = SkinAttrs_Proteus.fRobotoBoldTtf_AttrSubtitles__3;


		System.out.println("init: style [ labelStyle, labelStyle_log ] done )");

		//Drawable //up
		TextureRegionDrawable background;
		//Drawable //checked
		TextureRegionDrawable backgroundOver;
		//Drawable //down/pressed
		TextureRegionDrawable backgroundDown;

		//---------------------------------------------------
		//      ПРОСТЫЕ КНОПКИ С ФОНОМ И ТЕКСТОМ
		//---------------------------------------------------
		background = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_up" ) );
		// Constructor arguments run up, down, checked; passing the up image as checked makes a
		// checked simple button look unchecked.
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_down"));
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_simple = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoBoldTtf_oi4Black_s30_c10F39C);

		background = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button2_up" ));
		// Same pressed image as the first simple style; only the resting image differs.
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_down"));
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_simple2 = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoBoldTtf_oi4Black_s30_c10F39C);
		System.out.println("init: style [ textButtonStyle_raster_simple ] done )");
		//---------------------------------------------------
		//      ПРОСТЫЕ КНОПКИ С ФОНОМ И ТЕКСТОМ (выбраные)
		//---------------------------------------------------
		background  = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_up"));
		// All three states share one image, so this style shows no visual press and differs from
		// the simple style only by its font.
		backgroundDown = background;
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_simple_selected = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoBoldTtf_AttrSubtitles__3);
		System.out.println("init: style [ textButtonStyle_raster_simple_selected ] done )");

		//---------------------------------------------------
		//      КНОПКА-ГАЛОЧКА ВВОДА
		//---------------------------------------------------
		background = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("buttonYES_up"  ));
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("buttonYES_down"));
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_ok = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoBoldTtf_AttrSubtitles__3);
		System.out.println("init: style [ textButtonStyle_raster_ok ] done )");

		///---------------------------------------------------
		//      КНОПКА-КРЕСТИК ВВОДА
		//---------------------------------------------------
		background = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("buttonNO_up"  ));
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("buttonNO_down"));
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_cancel = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoBoldTtf_AttrSubtitles__3);
		System.out.println("init: style [ textButtonStyle_raster_cancel ] done )");

		//---------------------------------------------------
		//      КНОПКИ-ПЕРЕКЛЮЧАТЕЛИ (2х) C ФОНОМ И ТЕКСТОМ
		//---------------------------------------------------
		background     = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_up"));
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_down"));
		// Checked reuses the pressed image, so a toggled-on button keeps looking pressed until it
		// is unchecked.
		backgroundOver = backgroundDown;
		SkinAttrs_Proteus.textButtonStyle_raster_checkable = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoMediumTtf_oi1Black_s30_c10F39C__1);
		System.out.println("init: style [ textButtonStyle_raster_checkable ] done )");

		//---------------------------------------------------
		//      ПРОЗРАЧНЫЕ КНОПКИ С ФОНОМ, avatar
		//---------------------------------------------------
		background     = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button_invis_up"));
		backgroundDown = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button_invis_down"));
		backgroundOver = background;
		SkinAttrs_Proteus.textButtonStyle_raster_invisible = new TextButton.TextButtonStyle(background, backgroundDown, backgroundOver, SkinAttrs_Proteus.fRobotoMediumTtf_oi1Black_s30_c10F39C__1);
		System.out.println("init: style [ textButtonStyle_raster_invisible ] done )");

		//----- Indicators
				//---- style
				//---------------------------------------------------
				//   переключатель ( x ) -  три состояния
				//---------------------------------------------------
				background   	 = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button_x_direct"   ));
				TextureRegionDrawable backgroundMiddle = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button_x_middle"   ));
				TextureRegionDrawable backgroundInverse = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button_x_inverse"));
				// The three images map to up, down and checked: direct at rest, middle while
				// pressed and inverse when checked.
				SkinAttrs_Proteus.textButtonStyle_x_switcher = new TextButton.TextButtonStyle(background, backgroundMiddle, backgroundInverse, SkinAttrs_Proteus.fRobotoBoldTtf_AttrSubtitles__3);
				System.out.println("init: style [ textButtonStyle_x_switcher ] done )");
				//-----------

				//---------------------------------------------------
				//      Текстовое поле (простое)
				//---------------------------------------------------
				SkinAttrs_Proteus.textFieldStyle_raster_simple = new TextField.TextFieldStyle();

				SkinAttrs_Proteus.textFieldStyle_raster_simple.font = SkinAttrs_Proteus.fRobotoMediumTtf_oi1Black_s30_c10F39C__1;
				SkinAttrs_Proteus.textFieldStyle_raster_simple.fontColor = Color.WHITE;

				background = new TextureRegionDrawable(SkinAttrs_Proteus.mainAtlas.findRegion("button1_up"));
				// The text field reuses the simple button's resting image as its box.
				SkinAttrs_Proteus.textFieldStyle_raster_simple.background =  background;

				//================================================================
				// КУРСОР И ВЫДЕЛЕНИЕ:
				//=================================================================
				//CURSOR
				background = new TextureRegionDrawable(SkinAttrs_Proteus.demoSkinAtlas.findRegion("cursor"));
				SkinAttrs_Proteus.textFieldStyle_raster_simple.cursor =   background;
				//SELECTION
				background = new TextureRegionDrawable(SkinAttrs_Proteus.demoSkinAtlas.findRegion("selection"));
				SkinAttrs_Proteus.textFieldStyle_raster_simple.selection =background;
				System.out.println("init: style [ textFieldStyle_raster_simple ] done )");

		//####################################
		//#### ЗАГРУЖАЕМ СТАНДАРТНЫЙ СКИН  ####
		//####################################
		SkinAttrs_Proteus.theSkin = new Skin(Gdx.files.internal("demoskin1/uiskin.json"));
		System.out.println("init: skin [ demoskin1/uiskin.json ] loadded )");

		System.out.println("init finished");
	}

	/**
	 * Frees the atlases and the skin loaded by init; it must follow init, since each dispose call
	 * dereferences a field that init fills. Drawables cut from mainAtlas point at freed textures
	 * afterwards, so styles built from it must not be drawn again.
	 */
	public static void dispose() {
		SkinAttrs_Proteus.mainAtlas.dispose();

		SkinAttrs_Proteus.labelStyle = null;
		SkinAttrs_Proteus.labelStyle_log = null;
		SkinAttrs_Proteus.textButtonStyle_raster_simple = null;
		SkinAttrs_Proteus.textButtonStyle_raster_simple2 = null;
		SkinAttrs_Proteus.textButtonStyle_raster_ok = null;
		SkinAttrs_Proteus.textButtonStyle_raster_cancel = null;
		SkinAttrs_Proteus.textButtonStyle_raster_checkable = null;
		SkinAttrs_Proteus.textButtonStyle_raster_invisible = null;
		SkinAttrs_Proteus.theSkin.dispose();
		SkinAttrs_Proteus.demoSkinAtlas.dispose();
		// The generated fonts are kept: leaving the app disposes it twice (the finishing pause and
		// onDestroy), and a generated font throws when it is disposed again.
	}


}
