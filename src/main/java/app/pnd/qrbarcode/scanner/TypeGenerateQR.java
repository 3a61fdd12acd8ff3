/*
 * Builds a QR or EAN-13 image from one of ten forms picked by the integer "position" extra: 0
 * Address, 1 Email, 2 Product, 3 URL, 4 Text, 5 GEO, 6 Contact, 7 SMS, 8 Calendar, 9 WIFI. init
 * shows only the rows that form needs and installs one click handler on the generate button. That
 * handler checks fields top to bottom and stops at the first failure, then builds resultText (the
 * encoded payload) and getContent (a readable summary). QRUtils.createQr renders the payload and
 * saveImage writes it to the public Pictures folder, recording its MediaStore URI in bitmapPath.
 * SaveQrPrompt is then started with all three values and this activity finishes. Date and time
 * dialogs, a time-zone spinner saved in preferences, and a permission-gated contact picker feed
 * the Calendar and Contact forms.
 */
package app.pnd.qrbarcode.scanner;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;

import com.google.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.qsoft.qrscanner.R;
import com.seatgeek.placesautocomplete.DetailsCallback;
import com.seatgeek.placesautocomplete.OnPlaceSelectedListener;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;
import com.seatgeek.placesautocomplete.model.AddressComponent;
import com.seatgeek.placesautocomplete.model.AddressComponentType;
import com.seatgeek.placesautocomplete.model.Place;
import com.seatgeek.placesautocomplete.model.PlaceDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All form state lives in fields shared by the anonymous listeners that init installs. Each form
 * reads only the widgets its own case made visible.
 */
public class TypeGenerateQR extends AppCompatActivity {
	Toolbar toolbar;
	TextView toolbarTitle;
	private PlacesAutocompleteTextView mAutocomplete;
	/**
	 * rl1 to rl11 and rl are the form rows, and each case in init makes visible only the rows its
	 * form uses. The Contact form hides contactPick.
	 */
	private RelativeLayout rl1, rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl10, rl11, rl, contactPick;
	/**
	 * editText9, editText10 and editText11 are bound to the ids edit10, edit11 and edit12, so
	 * their numbers are one lower than their layout ids.
	 */
	private EditText editText1, editText2, editText3, editText6, editText7, editText8, editText9, editText10, editText11;
	/**
	 * editText4 and editText5 are plain TextViews. The date and time dialogs fill them, always as
	 * dd-MM-yyyy HH:mm.
	 */
	private TextView editText4, editText5;
	private ImageView toDate, fromDate;
	private TextView textView1, textView2, textView3;
	private Button generate_QRCode, contactBtn;
	/**
	 * Readable summary passed as the "content" extra. It can differ from resultText; for example,
	 * WIFI leaves the password out of it.
	 */
	String getContent;
	Bitmap bitmap;
	/**
	 * Text forms of the coordinates from the last place-details success, copied into the latitude
	 * and longitude fields.
	 */
	private String strlatng, strlongi;
	private LatLng latLng;
	/**
	 * Form selector, read once from the launching Intent in init.
	 */
	private int getPostion;
	/**
	 * Exact string that is encoded into the bitmap and passed as the "resultText" extra. Every
	 * form sets it just before calling createQr.
	 */
	String resultText;
	/**
	 * Dialog defaults. datePicker resets c to the current instant, and timePicker reads its hour
	 * and minute from that same c.
	 */
	int mDay, mMonth, mYear, mHour, mMinute;
	Calendar c;
	/**
	 * formattedSDate and formattedEDate are display strings for the Calendar summary. bitmapPath
	 * is the string form of the content URI that saveImage records.
	 */
	String formattedSDate, formattedEDate, bitmapPath;
	/**
	 * The start and end date listeners set these flags to true. Inside the Calendar click handler,
	 * local Strings with the same names hide them.
	 */
	Boolean startDate, endDate;
	/**
	 * Request code that onRequestPermissionsResult matches for the READ_CONTACTS request.
	 */
	private int REQUEST_READ_CONTACTS = 2250;
	/**
	 * Date part dd-MM-yyyy carried from the date dialog to the time dialog that follows it.
	 */
	String date_time = "";
	Boolean location = false;
	private double autolati, autolongi;
	/**
	 * Request code that onActivityResult matches for the contact picker. It shares its value with
	 * REQUEST_READ_CONTACTS, but the two come back through different callbacks.
	 */
	private static int CONTACT_PICKER_RESULT = 2250;

