package com.ixtara.EscSpriteText;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * EscSpriteTextPlugin: measures sprite text and renders it into OpenGL ES textures
 * on behalf of the native code.
 * 
 */
public class EscSpriteTextPlugin
{
	/**
     * A line break mode to describe how the text should fit the rect.
     */
    public enum LineBreakMode
    {
    	/**
    	 * The plugin compares lineBreakMode with LineBreakByClipping's ordinal, so the first two
    	 * entries wrap and the rest do not; reordering the entries changes that split.
    	 */
    	LineBreakByWordWrapping, LineBreakByCharWrapping, LineBreakByClipping,
    	LineBreakByTruncatingHead, LineBreakByTruncatingTail, LineBreakByTruncatingMiddle
    };
    
    /**
     * EscSpriteTextAlignment array to convert enums
     */
    static Paint.Align[] gUIAlignmentToPaintAlignment 	= { Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT };
	
    
    /**
     * 
     * Builds the rendering attributes needed to render the SpriteText properly.
     * 
     * @param info
     * 		The EscSpriteTextInfo containing all the sprite attributes at the time of creation.
     * 
     * @return
     * 		A map, keyed by class, with the rendering attributes necessary to render the string:
     * 		a Typeface and a TextPaint object. Null if the info or the font is missing.
     */
    static Map CreateAttributesFromSpriteInfo( EscSpriteTextInfo info )
    {
    	// Get the font from the name that was passed in.
    	if( ( info != null ) && ( info.spriteText != null ) && ( info.fontName != null ) )
    	{
	    	Typeface font = Typeface.create( info.fontName, Typeface.NORMAL );
	    	if( font != null )
	    	{
		    	// Configure the TextPaint object used to measure and render the text string.
				TextPaint textPaint = new TextPaint();
				textPaint.setTypeface( font );
				textPaint.setTextSize( info.fontSize );
				// Only alignment 0, 1 or 2 is accepted here; any other value throws instead of
				// returning null.
				textPaint.setTextAlign( gUIAlignmentToPaintAlignment[ info.alignment ] );
				textPaint.setAntiAlias( true );
				
				// Get the text and shadow colors from the attributes
				int foreground = Color.argb( (int)( info.textColor_a * 255.0f + 0.5f ), (int)( info.textColor_r * 255.0f + 0.5f ), (int)( info.textColor_g * 255.0f + 0.5f ), (int)( info.textColor_b * 255.0f + 0.5f ) );
				int shadow = Color.argb( (int)( info.textColor_a * 255.0f + 0.5f ), (int)( info.textColor_r * 255.0f + 0.5f ), (int)( info.textColor_g * 255.0f + 0.5f ), (int)( info.textColor_b * 255.0f + 0.5f ) );				
				// Each 0.0 to 1.0 component becomes 0 to 255 with round-half-up, e.g. 0.5 * 255 +
				// 0.5 = 128.
				textPaint.setColor( foreground );
				
				if( info.useShadows )
					textPaint.setShadowLayer( 0, info.shadowOffset, -info.shadowOffset, shadow );
				
				// Keys are the value classes, so callers fetch by Typeface.class or
				// TextPaint.class and cast the result.
				Map attribs = new HashMap();
				
				attribs.put( Typeface.class, font );
				attribs.put( TextPaint.class, textPaint );
	
				return attribs;
	    	}
    	}
    	
		return null;
    }
    
