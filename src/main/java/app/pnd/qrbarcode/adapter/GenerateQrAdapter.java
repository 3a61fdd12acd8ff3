package app.pnd.qrbarcode.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qsoft.qrscanner.R;

/**
 * Grid of the QR types GenerateQR offers; a cell's position is the form index TypeGenerateQR
 * opens (WIFI, 9, is a separate card).
 */
public class GenerateQrAdapter extends BaseAdapter {
    private String array[] = {"Address", "Email", "Product", "URL", "Text", "GEO", "Contact", "SMS", "Calendar"};
    private Context context;
    Typeface typeface;

    public GenerateQrAdapter(Context c) {
        this.context = c;
        typeface = Typeface.createFromAsset(c.getAssets(), "fonts/main.ttf");
    }

    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.generate_row, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setTypeface(typeface);
        holder.textView.setText(array[position]);
        return convertView;
    }

    /**
     * Caches the cell's label in the view tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {
        private TextView textView;
    }
}
