/*
 * Stands in for the native engine, which calls the plug-in over JNI and is not in this repo: it fills
 * an EscSpriteTextInfo from -D properties, measures the text, sizes a power-of-two texture, renders
 * into it and writes what the GL stand-in (stubs/) received as a PNG under target/.
 * Its name keeps it out of the plain test run; README.md gives the command that starts it.
 */
package com.ixtara.EscSpriteText;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class EngineExample
{
	static final int TEXTURE_ID = 1;

	@Test
	public void run() throws Exception
	{
		EscSpriteTextInfo info = new EscSpriteTextInfo();
		info.spriteText = System.getProperty( "text" );
		info.fontName = System.getProperty( "font", "sans-serif" );
		info.fontSize = Float.parseFloat( System.getProperty( "size", "32" ) );
		info.lineBreakMode = Integer.parseInt( System.getProperty( "mode", "2" ) );
		info.alignment = Integer.parseInt( System.getProperty( "align", "0" ) );
		info.spriteBounds_width = Integer.parseInt( System.getProperty( "width", "256" ) );
		info.textColor_a = 1.0f;

		boolean measured = EscSpriteTextPlugin.Native_CalculateStringRect( info );
		info.textureBounds_width = EscSpriteTextPlugin.RoundUpToPowerOfTwo( info.spriteBounds_width );
		info.textureBounds_height = EscSpriteTextPlugin.RoundUpToPowerOfTwo( info.spriteBounds_height );
		boolean rendered = EscSpriteTextPlugin.Native_RenderStringToTexture( info, TEXTURE_ID );

		System.out.println( "Native_CalculateStringRect: " + measured + ", sprite bounds " + info.spriteBounds_x + "," + info.spriteBounds_y
				+ " " + info.spriteBounds_width + "x" + info.spriteBounds_height );
		System.out.println( "texture bounds " + info.textureBounds_width + "x" + info.textureBounds_height );
		System.out.println( "Native_RenderStringToTexture: " + rendered );

		File png = new File( "target/texture.png" );
		png.delete();
		Bitmap texture = GlDevice.texture( TEXTURE_ID );
		if( texture == null )
		{
			System.out.println( "no texture was uploaded" );
			return;
		}
		try( OutputStream out = new FileOutputStream( png ) )
		{
			texture.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		System.out.println( "texture " + TEXTURE_ID + " written to " + png.getAbsolutePath() );
	}
}
