/*
 * Maps each TYPE_FONT value to a font file in the app assets and loads it. The text and button
 * views in this package call it from their constructors to get their typeface.
 */
package com.gallelor.widget.ui;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class Font
{
    /**
     * Each call creates a new Typeface with no caching. A type that matches no branch, including
     * null, gets helveticaneue.ttf, the same file as HELVE_REGULAR.
     */
    public  static Typeface GetFont(AssetManager asset, TYPE_FONT type)
    {
        if(type == TYPE_FONT.HELVE_LIGHT){

            return Typeface.createFromAsset(asset, "helvetica_light.ttf");
        }
        else if(type == TYPE_FONT.HELVE_BOLD){

            return Typeface.createFromAsset(asset, "HelveticaNeue_CondensedBold.otf");
        }
        else if(type == TYPE_FONT.HELVE_MEDIUM){

            return Typeface.createFromAsset(asset, "HELVETICANEUE_MEDIUM.otf");

        }
        else if(type == TYPE_FONT.HELVE_REGULAR){

            return Typeface.createFromAsset(asset, "helveticaneue.ttf");
        }
        else if(type == TYPE_FONT.HELVE_THIN){

            return Typeface.createFromAsset(asset, "HelveticaNeue_thin.otf");
        }
        else if(type == TYPE_FONT.AMERICAN_TYPEWRITE){

            return Typeface.createFromAsset(asset, "AmerTypewriter_BoldCond.otf");
        }

        return Typeface.createFromAsset(asset, "helveticaneue.ttf");

    }

    /**
     * Adding a value here without a branch in GetFont quietly gives the regular font.
     */
    public  enum TYPE_FONT
    {
        //General Name of font used..
        HELVE_LIGHT , HELVE_BOLD , HELVE_MEDIUM , HELVE_REGULAR , HELVE_THIN ,AMERICAN_TYPEWRITE
  
    }
    
}
