/*
 * Edits a title kept in the app's preferences. The index arrives as the "pos" intent extra, and
 * the stored value at that index fills an EditText with the soft keyboard forced open. The save
 * button writes the edited text back at the same index, then closes the screen. Both ways out hide
 * the keyboard before finishing.
 */
package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

public class EditPageActivity extends Activity {
	SharedPreferences preferences;
	EditText editText;
	/**
	 * Index into the stored history, read from the launching intent. It keeps its default of 0 if
	 * the extra is missing.
	 */
	int pos;

	@Override
	protected void onCreate(@Nullable  Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpage);
		preferences = new SharedPreferences(this);
		preferences.setEditItem(true);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QRUtils.hideSoftKeyboard(EditPageActivity.this);
				EditPageActivity.this.finish();
			}
		});
		editText=(EditText)findViewById(R.id.edit1);
		// With no extras, getExtras() returns null and the catch swallows the failure, which
		// leaves the field empty and pos at 0.
		try{
			pos=getIntent().getExtras().getInt("pos");
			editText.setText(preferences.getHistoryEditType(this,pos));
			// Puts the cursor after the loaded text so that typing appends to it.
			editText.setSelection( editText.getText().length() );
		}catch (Exception e){}
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preferences.setHistoryEditType(EditPageActivity.this,editText.getText().toString(),pos);
				Toast.makeText(EditPageActivity.this,"Save Title "+editText.getText().toString(),Toast.LENGTH_SHORT).show();
				QRUtils.hideSoftKeyboard(EditPageActivity.this);
				finish();
			}
		});

		LinearLayout adsLayout = (LinearLayout) findViewById(R.id.adsbanner);
		adsLayout.addView(new AHandler().showNativeMedium(this));
	}
}
