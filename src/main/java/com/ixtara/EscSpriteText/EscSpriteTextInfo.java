package com.ixtara.EscSpriteText;

/**
 * 
 * EscSpriteTextInfo: These members are used by the jni code to get and set properties of the 
 * EscSpriteText plugin object. This class is never intended to be used directly. It is meant to
 * interface with the native code. 
 * 
 */
public class EscSpriteTextInfo
{
	/**
	 * Line break mode, see EscSpriteTextPlugin.LineBreakMode enum.
	 */
	public int     lineBreakMode;
	
	/**
	 * Text alignment, 0 - Left, 1 - Center, 2 - Right.
	 */
	public int     alignment;
	
	/**
	 * X coordinate of the container rect, in pixels.
	 */
	public int	   spriteBounds_x;

	/**
	 * Y coordinate of the container rect, in pixels.
	 */
	public int	   spriteBounds_y;
	
	/**
	 * Width of the container rect, in pixels.
	 */
	public int	   spriteBounds_width;
	
	/**
	 * Height of the container rect, in pixels.
	 */
	public int	   spriteBounds_height;
	
	/**
	 * X coordinate of the texture rect, in pixels.
	 */
	public int	   textureBounds_x;
	
	/**
	 * Y coordinate of the texture rect, in pixels.
	 */
	public int	   textureBounds_y;
	
	/**
	 * Width of the texture rect, in pixels.
	 */
	public int	   textureBounds_width;
	
	/**
	 * Height of the texture rect, in pixels.
	 */
	public int	   textureBounds_height;
	
	/**
	 * Font size to use to render the sprite text.
	 */
	public float   fontSize;
	
	/**
	 * Name of the font to use for rendering.
	 */
	public String  fontName;
	
	/**
	 * Length of the fontName string.
	 */
	public int     fontNameLen;
	
	/**
	 * The text to be rendered.
	 */
	public String  spriteText;
	
	/**
	 * Length of the spriteText string.
	 */
	public int     spriteTextLen;
	
	/**
	 * true if shadows should be drawn by the plugin, false if the shadows should not be drawn.
	 */
	public boolean useShadows;
	
	/**
	 * How far the shadow should be offset from the text.
	 */
	public float   shadowOffset;
	
	/**
	 * The red component of the text color.
	 */
	public float   textColor_r;
	
	/**
	 * The green component of the text color.
	 */
	public float   textColor_g;

	/**
	 * The blue component of the text color.
	 */
	public float   textColor_b;

	/**
	 * The alpha component of the text color.
	 */
	public float   textColor_a;
	
	/**
	 * The red component of the shadow color. not used currently.
	 */
	public float   shadowColor_r;
	
	/**
	 * The green component of the shadow color. not used currently.
	 */
	public float   shadowColor_g;

	/**
	 * The blue component of the shadow color. not used currently.
	 */
	public float   shadowColor_b;

	/**
	 * The alpha component of the shadow color. not used currently.
	 */
	public float   shadowColor_a;
	
	
	/**
	 * Leaves every field at its Java default, so fontName and spriteText start null and the plugin
	 * returns false until both are set.
	 */
	public EscSpriteTextInfo()
	{
		
	}
	
	/**
	 * Copies each argument into the field of the same name and validates nothing, so the Len
	 * fields are kept as given and never compared with the strings.
	 */
	public EscSpriteTextInfo( int _lineBreakMode, int _alignment, int _spriteBounds_x, int _spriteBounds_y, 
			int _spriteBounds_width, int _spriteBounds_height, int _textureBounds_x, int _textureBounds_y,
			int _textureBounds_width, int _textureBounds_height, float _fontSize, String _fontName, int _fontNameLen,
			String _spriteText, int _spriteTextLen, 
			boolean _useShadows, float _shadowOffset, float _textColor_r, float _textColor_g, 
	        float _textColor_b, float _textColor_a, float _shadowColor_r, float _shadowColor_g, 
	        float _shadowColor_b, float _shadowColor_a )
	{
		// The plugin compares lineBreakMode as an int; 0 and 1 take the StaticLayout wrapping
		// path, and 2 and above split only on newlines.
		lineBreakMode = _lineBreakMode;
		// Used as an index into a three-entry Paint.Align table, so any value outside 0 to 2
		// throws ArrayIndexOutOfBoundsException when attributes are built.
		alignment = _alignment;
		spriteBounds_x = _spriteBounds_x;
		spriteBounds_y = _spriteBounds_y;
		// For the wrapping modes this width is read as the layout width, and
		// Native_CalculateStringRect then rewrites the sprite bounds in place.
		spriteBounds_width = _spriteBounds_width;
		spriteBounds_height = _spriteBounds_height;
		textureBounds_x = _textureBounds_x;
		textureBounds_y = _textureBounds_y;
		textureBounds_width = _textureBounds_width;
		textureBounds_height = _textureBounds_height;
		fontSize = _fontSize;
		fontName = _fontName;
		fontNameLen = _fontNameLen;
		spriteText = _spriteText;
		spriteTextLen = _spriteTextLen;
		useShadows = _useShadows;
		shadowOffset = _shadowOffset;
		textColor_r = _textColor_r;
		textColor_g = _textColor_g;
		textColor_b = _textColor_b;
		textColor_a = _textColor_a;
		shadowColor_r = _shadowColor_r;
		shadowColor_g = _shadowColor_g;
		shadowColor_b = _shadowColor_b;
		shadowColor_a = _shadowColor_a;
	}
	
}
