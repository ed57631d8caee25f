/*
 * Stand-in for the GL device, not a real one: Robolectric turns GL's native calls into no-ops and
 * the plug-in recycles its bitmap right after the upload, so these shadows remember the bound
 * texture id and keep a copy of each bitmap uploaded into it, to be read back by id.
 * They are listed under shadows= in src/test/resources/robolectric.properties.
 */
package com.ixtara.EscSpriteText;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class GlDevice
{
	static int boundTexture;
	static final Map<Integer, Bitmap> textures = new HashMap<>();

	/**
	 * The bitmap last uploaded into the texture with this id, or null if none was.
	 */
	public static Bitmap texture( int texid )
	{
		return textures.get( texid );
	}

	@Implements( GLES10.class )
	public static class ShadowGLES10
	{
		@Implementation
		protected static void glBindTexture( int target, int texture )
		{
			boundTexture = texture;
		}
	}

	@Implements( GLUtils.class )
	public static class ShadowGLUtils
	{
		@Implementation
		protected static void texImage2D( int target, int level, Bitmap bitmap, int border )
		{
			textures.put( boundTexture, bitmap.copy( bitmap.getConfig(), false ) );
		}
	}
}
