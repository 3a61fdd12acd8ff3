/*
 * Checks HistoryActivity against history written through CaptureActivityTest's capture helper: the
 * empty state, newest-first listing, the type spinner filter, and deleting a long-press selection.
 * ids reads each entry's stored index straight from the grid's adapter. cell idles the main looper
 * so the grid has laid out its children before one is fetched. After history is written the
 * activity is built again, so its list comes from the stored data.
 */
package app.pnd.qrbarcode.scanner;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static app.pnd.qrbarcode.scanner.CaptureActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /** The stored indexes of the listed entries, in grid order. */
    static List<Integer> ids(HistoryActivity h) {
        HistoryActivity.HistoryAdapter a = (HistoryActivity.HistoryAdapter) ((GridView) h.findViewById(R.id.historyListView)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            ids.add(a.arrayList.get(i).id);
        }
        return ids;
    }

    /** The cell the grid shows at the position. */
    static View cell(HistoryActivity h, int position) {
        // Posted layout work runs first, so the child at the position exists when getChildAt asks
        // for it.
        shadowOf(h.getMainLooper()).idle();
        return ((GridView) h.findViewById(R.id.historyListView)).getChildAt(position).findViewById(R.id.relative);
    }

    @Test
    public void listsNewestFirstFiltersAndDeletesTheSelection() throws Exception {
        setUp();
        // With no history yet, the empty message shows and the delete control is hidden.
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, h.findViewById(R.id.noHistory).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.delete).getVisibility());

        capture("URL", "http://a.com", "http://a.com");
        capture("SMS", "1\nhi", "smsto:1:hi");
        capture("URL", "http://b.com", "http://b.com");
        capture("Text", "c", "c");
        image.delete();
        capture("SMS", "2\nyo", "smsto:2:yo");
        SharedPreferences p = new SharedPreferences(app);
        // Slot 2 is marked deleted and slot 3's file is gone: neither is listed nor a spinner type.
        p.setHistoryDelete(2, true);
        // Rebuilt so the list reflects the five captures and the delete mark; the first instance
        // was built before any history existed.
        h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shadowOf(h.getMainLooper()).idle();
        assertEquals(View.GONE, h.findViewById(R.id.noHistory).getVisibility());
        // With slots 2 and 3 dropped, slots 4, 1 and 0 remain, newest to oldest, and the count
        // shows 3.
        assertEquals("[4, 1, 0]", ids(h).toString());
        assertEquals("3", text(h, R.id.count));
        Spinner spinner = h.findViewById(R.id.spinner);
        // "All Scanned" plus the two types left, URL and SMS; Text went with slot 3, and each type
        // is listed once though SMS has two entries.
        assertEquals(3, spinner.getCount());
        spinner.setSelection(2);
        shadowOf(h.getMainLooper()).idle();
        assertEquals("SMS", spinner.getSelectedItem());
        // Only the SMS entries, slots 4 and 1, remain under the filter.
        assertEquals("[4, 1]", ids(h).toString());
        assertEquals("2", text(h, R.id.count));

        // The thumbnail's file is resolved before the delete so its removal can be checked
        // afterwards.
        File file = new File(QRUtils.getRealPathFromURI(app, Uri.parse(p.getHistoryThumbNail(app, 1))));
        assertTrue(file.exists());
        // Position 1 in the filtered grid is slot 1; the long press selects it and the count
        // switches to a selection count.
        cell(h, 1).performLongClick();
        assertEquals("1 selected", text(h, R.id.count));
        h.findViewById(R.id.delete).performClick();
        // Confirming marks slot 1 deleted and removes its thumbnail file, and the filtered list
        // drops to slot 4 alone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(h.getMainLooper()).idle();
        assertTrue(p.getHistoryDelete(1));
        assertFalse(file.exists());
        assertEquals("[4]", ids(h).toString());
        // "All Scanned" keeps the rest, still newest first.
        spinner.setSelection(0);
        shadowOf(h.getMainLooper()).idle();
        assertEquals("[4, 0]", ids(h).toString());
    }
}
