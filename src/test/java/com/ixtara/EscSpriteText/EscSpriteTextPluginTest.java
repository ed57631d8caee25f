/*
 * Tests the plug-in's measuring and rendering entry points and its power-of-two rounding under
 * Robolectric, comparing results with TextPaint and StaticLayout measurements made at the same
 * size. Each case builds an info through info() and measures it. Render cases then size the
 * texture from the sprite bounds and render. They read the uploaded bitmap back by id from
 * GlDevice, whose static map outlives each test, so every render uses a texture id no other test
 * uses. ink() turns that bitmap into the rectangle where text landed, which the alignment and
 * wrapping checks compare against the sprite bounds.
 */
package com.ixtara.EscSpriteText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class EscSpriteTextPluginTest
{
	/**
	 * Shared by info() and paint(), so expected measurements use the same font size the plug-in is
	 * given.
	 */
	static final float SIZE = 32.0f;
	static final String SENTENCE = "The quick brown fox jumps over the lazy dog near the river bank";

	/**
	 * A null text gets length 0, so the failure cases can be built with the same helper; the width
	 * argument lands in spriteBounds_width, as the measure-failure test checks with 77.
	 */
	static EscSpriteTextInfo info( String text, int mode, int alignment, int width )
	{
		// Opaque red text, as the engine hands it over.
		return new EscSpriteTextInfo( mode, alignment, 0, 0, width, 0, 0, 0, 0, 0, SIZE, "sans-serif", 10,
				text, text == null ? 0 : text.length(), false, 0, 1, 0, 0, 1, 0, 0, 0, 0 );
	}

	/** A paint measuring as the plug-in's does, at the given multiple of the font size. */
	static TextPaint paint( float scale )
	{
		TextPaint paint = new TextPaint();
		paint.setTextSize( SIZE * scale );
		paint.setAntiAlias( true );
		return paint;
	}

	/** Measures, sizes a power-of-two texture and renders into texid, as the engine does. */
	static Bitmap render( EscSpriteTextInfo info, int texid )
	{
		// Measuring has to come first, because the texture bounds are derived from the sprite
		// bounds it writes; a sprite 150 wide gets a texture 256 wide.
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		info.textureBounds_width = EscSpriteTextPlugin.RoundUpToPowerOfTwo( info.spriteBounds_width );
		info.textureBounds_height = EscSpriteTextPlugin.RoundUpToPowerOfTwo( info.spriteBounds_height );
		assertTrue( EscSpriteTextPlugin.Native_RenderStringToTexture( info, texid ) );
		// Null when the render uploaded nothing into texid.
		return GlDevice.texture( texid );
	}

	/** The smallest rectangle holding every pixel with ink, or an empty one. */
	static Rect ink( Bitmap bitmap )
	{
		// Union into an empty Rect takes the first pixel's box, so a single inked pixel at (3,5)
		// gives 3,5,4,6; with no inked pixel the Rect stays empty.
		Rect bounds = new Rect();
		for( int y = 0; y < bitmap.getHeight(); y++ )
			for( int x = 0; x < bitmap.getWidth(); x++ )
				if( Color.alpha( bitmap.getPixel( x, y ) ) != 0 )
					bounds.union( x, y, x + 1, y + 1 );
		return bounds;
	}

	// Measure

	@Test
	public void measureGivesOneLinesWidthAndHeight()
	{
		EscSpriteTextInfo info = info( "Hello", 2, 0, 0 );
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		TextPaint paint = paint( 1 );
		// Width is truncated, height rounded: an ascent of -29.7 and a descent of 7.6 give 37.3,
		// which becomes 37.
		assertEquals( (int)paint.measureText( "Hello" ), info.spriteBounds_width );
		assertEquals( (int)( -paint.ascent() + paint.descent() + 0.5f ), info.spriteBounds_height );
	}

	@Test
	public void measureUsesTheNamedFont()
	{
		EscSpriteTextInfo info = info( "Hello", 2, 0, 0 );
		info.fontName = "monospace";
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		TextPaint paint = paint( 1 );
		paint.setTypeface( Typeface.MONOSPACE );
		assertEquals( (int)paint.measureText( "Hello" ), info.spriteBounds_width );
		// Guards against a default font that happens to measure the same as monospace, which would
		// let the first check pass without the font name being used.
		assertNotEquals( (int)paint( 1 ).measureText( "Hello" ), info.spriteBounds_width );
	}

	@Test
	public void measureOfNewlinesTakesTheWidestLineAndALineMoreThanTheCount()
	{
		EscSpriteTextInfo info = info( "Hi\nWide World\nab", 3, 0, 0 );
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		TextPaint paint = paint( 1 );
		assertEquals( (int)paint.measureText( "Wide World" ), info.spriteBounds_width );
		// Three lines are expected as four line heights, rounded once after multiplying.
		assertEquals( (int)( ( -paint.ascent() + paint.descent() ) * 4 + 0.5f ), info.spriteBounds_height );
	}

	@Test
	public void wrappingModesKeepTheWidthAndGiveOneLinesHeightWhenTheTextFits()
	{
		EscSpriteTextInfo info = info( "Hello", 0, 0, 400 );
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		assertEquals( 400, info.spriteBounds_width );
		// In mode 0 the given width is kept and the height is a plain StaticLayout at the font
		// size.
		assertEquals( new StaticLayout( "Hello", paint( 1 ), 400, Layout.Alignment.ALIGN_NORMAL, 1, 0, false ).getHeight(),
				info.spriteBounds_height );
	}

	@Test
	public void wrappingModesRescaleTheHeightWhenTheTextWraps()
	{
		EscSpriteTextInfo info = info( SENTENCE, 1, 0, 150 );
		assertTrue( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
		// Laid out at 1.25x on the next power of two, 256, then scaled back to 150 pixels.
		StaticLayout layout = new StaticLayout( SENTENCE, paint( 1.25f ), 256, Layout.Alignment.ALIGN_NORMAL, 1, 0, false );
		assertTrue( layout.getLineCount() > 1 );
		assertEquals( 150, info.spriteBounds_width );
		// The layout height is scaled by 150/256 and truncated, so a layout 200 high gives 117.
		assertEquals( (int)( layout.getHeight() * ( 150.0f / 256 ) ), info.spriteBounds_height );
	}

	@Test
	public void measureWithoutInfoTextOrFontAnswersFalseAndKeepsTheBounds()
	{
		// A null info must return false rather than throw.
		assertFalse( EscSpriteTextPlugin.Native_CalculateStringRect( null ) );
		EscSpriteTextInfo noText = info( null, 2, 0, 77 );
		EscSpriteTextInfo noFont = info( "Hello", 0, 0, 77 );
		noFont.fontName = null;
		for( EscSpriteTextInfo info : new EscSpriteTextInfo[] { noText, noFont } )
		{
			// Preset so the check below can show a failed measure leaves the height untouched.
			info.spriteBounds_height = 33;
			assertFalse( EscSpriteTextPlugin.Native_CalculateStringRect( info ) );
			assertEquals( 77, info.spriteBounds_width );
			assertEquals( 33, info.spriteBounds_height );
		}
	}

	// Render

	@Test
	public void renderUploadsABitmapOfTheTextureBoundsWithInkInTheTextColour()
	{
		EscSpriteTextInfo info = info( "Hello", 2, 1, 0 );
		Bitmap texture = render( info, 11 );
		assertNotNull( texture );
		assertEquals( info.textureBounds_width, texture.getWidth() );
		assertEquals( info.textureBounds_height, texture.getHeight() );
		boolean textColour = false;
		for( int y = 0; y < texture.getHeight(); y++ )
			for( int x = 0; x < texture.getWidth(); x++ )
				textColour |= texture.getPixel( x, y ) == Color.RED;
		assertTrue( textColour );
	}

	@Test
	public void alignmentPutsTheFirstLineUnclippedAtTheSpritesLeftOrRightEdge()
	{
		// Left and right alignment of one line in mode 2, which makes the sprite as wide as the
		// line, and of a line narrower than the sprite in modes 2 and 0.
		EscSpriteTextInfo[][] cases = {
				{ info( "Hello", 2, 0, 0 ), info( "Hello", 2, 2, 0 ) },
				{ info( "Hi\nWide World", 2, 0, 0 ), info( "Hi\nWide World", 2, 2, 0 ) },
				{ info( "Hi\nWide World", 0, 0, 200 ), info( "Hi\nWide World", 0, 2, 200 ) } };
		// Cropping to one ascent's height keeps only the first line's ink, so a wider second line
		// cannot move the rectangle.
		int lineHeight = (int)-paint( 1 ).ascent();
		for( int i = 0; i < cases.length; i++ )
		{
			// Each case renders into its own pair of ids, 20 to 25.
			Bitmap texture = render( cases[i][0], 20 + 2 * i );
			Rect left = ink( Bitmap.createBitmap( texture, 0, 0, texture.getWidth(), lineHeight ) );
			texture = render( cases[i][1], 21 + 2 * i );
			Rect right = ink( Bitmap.createBitmap( texture, 0, 0, texture.getWidth(), lineHeight ) );
			assertFalse( left.isEmpty() );
			// Allows one pixel of difference between the left- and right-aligned ink widths.
			assertTrue( left.width() >= right.width() - 1 );
			assertTrue( right.right <= cases[i][1].spriteBounds_width );
			// Skipped for the single line, which fills its sprite, so left and right ink may start
			// at the same column.
			if( i > 0 )
				assertTrue( left.left < right.left );
		}
	}

	@Test
	public void wrappingModeDrawsTheWrappedTextWithinTheSpriteWidth()
	{
		EscSpriteTextInfo info = info( SENTENCE, 0, 0, 150 );
		Rect ink = ink( render( info, 14 ) );
		TextPaint paint = paint( 1 );
		// Ink below three line heights means the sentence wrapped onto at least four lines.
		assertTrue( ink.bottom > 3 * ( -paint.ascent() + paint.descent() ) );
		assertTrue( ink.right <= info.spriteBounds_width );
	}

	@Test
	public void wrappingModeDrawsTextThatFitsAtItsSizeOnTheOneMeasuredLine()
	{
		// Fits 500 pixels at the font size, but not at 1.25x.
		EscSpriteTextInfo info = info( "Hello World Hello World Hello Wor", 0, 0, 500 );
		Rect ink = ink( render( info, 16 ) );
		assertFalse( ink.isEmpty() );
		// Ink within the measured height shows the text was drawn on the one line the measure
		// allowed for.
		assertTrue( ink.bottom <= info.spriteBounds_height );
	}

	@Test
	public void renderWithoutTextAnswersFalseAndUploadsNothing()
	{
		EscSpriteTextInfo info = info( null, 2, 0, 0 );
		info.textureBounds_width = 64;
		info.textureBounds_height = 64;
		assertFalse( EscSpriteTextPlugin.Native_RenderStringToTexture( info, 15 ) );
		// A failed render leaves nothing stored under its id.
		assertNull( GlDevice.texture( 15 ) );
	}

	// Round up

	@Test
	public void roundUpKeepsAPowerOfTwoAndRaisesAnyOtherValueToTheNext()
	{
		// 1 counts as a power of two and is kept.
		assertEquals( 1, EscSpriteTextPlugin.RoundUpToPowerOfTwo( 1 ) );
		assertEquals( 256, EscSpriteTextPlugin.RoundUpToPowerOfTwo( 256 ) );
		assertEquals( 512, EscSpriteTextPlugin.RoundUpToPowerOfTwo( 257 ) );
		assertEquals( 512, EscSpriteTextPlugin.RoundUpToPowerOfTwo( 300 ) );
	}
}
