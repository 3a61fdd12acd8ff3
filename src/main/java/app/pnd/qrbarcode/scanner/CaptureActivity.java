/*
 * Shows the details of one scanned or created QR/barcode result and records it as a new history
 * entry. onCreate reads the content, result type, raw result text and thumbnail from the launching
 * intent's extras. It fills the views and sets up a row of action buttons whose labels and
 * handlers depend on the result type. It then writes the result into the history preferences at
 * the current counter slot, which is kept in pos. The share, edit and delete controls and onResume
 * all read or change that same slot.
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
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class CaptureActivity extends Activity {

	private String getContent;
	private TextView type;
	private TextView date;
	private TextView content;
	private TextView contentType;
	private SharedPreferences pref;
	private ImageView image;
	private ImageView captureQRImageType;
	private ImageView delete;
	private ImageView back;
	private ImageView share;
	private ImageView tag;
	private String bitmapPath;
	private boolean rememberDuplicate;
	private boolean addToHistory;
	private boolean openAutomatically;
	private boolean copyToclipboard;
	private String getDate;
	private String getresultType;
	private String resultText;
	/**
	 * The CALENDAR handler declares its own local title and startDate, so these two fields are not
	 * written by it.
	 */
	Date startDate = null;
	String title = null;
	Button copyTxt;
	Button copyUrl;
	LinearLayout bannerads;
	AHandler aHandler;
	String sEncoded;
	Preference preference;
	/**
	 * History slot index that this screen's result was written to; read before the counter is
	 * incremented in onCreate, and used by every later history lookup here.
	 */
	int pos;
	private String value;
	String types;
	private Toolbar toolbar;
	Typeface typeface;
	Button btn_first, btn_sec, btn_third, btn_fourth, btn_five;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		
		System.out.println("1014 in CaptureActivity ");

		// The ad view from AHandler is inserted into the banner container before the rest of the
		// layout is wired.
		bannerads = (LinearLayout) findViewById(R.id.adsbanner);
		aHandler = new AHandler();
		bannerads.addView(aHandler.showNativeMedium(CaptureActivity.this));

		toolbar = (Toolbar) findViewById(R.id.capture_tootbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));

		pref = new SharedPreferences(CaptureActivity.this);

		preference = new Preference(CaptureActivity.this);
		// Settings are read once at creation, so changes made while this screen is open take
		// effect only on the next capture.
		rememberDuplicate = preference.getEnableDuplicate();
		addToHistory = preference.getEnableHistory();
		openAutomatically = preference.getEnableAuto();
		copyToclipboard = preference.getEnableClipboard();

		image = (ImageView) findViewById(R.id.qr);
		captureQRImageType = (ImageView) findViewById(R.id.captureQRImageType);
		type = (TextView) findViewById(R.id.type);
		date = (TextView) findViewById(app.pnd.adshandler.R.id.date);
		content = (TextView) findViewById(R.id.content);
		contentType = (TextView) findViewById(R.id.contentType);
		back = (ImageView) findViewById(R.id.back);
		editValue = (TextView) findViewById(R.id.editValue);
		tag = (ImageView) findViewById(R.id.tag);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");
		content.setTypeface(typeface);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
			}
		});
		
		copyUrl = (Button) findViewById(R.id.copyurl);
        btn_first = (Button) findViewById(R.id.btn_first);
        btn_sec = (Button) findViewById(R.id.btn_sec);
        btn_third = (Button) findViewById(R.id.btn_third);
        btn_fourth = (Button) findViewById(R.id.btn_fourth);
        btn_five = (Button) findViewById(R.id.btn_five);

		Bundle extra;
		extra = this.getIntent().getExtras();

		// All extras are read unguarded; value, content, resultText and resultType must be
		// present, as each is dereferenced further down.
		value = extra.getString("value");
        getContent = extra.getString("content");
		bitmapPath = extra.getString("bitmap");
		types = extra.getString("type");
		getresultType = extra.getString("resultType");
		resultText = extra.getString("resultText");
		
		TextView appName = (TextView)findViewById(app.pnd.adshandler.R.id.appName);
		// "0" marks a result the user created and "3" a scanned one; any other value keeps the
		// title from the layout. clickListener makes the same check for the scan button label.
		if(value.equals("0")){
			appName.setText("Created QR Details");
		}else if (value.equals("3")){
			appName.setText("QR/Barcode Details");
		}
		
		System.out.println("32222 CaptureActivity.onCreate " + value);
		
		// The timestamp text is split on spaces and its first two parts are joined with a bar, so
		// "A B" is shown as "A | B"; the text must contain at least one space.
		getDate=QRUtils.getDate(System.currentTimeMillis());
		String[] date=getDate.split(" ");
		String one=date[0];
		String two=date[1];
		String majorFinal=one+" | "+two;
		this.date.setText(majorFinal);

		System.out.println("here is content capture "+extra.getString("content"));

		content.setText(getContent);

		if (getContent.contains("http://www")||getContent.contains("www.")||getContent.contains("https://www")||getContent.contains(".com")){
			contentType.setText(getresultType);
		}
		else {
			contentType.setText(getresultType);
		}

		if(bitmapPath != null){
			Picasso.with(CaptureActivity.this).load(Uri.parse(bitmapPath)).into(image);
			System.out.println("CaptureActivity.onCreate " + preference.getImagePos());
		}
		
		try {
			// resultText is URL-encoded once here, and the copy-link button passes that encoded
			// form to SecretSecurePrompt as "secure_link".
			sEncoded= URLEncoder.encode(resultText,"UTF-8");
			System.out.println("ScanningActivity.barcodeResult encode " + sEncoded);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		copyUrl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("404 getEncodeLink cap " + QRUtils.getEncodeLink(preference.getImageSize()) + sEncoded);
				startActivity(new Intent(CaptureActivity.this, SecretSecurePrompt.class).putExtra("secure_link",sEncoded));
			}
		});
		
		// clickListener reads value, so it must run after the extras are read; its handlers use
		// pos, which is only assigned further down, but clicks cannot arrive until onCreate has
		// returned.
		clickListener();

		// contentLines (split on newlines) and resultFields (split on ';') are captured by the
		// type-specific handlers below. The loops only print them.
		String[] contentLines = getContent.split("\n");
		try {
			for (int i = 0; i < contentLines.length; i++) {
				System.out.println("1091 contentLines[" + i + "] = " + contentLines[i].trim()+ " "+ contentLines.length);
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) {
		}

		String[] resultFields = resultText.split(";");
		try {
			for (int i = 0; i < resultFields.length; i++) {
				System.out.println("1091 resultFields[" + i + "] = " + resultFields[i].trim()+ " "+ resultFields.length);
			}
		} 
		catch (ArrayIndexOutOfBoundsException e) {
		}

		System.out.println("CaptureActivity.onCreate " + resultText);

		// Switching on a String requires getresultType to be non-null. Unmatched types fall to
		// default and leave every action button hidden.
		switch (getresultType) {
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

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String mailID=null;
					// For Address results each handler rescans the raw text line by line.
					// split(":")[1] keeps only the text between the first and second colon, so
					// "CELL:12345" yields "12345". When several lines match, the last one wins,
					// and with no match null is passed on.
					String [] resultLines = resultText.split("\n");

					try{
						for (int i = 0; i < resultLines.length; i++) {
							System.out.println("CaptureActivity.onClick [" + i + "] = " + resultLines[i].trim());
							if(resultLines[i].contains("INTERNET:")){
								mailID = resultLines[i].split(":")[1];
							}
						}
					} catch (ArrayIndexOutOfBoundsException e){}

					QRUtils.sendMail(CaptureActivity.this, mailID, null, null);
				}
			});

			btn_sec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String cellNo = null;
					String [] resultLines = resultText.split("\n");

					try{
						for (int i = 0; i < resultLines.length; i++) {
							if (resultLines[i].contains("CELL:")) {
								cellNo = resultLines[i].split(":")[1];
							}
						}
					}catch (ArrayIndexOutOfBoundsException e){}

					QRUtils.addToContact(CaptureActivity.this, cellNo, "");
				}
			});

			btn_third.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cellNo = null;
					String [] resultLines = resultText.split("\n");

					try{
						for (int i = 0; i < resultLines.length; i++) {
							if(resultLines[i].contains("CELL:")){
								cellNo = resultLines[i].split(":")[1];
							}
						}
					}catch (ArrayIndexOutOfBoundsException e){}


					QRUtils.openDialer(CaptureActivity.this, cellNo);
				}
			});

			btn_fourth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String adr=null;
					String [] resultLines = resultText.split("\n");

					String add=null;
					try{
						for (int i = 0; i < resultLines.length; i++) {
							if (resultLines[i].contains("ADR:")) {
								adr = resultLines[i].split(":")[1];
							}
						}

						System.out.println("CaptureActivity.onClick " + adr);

						// The ADR value is split on ';' and its first five parts are joined with
						// spaces to form the map query.
						String [] arrAdd = adr.split(";");

						for (int i = 0; i < arrAdd.length; i++) {
							System.out.println("CaptureActivity.onClick arrAdd[" + i + "] = " + arrAdd[i].trim());
						}

						// The ADR value needs at least five ';'-separated parts. With fewer, or
						// with no ADR line, the catch leaves add null, and the map is opened
						// with null.
						add = arrAdd[0] + " " + arrAdd[1] + " " + arrAdd[2] + " " + arrAdd[3] + " " + arrAdd[4];

					}catch (ArrayIndexOutOfBoundsException | NullPointerException e){}

					System.out.println("CaptureActivity.onClick " + add);

					QRUtils.openAddGoogleMAP(CaptureActivity.this, add);
				}
			});

			btn_five.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String uri=null;
					String [] resultLines = resultText.split("\n");
					
					try{
						for (int i = 0; i < resultLines.length; i++) {
							if (resultLines[i].contains("URL:")) {
								// Everything after the first colon, so an address keeps its scheme.
								uri = resultLines[i].split(":", 2)[1];
								System.out.println("CaptureActivity.onClick 12 "+uri);
							}
						}
				}catch(ArrayIndexOutOfBoundsException e){}
					
					QRUtils.searchOnGoogle(CaptureActivity.this, uri);
					System.out.println("CaptureActivity.onClick "+uri);

				}
			});

			break;
		case "Email":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Email");

			btn_first.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Email fields are positional: resultFields[0] must hold "TO:", [1] "SUB:" and
					// [2] "BODY:". For "MATMSG:TO:a@b;SUB:hi;BODY:x;;" this gives "a@b", "hi" and
					// "x". A body containing ';' is cut at that character.
					String mail1 = null;
					String sub1 = null;
					String body1 = null;

					try{
						mail1 = resultFields[0].split("TO:")[1];
					}catch(ArrayIndexOutOfBoundsException e){}
					try{
						sub1 = resultFields[1].split("SUB:")[1];
					}catch(ArrayIndexOutOfBoundsException e){}
					try{
						body1 = resultFields[2].split("BODY:")[1];
					}catch(ArrayIndexOutOfBoundsException e){}

					System.out.println("1091  = " + mail1 + " " + sub1 + " "+ body1);

					QRUtils.sendMail(CaptureActivity.this, mail1, sub1, body1);
				}
			});

			break;
		case "Product":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Search");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					

					// A product code is searched as the whole displayed content, without any
					// parsing.
					QRUtils.searchOnGoogle(CaptureActivity.this, getContent);

				}
			});

			break;
		case "URL":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Open");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The content is opened as a URI with ACTION_VIEW; if no app can handle
						// it, the exception is swallowed and nothing happens.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getContent));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {}

				}
			});

			break;
		case "GEO":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Show Map");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String latitude = null;
					String longitude = null;

					try{
						// GEO content is expected as "lat,long" on its first line, so "12.3,45.6"
						// gives latitude "12.3" and longitude "45.6". Without a comma, longitude
						// stays null.
						String value [] = contentLines[0].split(",");
						latitude = value[0];
						longitude = value[1];
					}catch(ArrayIndexOutOfBoundsException e){}

					System.out.println("1091 latitude and longitude " + latitude+ "& " + longitude);

					QRUtils.openGoogleMAP(CaptureActivity.this, latitude,longitude);
				}
			});

			break;
		case "Contact":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Call");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// For Contact results the first content line is taken as the number to dial.
					QRUtils.openDialer(CaptureActivity.this, contentLines[0]);
				}
			});

			btn_sec.setVisibility(View.VISIBLE);
			btn_sec.setText("Add No");

			btn_sec.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try {
						// The second line is passed when it exists; any exception, including a
						// missing second line, retries with an empty string in its place.
						QRUtils.addToContact(CaptureActivity.this, contentLines[0], contentLines[1]);
					} catch (Exception e) {
						QRUtils.addToContact(CaptureActivity.this, contentLines[0], "");
					}
				}
			});

			break;
		case "SMS":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("SMS");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					try{
						// The first line is the recipient and the second the message. A one-line
						// content sends with a null message.
						QRUtils.sendMSG(CaptureActivity.this, contentLines[0], contentLines[1]);
					}catch(ArrayIndexOutOfBoundsException e){
						QRUtils.sendMSG(CaptureActivity.this, contentLines[0], null);
					}
					
				}
			});

			break;
		case "CALENDAR":
			
			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Add Event");

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					String title = null;
					
					try{
						title = contentLines[0];
					}catch(ArrayIndexOutOfBoundsException e){}
					
					Date startDate = null;
					// Locale.US makes the month abbreviation and AM/PM marker parse in English
					// whatever the device language is.
					SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.US);
					try{
						startDate = dateFormat.parse(contentLines[1]);
						System.out.println("1091 date1 " + startDate);
					}catch(Exception e){}
					
					Date endDate = null;
					try{
						endDate = dateFormat.parse(contentLines[2]);
						System.out.println("1091 date2 " + endDate);
					}catch(Exception e){}
					
					System.out.println("1091  = " + title + " " + startDate + " "+ endDate + Calendar.getInstance());
					
					// The event is added only when both dates parse; a missing or malformed line
					// silently does nothing.
					if (startDate != null && endDate != null) {
						QRUtils.addEvent(CaptureActivity.this, title,QRUtils.toCalendar(startDate),QRUtils.toCalendar(endDate));
					}
				}
			});
			
			break;
		case "WIFI":

			btn_first.setVisibility(View.VISIBLE);
			btn_first.setText("Connect");

			String type1 = null;
			String sub1 = null;
			String body2 =null;

			try{
				// WIFI fields are also positional in resultFields: T (type), S (network name), P
				// (password). Any missing part stays null, and "null" is then printed in the
				// content text.
				type1 = resultFields[0].split("T:")[1];
			}catch(ArrayIndexOutOfBoundsException e){}
			try{
				sub1 = resultFields[1].split("S:")[1];
			}catch(ArrayIndexOutOfBoundsException e){}
			try{
				body2 = resultFields[2].split("P:")[1];
			}catch(ArrayIndexOutOfBoundsException e){}

			// For WIFI results the displayed content is replaced with the network name and type,
			// and no longer shows the raw text.
			content.setText("Network Name"+"\n"+sub1+"\n"+"Type"+"\n"+type1);

			btn_first.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The button only turns Wi-Fi on through WifiManager.
					WifiManager wifi = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			        wifi.setWifiEnabled(true);
				}
			});

			break;

		default:
			break;
		}
		
		
				
		// pos captures the counter before this result is stored, so it indexes the slot written
		// below.
		pos =pref.getCounter(CaptureActivity.this);

		System.out.println("checking history setcounter before "+ pref.getCounter(CaptureActivity.this));

		System.out.println("checking history history content "+ getContent);
		System.out.println("checking history history date "+ getDate);
		System.out.println("checking history history uri "+ bitmapPath);
		System.out.println("checking history history types "+ types);


		pref.setHistoryContent(CaptureActivity.this, getContent);
		pref.setHistoryDate(CaptureActivity.this, getDate);
		pref.setHistoryThumbNail(CaptureActivity.this, bitmapPath);
		pref.setHistoryResultType(CaptureActivity.this,getresultType);
		pref.setHistoryResultText(CaptureActivity.this,resultText);
		pref.setHistoryType(CaptureActivity.this, types);
		// The edit type for the new slot is reset to empty, so onResume shows the tag only after
		// an edit has stored a value for it.
		pref.setHistoryEditType(CaptureActivity.this,"", pref.getCounter(CaptureActivity.this));
		// Advancing the counter after the writes makes the next capture use a fresh slot.
		pref.setCounter(CaptureActivity.this,(pref.getCounter(CaptureActivity.this))+1);

		System.out.println("checking history setcounter after "+ pref.getCounter(CaptureActivity.this));

		if (copyToclipboard) {
			QRUtils.checkCopyToClipboard(CaptureActivity.this, getContent);
		}

		// if "Open Automatically!" is activated open the content in the
		// default app

		if (openAutomatically) {
			// With the auto-open setting, the content is opened right away as a URI, the same way
			// the URL button and a tap on the content open it.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(getContent));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
		
		copyTxt = (Button) findViewById(R.id.copyTxt);
		copyTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QRUtils.checkCopyToClipboard(CaptureActivity.this, getContent);
			}
		});
		
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(getContent));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {}
				
			}
		});
	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("CaptureActivity.onResume "+ pref.getHistoryEditType(CaptureActivity.this, pos));
		if(!"".equals(pref.getHistoryEditType(CaptureActivity.this, pos)))
		{
			editValue.setText(pref.getHistoryEditType(CaptureActivity.this, pos));
			tag.setVisibility(View.VISIBLE);
		}
		
	}


	Animation animation;
	RelativeLayout edit;
	private TextView editValue;

	/**
	 * Wires the share, edit, delete, history and scan-again controls. The share and delete buttons
	 * both use the single animation field, and each click installs its own listener before the
	 * animation ends, so the listener set by the latest click decides the action.
	 */
	private void clickListener() {

		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.edit_page_button_anim);

		share = (ImageView) findViewById(R.id.shares);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				v.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						
						// Share reads the thumbnail path, content and result type back from
						// history slot pos rather than from the intent extras.
						String path=pref.getHistoryThumbNail(CaptureActivity.this, pos);
						String text=pref.getHistoryContent(CaptureActivity.this, pos);
						String resultType=pref.getHistoryResultType(CaptureActivity.this, pos);
						QRUtils.shareImage(CaptureActivity.this, Uri.parse(path),resultType,text);
						aHandler.showFullAds(CaptureActivity.this, false);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				
			}
		});
		
		edit = (RelativeLayout) findViewById(R.id.edit);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The editor receives pos so that it writes to the same history slot that onResume
				// reads.
				startActivity(new Intent(CaptureActivity.this,EditPageActivity.class).putExtra("pos", pos));
				aHandler.showFullAds(CaptureActivity.this, false);
			}
		});
		
		delete = (ImageView) findViewById(R.id.delete_button);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				v.startAnimation(animation);

				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {

						deleteImage();
						aHandler.showFullAds(CaptureActivity.this, false);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationStart(Animation animation) {
					}
				});

			}
		});

		RelativeLayout view_history = (RelativeLayout) findViewById(R.id.view_history);
		view_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current screen is finished before HistoryActivity is opened, so going back
				// from history does not return here.
				CaptureActivity.this.finish();
				Intent historyIntent = new Intent(CaptureActivity.this, HistoryActivity.class);
				startActivity(historyIntent);

				aHandler.showFullAds(CaptureActivity.this, false);
			}
		});

		RelativeLayout scan_con = (RelativeLayout) findViewById(R.id.scan_con);

		TextView scan_new = (TextView)findViewById(R.id.scan_new);
		if(value.equals("0")){
			scan_new.setText("Create New");
		}

		// Finishing returns to the previous screen, which starts a new scan or creation.
		scan_con.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
				aHandler.showFullAds(CaptureActivity.this, false);


			}
		});
	}
	
	/**
	 * Asks for confirmation before deleting the thumbnail image behind history slot pos. No action
	 * happens until the positive button is pressed.
	 */
	private void deleteImage() {
		AlertDialog.Builder alrertdilog=new AlertDialog.Builder(CaptureActivity.this);
		alrertdilog.setTitle(this.getResources().getString(R.string.delete_image));
		alrertdilog.setMessage(this.getResources().getString(R.string.photo_delete_msg))
		.setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				// The stored thumbnail URI is resolved to a file path, and the file is removed
				// from the media store first.
				String path=QRUtils.getRealPathFromURI(CaptureActivity.this, Uri.parse(pref.getHistoryThumbNail(CaptureActivity.this, pos)));
				SharedPreferences sp = new SharedPreferences(CaptureActivity.this);
				File f=new File(path);
				boolean removed=QRUtils.deleteFileFromMediaStore(getContentResolver(), f);

				// Only when the media store removal succeeds is the slot marked deleted, the
				// delete position and flag recorded, the file removed and the screen closed.
				// Otherwise the dialog closes and nothing changes.
				if(removed){
					sp.setHistoryDelete(pos, true);
					sp.setDeletePos(pos);
					sp.setDeleteItem(true);

					f.delete();
					Toast.makeText(CaptureActivity.this, CaptureActivity.this.getResources().getString(R.string.image_delete) , Toast.LENGTH_SHORT).show();
					CaptureActivity.this.finish();
				}
			}
		} )
		.setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling dismisses the dialog and leaves the history and file untouched.
				dialog.cancel();
			}
		});	
		AlertDialog alertDialog =alrertdilog.create();
		alertDialog.show();
	}


}
