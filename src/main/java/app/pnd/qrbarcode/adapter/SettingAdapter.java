/*
 * Fills the settings list, one row per toggle. Each row shows a label from a string-array
 * resource, an icon chosen by position, and a switch showing a stored Preference flag. Tapping the
 * switch writes the new state back through the matching Preference setter. Row positions map to
 * flags in a fixed order of seven: beep, vibrate, clipboard, auto-open, duplicate, history and
 * flash. The row count comes from the resource array, so that array must have at most seven
 * entries, or the icon and state lookups overflow.
 */
package app.pnd.qrbarcode.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.pnd.qrbarcode.preferences.Preference;

import com.qsoft.qrscanner.R;

public class SettingAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    /**
     * The constructor replaces this five-entry literal with the resource array, so getCount
     * follows the resource.
     */
    private String array[] = {"Sound", "Vibration", "Copy To ClipBoard", "Open Link Automatically", "Use Front Lightening"};
    /**
     * Indexed by row position, in the same order as the flags built in getView.
     */
    public int[] icons = {R.drawable.scan_sound, R.drawable.vibration, R.drawable.copy_to_clipboard, R.drawable.weblink, R.drawable.remember_duplicate, R.drawable.setting_history, R.drawable.front_light};
    private Context context;
    Preference preference;
    Typeface typeface;

    public SettingAdapter(Context c) {
        this.context = c;
        preference = new Preference(c);
        // This overwrites the literal labels, so their length and order now come from
        // setting_options.
        array = c.getResources().getStringArray(R.array.setting_options);
        // Loaded once per adapter. A missing asset makes construction throw.
        typeface = Typeface.createFromAsset(c.getAssets(), "fonts/main.ttf");
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed, rather than row data.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rebuilt from preferences on every bind, so a recycled row always shows the stored value.
        // The click handler updates this local copy and then persists it.
        final boolean[] checkBoxState = {preference.getEnableBeep(), preference.getEnableVibrate(),
                preference.getEnableClipboard(), preference.getEnableAuto(), preference.getEnableDuplicate(), preference.getEnableHistory(),
                preference.getEnableFlash()};
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is given. The holder saved in the tag
        // saves repeated lookups.
        if (convertView == null) {
            inflate = LayoutInflater.from(context);
            convertView = inflate.inflate(R.layout.setting_row, null);
            holder = new ViewHolder();
            // The text and switch ids come from another package's R class, while the image id uses
            // this app's R. All three ids must exist in setting_row.
            holder.textView = (TextView) convertView.findViewById(com.smaato.soma.R.id.text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.cb = (SwitchCompat) convertView.findViewById(com.smaato.soma.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setTypeface(typeface);
        holder.textView.setText(array[position]);
        holder.imageView.setImageResource(icons[position]);
        // setChecked does not fire the click listener, so binding never writes preferences. A new
        // listener is set on each bind so a recycled view does not keep an old position.
        holder.cb.setChecked(checkBoxState[position]);
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the switch has already toggled, so isChecked gives the
                // new state.
                SwitchCompat cbs = (SwitchCompat) v;
                System.out.println("1430 checking 01 " + cbs.isChecked() + " : " + position);
                checkBoxState[position] = cbs.isChecked();
                System.out.println("1430 checking 02 " + checkBoxState[position]);
                // This mapping must match the order of checkBoxState. A position above 6 matches
                // no branch and is not saved.
                if (position == 0) {
                    preference.setEnableBeep(checkBoxState[position]);
                } else if (position == 1) {
                    preference.setEnableVibrate(checkBoxState[position]);
                } else if (position == 2) {
                    preference.setEnableClipboard(checkBoxState[position]);
                } else if (position == 3) {
                    preference.setEnableAuto(checkBoxState[position]);
                } else if (position == 4) {
                    preference.setEnableDuplicate(checkBoxState[position]);
                } else if (position == 5) {
                    preference.setEnableHistory(checkBoxState[position]);
                } else if (position == 6) {
                    preference.setEnableFlash(checkBoxState[position]);
                }

            }
        });


        return convertView;
    }


    /**
     * Caches the three child views of a row so rebinding skips findViewById.
     */
    public static class ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private SwitchCompat cb;


    }

}
