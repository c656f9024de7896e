/*
 * Wraps one private SharedPreferences file, named by the caller, that holds the text size, the
 * current page and the keep-screen-on flag. Each getter reads straight from the store with a
 * default of 20, 1 or false. Each setter copies the value into its field, then writes it and
 * commits synchronously, so another MySetting on the same name sees it on its next read.
 */
package com.ellavo.bookreader;

import android.content.Context;
import android.content.SharedPreferences;

public class MySetting {
	private static String key_TextSize = "TextSize";
	private static String key_CurrentPage = "CurrentPage";
	private static String key_KeepScreenOn = "KeepScreenOn";
	
	private String prefName ="";
	private Context context = null;
	private SharedPreferences sp = null;
	
	
	public MySetting(Context context,String prefName)
	{		
		this.prefName = prefName;
		this.context = context;
		// MODE_PRIVATE limits the file to this app; instances built with the same name share it.
		sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	
    private float prop_TextSize;
	public float getProp_TextSize(){
        // The value comes from storage on every call, not from the prop_TextSize field.
        return sp.getFloat(key_TextSize, 20);
    }
    public void setProp_TextSize(float prop_TextSize){
        this.prop_TextSize = prop_TextSize;
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key_TextSize, this.prop_TextSize);
        // commit writes to disk before returning, unlike apply, so the value is stored before the
        // caller goes on.
        editor.commit();
    }

    private int prop_CurrentPage;
	public int getProp_CurrentPage(){
        // Returns 1 when no page has been saved yet, which matches the first page.
        return sp.getInt(key_CurrentPage, 1);
    }
    public void setProp_CurrentPage(int prop_CurrentPage){
        this.prop_CurrentPage = prop_CurrentPage;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key_CurrentPage, this.prop_CurrentPage);
        editor.commit();
    }
    
    private boolean prop_KeepScreenOn;
	public boolean isProp_KeepScreenOn(){
        // Defaults to false, so the screen is not kept on until the flag is set.
        return sp.getBoolean(key_KeepScreenOn, false);
    }
    public void setProp_KeepScreenOn(boolean prop_KeepScreenOn){
        this.prop_KeepScreenOn = prop_KeepScreenOn;
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key_KeepScreenOn, this.prop_KeepScreenOn);
        editor.commit();
    }    
}
