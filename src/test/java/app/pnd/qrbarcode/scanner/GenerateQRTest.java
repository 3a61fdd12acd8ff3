/*
 * Drives GenerateQR's type grid under Robolectric and checks that each cell, and the separate WIFI
 * card, launches TypeGenerateQR with its index in the "position" extra. It also checks that the
 * form built from that same intent shows the matching title.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import app.pnd.qrbarcode.TestSupport;

import com.qsoft.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GenerateQRTest {

    /** Each grid cell opens the form its label names; the WIFI card opens form 9. */
    @Test
    public void gridAndWifiCardOpenTheirForms() {
        GenerateQR screen = Robolectric.buildActivity(GenerateQR.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.listView);
        for (int i = 0; i < grid.getCount(); i++) {
            // The view argument is null; only the position and id reach the click listener, and
            // they are equal here.
            grid.performItemClick(null, i, i);
            // The expected title is read from the adapter's own view for the cell, so the check
            // follows whatever labels the grid lists.
            TextView label = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text);
            assertForm(screen, i, label.getText().toString());
        }
        screen.findViewById(R.id.wifiLayout).performClick();
        assertForm(screen, 9, "WIFI");
    }

    private static void assertForm(GenerateQR screen, int position, String title) {
        Intent intent = TestSupport.started(screen, TypeGenerateQR.class);
        // The default of -1 makes a missing extra fail instead of matching position 0.
        assertEquals(position, intent.getIntExtra("position", -1));
        TypeGenerateQR form = Robolectric.buildActivity(TypeGenerateQR.class, intent).setup().get();
        assertEquals(title, ((TextView) form.findViewById(R.id.title)).getText().toString());
    }
}
