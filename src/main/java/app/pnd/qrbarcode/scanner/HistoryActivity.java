/*
 * Shows the saved scan history as a grid of thumbnails, with a spinner that filters by result type
 * and a long-press selection mode for deleting entries. onCreate and the LoadHistory task both
 * walk stored history slots 0 to counter-1 through the preferences object. They keep only slots
 * not flagged deleted whose thumbnail file still exists, and fill the activity's arrayList and
 * resultTypeList ("All Scanned" followed by each distinct result type). HistoryAdapter shows that
 * list newest first and owns the per-cell check states, while the activity holds the selection set
 * totalRecord, the count label and the back-press state. Deleting removes the image file and flags
 * the stored slot as deleted rather than renumbering; onResume reloads everything when the
 * preferences' delete or edit flag is set.
 */
package app.pnd.qrbarcode.scanner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.HistoryData;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("NewApi")
public class HistoryActivity extends AppCompatActivity {

    private GridView listView;
    private SharedPreferences preferences;
    private ImageView back;
    private Button button;
    private HistoryAdapter adapter;
    /**
     * Index into resultTypeList of the spinner entry last chosen; it is reused to filter again
     * after a delete.
     */
    private int filterPos = 0;
    /**
     * Set true once the spinner reports a selection; the delete handler then removes entries from
     * the adapter's filterList and reloads from storage, instead of removing them from arrayList
     * by position.
     */
    private boolean filterBool = false;
    /**
     * Entries loaded from storage. HistoryAdapter has its own field with the same name, so inside
     * the adapter the bare name means the adapter's list. The adapter constructor reverses this
     * list in place and shares it until setListMenu gives the adapter its own copy.
     */
    public ArrayList<HistoryData> arrayList;
    TextView count,ttl;
    private TextView noHistory;
    private Toolbar toolbar;
    /**
     * Adapter positions of checked cells, held as strings; its size drives the "N selected" label,
     * and an empty set blocks deletion.
     */
    private ArrayList<String> totalRecord = new ArrayList<>();
    /**
     * Lets the first back press in selection mode only leave that mode; each long-press sets it
     * true again.
     */
    Boolean backValue = true;
    /**
     * Array copy of resultTypeList for the spinner's ArrayAdapter, rebuilt whenever resultTypeList
     * is rebuilt.
     */
    String resultTypes[];
    ArrayList<String> resultTypeList;
    AHandler aHandler;
    LinearLayout bannerads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);

        bannerads = (LinearLayout)findViewById(R.id.adsbanner);
        aHandler = new AHandler();
        bannerads.addView(aHandler.getBannerHeader(this));
        //Finding all views by their ids
        listView = (GridView) findViewById(R.id.historyListView);
        toolbar = (Toolbar) findViewById(R.id.history_toolbar);
        noHistory = (TextView) findViewById(R.id.noHistory);
        toolbar.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        button = (Button) findViewById(R.id.delete);


        //Back button closes the screen
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });

        //Shared Preferences
        preferences = new SharedPreferences(HistoryActivity.this);
        // Hides the empty-history message early when the stored counter is nonzero; noitemHistory
        // later decides again from the entries that were actually loaded.
        if (preferences.getCounter(this) != 0)
            noHistory.setVisibility(View.GONE);

        count = (TextView) findViewById(R.id.count);
        ttl = (TextView) findViewById(R.id.ttl);

        arrayList = new ArrayList<HistoryData>();
        resultTypeList = new ArrayList<>();
        resultTypeList.add("All Scanned");
        System.out.println("123 checking counter " + preferences.getCounter(HistoryActivity.this));

        // Slot index i becomes data.id, the key later passed to setHistoryDelete and sent to
        // HistoryItemActivity as "pos". A slot is kept only if it is not flagged deleted and its
        // thumbnail URI resolves to an existing file. Any exception while reading or resolving a
        // slot skips it silently, so gaps in ids are expected. Example: a counter of 3 with slot 1
        // deleted loads ids 0 and 2.
        for (int i = 0; i < preferences.getCounter(HistoryActivity.this); i++) {
            try {
                String path = QRUtils.getRealPathFromURI(HistoryActivity.this, Uri.parse(preferences.getHistoryThumbNail(HistoryActivity.this, i)));
                File f = new File(path);
                System.out.println("HistoryActivity.onCreate() path " + path);
                System.out.println("HistoryActivity.onCreate() delete status " + !preferences.getHistoryDelete(i));
                System.out.println("HistoryActivity.onCreate() file status " + f.exists());
                if (!preferences.getHistoryDelete(i) && f.exists()) {
                    HistoryData data = new HistoryData();
                    data.id = i;
                    data.uri = preferences.getHistoryThumbNail(HistoryActivity.this, i);
                    data.content = preferences.getHistoryContent(HistoryActivity.this, i);
                    data.date = preferences.getHistoryDate(HistoryActivity.this, i);
                    data.path = path;
                    data.resultType = preferences.getHistoryResultType(HistoryActivity.this, i);
                    data.resultText = preferences.getHistoryResultText(HistoryActivity.this, i);
                    data.edit = preferences.getHistoryEditType(HistoryActivity.this, i);
                    data.type = preferences.getHistoryType(HistoryActivity.this, i);
                    System.out.println("123 checking history content " + preferences.getHistoryContent(HistoryActivity.this, i));
                    System.out.println("123 checking history date " + preferences.getHistoryDate(HistoryActivity.this, i));
                    System.out.println("123 checking history uri " + preferences.getHistoryThumbNail(HistoryActivity.this, i));
                    System.out.println("123 checking result type " + preferences.getHistoryResultType(HistoryActivity.this, i));
                    System.out.println("123 checking result text " + preferences.getHistoryResultText(HistoryActivity.this, i));
                    arrayList.add(data);
                    // Each result type enters the spinner list once, in the order first met after
                    // "All Scanned"; types URL, Text, URL give ["All Scanned", "URL", "Text"].
                    if (!resultTypeList.contains(preferences.getHistoryResultType(HistoryActivity.this, i)))
                        resultTypeList.add(preferences.getHistoryResultType(HistoryActivity.this, i));
                }
            } catch (CursorIndexOutOfBoundsException e1) {

            } catch (Exception e1) {

            }
        }


        // The constructor reverses arrayList in place, so the grid starts with the highest slot
        // index, and the adapter and the activity then share one list object.
        adapter = new HistoryAdapter(HistoryActivity.this, arrayList);
        listView.setAdapter(adapter);
        noitemHistory();

        //For Delete Selected Items
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aHandler.showFullAds(HistoryActivity.this, false);
                // Deletion needs both selection mode and at least one checked cell; failing either
                // check shows the same toast.
                if (adapter.btnVisible) {
                    if (totalRecord != null && totalRecord.size() > 0) {
                        AlertDialog.Builder alrertdilog = new AlertDialog.Builder(HistoryActivity.this);
                        alrertdilog.setTitle(getResources().getString(R.string.delete_image));
                        alrertdilog.setMessage(getResources().getString(R.string.photo_delete_msg)).setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (!filterBool) {
                                    adapter.btnVisible = false;
                                    int count = adapter.getCount();
                                    // Walking from the last position down means each remove(i)
                                    // only shifts items already visited, so lower indexes in
                                    // mCheckStates still match arrayList. For example, with
                                    // positions 1 and 3 of 5 checked, 3 is removed first and then
                                    // 1.
                                    for (int i = count - 1; i >= 0; i--) {
                                        if (adapter.mCheckStates[i]) {

                                            SharedPreferences sp = new SharedPreferences(HistoryActivity.this);
                                            File f = new File(arrayList.get(i).path);
                                            if (f.exists()) {
                                                f.delete();
                                            }
                                            // Flagging the slot, not removing it, is what keeps
                                            // the entry out of every later load; slot ids of other
                                            // entries stay unchanged.
                                            sp.setHistoryDelete(arrayList.get(i).id, true);
                                            arrayList.remove(i);
                                        }
                                    }

                                    // update points the current adapter at the shortened list and
                                    // clears its checks before the adapter is replaced.
                                    adapter.update(arrayList);
                                    // The new adapter's constructor reverses the list again, so
                                    // this reverse cancels that one and the on-screen order stays
                                    // newest first.
                                    Collections.reverse(arrayList);
                                    ttl.setVisibility(View.VISIBLE);
                                    totalRecord.clear();


                                    // A fresh adapter starts with btnVisible false and an
                                    // all-false mCheckStates sized to the shortened list.
                                    adapter = new HistoryAdapter(HistoryActivity.this, arrayList);
                                    listView.setAdapter(adapter);


                                    //Toggle the empty-history view and the delete button
                                    noitemHistory();

                                } else {
                                    adapter.btnVisible = false;
                                    int count = adapter.getCount();
                                    // Positions here index the adapter's filterList, which
                                    // setListMenu made a copy of the shown list, so these removals
                                    // do not touch the activity's arrayList. The loop runs
                                    // backwards for the same index-shift reason as the branch
                                    // above.
                                    for (int i = count - 1; i >= 0; i--) {
                                        if (adapter.mCheckStates[i]) {
                                            System.out.println("HistoryActivity.onClick " + adapter.mCheckStates[i] + " " + i);
                                            SharedPreferences sp = new SharedPreferences(HistoryActivity.this);
                                            File f = new File(adapter.filterList.get(i).path);
                                            if (f.exists()) {
                                                f.delete();
                                            }
                                            sp.setHistoryDelete(adapter.filterList.get(i).id, true);
                                            adapter.filterList.remove(i);
                                        }
                                    }

                                    // setListMenu copies the shortened list into both adapter
                                    // lists and allocates a new all-false mCheckStates of the new
                                    // length.
                                    adapter.setListMenu(adapter.filterList);

                                    // Reapplies the spinner's current type to the shortened list.
                                    // Filter runs performFiltering on a worker thread and
                                    // publishResults later on the UI thread, so the grid updates
                                    // after this handler returns.
                                    adapter.getFilter().filter(resultTypeList.get(filterPos));
                                    // The activity list is rebuilt from storage, with the same
                                    // slot checks as onCreate, so noitemHistory and later spinner
                                    // choices see the deletion.
                                    arrayList = new ArrayList<HistoryData>();
                                    //Reload the full history list
                                    for (int i = 0; i < preferences.getCounter(HistoryActivity.this); i++) {
                                        try {
                                            String path = QRUtils.getRealPathFromURI(HistoryActivity.this, Uri.parse(preferences.getHistoryThumbNail(HistoryActivity.this, i)));
                                            File f = new File(path);
                                            if (!preferences.getHistoryDelete(i) && f.exists()) {
                                                HistoryData data = new HistoryData();
                                                data.id = i;
                                                data.uri = preferences.getHistoryThumbNail(HistoryActivity.this, i);
                                                data.content = preferences.getHistoryContent(HistoryActivity.this, i);
                                                data.date = preferences.getHistoryDate(HistoryActivity.this, i);
                                                data.resultType = preferences.getHistoryResultType(HistoryActivity.this, i);
                                                data.resultText = preferences.getHistoryResultText(HistoryActivity.this, i);
                                                data.edit = preferences.getHistoryEditType(HistoryActivity.this, i);
                                                data.type = preferences.getHistoryType(HistoryActivity.this, i);
                                                data.path = path;
                                                arrayList.add(data);
                                            }
                                        } catch (CursorIndexOutOfBoundsException e1) {

                                        } catch (Exception e1) {

                                        }
                                    }
                                    // Newest first, as the adapter constructor orders the first load.
                                    Collections.reverse(arrayList);
                                    noitemHistory();
                                }
                                // Shown after either branch has finished its removals.
                                Toast.makeText(HistoryActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                            }
                        }).setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alrertdilog.create();
                        alertDialog.show();
                    } else {
                        Toast.makeText(HistoryActivity.this, "Please Select image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HistoryActivity.this, "Please Select image", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // toArray fills the correctly sized array and returns it, so resultTypes matches
        // resultTypeList index by index.
        resultTypes = new String[resultTypeList.size()];
        System.out.println("Total Item is: " + resultTypeList.size());
        resultTypes = resultTypeList.toArray(resultTypes);
        System.out.println("Result types: " + resultTypeList.toArray(resultTypes));
        setUpFilterSpinner();
        // Starts the label at the number of loaded entries; checkbox clicks later replace it with
        // "N selected".
        count.setText("" + arrayList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag starts its own LoadHistory and is cleared right after, so every flag triggers
        // one reload; if both flags are set, two loads run.
        if (preferences.getDeleteItem()) {
            new LoadHistory().execute();
            preferences.setDeleteItem(false);
        }
        if (preferences.getEditItem()) {
            new LoadHistory().execute();
            preferences.setEditItem(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside selection mode, back closes the screen. The first press in selection mode only
        // leaves the mode, and a press with backValue false closes the screen.
        if (!adapter.btnVisible)
            super.onBackPressed();
        else if (backValue) {
            // setSelectionMode(false) hides the checkboxes and clears every check, and the label
            // goes back from "N selected" to the adapter's item count.
            setSelectionMode(false);
            backValue = false;
            ttl.setVisibility(View.VISIBLE);
            totalRecord.clear();
            count.setText("" + adapter.getCount());

        } else {
            totalRecord.clear();
            super.onBackPressed();
        }

    }

    /**
     * Sets the selection-mode flag, clears checks for positions 0 to getCount-1, then redraws so
     * every visible cell picks up the new checkbox visibility. It returns its argument unchanged,
     * and mCheckStates must be at least getCount long.
     */
    public boolean setSelectionMode(boolean visible) {
        adapter.btnVisible = visible;
        int cont = adapter.getCount();
        for (int i = 0; i < cont; i++) {
            if (adapter.mCheckStates[i]) {
                adapter.mCheckStates[i] = false;
            }
        }
        adapter.notifyDataSetChanged();
        return visible;
    }

    private void noitemHistory() {
        // Decides from the activity's full arrayList, not from what the current filter shows.
        if (arrayList.size() == 0) {
            button.setVisibility(View.GONE);
            noHistory.setVisibility(View.VISIBLE);
        } else {
            noHistory.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fills the spinner from resultTypes and filters the grid by the chosen type; position pos in
     * resultTypes matches resultTypeList.get(pos).
     */
    private void setUpFilterSpinner() {
        // Spinner element
        Spinner spin = (Spinner) findViewById(R.id.spinner);
        // The spinner shows resultTypes directly, so a spinner position equals an index into
        // resultTypeList.
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, resultTypes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spin.setAdapter(spinnerAdapter);
        // Android spinners also report their initial selection, so after layout this runs with pos
        // 0, "All Scanned", and filterBool stays true from then on.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                filterPos = pos;
                // Copies the full activity list into the adapter before filtering, so each new
                // type is matched against everything loaded rather than the previous result, and
                // the adapter stops sharing the activity's list.
                adapter.setListMenu(arrayList);
                adapter.getFilter().filter(resultTypeList.get(pos));
                filterBool = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

    }

    //Custom Adapter
    public class HistoryAdapter extends BaseAdapter implements Filterable {

        private LayoutInflater inflate;
        /**
         * Held weakly; getView and the click handlers call get() to inflate rows, read resources
         * and start activities.
         */
        private WeakReference<Context> context;
        private Typeface typeface;
        /**
         * Displayed list; getCount, getView, the click handlers and performFiltering all read it.
         */
        public ArrayList<HistoryData> arrayList;
        /**
         * Selection mode; while true, getView shows each cell's checkbox.
         */
        public Boolean btnVisible = false;
        /**
         * One flag per position of arrayList; the constructor, update and setListMenu each
         * allocate a new all-false array of the matching size.
         */
        public boolean[] mCheckStates;
        /**
         * The constructor aliases it to the same list as arrayList; setListMenu gives it its own
         * copy, and the filtered-mode delete removes entries from it by position.
         */
        public ArrayList<HistoryData> filterList;


        public HistoryAdapter(Context c, ArrayList<HistoryData> arrayList) {
            context = new WeakReference<Context>(c);
            this.arrayList = arrayList;
            this.filterList = arrayList;
            // Reverses the caller's list itself, not a copy, because this.arrayList and filterList
            // refer to that same object.
            Collections.reverse(arrayList);
            inflate = LayoutInflater.from(c);
            mCheckStates = new boolean[arrayList.size()];
            // Loaded once per adapter and applied to the three text views on each bind.
            typeface = Typeface.createFromAsset(c.getAssets(), "fonts/main.ttf");

        }


        /**
         * Uses the given list without copying it and drops all checks.
         */
        public void update(ArrayList<HistoryData> arrayList) {
            this.arrayList = arrayList;
            mCheckStates = new boolean[arrayList.size()];
            notifyDataSetChanged();
        }

        /**
         * Both lists get separate copies of data, so later removals or clears inside the adapter
         * leave the caller's list intact.
         */
        public void setListMenu(List<HistoryData> data) {
            filterList = new ArrayList<>(data);
            arrayList = new ArrayList<>(data);
            mCheckStates = new boolean[data.size()];
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Returns the position, not the HistoryData; code that needs an entry reads arrayList
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //Inflating Custom Layout

            final ViewHolderHistory holder;

            // A new row is inflated and its children looked up once; recycled rows get the same
            // holder back from the tag.
            if (convertView == null) {
                inflate = LayoutInflater.from(context.get());
                convertView = inflate.inflate(R.layout.history_row_new, parent, false);
                holder = new ViewHolderHistory();

                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relative);
                holder.icon = (ImageView) convertView.findViewById(R.id.history_Icon);
                holder.content = (TextView) convertView.findViewById(R.id.history_Content);
                holder.date = (TextView) convertView.findViewById(R.id.history_date);
                holder.cb = (CheckBox) convertView.findViewById(R.id.history_cb);
                holder.edit = (TextView) convertView.findViewById(R.id.history_edit);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolderHistory) convertView.getTag();
            }

            final HistoryData data = arrayList.get(position);
            System.out.println("HistoryAdapter.getView " + data.uri);

            holder.content.setTypeface(typeface);
            holder.date.setTypeface(typeface);
            holder.edit.setTypeface(typeface);

            try {
                // Loads the full image through MediaStore, then scales it to a 250x250 square
                // without keeping the aspect ratio and without filtering. If loading throws, the
                // error is printed and the icon keeps whatever bitmap the recycled row last had.
                Bitmap scaled = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(context.get().getContentResolver(), Uri.parse(data.uri)), 250, 250, false);
                holder.icon.setImageBitmap(scaled);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.content.setText(data.resultType);
            if (data.edit != "") {
                holder.edit.setText(data.edit);
            } else {
                holder.edit.setText(data.edit);
            }


            // The check state and background tint are restored from mCheckStates on every bind,
            // because recycled rows still carry the previous cell's look.
            holder.cb.setChecked(mCheckStates[position]);

            if (mCheckStates[position]) {
                holder.cb.setBackgroundColor(context.get().getResources().getColor(R.color.colr_black_trans));
            } else {
                holder.cb.setBackgroundColor(context.get().getResources().getColor(R.color.checkbox_trans));
            }

            if (btnVisible) {
                holder.cb.setVisibility(View.VISIBLE);
            } else {
                btnVisible = false;
                holder.cb.setVisibility(View.GONE);
            }

            //For Checkbox

            holder.cb.setOnClickListener(new View.OnClickListener() {
                // Stores the new checked state at the bound position and adds or removes that
                // position's string in totalRecord; checking positions 2 and 5 shows "2 selected".
                public void onClick(View v) {
                    CheckBox cbs = (CheckBox) v;
                    mCheckStates[position] = cbs.isChecked();
                    ttl.setVisibility(View.GONE);
                    if (cbs.isChecked()) {
                        totalRecord.add(position + "");
                        count.setText(totalRecord.size() + " selected");
                        v.setBackgroundColor(context.get().getResources().getColor(R.color.colr_black_trans));
                    } else {
                        totalRecord.remove(position + "");
                        count.setText(totalRecord.size() + " selected");
                        v.setBackgroundColor(context.get().getResources().getColor(R.color.checkbox_trans));
                    }
                }
            });

            //For longclick function
            holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Enters selection mode and checks the pressed cell; notifyDataSetChanged then
                    // rebinds every visible cell so all of the checkboxes appear.
                    btnVisible = true;
                    if (btnVisible) {
                        mCheckStates[position] = true;
                    } else {
                        mCheckStates[position] = false;
                    }
                    // Stops a cell that was already checked from being counted twice.
                    if (!totalRecord.contains(position + ""))
                        totalRecord.add(position + "");
                    // Each entry into selection mode lets the next back press leave it again.
                    backValue = true;
                    System.out.println("BreakAlertFragment.onResume first" + totalRecord.size());
                    ttl.setVisibility(View.GONE);
                    count.setText(totalRecord.size() + " selected");

                    notifyDataSetChanged();
                    AHandler aHandler = new AHandler();
                    aHandler.showFullAds(HistoryActivity.this,false);
                    // Returning true consumes the press, so the cell's click does not open it too.
                    return true;
                }
            });

            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the entry by its stored slot id rather than its grid position, because
                    // the grid order is reversed and may be filtered.
                    context.get().startActivity(new Intent(context.get(), HistoryItemActivity.class).putExtra("pos", arrayList.get(position).id));
                    AHandler aHandler = new AHandler();
                    aHandler.showFullAds(HistoryActivity.this,false);
                }
            });

            // Expects a space in the stored date. The text before the first space and the piece
            // after it are joined with " | ", so "X Y" shows as "X | Y" and any further pieces are
            // dropped; a date with no space throws here.
            String str[] = data.date.split(" ");
            String one, two, finale;
            one = str[0];
            two = str[1];
            finale = one + " | " + two;
            holder.date.setText(finale);

            return convertView;
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; performFiltering and publishResults pass data
            // only through FilterResults.
            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    System.out.println("constraint " + constraint);
                    System.out.println("here if the final result value " + results.values);
                    System.out.println("here is final  result count " + results.count);
                    // These steps run for every result: the total label is shown, the selection is
                    // emptied and the count label is set to the number of matches.
                    ttl.setVisibility(View.VISIBLE);
                    totalRecord.clear();
                    count.setText(results.count + "");
                    System.out.println("here is the final count " + results.count);
                    // Non-empty results become the adapter's list through setListMenu, which
                    // copies them and resets checks. An empty result clears the adapter's current
                    // list in place, which after setListMenu is the adapter's own copy.
                    if (results.values != null && results.count > 0) {
                        HistoryAdapter.this.arrayList = (ArrayList<HistoryData>) results.values;
                        filterList.addAll(arrayList);
                        HistoryAdapter.this.setListMenu(arrayList);
                    } else {
                        arrayList.clear();
                        notifyDataSetChanged();
                        System.out.println("here is the final count array " + arrayList.size());
                    }
                }

                // A null or empty constraint returns the current list itself. Otherwise it builds
                // field-by-field copies of entries whose resultType equals the constraint, or of
                // all entries when the constraint is "All Scanned", keeping their order. Example:
                // types URL, Text, URL filtered by "URL" give two copies.
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    System.out.println("here is the final 0432 " + constraint);
                    FilterResults filterResults = new FilterResults();
                    ArrayList<HistoryData> searchList = new ArrayList<>();
                    if (constraint == null || constraint.length() == 0) {
                        System.out.println("here is the final 0432  if ");
                        filterResults.count = arrayList.size();
                        filterResults.values = arrayList;
                    } else {
                        String s = constraint.toString();
                        for (int i = 0; i < arrayList.size(); i++) {
                            String data = arrayList.get(i).resultType;
                            if (data.equals(s)) {
                                HistoryData historyData = new HistoryData();

                                historyData.id = arrayList.get(i).id;
                                historyData.uri = arrayList.get(i).uri;
                                historyData.content = arrayList.get(i).content;
                                historyData.date = arrayList.get(i).date;
                                historyData.resultType = arrayList.get(i).resultType;
                                historyData.resultText = arrayList.get(i).resultText;
                                historyData.edit = arrayList.get(i).edit;
                                historyData.type = arrayList.get(i).type;
                                historyData.path = arrayList.get(i).path;
                                searchList.add(historyData);


                            } else if ("All Scanned".equals(s)) {
                                // "All Scanned" keeps every item
                                HistoryData historyData = new HistoryData();

                                historyData.id = arrayList.get(i).id;
                                historyData.uri = arrayList.get(i).uri;
                                historyData.content = arrayList.get(i).content;
                                historyData.date = arrayList.get(i).date;
                                historyData.resultType = arrayList.get(i).resultType;
                                historyData.resultText = arrayList.get(i).resultText;
                                historyData.edit = arrayList.get(i).edit;
                                historyData.type = arrayList.get(i).type;
                                historyData.path = arrayList.get(i).path;
                                searchList.add(historyData);
                                System.out.println("here is the final data " + searchList.size());

                            }
                        }
                        filterResults.count = searchList.size();
                        filterResults.values = searchList;
                        System.out.println("here is the final data " + searchList.size());
                    }
                    return filterResults;
                }
            };
            return filter;
        }

        //View Holder
        private class ViewHolderHistory {
            private RelativeLayout relativeLayout;
            private ImageView icon;
            private TextView content;
            private TextView date;
            private CheckBox cb;
            private TextView edit;
        }
    }

    /**
     * Reloads history off the UI thread, replacing the activity's arrayList and resultTypeList,
     * then rebuilds the adapter and spinner on the UI thread; the progress dialog stays up in
     * between.
     */
    private class LoadHistory extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progress = null;

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(HistoryActivity.this, null,
                    "Please Wait...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fresh list objects are assigned, so any list the current adapter shares with the
            // activity stays unchanged until onPostExecute swaps adapters.
            arrayList = new ArrayList<HistoryData>();
            resultTypeList = new ArrayList<>();
            resultTypeList.clear();
            resultTypeList.add("All Scanned");

            // Uses the same slot checks as onCreate: not flagged deleted, the file exists, and any
            // exception skips the slot.
            for (int i = 0; i < preferences.getCounter(HistoryActivity.this); i++) {
                try {
                    String path = QRUtils.getRealPathFromURI(HistoryActivity.this, Uri.parse(preferences.getHistoryThumbNail(HistoryActivity.this, i)));
                    File f = new File(path);
                    if (!preferences.getHistoryDelete(i) && f.exists()) {
                        HistoryData data = new HistoryData();
                        data.id = i;
                        data.uri = preferences.getHistoryThumbNail(HistoryActivity.this, i);
                        data.content = preferences.getHistoryContent(HistoryActivity.this, i);
                        data.date = preferences.getHistoryDate(HistoryActivity.this, i);
                        data.resultType = preferences.getHistoryResultType(HistoryActivity.this, i);
                        data.resultText = preferences.getHistoryResultText(HistoryActivity.this, i);
                        data.edit = preferences.getHistoryEditType(HistoryActivity.this, i);
                        data.type = preferences.getHistoryType(HistoryActivity.this, i);
                        data.path = path;
                        arrayList.add(data);
                        if (!resultTypeList.contains(preferences.getHistoryResultType(HistoryActivity.this, i)))
                            resultTypeList.add(preferences.getHistoryResultType(HistoryActivity.this, i));
                    }
                } catch (CursorIndexOutOfBoundsException e1) {

                } catch (Exception e1) {

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.dismiss();

            // The new adapter reverses the reloaded list to newest first and starts with no
            // selection.
            adapter = new HistoryAdapter(HistoryActivity.this, arrayList);
            listView.setAdapter(adapter);

            //Toggle the empty-history view and the delete button
            noitemHistory();

            // Rebuilt so that spinner positions match the new resultTypeList index by index.
            resultTypes = new String[resultTypeList.size()];
            System.out.println("Total Item is: " + resultTypeList.size());
            resultTypes = resultTypeList.toArray(resultTypes);
            System.out.println("Result types: " + resultTypeList.toArray(resultTypes));

            ttl.setVisibility(View.VISIBLE);
            setUpFilterSpinner();
        }
    }
}
