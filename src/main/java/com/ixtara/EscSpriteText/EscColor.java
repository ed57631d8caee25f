package com.ixtara.EscSpriteText;

/**
 * 
 * EscColor: Just a class to contain the RGBA values of a color from 0.0 to 1.0.
 * 
 *
 */
public class EscColor
{
    /**
     * Components are expected from 0.0 to 1.0; nothing here clamps them.
     */
    public float r;
    public float g;
    public float b;
    public float a;
}
