/*
 * Shows one saved scan-history entry, chosen by the "pos" index in the launching intent, and
 * offers actions that fit the entry's result type. onCreate reads the content, date, thumbnail,
 * type and raw result text for that index from the preferences store and fills the views. A switch
 * on the type then wires buttons that pull parts out of the displayed content lines or the raw
 * result text and pass them to QRUtils helpers for mail, maps, dialer, contacts, calendar and SMS.
 * clickListener wires share, edit and delete; share and delete run one shared animation and act in
 * its end callback. onResume reloads the edit tag each time the screen comes back, so edits made
 * in EditPageActivity appear here.
 */
package app.pnd.qrbarcode.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;

import com.qsoft.qrscanner.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns off lint's NewApi check for every member of this class, so calls above the minimum API
 * level are not flagged here.
 */
@SuppressLint("NewApi")
public class HistoryItemActivity extends Activity {

    private TextView contentType;
    private TextView date;
    private TextView content;
    private ImageView back;
    private ImageView imageQR;
    private ImageView imagQRType;
    private ImageView share;
    private ImageView delete;
    private ImageView tag;
    /**
     * Index of the history entry on screen, read from the "pos" extra in onCreate. Every store
     * read and write in this class is keyed by it, and it is forwarded to EditPageActivity.
     */
    private int pos;
    private Boolean saverotatebool = false;
    /**
     * The app's own preferences wrapper, not android.content.SharedPreferences. It is created in
     * onCreate, which always runs before onResume reads from it.
     */
    private SharedPreferences pref;
    Preference preference;
    String getContent;
    Button copyTxt, copyUrl;
    Button btn_first, btn_sec, btn_third, btn_fourth, btn_five;
    /**
     * resultText is the raw scan text. sEncoded is its URL-encoded form and stays null if encoding
     * fails.
     */
    String resultText, sEncoded;
    RelativeLayout edit;
    private TextView editValue;
    private Toolbar toolbar;
    Typeface typeface;
    /**
     * One Animation instance is shared by share and delete. Each click replaces its listener, so
     * the end callback runs the action of whichever button was clicked last.
     */
    Animation animation;
    LinearLayout bannerads;
    /**
     * Supplies the native banner view added in onCreate and the full-screen ads shown after share,
     * edit and delete.
     */
    AHandler aHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyitemactivity);

        toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));

        contentType = (TextView) findViewById(R.id.contentType);
        date = (TextView) findViewById(app.pnd.adshandler.R.id.date);
        content = (TextView) findViewById(R.id.content);
        imageQR = (ImageView) findViewById(R.id.qr);
        imagQRType = (ImageView) findViewById(R.id.captureQRImageType);
        back = (ImageView) findViewById(R.id.back);
        editValue = (TextView) findViewById(R.id.editValue);
        tag = (ImageView) findViewById(R.id.tag);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");
        content.setTypeface(typeface);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Resets the store's delete flag each time this screen opens. deleteImage sets it back to
        // true only after a successful removal.
        pref = new SharedPreferences(HistoryItemActivity.this);
        preference = new Preference(HistoryItemActivity.this);
        pref.setDeleteItem(false);

        // Bundle.getInt returns 0 when "pos" is absent, so a missing extra opens the first entry.
        Bundle extras = getIntent().getExtras();
        pos = extras.getInt("pos");
        getContent = pref.getHistoryContent(HistoryItemActivity.this, pos);
        content.setText(getContent);

        // Expects at least two space-separated tokens. For example, "d t x" shows as "d | t" and
        // the third token is dropped. A value with no space throws ArrayIndexOutOfBoundsException
        // here and onCreate fails.
        String[] str = pref.getHistoryDate(HistoryItemActivity.this, pos).split(" ");
        String one = str[0];
        String two = str[1];

        date.setText(one + " | " + two);

        // The thumbnail is stored as a URI string. The same string is later shared and deleted by
        // clickListener and deleteImage.
        imageQR.setImageURI(Uri.parse(pref.getHistoryThumbNail(HistoryItemActivity.this, pos)));
        contentType.setText(pref.getHistoryResultType(HistoryItemActivity.this, pos));
        resultText = pref.getHistoryResultText(HistoryItemActivity.this, pos);

        if (!pref.getHistoryContent(HistoryItemActivity.this, pos).contains("http://www") && !pref.getHistoryContent(HistoryItemActivity.this, pos).contains("www.") && !pref.getHistoryContent(HistoryItemActivity.this, pos).contains("https://www") && pref.getHistoryContent(HistoryItemActivity.this, pos).contains(".com")) {
        }

        System.out.println("item 123 position " + pos);
        System.out.println("item 123 checking history content " + pref.getHistoryContent(HistoryItemActivity.this, pos));
        System.out.println("item 123 checking history date " + pref.getHistoryDate(HistoryItemActivity.this, pos));
        System.out.println("item 123 checking history uri " + pref.getHistoryThumbNail(HistoryItemActivity.this, pos));
        System.out.println("item 123 checking result type " + pref.getHistoryResultType(HistoryItemActivity.this, pos));

        bannerads = (LinearLayout) findViewById(R.id.adsbanner);
        aHandler = new AHandler();
        // The view returned by showNativeMedium is placed inside the adsbanner layout.
        bannerads.addView(aHandler.showNativeMedium(this));

        // Wires share, edit and delete. These do not depend on the result type, so they are set up
        // before the type switch.
        clickListener();

        copyTxt = (Button) findViewById(R.id.copyTxt);
        copyTxt.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View arg0) {

                // Copies the content read fresh from the store at click time, not the getContent
                // field, so a scheme prefix added by the URL button is not copied.
                QRUtils.checkCopyToClipboard(HistoryItemActivity.this, pref.getHistoryContent(HistoryItemActivity.this, pos));
            }
        });

        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the content tries to open it as a URI. If no app handles it, for example
                // plain text, the ActivityNotFoundException is swallowed and nothing happens. For
                // WIFI entries the stored content is used even though the view shows a rewritten
                // text.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(pref.getHistoryContent(HistoryItemActivity.this, pos)));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

        // Each branch of the switch below makes visible, labels and wires only the buttons it
        // needs.
        btn_first = (Button) findViewById(R.id.btn_first);
        btn_sec = (Button) findViewById(R.id.btn_sec);
        btn_third = (Button) findViewById(R.id.btn_third);
        btn_fourth = (Button) findViewById(R.id.btn_fourth);
        btn_five = (Button) findViewById(R.id.btn_five);
        copyUrl = (Button) findViewById(R.id.copyurl);

        try {
            // Form-encodes the raw text, so "a b&c" becomes "a+b%26c". Java always supports UTF-8,
            // so the catch below is not reached for that reason.
            sEncoded = java.net.URLEncoder.encode(resultText, "UTF-8");
            System.out.println("ScanningActivity.barcodeResult encode " + sEncoded);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Opens SecretSecurePrompt with the encoded text under "secure_link". The
        // QRUtils.encodeLink prefix is only printed here and is not passed on.
        copyUrl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                System.out.println("404 getEncodeLink " + QRUtils.encodeLink + sEncoded);
                startActivity(new Intent(HistoryItemActivity.this, SecretSecurePrompt.class).putExtra("secure_link", sEncoded));
            }
        });


        // Chooses which buttons to wire. Types with no case, and the Text, ISBN and VIN cases,
        // wire nothing, which leaves only copy, content tap, share, edit and delete.
        String getresultType = pref.getHistoryResultType(HistoryItemActivity.this, pos);

        // contentLines holds the displayed content split into lines. GEO, CALENDAR, Contact and SMS
        // read fixed positions from it.
        String[] contentLines = getContent.split("\n");

        try {
            for (int i = 0; i < contentLines.length; i++) {
                System.out.println("1091 contentLines[" + i + "] = " + contentLines[i].trim() + " " + contentLines.length);
            }
        } catch (Exception e) {
        }

        // resultFields holds the raw result text split on ';'. The Email and WIFI branches read its
        // fields by position, not by key.
        String[] resultFields = resultText.split(";");

        try {
            for (int i = 0; i < resultFields.length; i++) {
                System.out.println("1091 resultFields[" + i + "] = " + resultFields[i].trim() + " " + resultFields.length);
            }
        } catch (Exception e) {
        }

        // Switching on a String throws NullPointerException if the stored type is null.
        switch (getresultType) {

            case "URL":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Open");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (!getContent.startsWith("http://") && !getContent.startsWith("https://"))
                            getContent = "http://" + getContent;
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(getContent));
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                });
                break;
            case "Email":

                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Email");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String mail = null;
                        String sub = null;
                        String body = null;

                        try {
                            // Expects resultFields to hold the TO:, SUB: and BODY: fields in order.
                            // split(...)[1] keeps the text after the first marker. Any missing
                            // field stays null and is passed on as null.
                            mail = resultFields[0].split("TO:")[1];
                        } catch (Exception e) {
                        }

                        try {
                            sub = resultFields[1].split("SUB:")[1];
                        } catch (Exception e) {
                        }

                        try {
                            body = resultFields[2].split("BODY:")[1];
                        } catch (Exception e) {
                        }

                        System.out.println("1091  = " + mail + " " + sub + " " + body);
                        // Any of the three values may be null when its field is missing or has no
                        // marker.
                        QRUtils.sendMail(HistoryItemActivity.this, mail, sub, body);
                    }
                });

                break;
            // No action button for plain text. The content tap and copy remain.
            case "Text":

                break;
            case "GEO":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Show Map");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String latitude = null;
                        String longitude = null;

                        try {
                            // Reads "lat,lng" from the first displayed line. For example,
                            // "12.5,77.1" gives "12.5" and "77.1". Nothing is trimmed, so "12.5,
                            // 77.1" gives " 77.1". With no comma, latitude is set and longitude
                            // stays null.
                            String value[] = contentLines[0].split(",");
                            latitude = value[0];
                            longitude = value[1];
                        } catch (Exception e) {
                        }

                        System.out.println("1091 latitude and longitude " + latitude + "& " + longitude);

                        QRUtils.openGoogleMAP(HistoryItemActivity.this, latitude, longitude);
                    }
                });
                break;
            case "Product":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Search");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Searches the current getContent field, which holds the stored content
                        // for this type.
                        QRUtils.searchOnGoogle(HistoryItemActivity.this, getContent);
                    }
                });
                break;

            case "ISBN":

                break;
            case "CALENDAR":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Add Event");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        String title = null;
                        try {
                            title = contentLines[0];
                        } catch (Exception e) {
                        }

                        Date date1 = null;
                        // Pattern: abbreviated English month, two-digit day, a comma with no
                        // space, a four-digit year, and 12-hour time with seconds and an AM/PM
                        // marker. Locale.US keeps month and marker names in English on every
                        // device locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.US);
                        try {
                            date1 = dateFormat.parse(contentLines[1]);
                            System.out.println("1091 date1 " + date1);
                        } catch (Exception e) {
                        }

                        Date date2 = null;

                        try {
                            date2 = dateFormat.parse(contentLines[2]);
                            System.out.println("1091 date2 " + date2);
                        } catch (Exception e) {
                        }

                        System.out.println("1091  = " + title + " " + date1 + " " + date2 + Calendar.getInstance());
                        // The event is added only when both times parse. Otherwise the click does
                        // nothing visible.
                        if (date1 != null && date2 != null)
                            QRUtils.addEvent(HistoryItemActivity.this, title, QRUtils.toCalendar(date1), QRUtils.toCalendar(date2));

                    }
                });
                break;
            // Treats the raw text as vCard-style lines. Each button scans those lines at click
            // time for its key.
            case "Address":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Email");
                btn_sec.setVisibility(View.VISIBLE);
                btn_sec.setText("Add No");
                btn_third.setVisibility(View.VISIBLE);
                btn_third.setText("Call");
                btn_fourth.setVisibility(View.VISIBLE);
                btn_fourth.setText("View Map");
                btn_five.setVisibility(View.VISIBLE);
                btn_five.setText("Search");

                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String mailID = null;
                        try {
                            String[] resultLines = resultText.split("\n");

                            for (int i = 0; i < resultLines.length; i++) {
                                System.out.println("CaptureActivity.onClick [" + i + "] = " + resultLines[i].trim());

                                if (resultLines[i].contains("INTERNET:")) {
                                    mailID = resultLines[i].split(":")[1];
                                }
                            }
                        } catch (Exception e) {
                        }

                        QRUtils.sendMail(HistoryItemActivity.this, mailID, null, null);
                    }
                });

                btn_sec.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String cellNo = null;
                        try {
                            String[] resultLines = resultText.split("\n");

                            for (int i = 0; i < resultLines.length; i++) {
                                if (resultLines[i].contains("CELL:")) {
                                    // For example, "TEL;TYPE=CELL:+123" gives "+123". The last
                                    // CELL line wins, and cellNo stays null when there is none.
                                    cellNo = resultLines[i].split(":")[1];
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Adds the number with an empty second value.
                        QRUtils.addToContact(HistoryItemActivity.this, cellNo, "");
                    }
                });

                btn_third.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String cellNo = null;
                        try {
                            String[] resultLines = resultText.split("\n");

                            for (int i = 0; i < resultLines.length; i++) {
                                if (resultLines[i].contains("CELL:")) {
                                    cellNo = resultLines[i].split(":")[1];
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Same CELL lookup as the Add No button; openDialer receives null when no
                        // CELL line exists.
                        QRUtils.openDialer(HistoryItemActivity.this, cellNo);
                    }
                });

                btn_fourth.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String adr = null;
                        String add = null;
                        try {
                            String[] resultLines = resultText.split("\n");

                            for (int i = 0; i < resultLines.length; i++) {
                                if (resultLines[i].contains("ADR:")) {
                                    // Keeps the text between the first and second colon of the
                                    // last ADR: line.
                                    adr = resultLines[i].split(":")[1];
                                }
                            }

                            // If no ADR: line exists, adr is null and this throws, leaving add
                            // null. Fewer than five ';' fields also leaves add null, because split
                            // drops trailing empty strings.
                            String[] arrAdd = adr.split(";");

                            for (int i = 0; i < arrAdd.length; i++) {
                                System.out.println("CaptureActivity.onClick arrAdd[" + i + "] = " + arrAdd[i].trim());
                            }

                            // Joins the first five ';' fields with spaces. For example,
                            // "a;b;c;d;e;f" becomes "a b c d e" and the sixth field is dropped.
                            add = arrAdd[0] + " " + arrAdd[1] + " " + arrAdd[2] + " " + arrAdd[3] + " " + arrAdd[4];
                        } catch (Exception e) {
                        }
                        // add is null whenever the ADR parsing above did not finish.
                        QRUtils.openAddGoogleMAP(HistoryItemActivity.this, add);
                    }
                });

                btn_five.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String uri = null;
                        try {
                            String[] resultLines = resultText.split("\n");

                            for (int i = 0; i < resultLines.length; i++) {
                                // Matches "URL:" anywhere in a line. The last matching line wins,
                                // and uri stays null if none matches.
                                if (resultLines[i].contains("URL:")) {
                                    // All after the first colon, so an address keeps its scheme.
                                    uri = resultLines[i].split(":", 2)[1];
                                    System.out.println("CaptureActivity.onClick 12 " + uri);
                                }
                            }
                        } catch (Exception e) {
                        }

                        QRUtils.searchOnGoogle(HistoryItemActivity.this, uri);
                    }
                });
                break;

            case "VIN":

                break;

            case "WIFI":
                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Connect");
                // Unlike the other branches, the fields are parsed once in onCreate, not on click,
                // because they are needed to rewrite the content view.
                String type = null;
                String sub = null;
                String pass = null;

                try {
                    // format: WIFI:T:<type>;S:<network name>;P:<password>;;
                    type = resultFields[0].split("T:")[1];
                } catch (Exception e) {
                }

                try {
                    sub = resultFields[1].split("S:")[1];
                } catch (Exception e) {
                }

                try {
                    pass = resultFields[2].split("P:")[1];
                } catch (Exception e) {
                }

                // Shows the network name and type in place of the raw content; the password is not
                // shown. Java string concatenation prints a missing value as "null".
                content.setText("Network Name" + "\n" + sub + "\n" + "Type" + "\n" + type);

                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click asks the system WifiManager to switch Wi-Fi on; it uses none
                        // of the parsed fields.
                        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                    }
                });
                break;

            case "Contact":


                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("Call");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {


                        // Dials the first displayed line. An entry with empty content still has
                        // one element, since split returns the whole string when there is no
                        // newline.
                        QRUtils.openDialer(HistoryItemActivity.this, contentLines[0]);
                    }
                });

                btn_sec.setVisibility(View.VISIBLE);
                btn_sec.setText("Add No");
                btn_sec.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        try {
                            // If there is no second line, contentLines[1] throws and the contact is
                            // added with an empty second value instead.
                            QRUtils.addToContact(HistoryItemActivity.this, contentLines[0], contentLines[1]);
                        } catch (Exception e) {
                            // Runs when the second line is missing, as described above.
                            QRUtils.addToContact(HistoryItemActivity.this, contentLines[0], "");
                        }
                    }
                });

                break;

            case "SMS":

                btn_first.setVisibility(View.VISIBLE);
                btn_first.setText("SMS");
                btn_first.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            QRUtils.sendMSG(HistoryItemActivity.this, contentLines[0], contentLines[1]);
                        } catch (Exception e) {
                            QRUtils.sendMSG(HistoryItemActivity.this, contentLines[0], null);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Runs after onCreate and each time the screen returns, for example after EditPageActivity
     * saves. A non-empty edit value is shown with the tag icon. An empty string leaves both
     * unchanged, and a null value also passes the check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        System.out.println("CaptureActivity.onResume " + pref.getHistoryEditType(HistoryItemActivity.this, pos));

        if (!"".equals(pref.getHistoryEditType(HistoryItemActivity.this, pos))) {
            editValue.setText(pref.getHistoryEditType(HistoryItemActivity.this, pos));
            tag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires share, edit and delete. It must run after setContentView so that findViewById can find
     * these views.
     */
    private void clickListener() {

        // Loaded once and reused by the share and delete buttons.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.edit_page_button_anim);
        share = (ImageView) findViewById(R.id.shares);
        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(animation);

                // The listener is set right after the start call. The animation runs on later
                // frames, so onAnimationEnd still reaches this listener.
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Reads path, text and type fresh from the store, so a value changed in
                        // EditPageActivity is shared as it is now.
                        String path = pref.getHistoryThumbNail(HistoryItemActivity.this, pos);

                        String text = pref.getHistoryContent(HistoryItemActivity.this, pos);

                        String resultType = pref.getHistoryResultType(HistoryItemActivity.this, pos);

                        QRUtils.shareImage(HistoryItemActivity.this, Uri.parse(path), resultType, text);
                        // Shows the full-screen ad after the share intent is started.
                        aHandler.showFullAds(HistoryItemActivity.this, false);
                    }
                });
            }
        });


        edit = (RelativeLayout) findViewById(R.id.edit);
        edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the same index. Changes made there show up through onResume when this
                // screen returns.
                startActivity(new Intent(HistoryItemActivity.this, EditPageActivity.class).putExtra("pos", pos));
                aHandler.showFullAds(HistoryItemActivity.this, false);
            }
        });

        delete = (ImageView) findViewById(R.id.delete_button);
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reuses the share animation and replaces its listener with the delete action.
                v.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Only opens the confirmation dialog; the actual removal waits for Yes.
                        deleteImage();
                        aHandler.showFullAds(HistoryItemActivity.this, false);
                    }
                });
            }
        });
    }

    /**
     * Builds a Yes/No dialog. Yes deletes the thumbnail and marks the entry deleted. No just
     * closes the dialog.
     */
    private void deleteImage() {
        AlertDialog.Builder alrertdilog = new AlertDialog.Builder(HistoryItemActivity.this);
        alrertdilog.setTitle(getResources().getString(R.string.delete_image));
        alrertdilog.setMessage(getResources().getString(R.string.photo_delete_msg)).setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Turns the stored thumbnail URI into a file-system path for the MediaStore and
                // File calls below.
                String path = QRUtils.getRealPathFromURI(HistoryItemActivity.this, Uri.parse((pref.getHistoryThumbNail(HistoryItemActivity.this, pos))));

                SharedPreferences sp;
                sp = new SharedPreferences(HistoryItemActivity.this);

                File f = new File(path);
                // The store is updated only when the MediaStore removal reports success. Otherwise
                // the dialog closes and the entry and screen stay as they were.
                boolean removed = QRUtils.deleteFileFromMediaStore(getContentResolver(), f);

                if (removed) {
                    // Marks the entry deleted, records its index and raises the delete flag that
                    // onCreate cleared.
                    sp.setHistoryDelete(pos, true);
                    sp.setDeletePos(pos);
                    sp.setDeleteItem(true);
                    // The result of File.delete is not checked. finish returns to the previous
                    // screen after the toast.
                    f.delete();
                    Toast.makeText(HistoryItemActivity.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }).setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without changing anything.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alrertdilog.create();
        alertDialog.show();
    }

}
