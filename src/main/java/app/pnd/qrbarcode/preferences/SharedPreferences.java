/*
 * Stores scan history as flat keys in the default preferences, with each record's fields saved
 * under a prefix plus an index. For example, content for record 3 is stored under "content3".
 * Setters for a new record write at the current "counter" value, and getters take an explicit
 * position. No setter advances the counter, so callers must write all fields of a record before
 * calling setCounter. For example, with the counter at 2, setHistoryContent writes "content2", and
 * after setCounter(3) getHistoryContent(ctx, 2) reads it back. A field never written reads as ""
 * or false.
 */
package app.pnd.qrbarcode.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * This name shadows android.content.SharedPreferences, so the framework type is written fully
 * qualified throughout.
 */
public class SharedPreferences {
	
	
	private android.content.SharedPreferences preferences;
	private android.content.SharedPreferences.Editor editor;

	public SharedPreferences(Context context) {
		setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
		editor = getPreferences().edit();
	}
	
	
	
	private android.content.SharedPreferences getPreferences() {
		return preferences;
	}
	private void setPreferences(android.content.SharedPreferences preferences) {
		this.preferences = preferences;
	}

	
public String getHistoryThumbNail(Context context, int pos)
	{
		// The context argument is not used for the lookup. An unset index returns "".
		return getPreferences().getString("thumbnail" + pos, "");
	}
	
	public void setHistoryThumbNail(Context context, String newValue)
	{
		// The index is the counter at call time. Calling setCounter before this would write the
		// field to the next record's slot.
		editor.putString("thumbnail" + getCounter(context), newValue);
		editor.commit();
	}
	
	public String getHistoryDate(Context context, int pos)
	{
		return getPreferences().getString("date" + pos, "");
	}
	
	public void setHistoryDate(Context context, String newValue)
	{
		editor.putString("date" + getCounter(context), newValue);
		editor.commit();
	}
	
	public String getHistoryContent(Context context, int pos)
	{
		return getPreferences().getString("content" + pos, "");
	}
	
	public void setHistoryContent(Context context, String newValue)
	{
		editor.putString("content" + getCounter(context), newValue);
		editor.commit();
	}
	
	public String getHistoryType(Context context, int pos)
	{
		return getPreferences().getString("history_type" + pos, "");
	}

	public void setHistoryType(Context context, String newValue)
	{
		editor.putString("history_type" + getCounter(context), newValue);
		editor.commit();
	}
	
	public int getCounter(Context context)
	{
		// Defaults to 0, so the first record is stored at index 0.
		return getPreferences().getInt("counter", 0);
	}
	
	public void setCounter(Context context, int newValue)
	{
		editor.putInt("counter", newValue);
		editor.commit();
	}
	
	public boolean getHistoryDelete(int pos)
	{
		return getPreferences().getBoolean("history_delete" + pos, false);
	}
	public void setHistoryDelete(int pos,boolean status)
	{

		// String.valueOf gives the same key as the getter's concatenation: position 4 becomes
		// "history_delete4".
		editor.putBoolean("history_delete" + String.valueOf(pos), status);
		editor.commit();
	}

	public String getHistoryResultType(Context context, int pos)
	{
		return getPreferences().getString("history_result_type" + pos, "");
	}

	public void setHistoryResultType(Context context,String newValue)
	{
		editor.putString("history_result_type" + getCounter(context), newValue);
		editor.commit();
	}


	public String getHistoryResultText(Context context, int pos)
	{
		return getPreferences().getString("history_result_text" + pos, "");
	}

	public void setHistoryResultText(Context context,String newValue)
	{
		editor.putString("history_result_text" + getCounter(context), newValue);
		editor.commit();
	}

	public String getHistoryEditType(Context context, int pos)
	{
		// The key is spelled "histor_edit_type" here and in the setter, and both must stay
		// identical.
		return getPreferences().getString("histor_edit_type" + pos, "");
	}

	/**
	 * Unlike the other history setters, this takes an explicit position, so it can change an
	 * existing record rather than the one at the counter.
	 */
	public void setHistoryEditType(Context context,String newValue,int pos)
	{
		editor.putString("histor_edit_type" + pos, newValue);
		editor.commit();
	}

	public boolean getDeleteItem() {
		boolean value = preferences.getBoolean("delete_item_history", false);
		return value;
	}

	public void setDeleteItem(boolean value)
	{
		editor.putBoolean("delete_item_history", value);
		editor.commit();
	}
	public void setDeletePos(int value)
	{
		editor.putInt("delete_item_pos", value);
		editor.commit();
	}

	public void setTimeCountry(int lang) {
		editor.putInt("time_country_lang", lang);
		editor.commit();
	}
	public int getTimeCountry() {
		// Returns 23 until setTimeCountry stores a value.
		return getPreferences().getInt("time_country_lang", 23);
	}

	public boolean getEditItem() {
		// This flag is read from the same default preferences as the settings class, under
		// "edit_history_item".
		boolean value = preferences.getBoolean("edit_history_item", false);
		return value;
	}
	public void setEditItem(boolean value) {
		editor.putBoolean("edit_history_item", value);
		editor.commit();
	}
}
