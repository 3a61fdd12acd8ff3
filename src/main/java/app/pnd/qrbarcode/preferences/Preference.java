/*
 * Gives typed get/set access to app settings stored in the default SharedPreferences, one key per
 * setting. Each setter puts its value and commits through the single editor made in the
 * constructor. Each getter supplies its own default: true for beep, vibrate and history, false for
 * the other flags, 250 for image size and 1 for image position. The history class in this package
 * reads the same default preferences, so the key names in the two classes must not collide.
 */
package app.pnd.qrbarcode.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

public class Preference {
	private android.content.SharedPreferences preferences;
    private android.content.SharedPreferences.Editor editor;
    private Context context;

	public Preference(Context con) {
		super();
		this.context = con;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor is reused by every setter. commit writes synchronously on the calling thread,
		// and its boolean result is ignored.
		editor = preferences.edit();
	}
	
	public void setEnableBeep(boolean value)
	{		
		editor.putBoolean("beep", value);
		editor.commit();
	}
	public boolean getEnableBeep()
	{
		// Defaults to true, so beeping is on until a value is first stored.
		boolean value = preferences.getBoolean("beep", true);
		return value;
	}
	
	public void setEnableVibrate(boolean value)
	{		
		editor.putBoolean("vibrate", value);
		editor.commit();
	}
	public boolean getEnableVibrate()
	{
		boolean value = preferences.getBoolean("vibrate", true);
		return value;
	}
	public void setEnableClipboard(boolean value)
	{		
		editor.putBoolean("copyclipboard", value);
		editor.commit();
	}
	public boolean getEnableClipboard()
	{
		boolean value = preferences.getBoolean("copyclipboard", false);
		return value;
	}
	public void setEnableAuto(boolean value)
	{		
		editor.putBoolean("openauto", value);
		editor.commit();
	}
	public boolean getEnableAuto()
	{
		boolean value = preferences.getBoolean("openauto", false);
		return value;
	}
	public void setEnableDuplicate(boolean value)
	{		
		editor.putBoolean("duplicate", value);
		editor.commit();
	}
	public boolean getEnableDuplicate()
	{
		boolean value = preferences.getBoolean("duplicate", false);
		return value;
	}
	public void setEnableHistory(boolean value)
	{		
		editor.putBoolean("addTohistory", value);
		editor.commit();
	}
	public boolean getEnableHistory()
	{
		// Defaults to true, so scans go into history unless turned off.
		boolean value = preferences.getBoolean("addTohistory", true);
		return value;
	}
	public void setEnableFlash(boolean value)
	{
		editor.putBoolean("flashlight", value);
		editor.commit();
	}
	public boolean getEnableFlash()
	{
		boolean value = preferences.getBoolean("flashlight", false);
		return value;
	}
	
	public void setDontShow(boolean value)
	{
		// The dont-show flag is stored under the key "bar_radio", and any other reader must use
		// that name.
		editor.putBoolean("bar_radio", value);
		editor.commit();
	}
	public boolean getDontShow()
	{
		boolean value = preferences.getBoolean("bar_radio", false);
		return value;
	}

	public int getImageSize()
	{
		// Returns 250 until setImageSize stores a value.
		int value = preferences.getInt("qr_image_size", 250);
		return value;
	}

	public void setImageSize(int value) {
		editor.putInt("qr_image_size", value);
		editor.commit();
	}
	/**
	 * This class only reads the key, so the result is 1 until something writes "qr_image_pos" to
	 * the default preferences.
	 */
	public int getImagePos() {
		int value = preferences.getInt("qr_image_pos", 1);
		return value;
	}
}