    /**
     * 
     * CalculateStringRect: This method gets the size of a string to be rendered into 
     * a sprite and stores it in the sprite bounds of the info.
     * 
     * @param stext
     * @return
     */
    public static boolean Native_CalculateStringRect( EscSpriteTextInfo stext )
	{
    	// On any null input or missing font, false is returned and the sprite bounds are left
    	// unchanged.
    	if( ( stext != null ) && ( stext.spriteText != null ) && ( stext.fontName != null ) )
    	{
			// Create the attributes to configure the rendering engine for size calculations
			Map attribs = CreateAttributesFromSpriteInfo( stext );
			if( attribs == null )
			{
				System.out.println( "NULL" );
				return false;
			}
			
			TextPaint paint = (TextPaint)attribs.get( TextPaint.class );
				
			// Measure the bounds of the whole text string.
			Rect bounds = new Rect();
			paint.getTextBounds( stext.spriteText, 0, stext.spriteText.length(), bounds );
			
			// calculate the size of the string in the container
			if( stext.lineBreakMode >= LineBreakMode.LineBreakByClipping.ordinal() ) // start at clipping break mode and after
			{
				// check for newline characters
				if( stext.spriteText.contains("\n") )
				{
					// If there are newlines, we will need to set the height.
					float lineHeight 	= -paint.ascent() + paint.descent();
					
					// split drops trailing empty strings, so "a\n\n" counts as one line.
					String[] lines = stext.spriteText.split( "\n" );
					
					// Find the longest line of text
					int width = 0;
					for( int count = 0; count < lines.length; count++ )
					{
						// The cast truncates the float advance, e.g. 57.8 becomes 57.
						int measuredWidth = (int)paint.measureText( lines[count] );
						if( measuredWidth > width )
							width = measuredWidth;
					}
					
					stext.spriteBounds_x = 0;
					stext.spriteBounds_y = 0;
					stext.spriteBounds_width = width;
					// One line more than the line count is reserved: three lines at lineHeight 20
					// give 20 * 4 + 0.5, so 80.
					stext.spriteBounds_height = (int)( lineHeight * ( lines.length + 1 )  + 0.5f  );
			
				} 
				else
				{
					// There isn't a newline, just set the size!
					stext.spriteBounds_x = 0;
					stext.spriteBounds_y = 0;
					stext.spriteBounds_width = (int)( paint.measureText( stext.spriteText ) );
					// Height is ascent plus descent, rounded; ascent -18.2 and descent 4.6 give
					// 23.
					stext.spriteBounds_height = (int)( -paint.ascent() + paint.descent() + 0.5f );
					
				}
					
			} 
			else
			{
				// The incoming spriteBounds_width is the wrap width, so it must be set before this
				// call; here only the height is rewritten.
				StaticLayout labelStaticLayout = new StaticLayout( stext.spriteText, paint, stext.spriteBounds_width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false );
				stext.spriteBounds_height = labelStaticLayout.getHeight();
				int fittingCharCount = paint.breakText( stext.spriteText, true, stext.spriteBounds_width, null ); // the number of characters that fit in the boundary

				// Text containing newlines keeps the height from the first layout; only
				// single-paragraph text that wraps or is cut gets rescaled.
				if( stext.spriteText.contains("\n") == false &&
					( ( ( labelStaticLayout.getLineCount() > 1 ) ) ||	// didn't fit to one line
					  fittingCharCount != stext.spriteText.length() ) )  // or didn't fit all the chars in the string
				{
					float textSize = paint.getTextSize();
					// scaled up the scale factor a bit more so it will have a higher res scaling!
					paint.setTextSize(textSize * 1.25f);
					paint.getTextBounds( stext.spriteText, 0, stext.spriteText.length(), bounds );
					
					// The layout is redone at 1.25x size on the next power-of-two width, then the
					// height is scaled back: width 300 lays out at 512, and a layout height of 100
					// becomes 100 * 300 / 512, so 58.
					int scaleSizeWidth = RoundUpToPowerOfTwo( stext.spriteBounds_width );
					labelStaticLayout  = new StaticLayout( stext.spriteText, paint, scaleSizeWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, false );
					
					// shrink our text size to scale into the scaled canvas
					float textScale = (float)stext.spriteBounds_width / scaleSizeWidth;
					
					stext.spriteBounds_height = (int)( labelStaticLayout.getHeight() * textScale );
				}
			}
			
			return true;
			
    	}
    	
		System.out.println( "NULL" );
		return false;
    	
	}
    
    
    /**
     * 
     * RenderStringToTexture: Renders the sprite text into a bitmap and uploads it
     * into the given texture.
     * 
     * @param stext
     * @param texid
     * @return
     */
    public static boolean Native_RenderStringToTexture( EscSpriteTextInfo stext, int texid )
    {
    	if( ( stext != null ) && ( stext.spriteText != null ) && ( stext.fontName != null ) )
    	{
	    	// Create the attributes to configure the rendering engine for rendering!
	    	Map attribs = CreateAttributesFromSpriteInfo( stext );
	    	if( attribs == null )
	    	{
				System.out.println( "NULL" );
				return false;				
	    	}
	
			// The bitmap size comes from textureBounds, not spriteBounds; createBitmap throws if
			// either dimension is zero or negative.
			Bitmap bitmap = Bitmap.createBitmap( stext.textureBounds_width, stext.textureBounds_height, Bitmap.Config.ARGB_4444 );
			Canvas c = new Canvas( bitmap );
			
			if( ( bitmap == null ) || ( c == null ) )
			{
				System.out.println( "NULL" );
				return false;
			}
			
			TextPaint paint = (TextPaint)attribs.get( TextPaint.class );
			if( paint == null )
			{
				System.out.println( "NULL" );
				return false;
			}
			
	        // Clear the unused background pixels in the image!
			bitmap.eraseColor( Color.TRANSPARENT );
			// Modes 2 and up draw each newline-separated line directly, with no wrapping or
			// truncation.
			if( stext.lineBreakMode >= LineBreakMode.LineBreakByClipping.ordinal() )
			{
				// we only break on \n => text placed on new lines by \n
				if( stext.spriteText.contains("\n") )
		        {
					String[] lines = stext.spriteText.split( "\n" );
					for( int count = 0; count < lines.length; count++)
					{
						float xOffset = 0.0f;
						float fontAscent = -paint.ascent();
						float fontDescent = paint.descent();
						int lineHeight = (int)( fontAscent + fontDescent );
						
						switch ( stext.alignment )
						{
							case 0:
								xOffset = -stext.spriteBounds_width * 0.5f;
								break;

							case 1:
								xOffset = 0.0f;
								break;

							case 2:
								xOffset = stext.spriteBounds_width * 0.5f;
								break;

							default:
								break;
						}
						
						c.drawText( lines[count], ( stext.spriteBounds_width / 2 ) + xOffset, ( lineHeight * count ) + fontAscent, paint );
				    }
				}
				else
		        {
					// This will render the text in the container defined by the canvas
					float xOffset = 0.0f;
					switch ( stext.alignment )
					{
						case 0:
							xOffset = -stext.spriteBounds_width * 0.5f;
							break;

						case 1:
							xOffset = 0.0f;
							break;

						case 2:
							xOffset = stext.spriteBounds_width * 0.5f;
							break;

						default:
							break;
					}
						
					c.drawText( stext.spriteText, ( stext.spriteBounds_width / 2 ) + xOffset, -paint.ascent(), paint );
					
				}
			}
			else
			{
				// The fit test runs at the original size, as the measurement's does; the enlarged
				// size is used for the wrapped draw, and the other two paths restore textSize.
				float textSize = paint.getTextSize();
				int lineCount = new StaticLayout( stext.spriteText, paint, stext.spriteBounds_width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false ).getLineCount();
				int fittingCharCount = paint.breakText( stext.spriteText, true, stext.spriteBounds_width, null ); // the number of characters that fit in the boundary
				// try scaling up the scale factor a bit more so it will have a higher res scaling!
				paint.setTextSize(textSize * 1.25f);
                
				StaticLayout labelStaticLayout = new StaticLayout( stext.spriteText, paint, stext.textureBounds_width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false );

				if( ( stext.spriteText.contains("\n") ) ) 
				{
					paint.setTextSize( textSize );
                    
					String[] lines = stext.spriteText.split( "\n" );

					float fontAscent = -paint.ascent();
					float fontDescent = paint.descent();
					int lineHeight = (int)( fontAscent + fontDescent );
					
					for (int count = 0; count < lines.length; count++)
					{
						float xOffset = 0.0f;
						switch ( stext.alignment )
						{
							case 0:
								xOffset = -stext.spriteBounds_width * 0.5f;
								break;

							case 1:
								xOffset = 0.0f;
								break;

							case 2:
								xOffset = stext.spriteBounds_width * 0.5f;
								break;

							default:
								break;
						}
						
						c.drawText( lines[count], ( stext.spriteBounds_width / 2 ) + xOffset, ( lineHeight * count ) + fontAscent, paint );
					}
				}
				else if ( lineCount <= 1 && fittingCharCount == stext.spriteText.length() ) 
				{
					// The text fits on one line; render it in the container defined by the sprite bounds
					float xOffset = 0.0f;
					switch ( stext.alignment )
					{
						case 0:
							xOffset = 0.0f;
							break;

						case 1:
							xOffset = stext.spriteBounds_width * 0.5f;
							break;

						case 2:
							xOffset = stext.spriteBounds_width;
							break;

						default:
							break;
					}
					// The original size is restored here; the layout above was built at 1.25x.
					paint.setTextSize( textSize );
					c.drawText( stext.spriteText, xOffset, -paint.ascent(), paint );
				}
				else 
				{		                
					float xOffset = 0.0f;
					switch ( stext.alignment )
					{
						case 0:
							xOffset = 0.0f;
							break;

						case 1:
							xOffset = stext.textureBounds_width * 0.5f;
							break;

						case 2:
							xOffset = stext.textureBounds_width;
							break;

						default:
							break;
					}

					// The layout is as wide as the texture, so this shrinks it to the sprite
					// width, e.g. 300 / 512 is about 0.586.
					float textScale = (float)stext.spriteBounds_width / c.getWidth();
	                
					// Draw the wrapped layout scaled down to fit the sprite width
					c.scale(textScale, textScale);
					// Because this comes after scale, xOffset is in unscaled layout pixels.
					c.translate(xOffset, 0);        
	                
					labelStaticLayout.draw(c);
				}
				         
			}	
			
			// Upload the rendered bitmap into OpenGLES as a texture!
			GLES10.glBindTexture( GLES10.GL_TEXTURE_2D, texid );
			// Fills level 0 of whichever texture is bound; the calling thread must have a current
			// GL context.
			GLUtils.texImage2D( GLES10.GL_TEXTURE_2D, 0, bitmap, 0 );
			
			// texImage2D reads the pixels, so recycling must come after the upload.
			bitmap.recycle();

			attribs.clear();
			
			return true;
	        
    	}
    	
		System.out.println( "NULL" );
		return false;
    	    	
    }
    
    
    /**
     * 
     * Function to get the smallest power of two that is not less than the input number.
     * 
     * @param v
     * @return
     */
    public static int RoundUpToPowerOfTwo(int v)
    {
        // Decrementing first keeps exact powers unchanged: 256 gives 256 and 300 gives 512. The
        // shifts copy the top set bit into every lower bit. Zero and negative inputs return 0, and
        // inputs above 2^30 overflow to Integer.MIN_VALUE.
        v--;
        v |= v >> 1;
        v |= v >> 2;
        v |= v >> 4;
        v |= v >> 8;
        v |= v >> 16;
        v++;
        return v;
    }

}