	/**
	 * Spinner entries. Their index is saved through preferences.setTimeCountry, so reordering or
	 * inserting entries changes which entry a saved index selects. The third space-separated token
	 * is used as the TimeZone ID. "GMT +00:00" has only two tokens, so it produces an empty
	 * getCountryTimeZone.
	 */
	String[] countryTime = {"GMT +00:00",
			"GMT -01:00 Atlantic/Cape_Verde",
			"GMT -03:00 BET",
			"GMT -03:00 AGT",
			"GMT -03:30 CNT",
			"GMT -04:00 PRT",
			"GMT -04:30 VET",
			"GMT -05:00 EST",
			"GMT -05:00 IET",
			"GMT -06:00 CST",
			"GMT -7:00 MST",
			"GMT -07:00 PNT",
			"GMT -08:00 PST",
			"GMT -09:00 AST",
			"GMT -10:00 HST",
			"GMT +12:00 NST",
			"GMT +11:00 SST",
			"GMT +10:00 AET",
			"GMT +09:30 ACT",
			"GMT +09:00 KST",
			"GMT +08:00 CTT",
			"GMT +07:00 VST",
			"GMT +06:00 BST",
			"GMT +05:30 IST",
			"GMT +05:00 PLT",
			"GMT +04:00 NET",
			"GMT +03:30 Asia/Tehran",
			"GMT +03:00 EAT",
			"GMT +02:00 ART",
			"GMT +02:00 EET",
			"GMT +01:00 ECT"
	};

