package com.ixtara.EscSpriteText;

/**
 * 
 * EscRect: Just a class to define a rectangle
 * 
 *
 */
public class EscRect
{
    /**
     * Plain fields with no checks; width and height may be zero or negative.
     */
    public int x;
    public int y;
    public int width;
    public int height;
}