	String[] arr = {" "};
	SharedPreferences preferences;
	/**
	 * countryTimeZone holds the selected spinner text. getCountryTimeZone holds its third token,
	 * which the Calendar handler uses to format times.
	 */
	String countryTimeZone, getCountryTimeZone;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_generate_qr);
		// init must run before setCountryTime, because setCountryTime reads preferences and init
		// creates it.
		init();
		setCountryTime();

		// After the form is set up, a banner view from AHandler is appended to the adsbanner
		// container.
		LinearLayout adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
		AHandler aHandler = new AHandler();
		View view = aHandler.getBannerHeader(TypeGenerateQR.this);
		adsbanner.addView(view);
	}

	private void init() {
		preferences = new SharedPreferences(TypeGenerateQR.this);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));

		ImageView back = (ImageView) findViewById(R.id.back);
		// Back closes the screen without generating anything.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TypeGenerateQR.this.finish();
			}
		});
		toolbarTitle = (TextView) findViewById(R.id.title);
		rl1 = (RelativeLayout) findViewById(R.id.toRL);
		rl2 = (RelativeLayout) findViewById(R.id.smsRL);
		rl3 = (RelativeLayout) findViewById(R.id.mailRL);
		rl4 = (RelativeLayout) findViewById(R.id.tdSRL);
		rl5 = (RelativeLayout) findViewById(R.id.tdERL);
		rl6 = (RelativeLayout) findViewById(R.id.orgRL);
		rl7 = (RelativeLayout) findViewById(R.id.addRL);
		rl8 = (RelativeLayout) findViewById(R.id.urlRL);
		rl = (RelativeLayout) findViewById(R.id.searchRL);
		rl9 = (RelativeLayout) findViewById(R.id.zipRL);
		rl10 = (RelativeLayout) findViewById(R.id.cityRL);
		rl11 = (RelativeLayout) findViewById(R.id.conRL);
		contactPick = (RelativeLayout) findViewById(R.id.contactpicker);

		editText1 = (EditText) findViewById(R.id.edit1);
		editText2 = (EditText) findViewById(R.id.edit2);
		editText3 = (EditText) findViewById(R.id.edit3);
		editText4 = (TextView) findViewById(R.id.edit4);
		editText5 = (TextView) findViewById(R.id.edit5);
		editText6 = (EditText) findViewById(R.id.edit6);
		editText7 = (EditText) findViewById(R.id.edit7);
		editText8 = (EditText) findViewById(R.id.edit8);
		editText9 = (EditText) findViewById(R.id.edit10);
		editText10 = (EditText) findViewById(R.id.edit11);
		editText11 = (EditText) findViewById(R.id.edit12);

		textView1 = (TextView) findViewById(R.id.tv1);
		textView2 = (TextView) findViewById(R.id.tv2);
		textView3 = (TextView) findViewById(R.id.tv3);

		mAutocomplete = (PlacesAutocompleteTextView) findViewById(R.id.places_autocomplete);
		generate_QRCode = (Button) findViewById(R.id.generate_qr);

		toDate = (ImageView) findViewById(R.id.toBtn);
		fromDate = (ImageView) findViewById(R.id.fromBtn);
		contactBtn = (Button) findViewById(R.id.contactBtn);

		// The launching Intent must carry extras. A Bundle without "position" returns 0 from
		// getInt, which selects the Address form.
		final Bundle extra = getIntent().getExtras();
		getPostion = extra.getInt("position");
		System.out.println("postion " + extra.getInt("position"));
		// Each case sets the title, hints and visible rows, then installs that form's generate
		// listener. Any position outside 0 to 9 sets up nothing.
		switch (getPostion) {
			case 0:
				toolbarTitle.setText("Address");
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.VISIBLE);
				rl6.setVisibility(View.VISIBLE);
				rl7.setVisibility(View.VISIBLE);
				rl8.setVisibility(View.VISIBLE);
				rl9.setVisibility(View.VISIBLE);
				rl10.setVisibility(View.VISIBLE);
				rl11.setVisibility(View.VISIBLE);
				editText1.setHint("Full Name");
				editText2.setHint("Phone No");
				editText3.setHint("Email Id");
				// Phone gets a numeric keyboard and email an email keyboard. This only shapes
				// input; the click handler still does the checking.
				editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
				editText3.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
				textView1.setText("FULL NAME:");
				textView2.setText("PHONE NO:");
				textView3.setText("EMAIL ID:");
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						// Checks run in order: name, phone, email, address, zip, city, country.
						// The first failure focuses that field, shows its error and returns before
						// any bitmap is made.
						if (editText1.length() == 0) {
							editText1.requestFocus();
							editText1.setError("Enter Name");
							return;
						}
						String email = editText3.getText().toString();
						String phone = editText2.getText().toString();
						// Phone entries under 10 characters are rejected (for example 98765, which
						// has 5). There is no upper limit.
						if (phone.length() == 0 || phone.length() < 10) {
							editText2.requestFocus();
							editText2.setError("Enter Valid phone number!");
							return;
						}
						// An empty email is rejected before QRUtils.isValidEmail is consulted.
						// Otherwise that helper's result decides.
						if (email.length() == 0 || !QRUtils.isValidEmail(email)) {
							editText3.requestFocus();
							editText3.setError("Enter Valid email address!");
							return;
						}
						if (editText7.length() == 0) {
							editText7.requestFocus();
							editText7.setError("Enter Address");
							return;
						}
						if (editText9.length() == 0) {
							editText9.requestFocus();
							editText9.setError("Enter Valid ZipCode");
							return;
						}
						if (editText10.length() == 0) {
							editText10.requestFocus();
							editText10.setError("Enter City");
							return;
						}
						if (editText11.length() == 0) {
							editText11.requestFocus();
							editText11.setError("Enter Country");
							return;
						}
						// Builds the vCard 3.0 payload. Organisation (editText6) and URL
						// (editText8) are optional and produce empty ORG: and URL: lines when
						// blank. N, work phone and fax are always left empty. Street, city, zip
						// and country fill vCard's street, locality, postal-code and country
						// parts; post-office box, extended address and region stay empty.
						resultText = "BEGIN:VCARD\n" +
								"VERSION:3.0\n" +
								"N:;\n" +
								"FN:" + editText1.getText().toString() + "\n" +
								"ORG:" + editText6.getText().toString() + "\n" +
								"TEL;WORK;VOICE:\n" +
								"TEL;CELL:" + editText2.getText().toString() + "\n" +
								"TEL;FAX:\n" +
								"ADR:;;" + editText7.getText().toString() + ";" + editText10.getText().toString() + ";;" + editText9.getText().toString() + ";" + editText11.getText().toString() + "\n" +
								"EMAIL;WORK;INTERNET:" + editText3.getText().toString() + "\n" +
								"URL:" + editText8.getText().toString() + "\n" +
								"END:VCARD";
						// The summary includes the organisation line only when one was entered,
						// giving nine lines with it and eight without.
						if (editText6.length() != 0) {
							getContent = editText1.getText().toString() +
									"\n" + editText6.getText().toString() +
									"\n" + editText2.getText().toString() +
									"\n" + editText7.getText().toString() +
									"\n" + editText10.getText().toString() +
									"\n" + editText9.getText().toString() +
									"\n" + editText11.getText().toString() +
									"\n" + editText3.getText().toString() +
									"\n" + editText8.getText().toString();
						} else {
							getContent = editText1.getText().toString() +
									"\n" + editText2.getText().toString() +
									"\n" + editText7.getText().toString() +
									"\n" + editText10.getText().toString() +
									"\n" + editText9.getText().toString() +
									"\n" + editText11.getText().toString() +
									"\n" + editText3.getText().toString() +
									"\n" + editText8.getText().toString();
						}

						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								// saveImage must run before the Intent is built, because it sets
								// bitmapPath, which the "bitmap" extra reads.
								saveImage(bitmap);
								// "type" names the barcode format and "resultType" names the form,
								// so SaveQrPrompt can tell the results apart. "value" is always
								// "0" here.
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "Address")
										.putExtra("resultText", resultText));
								// Finishing removes the filled form from the back stack once the
								// prompt is shown.
								TypeGenerateQR.this.finish();
							} else {
								// Reached when createQr returns null. No file is written and the
								// form stays open.
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 1:
				toolbarTitle.setText("Email");
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.VISIBLE);
				editText1.setHint("Email id");
				editText2.setHint("Subject");
				editText3.setHint("Message");
				editText1.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
				textView1.setText("Email id:");
				textView2.setText("Subject:");
				textView3.setText("Message:");
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						String email = editText1.getText().toString();
						if (email.length() == 0 || !QRUtils.isValidEmail(email)) {
							editText1.requestFocus();
							editText1.setError("Enter Valid email address");
							return;
						}
						if (editText2.length() == 0) {
							editText2.requestFocus();
							editText2.setError("Enter Text");
							return;
						}
						if (editText3.length() == 0) {
							editText3.requestFocus();
							editText3.setError("Enter Text");
							return;
						}
						// MATMSG payload, each field ending in a semicolon. With To x, Subject y
						// and Body z the result is MATMSG:TO:x;SUB:y;BODY:z;.
						String str1 = "MATMSG:TO:" + editText1.getText().toString() + ";";
						String str2 = "SUB:" + editText2.getText().toString() + ";";
						String str3 = "BODY:" + editText3.getText().toString() + ";";
						resultText = str1 + str2 + str3;
						// The summary has three lines: address, subject, body.
						getContent = editText1.getText().toString() + "\n" + editText2.getText().toString() + "\n" + editText3.getText().toString();
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "Email")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 2:
				toolbarTitle.setText("Product");
				rl1.setVisibility(View.VISIBLE);
				editText1.setHint("Product No");
				editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
				textView1.setText("Product No:");
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						// Exactly 13 characters are required because the code is rendered as
						// EAN_13. Both 12 and 14 digits are rejected here.
						if (editText1.length() == 0 || editText1.length() != 13) {
							editText1.requestFocus();
							editText1.setError("Enter Valid Product No");
							return;
						}
						getContent = editText1.getText().toString();
						resultText = editText1.getText().toString();
						try {
							// This is the only form that renders a linear barcode, so its "type"
							// extra is "EAN_13" instead of "QR_CODE".
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.EAN_13);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "EAN_13")
										.putExtra("content", getContent)
										.putExtra("resultType", "Product")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 3:
				toolbarTitle.setText("URL");
				rl1.setVisibility(View.VISIBLE);
				editText1.setHint("Url");
				textView1.setText("URL :");
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						if (editText1.length() == 0 ||
								!(editText1.getText().toString().contains("http://") ||
										editText1.getText().toString().contains("https://") ||
										editText1.getText().toString().contains("www.") ||
										editText1.getText().toString().contains("https://www") ||
										editText1.getText().toString().contains(".com"))) {
							editText1.requestFocus();
							editText1.setError("Enter Valid Url Address!");
							return;
						}
						getContent = editText1.getText().toString();
						resultText = editText1.getText().toString();
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "URL")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 4:
				toolbarTitle.setText("Text");
				rl1.setVisibility(View.VISIBLE);
				editText1.setHint("Text");
				textView1.setText("Text :");
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						// Any non-empty text passes, and the payload is that text exactly.
						if (editText1.length() == 0) {
							editText1.requestFocus();
							editText1.setError("Please Enter Text");
							return;
						}
						getContent = editText1.getText().toString();
						resultText = editText1.getText().toString();
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "Text")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 5:
				toolbarTitle.setText("GEO");
				// rl is the place-search row. The latitude and longitude rows are shown under it,
				// to be filled from the chosen place.
				rl.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.VISIBLE);
				editText2.setHint("Latitude");
				editText3.setHint("Longitude");
				textView2.setText("Latitude:");
				textView3.setText("Longitude:");
				generate_QRCode.setVisibility(View.VISIBLE);

				// Choosing a suggestion fetches its details asynchronously. On success the
				// coordinates go into editText2 and editText3, which the generate handler reads.
				// On failure the error is only printed and the fields keep their previous text.
				mAutocomplete.setOnPlaceSelectedListener(
						new OnPlaceSelectedListener() {
							@Override
							public void onPlaceSelected(final Place place) {
								mAutocomplete.getDetailsFor(place, new DetailsCallback() {
									@Override
									public void onSuccess(PlaceDetails details) {
										System.out.println("1041 TypeGenerateQR.onSuccess");

										// Coordinates are turned into text with String.valueOf;
										// for example, 12.5 becomes "12.5".
										autolati = details.geometry.location.lat;
										autolongi = details.geometry.location.lng;
										latLng = new LatLng(autolati, autolongi);
										strlatng = String.valueOf(autolati);
										strlongi = String.valueOf(autolongi);
										editText2.setText(strlatng);
										editText3.setText(strlongi);
										System.out.println("1041 locality lat111 " + autolati + " " + autolongi);
										System.out.println("1041 locality lat111 str " + strlatng + " " + strlongi);

										for (AddressComponent component : details.address_components) {
											for (AddressComponentType type : component.types) {
												switch (type) {
													default:
														break;
												}
											}
										}

									}

									@Override
									public void onFailure(Throwable failure) {
										System.out.println("1041 TypeGenerateQR.onFailure " + failure);
									}
								});
							}
						});

				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						// Generation goes ahead only when QRUtils.checkConnection reports a
						// connection. Otherwise a long toast asks the user to check it.
						if (QRUtils.checkConnection(TypeGenerateQR.this)) {
							if (mAutocomplete.length() == 0) {
								mAutocomplete.requestFocus();
								mAutocomplete.setError("Please Enter Address!");
								return;
							}
							// Empty coordinates end the click without any error shown. This
							// happens, for example, when an address is typed but no suggestion is
							// chosen.
							if (editText2.length() == 0) {
								return;
							}
							if (editText3.length() == 0) {
								return;
							}

							// Payload is geo:lat,long; for example, 12.5 and 77.25 give
							// geo:12.5,77.25. The summary is the same pair without the geo:
							// prefix.
							getContent = editText2.getText().toString() + "," + editText3.getText().toString();
							resultText = "geo:" + editText2.getText().toString() + "," + editText3.getText().toString();
							try {
								bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
								if (bitmap != null) {
									saveImage(bitmap);
									startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
											.putExtra("value", "0")
											.putExtra("bitmap", bitmapPath)
											.putExtra("type", "QR_CODE")
											.putExtra("content", getContent)
											.putExtra("resultType", "GEO")
											.putExtra("resultText", resultText));
									TypeGenerateQR.this.finish();
								} else {
									Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
							}
						} else {
							Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_LONG).show();
						}
					}
				});
				break;
			case 6:
				toolbarTitle.setText("Contact");
				contactPick.setVisibility(View.GONE);
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				editText1.setHint("Name");
				editText2.setHint("Contact");
				editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
				textView1.setText("Contact :");
				generate_QRCode.setVisibility(View.VISIBLE);
				// The button runs setContactPick, which fills editText1 (name) and editText2
				// (number) through onActivityResult.
				contactBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setContactPick();
					}
				});
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						if (editText1.length() == 0) {
							editText1.requestFocus();
							editText1.setError("Please Enter Name");
							return;
						}

						// Numbers under 10 characters are rejected. This includes numbers picked
						// from contacts.
						if (editText2.length() == 0 || editText2.length() < 10) {
							editText2.requestFocus();
							editText2.setError("Please Enter Valid Number!");
							return;
						}

						getContent = editText2.getText().toString() + "\n" + editText1.getText().toString();
						// Payload is tel:, the number, a newline, then the name; for example
						// tel:0123456789 followed by a line with Name. The summary puts the number
						// first as well.
						resultText = "tel:" + editText2.getText().toString() + "\n" + editText1.getText().toString();
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "Contact")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 7:
				toolbarTitle.setText("SMS");
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				editText1.setHint("To");
				editText2.setHint("SMS");
				editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						// Recipients under 10 characters are rejected, including an empty field.
						if (editText1.length() < 10) {
							editText1.requestFocus();
							editText1.setError("Please Enter Valid Number!");
							return;
						}
						if (editText2.length() == 0) {
							editText2.requestFocus();
							editText2.setError("Please Enter Text");
							return;
						}

						getContent = editText1.getText().toString() + "\n" + editText2.getText().toString();
						// Payload is smsto:number:message; for example, 0123456789 and hi give
						// smsto:0123456789:hi.
						String buddleStr1 = "smsto:" + editText1.getText().toString();
						String buddleStr2 = ":" + editText2.getText().toString();
						resultText = buddleStr1 + buddleStr2;
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "SMS")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			case 8:
				toolbarTitle.setText("Calendar");
				rl1.setVisibility(View.VISIBLE);
				rl4.setVisibility(View.VISIBLE);
				rl5.setVisibility(View.VISIBLE);
				editText1.setHint("Description");
				textView1.setText("Description:");
				generate_QRCode.setVisibility(View.VISIBLE);


				// Tapping the start field calls datePicker(0). That argument is passed on to
				// timePicker, which writes the final text into editText4; the end field passes 1
				// and gets editText5.
				editText4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						startDate = true;
						datePicker(0);
					}
				});

				editText5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						endDate = true;
						datePicker(1);
					}
				});

				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						if (editText1.length() == 0) {
							editText1.requestFocus();
							editText1.setError("Please Enter Description");
							return;
						}
						// Both date fields stay empty until the dialogs fill them, so these checks
						// mean both dialogs were completed.
						if (editText4.length() == 0) {
							editText4.requestFocus();
							editText4.setError("Please Select Date");
							return;
						}
						if (editText5.length() == 0) {
							editText5.requestFocus();
							editText5.setError("Please Select Date");
							return;
						}
						try {
							// Both fields hold dd-MM-yyyy HH:mm as written by timePicker. For
							// example, text 07-03-yyyy 09:05 splits on the space and then on - and
							// :, giving tday 7, tmon 2 (zero-based, as Calendar expects), thour 9 and
							// tmint 5.
							String startDate = editText4.getText().toString();
							String[] arr = startDate.split(" ");
							String startD = arr[0];
							String startT = arr[1];
							String[] startDArr = startD.split("-");
							String[] startTArr = startT.split(":");
							int tday = Integer.parseInt(startDArr[0]);
							int tmon = Integer.parseInt(startDArr[1]) - 1;
							int tyear = Integer.parseInt(startDArr[2]);
							int thour = Integer.parseInt(startTArr[0]);
							int tmint = Integer.parseInt(startTArr[1]);

							String endDate = editText5.getText().toString();
							arr = endDate.split(" ");
							String endD = arr[0];
							String endT = arr[1];
							String[] endDArr = endD.split("-");
							String[] endTArr = endT.split(":");
							int tday1 = Integer.parseInt(endDArr[0]);
							int tmon1 = Integer.parseInt(endDArr[1]) - 1;
							int tyear1 = Integer.parseInt(endDArr[2]);
							int thour1 = Integer.parseInt(endTArr[0]);
							int tmint1 = Integer.parseInt(endTArr[1]);

							System.out.println("TypeGenerateQR.onClick 1 > " + tyear + " " + tmon + " " + tday);
							System.out.println("TypeGenerateQR.onClick 2 > " + tyear1 + " " + tmon1 + " " + tday1);

							// The fields are set as a time in the spinner's zone and formatted in
							// UTC, which the Z ending DTSTART and DTEND stands for. So hour and
							// minute move by the zone's offset, and the Z pattern appends +0000
							// after the seconds.
							DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
							isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
							Calendar zoneTime = Calendar.getInstance(TimeZone.getTimeZone(getCountryTimeZone));
							zoneTime.clear();
							zoneTime.set(tyear, tmon, tday, thour, tmint);
							String utcStartTime = isoFormat.format(zoneTime.getTime());
							System.out.println("TypeGenerateQR.datePicker 1 > " + utcStartTime);

							zoneTime.set(tyear1, tmon1, tday1, thour1, tmint1);
							String utcEndTime = isoFormat.format(zoneTime.getTime());
							System.out.println("TypeGenerateQR.datePicker 2 >" + utcEndTime);

							// Splitting on T separates yyyy-MM-dd from HH:mm:ss plus the offset.
							// Splitting the time on : puts the hour at index 0 and the minute at
							// index 1; the rest is not used.
							String[] utcSArr = utcStartTime.split("T");
							String[] utcEArr = utcEndTime.split("T");

							System.out.println("TypeGenerateQR.onTimeSet " + utcSArr[0] + " " + utcSArr[1]);
							String[] utcSD = utcSArr[0].split("-");
							int SDyear = Integer.parseInt(utcSD[0]);
							String[] utcED = utcEArr[0].split("-");
							int EDyear = Integer.parseInt(utcED[0]);

							String[] utcST = utcSArr[1].split(":");
							String[] utcET = utcEArr[1].split(":");

							System.out.println("TypeGenerateQR.onClick " + SDyear + (utcSD[1]) + utcSD[2] + "T" + utcST[0] + utcST[1] + "00Z");


							// The readable dates are parsed from the raw field text and used only
							// for getContent. A parse failure is only printed and leaves
							// formattedSDate and formattedEDate unchanged, which means null the
							// first time.
							try {
								String dateStr = editText4.getText().toString();
								String dateEtr = editText5.getText().toString();
								DateFormat readFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
								DateFormat writeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
								Date dateS = null;
								Date dateE = null;

								dateS = readFormat.parse(dateStr);
								dateE = readFormat.parse(dateEtr);

								if (dateS != null) {
									formattedSDate = writeFormat.format(dateS);
								}
								if (dateE != null) {
									formattedEDate = writeFormat.format(dateE);
								}
								System.out.println("CaptureActivity.onCreate " + formattedSDate + " " + formattedEDate);
							} catch (Exception e) {
								System.out.println("CaptureActivity.onCreate " + e);
							}

							getContent = editText1.getText().toString() + "\n" + formattedSDate + "\n" + formattedEDate;

							// DTSTART and DTEND are built by joining year, month, day, T, hour and
							// minute, then a fixed 00Z. For example, year Y with month 03, day 07,
							// hour 09 and minute 05 gives Y0307T090500Z.
							resultText = "BEGIN:VEVENT\n" +
									"SUMMARY:" + editText1.getText().toString() + "\n" +
									"DTSTART:" + SDyear + utcSD[1] + utcSD[2] + "T" + utcST[0] + utcST[1] + "00Z" + "\n" +
									"DTEND:" + EDyear + utcED[1] + utcED[2] + "T" + utcET[0] + utcET[1] + "00Z" + "\n" +
									"END:VEVENT";
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "CALENDAR")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}


						} catch (Exception e) {
						}
					}
				});
				break;
			case 9:
				toolbarTitle.setText("WIFI");
				rl1.setVisibility(View.VISIBLE);
				rl2.setVisibility(View.VISIBLE);
				rl3.setVisibility(View.VISIBLE);
				editText1.setHint("Encryption");
				editText2.setHint("SSID/Network Name");
				editText3.setHint("Password");
				// AllCaps upper-cases whatever is typed, so wpa is stored as WPA. The only check
				// on encryption is that it is not empty.
				editText1.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				generate_QRCode.setVisibility(View.VISIBLE);
				generate_QRCode.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QRUtils.hideSoftKeyboard(TypeGenerateQR.this);
						if (editText1.length() == 0) {
							editText1.requestFocus();
							editText1.setError("Please Enter Encryption");
							return;
						}
						if (editText2.length() == 0) {
							editText2.requestFocus();
							editText2.setError("Please Enter Network Name");
							return;
						}
						if (editText3.length() == 0) {
							editText3.requestFocus();
							editText3.setError("Please Enter Password");
							return;
						}

						// The summary shows only encryption and network name, so the password
						// never reaches getContent.
						getContent = editText1.getText().toString() + "\n" + editText2.getText().toString();
						// WIFI payload, each field ending in a semicolon. For example, WPA, Home
						// and p give WIFI:T:WPA;S:Home;P:p;.
						String str1 = "WIFI:T:" + editText1.getText().toString() + ";";
						String str2 = "S:" + editText2.getText().toString() + ";";
						String str3 = "P:" + editText3.getText().toString() + ";";
						resultText = str1 + str2 + str3;
						try {
							bitmap = QRUtils.createQr(resultText, BarcodeFormat.QR_CODE);
							if (bitmap != null) {
								saveImage(bitmap);
								startActivity(new Intent(TypeGenerateQR.this, SaveQrPrompt.class)
										.putExtra("value", "0")
										.putExtra("bitmap", bitmapPath)
										.putExtra("type", "QR_CODE")
										.putExtra("content", getContent)
										.putExtra("resultType", "WIFI")
										.putExtra("resultText", resultText));
								TypeGenerateQR.this.finish();
							} else {
								Toast.makeText(TypeGenerateQR.this, "Something goes wrong,Try again", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Opens a date dialog preset to today. Confirming stores a zero-padded dd-MM-yyyy in date_time
	 * and then opens timePicker with the same value, so a date alone never reaches a field.
	 * Cancelling the dialog changes nothing.
	 */
	private void datePicker(final int value) {
		// Get Current Date
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);


		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// DatePicker months are zero-based, so 1 is added before padding. For
						// example, monthOfYear 2 gives 03 and dayOfMonth 7 gives 07. The year is
						// written as is.
						int month = monthOfYear + 1;
						String smonth;
						if (month < 10) {
							smonth = "0" + month;
						} else {
							smonth = String.valueOf(month);
						}

						String sDay;
						if (dayOfMonth < 10) {
							sDay = "0" + dayOfMonth;
						} else {
							sDay = String.valueOf(dayOfMonth);
						}

						date_time = sDay + "-" + smonth + "-" + year;

						timePicker(value);
					}
				}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	/**
	 * Takes its default hour and minute from c, so it depends on datePicker having just refreshed
	 * c; datePicker is its only caller.
	 */
	private void timePicker(final int value) {
		// Get Current Time
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);


		TimePickerDialog timePickerDialog = new TimePickerDialog(this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// The dialog is 24-hour (the true argument), so hours run 0 to 23. Both
						// parts are zero-padded; for example, 9 and 5 become 09:05.
						mHour = hourOfDay;
						mMinute = minute;

						String shour;
						String smint;
						if (mHour < 10) {
							shour = "0" + mHour;
						} else {
							shour = String.valueOf(mHour);
						}
						if (mMinute < 10) {
							smint = "0" + mMinute;
						} else {
							smint = String.valueOf(mMinute);
						}
						System.out.println("TypeGenerateQR.onTimeSet " + shour + " " + smint);
						// value 0 writes the start field and 1 writes the end field. Together with
						// date_time, this gives the dd-MM-yyyy HH:mm text that the Calendar
						// handler splits.
						if (value == 0) {
							editText4.setText(date_time + " " + shour + ":" + smint);

						} else if (value == 1) {
							editText5.setText(date_time + " " + shour + ":" + smint);

						}
					}
				}, mHour, mMinute, true);
		timePickerDialog.show();
	}

	/**
	 * Fills the time-zone spinner, restores the saved choice, and keeps countryTimeZone and
	 * getCountryTimeZone in step with later selections.
	 */
	private void setCountryTime()
	{
		Spinner s =  (Spinner) findViewById(R.id.spinner);

		ArrayAdapter spinnerAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,countryTime);

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		s.setAdapter(spinnerAdapter);

		// The saved index must fall within the 31 entries of countryTime. It is used both to
		// select the spinner item and to index the array directly.
		s.setSelection(preferences.getTimeCountry());

		countryTimeZone = countryTime[preferences.getTimeCountry()];

		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Each selection is saved immediately, and its third token becomes
				// getCountryTimeZone; for example, GMT +05:30 IST gives IST. GMT +00:00 has no
				// third token, so the catch sets an empty string.
				preferences.setTimeCountry(i);
				countryTimeZone = countryTime[i];
				try
				{
					String[] countryTimeArr = countryTimeZone.split(" ");
					getCountryTimeZone = countryTimeArr[2];
				}
				catch (Exception e)
				{
					getCountryTimeZone = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// Works out getCountryTimeZone from the saved entry right away, so the Calendar form has a
		// zone before any selection callback arrives.
		try {
			System.out.println("TypeGenerateQR.setCountryTime " + countryTimeZone);
			String[] countryTimeArr = countryTimeZone.split(" ");
			System.out.println("TypeGenerateQR.setCountryTime " + countryTimeArr[2]);
			getCountryTimeZone = countryTimeArr[2];
		} catch (Exception ex) {
			getCountryTimeZone = "";
		}

	}

	/**
	 * If READ_CONTACTS is already granted, opens the phone picker directly. Otherwise it requests
	 * the permission, and onRequestPermissionsResult opens the picker once the grant comes back.
	 */
	private void setContactPick() {
		if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			callPermissionRequest(android.Manifest.permission.READ_CONTACTS, "Allows an application to read the user's contacts data.");
		} else {
			// Picking from the phone-number table returns a URI to a single phone row, which holds
			// both NUMBER and DISPLAY_NAME.
			Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(it, CONTACT_PICKER_RESULT);
		}
	}

	private void callPermissionRequest(final String permission, String msg) {

		// When the platform asks for a rationale, an indefinite Snackbar anchored on the app_icon
		// view explains the request, and the permission is only requested after OK is tapped.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

			Snackbar.make(findViewById(R.id.app_icon), msg,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.ok, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(TypeGenerateQR.this, new String[]{permission}, REQUEST_READ_CONTACTS);
						}
					})
					.show();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_CONTACTS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Check if this comes from read_contact request
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial or an empty result array does nothing, and the user can tap the contact button
		// again.
		if (requestCode == REQUEST_READ_CONTACTS) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				startActivityForResult(it, CONTACT_PICKER_RESULT);
			}
		}

	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// A cancelled pick leaves the name and number fields as they were.
		if (resultCode == Activity.RESULT_OK) {
			if (reqCode == CONTACT_PICKER_RESULT) {

				ContentResolver cr = getContentResolver();

				Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
						null, null, null);

				cursor.moveToFirst();
				cursor.close();
				int column;
				try {
					// The returned URI is queried for the picked phone row. Its number goes into
					// editText2 and its display name into editText1, the two fields the Contact
					// form checks.
					Uri contctData = data.getData();
					cursor = getContentResolver().query(contctData, null, null, null, null);
					if (cursor.moveToFirst()) {
						column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						int name_column = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
						editText2.setText(cursor.getString(column));
						editText1.setText(cursor.getString(name_column));

					} else {
						// Shown when the returned URI yields no row. The fields are left
						// unchanged.
						Toast.makeText(this, " Sorry!! unable to add, please enter name and numner for block this contact ",
								Toast.LENGTH_SHORT).show();
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG into a "QR & Barcode Scan" folder under the public Pictures
	 * directory, creating the folder if needed. It then sets bitmapPath from the image's
	 * MediaStore URI.
	 */
	private void saveImage(Bitmap finalBitmap) {
		String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		System.out.println(root + " Root value in saveImage Function");
		File myDir = new File(root + "/QR & Barcode Scan");

		if (!myDir.exists()) {
			myDir.mkdirs();
		}
		// The file name carries the current time in milliseconds, so each call gets its own file.
		// A file already at that name is deleted before writing.
		String iname = "QR_Image" + System.currentTimeMillis() + ".jpg";
		File file = new File(myDir, iname);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 is lossy, so the saved image is a compressed copy of the rendered
			// bitmap.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If getImageContentUri returns null, String.valueOf turns bitmapPath into the text
		// "null".
		bitmapPath = String.valueOf(getImageContentUri(TypeGenerateQR.this, file));
		System.out.println("ExternalStorage saveImage" + bitmapPath);
	}

	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
	 * content URI. If there is no row but the file exists, it inserts one with that path and
	 * returns the new URI. Otherwise it returns null.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Uri uri = null;
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{ MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{ filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			// The row id is appended as the last path segment; for example, id 42 adds /42 to the
			// external images base URI.
			Uri baseUri = Uri.parse("content://media/external/images/media");
			uri = Uri.withAppendedPath(baseUri, "" + id);
		} else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}


}
