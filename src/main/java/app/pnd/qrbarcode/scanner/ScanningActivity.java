/*
 * Runs a barcode scanner on two paths: live camera frames through the scanner view, and a picked
 * gallery image decoded in decodeQRImage. Both paths play the beep or vibration, build the content
 * text, format and type label, and save a JPEG that saveImage registers with MediaStore. They then
 * open CaptureActivity, SaveQrPrompt or a duplicate check against stored history, chosen by
 * settings that prefrenceValue reloads on every resume. The camera is armed with decodeSingle, so
 * each arming gives at most one result; onResume, a permission grant and the duplicate dialog's
 * cancel button re-arm it. Scan fields such as bitmapPath are shared state: saveImage writes them
 * before the intents read them.
 */
package app.pnd.qrbarcode.scanner;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.pnd.qrbarcode.preferences.Preference;
import app.pnd.qrbarcode.preferences.SharedPreferences;
import app.pnd.qrbarcode.utils.QRUtils;
import app.serviceprovider.Utils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.qsoft.qrscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The TorchListener callbacks keep the flash button icon in step with the scanner view's torch,
 * whichever code switched it.
 */
public class ScanningActivity extends AppCompatActivity
        implements DecoratedBarcodeView.TorchListener {

    /*******************************************************************************
     *
     * Camera Scanning
     *
     ******************************************************************************/
    private DecoratedBarcodeView barcodeScannerView;
    /**
     * The gallery button opens the image picker, and the flash button toggles the torch; the flash
     * button is hidden on devices without a flash.
     */
    private ImageView flashButton, galleryButton;
    /**
     * Receives this activity's lifecycle calls (resume, pause, destroy, save state) alongside the
     * scanner view's own pause and resume.
     */
    private CaptureManager capture;
    private BeepManager beepManager;
    /**
     * Setting flags copied from Preference by prefrenceValue on each onResume. addToHistory and
     * rememberDuplicate choose where a scan goes, beep and vibrate configure beepManager, and
     * flashLight drives the torch. isFlashOn records the torch state as this class last set it.
     */
    private boolean beep, vibrate, copyToclipboard, openAutomatically, rememberDuplicate,
            addToHistory, flashLight, isFlashOn;
    /**
     * Details of the latest scan, overwritten by each camera or gallery result. bitmapPath holds
     * the string form of the saved image's content URI, or null when the camera gave no frame.
     */
    String lastText, getContent, getDate, getresultType, barcodeFormat, bitmapPath;
    SharedPreferences pref;
    Bitmap resultBitmap;
    Result result;
    Uri uri;
    Preference preference;
    /**
     * Handed to decodeSingle, so the view calls barcodeResult once per arming and then stops
     * decoding until it is armed again.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Feedback comes first; beepManager's beep and vibrate switches were set from
            // preferences in prefrenceValue.
            beepManager.playBeepSoundAndVibrate();
            lastText = result.getText();
            barcodeScannerView.setStatusText(result.getText());
            // The yellow points are drawn onto the captured frame; this can be null, in which case
            // no image is saved and bitmapPath is cleared, so no earlier scan's image is sent on.
            resultBitmap = result.getBitmapWithResultPoints(Color.YELLOW);
            // parseResult turns the raw result into a typed parsed result, and String.valueOf
            // takes that object's display text, which is what is passed on as "content".
            getContent = String.valueOf(ResultParser.parseResult(result.getResult()));
            barcodeFormat = String.valueOf(result.getBarcodeFormat());
            // Formats the current time in milliseconds through QRUtils.
            getDate = QRUtils.getDate(System.currentTimeMillis());
            getresultType = getResultType(result);
            System.out.println("ScanningActivity.barcodeResult " + result.getBarcodeFormat());
            System.out.println("ScanningActivity.barcodeResult "
                    + result.getResult() + " parser " + ResultParser.parseResult(result.getResult())
                    + " new " + ResultParser.parseResult(result.getResult()).toString());
            if (resultBitmap != null) {
                // saveImage sets bitmapPath as a side effect, so it must run before the intents
                // below read that field.
                saveImage(resultBitmap);
                System.out.println("ExternalStorage bitmapPath " + bitmapPath);
            } else {
                bitmapPath = null;
            }
            // Routing: history on with duplicate checking off opens CaptureActivity at once;
            // history on with duplicate checking on goes through toFindDuplicate; history off
            // opens SaveQrPrompt. The camera path tags its intents with value "1".
            if (addToHistory) {
                if (!rememberDuplicate) {
                    startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                            .putExtra("value", "1")
                            .putExtra("bitmap", bitmapPath)
                            .putExtra("type", barcodeFormat)
                            .putExtra("content", getContent)
                            .putExtra("resultType", getresultType)
                            .putExtra("resultText", String.valueOf(result.getResult())));
                } else {
                    if (result.getText() == null || getContent.equals(getContent)) {
                        // result is a BarcodeResult here, so this picks the BarcodeResult
                        // overload. The parsed content is passed as the lastText argument, so it
                        // is the text searched for in stored history.
                        toFindDuplicate(bitmapPath, barcodeFormat,
                                getContent, getresultType, result, getContent);
                        System.out.println("ScanningActivity.barcodeResult duplicate text");
                    }
                }
            } else {
                startActivity(new Intent(ScanningActivity.this, SaveQrPrompt.class)
                        .putExtra("value", "1")
                        .putExtra("bitmap", bitmapPath)
                        .putExtra("type", barcodeFormat)
                        .putExtra("content", getContent)
                        .putExtra("resultType", getresultType)
                        .putExtra("resultText", String.valueOf(result.getResult())));
            }
        }

        // Candidate points found during decoding are ignored; only a completed decode in
        // barcodeResult leads to any action.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    /**
     * Asks the package manager for the camera-flash feature; onCreate uses the answer to hide the
     * flash button.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    /*******************************************************************************
     *
     * Camera Scanning
     *
     ******************************************************************************/

    private static int cameraPermissionReqCode = 250;
    /**
     * Makes sure the permission dialog is shown only once per activity instance. A later resume
     * that still lacks the camera grant finishes the activity instead of asking again.
     */
    private boolean askedPermission = false;
    /**
     * These four are created in doEngineWork; only aHandler is used again there, to supply the
     * banner view.
     */
    AHandler aHandler;
    LinearLayout adslayout;
    PromptHander promptHander;
    Utils utilsserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the scanner view and beepManager must exist before onResume,
        // because onResume arms the view and prefrenceValue configures beepManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        try {
            // getAction() is null when the activity is started without an action, so the
            // constants are compared against it and a plain launch matches neither.
            if ("android.media.action.IMAGE_CAPTURE".equals(getIntent().getAction())) {
                // Both camera launch actions lead to the same AHandler call; any other action, or
                // none, skips it.
                new AHandler().v2CallOnBGLaunch(ScanningActivity.this);
            } else if ("android.media.action.STILL_IMAGE_CAMERA".equals(getIntent().getAction())) {
                new AHandler().v2CallOnBGLaunch(ScanningActivity.this);
            }
        } catch (Exception e) {
            // A failure here only shows a toast; the rest of the screen setup still runs.
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        /*******************************************************************************
         *
         * Camera Scanning
         *
         ******************************************************************************/
        Toolbar toolbar = (Toolbar) findViewById(com.facebook.ads.R.id.toolbar);
        // The title is set on the toolbar, and the action bar's own title display is then turned
        // off.
        toolbar.setTitle(getApplicationContext().getResources()
                .getString(R.string.nameapp));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Registering this activity as torch listener routes every torch change to onTorchOn and
        // onTorchOff, which update the icon.
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);
        beepManager = new BeepManager(this);
        pref = new SharedPreferences(getApplicationContext());
        preference = new Preference(this);
        flashButton = (ImageView) findViewById(R.id.flash);
        // With no flash hardware the button is removed from the layout, so its click handler can
        // never run.
        if (!hasFlash()) {
            flashButton.setVisibility(View.GONE);
        }
        galleryButton = (ImageView) findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the "don't show" preference is set, tapping opens GalleryPickerPrompt.
                // After that it goes straight to the system picker with request code 1011, the
                // code that onActivityResult checks.
                if (!preference.getDontShow()) {
                    startActivity(new Intent(ScanningActivity.this,
                            GalleryPickerPrompt.class));
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                            1011);
                }
            }
        });
        // Built after the view is found, because it wraps that same DecoratedBarcodeView.
        capture = new CaptureManager(this, barcodeScannerView);

        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the torch on changes only the view. Turning it off also clears the
                // enableFlash preference, so later calls to onPause and prefrenceValue stop
                // turning it back on.
                if (!isFlashOn) {
                    barcodeScannerView.setTorchOn();
                    isFlashOn = true;
                } else {
                    preference.setEnableFlash(false);
                    barcodeScannerView.setTorchOff();
                    isFlashOn = false;
                }

            }
        });

        // The back image finishes this activity.
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /*******************************************************************************
         *
         * Camera Scanning
         *
         ******************************************************************************/
        doEngineWork();
    }

    //open the camera
    @Override
    protected void onResume() {
        // Order on each resume: arm the scanner (or ask for permission), reload the settings, then
        // resume the capture manager. Reloading here applies settings changed on other screens
        // while this one was hidden.
        super.onResume();
        System.out.println("ScanningActivity.onResume ");

        // Before Android 6.0 the camera permission is granted at install time, so scanning starts
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   //we need to check runtime permission for android 6.0 onwards
            openCameraWithPermission();
        } else {
            barcodeScannerView.decodeSingle(callback);
            barcodeScannerView.resume();
        }
        prefrenceValue();
        capture.onResume();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openCameraWithPermission() {
        // With the grant in place the view is armed for one decode and its camera preview resumes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) { //if permission already granted
            barcodeScannerView.decodeSingle(callback);
            barcodeScannerView.resume();
        } else {
            // The first resume without a grant asks for several permissions at once; the answer
            // arrives in onRequestPermissionsResult.
            if (!askedPermission) {  //if permission not asked
                //ask for camera permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        cameraPermissionReqCode);

                // Set as soon as the request goes out. The permission dialog itself pauses and
                // resumes the activity, and on that resume the code takes the finish branch if the
                // camera was refused.
                askedPermission = true;
            } else {
                //if permission not granted exit from application
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked; it belongs to CAMERA, the first entry in the request
        // array, so the other permissions don't affect whether scanning starts.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //to check permission granted or not
        if (requestCode == cameraPermissionReqCode &&
                grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeScannerView.decodeSingle(callback);
            barcodeScannerView.resume();
        }
    }

    //pause the camera
    @Override
    protected void onPause() {
        super.onPause();
        // With enableFlash set, the torch is flipped. For example, enableFlash true with the torch
        // on: pausing turns it off. The next onResume runs prefrenceValue, sees the torch off and
        // turns it back on, so it is lit again after the return.
        if (preference.getEnableFlash()) {
            if (!isFlashOn) {
                barcodeScannerView.setTorchOn();
                isFlashOn = true;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
            } else {
                barcodeScannerView.setTorchOff();
                isFlashOn = false;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
            }
        } else {
            barcodeScannerView.setTorchOff();
            isFlashOn = false;
            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
        }
        System.out.println("ScanningActivity.onPause ");
        // The torch is settled before the view and capture manager pause, since pausing releases
        // the camera.
        barcodeScannerView.pause();
        capture.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turns the torch off again when the activity is no longer visible.
        barcodeScannerView.setTorchOff();
        System.out.println("ScanningActivity.onStop ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("ScanningActivity.onDestroy ");
        // The torch is switched off before the capture manager is destroyed.
        barcodeScannerView.setTorchOff();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the capture manager store its own state in the same bundle.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets first chance at key presses; only keys it doesn't consume reach
        // the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the ad objects and adds the banner from AHandler to the adsbanner layout; onCreate
     * calls it as its last step.
     */
    public void doEngineWork() {
        aHandler = new AHandler();
        adslayout = (LinearLayout) findViewById(R.id.adsbanner);
        promptHander = new PromptHander();
        utilsserver = new Utils();
        adslayout.addView(aHandler.getBannerHeader(this));

    }

    @Override
    public void onTorchOn() {
        // Runs on every torch change, whether from the flash button, onPause or prefrenceValue.
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
    }

    @Override
    public void onTorchOff() {
        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
    }

    /*******************************************************************************
     *
     * Gallery Scanning
     *
     ******************************************************************************/


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the picker's request code with returned data, so a cancelled pick, which
        // returns no data, does nothing.
        if (requestCode == 1011 && data != null) {
            uri = data.getData();
            // A null result (unreadable image or no code found) sends the user to
            // GalleryPickerPrompt instead.
            result = decodeQRImage(uri);
            try {
                if (result != null) {
                    beepManager.playBeepSoundAndVibrate();
                    lastText = result.getText();
                    barcodeScannerView.setStatusText(result.getText());
                    // A gallery decode gives a plain Result, so it is parsed directly rather than
                    // through getResult().
                    getContent = String.valueOf(ResultParser.parseResult(result));
                    barcodeFormat = String.valueOf(result.getBarcodeFormat());
                    getDate = QRUtils.getDate(System.currentTimeMillis());
                    getresultType = getResultType(result);
                    try {
                        // The chosen image is read again at full size and saved as a new JPEG
                        // copy. Only FileNotFoundException is handled here; any other failure
                        // reaches the outer catch.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        saveImage(bitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (addToHistory) {
                        if (!rememberDuplicate) {
                            // The gallery path tags the CaptureActivity intent with value "3", and
                            // resultText is the decoded text itself rather than the Result's
                            // string form.
                            startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                                    .putExtra("value", "3")
                                    .putExtra("bitmap", bitmapPath)
                                    .putExtra("type", barcodeFormat)
                                    .putExtra("content", getContent)
                                    .putExtra("resultType", getresultType)
                                    .putExtra("resultText", result.getText()));
                        } else {
                            if (result.getText() == null || getContent.equals(getContent)) {
                                // Here result is a Result, so this picks the Result overload,
                                // which builds gallery-tagged intents.
                                toFindDuplicate(bitmapPath, barcodeFormat,
                                        getContent, getresultType, result, getContent);
                                System.out.println("ScanningActivity.barcodeResult duplicate text");
                            }
                        }
                    } else {
                        // With history off, the gallery path opens SaveQrPrompt with value "1",
                        // the same tag the camera path uses.
                        startActivity(new Intent(ScanningActivity.this, SaveQrPrompt.class)
                                .putExtra("value", "1")
                                .putExtra("bitmap", bitmapPath)
                                .putExtra("type", barcodeFormat)
                                .putExtra("content", getContent)
                                .putExtra("resultType", getresultType)
                                .putExtra("resultText", result.getText()));
                    }

                } else
                    startActivity(new Intent(ScanningActivity.this, GalleryPickerPrompt.class));
            } catch (Exception e) {
                // Any exception while handling a decoded image also falls back to
                // GalleryPickerPrompt.
                startActivity(new Intent(ScanningActivity.this, GalleryPickerPrompt.class));
            }

        }

    }

    /**
     * Decodes the image at the URI into a Bitmap and copies its ARGB pixels into an int array. It
     * then turns them into luminance, binarizes with HybridBinarizer and lets MultiFormatReader
     * try every format it supports. Example: a 1000×800 image gives an 800,000-entry array of
     * about 3.2 MB. The method returns null when the stream can't be opened, the bytes aren't an
     * image, or no code is found.
     */
    public Result decodeQRImage(Uri path) {
        Bitmap bMap = null;
        Result result = null;
        try {
            InputStream imageStream = getContentResolver().openInputStream(path);
            bMap = BitmapFactory.decodeStream(imageStream);
            // decodeStream returns null for data it can't decode as an image; the decode is then
            // skipped and null is returned.
            if (bMap != null) {
                int width = bMap.getWidth();
                int height = bMap.getHeight();
                int[] pixels = new int[width * height];
                bMap.getPixels(pixels, 0, width, 0, 0, width, height);
                // getPixels has already copied the pixels into the array, so the Bitmap's memory
                // can be freed before the decode.
                bMap.recycle();
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                MultiFormatReader reader = new MultiFormatReader();
                try {
                    // MultiFormatReader reports "no code found" as NotFoundException; it is logged
                    // and result stays null.
                    result = reader.decode(bitmap);
                } catch (NotFoundException e) {
                    System.out.println("ScanningActivity.decodeQRImage NotFoundException " + e.getMessage());
                }
            }
            // If an exception is thrown earlier, this close is skipped.
            imageStream.close();
        } catch (
                IOException e
                )

        {
            System.out.println("ScanningActivity.decodeQRImage IOException " + e.getMessage());
        }

        return result;
    }
    /*******************************************************************************
     *
     * Gallery Scanning
     *
     ******************************************************************************/

    private void prefrenceValue() {
        // Copies each setting into a field, so later scans read the values as of the last resume.
        beep = preference.getEnableBeep();
        vibrate = preference.getEnableVibrate();
        copyToclipboard = preference.getEnableClipboard();
        openAutomatically = preference.getEnableAuto();
        rememberDuplicate = preference.getEnableDuplicate();
        addToHistory = preference.getEnableHistory();
        flashLight = preference.getEnableFlash();
        // beepManager plays the sound and the vibration separately, so each switch is set on its
        // own.
        if (beep) {
            beepManager.setBeepEnabled(true);
        } else {
            beepManager.setBeepEnabled(false);
        }
        if (vibrate) {
            beepManager.setVibrateEnabled(true);
        } else {
            beepManager.setVibrateEnabled(false);
        }
        // The same flip as in onPause. Example: flash enabled and the torch off after pausing, so
        // it is turned on and the icon shows flash_on. With flash disabled, the torch is forced
        // off.
        if (flashLight) {
            if (!isFlashOn) {
                barcodeScannerView.setTorchOn();
                isFlashOn = true;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
            } else {
                barcodeScannerView.setTorchOff();
                isFlashOn = false;
                flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
            }
        } else {
            barcodeScannerView.setTorchOff();
            isFlashOn = false;
            flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
        }
    }

    /**
     * Walks history indices 0 up to getCounter()-1, skips entries flagged as deleted, and tests
     * whether a stored content string contains the new text. For example, a stored "Hello world"
     * matches a new scan "Hello". The first match shows a dialog and stops the search; if nothing
     * matches, CaptureActivity opens with value "1".
     */
    private void toFindDuplicate(String bitmap, String type, String getContent, String resultType,
                                 BarcodeResult result, String lastText) {
        for (int i = 0; i < pref.getCounter(this); i++) {
            // Entries flagged as deleted are skipped for matching.
            if (!pref.getHistoryDelete(i)) { //if false

                if (pref.getHistoryContent(this, i).contains(lastText)) {
                    System.out.println("old entry found " + lastText);
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage(getResources().getString(R.string.duplicate_msg));

                    // The dialog can't be dismissed by back or outside taps, so one of the two
                    // buttons must be chosen. Meanwhile the single-shot scanner stays idle.
                    alert.setCancelable(false);
                    final int finalI = i;
                    alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // OK flags the old entry as deleted, then opens CaptureActivity for
                            // the new scan. The new scan effectively replaces the older history
                            // entry.
                            pref.setHistoryDelete(finalI, true);
                            if (bitmap != null) {
                                System.out.println("bitmap is not null in alert dialog");
                                startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                                        .putExtra("value", "1")
                                        .putExtra("bitmap", bitmap)
                                        .putExtra("type", type)
                                        .putExtra("content", getContent)
                                        .putExtra("resultType", resultType)
                                        .putExtra("resultText", String.valueOf(result.getResult())));
                                dialog.dismiss();
                            } else {
                                System.out.println("bitmap is null in alert dialog");
                            }
                        }

                    });

                    alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            // Cancel re-arms a single decode and resumes the view and capture
                            // manager, so scanning continues without saving the duplicate.
                            barcodeScannerView.decodeSingle(callback);
                            barcodeScannerView.resume();
                            capture.onResume();
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                    // Returning here keeps later matching entries from stacking more dialogs.
                    return;

                }
            }
        }
        // Reached only when no live entry matched, so the new code opens CaptureActivity.
        startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                .putExtra("value", "1")
                .putExtra("bitmap", bitmap)
                .putExtra("type", type)
                .putExtra("content", getContent)
                .putExtra("resultType", resultType)
                .putExtra("resultText", String.valueOf(result.getResult())));
    }

    /**
     * Gallery counterpart of the overload above. It uses the same matching and dialog, but tags
     * intents with value "3" and sends the decoded text. Its cancel only dismisses the dialog,
     * since returning from the picker already re-armed the camera in onResume.
     */
    private void toFindDuplicate(String bitmap, String type, String getContent, String resultType,
                                 Result result, String lastText) {
        for (int i = 0; i < pref.getCounter(this); i++) {
            if (!pref.getHistoryDelete(i)) { //if false

                if (pref.getHistoryContent(this, i).contains(lastText)) {
                    System.out.println("old entry found " + lastText);
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage(getResources().getString(R.string.duplicate_msg));

                    alert.setCancelable(false);
                    final int finalI = i;
                    alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {
                            pref.setHistoryDelete(finalI, true);
                            if (bitmap != null) {
                                System.out.println("bitmap is not null in alert dialog");
                                startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                                        .putExtra("value", "3")
                                        .putExtra("bitmap", bitmap)
                                        .putExtra("type", type)
                                        .putExtra("content", getContent)
                                        .putExtra("resultType", resultType)
                                        .putExtra("resultText", result.getText()));
                                dialog.dismiss();
                            } else {
                                System.out.println("bitmap is null in alert dialog");
                            }
                        }

                    });

                    alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int arg1) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();
                    return;

                }
            }
        }
        // Unlike the camera overload, when nothing matches this one opens CaptureActivity only if
        // an image path is present.
        if (bitmap != null) {
            System.out.println("bitmap is not null in alert dialog");
            startActivity(new Intent(ScanningActivity.this, CaptureActivity.class)
                    .putExtra("value", "3")
                    .putExtra("bitmap", bitmap)
                    .putExtra("type", type)
                    .putExtra("content", getContent)
                    .putExtra("resultType", resultType)
                    .putExtra("resultText", result.getText()));
        }
    }


    /**
     * Maps the parsed result's type to the label passed on as "resultType". For example, WIFI
     * gives "WIFI" and TEL gives "Contact"; any type not listed falls to the default "Text".
     */
    private String getResultType(BarcodeResult result) {
        String getresultType;
        switch (ResultParser.parseResult(result.getResult()).getType()) {
            case ADDRESSBOOK:
                getresultType = "Address";
                break;
            case EMAIL_ADDRESS:
                getresultType = "Email";
                break;
            case PRODUCT:
                getresultType = "Product";
                break;
            case URI:
                getresultType = "URL";
                break;
            case TEXT:
                getresultType = "Text";
                break;
            case GEO:
                getresultType = "GEO";
                break;
            case TEL:
                getresultType = "Contact";
                break;
            case SMS:
                getresultType = "SMS";
                break;
            case CALENDAR:
                getresultType = "CALENDAR";
                break;
            case WIFI:
                getresultType = "WIFI";
                break;
            case ISBN:
                getresultType = "ISBN";
                break;
            case VIN:
                getresultType = "VIN";
                break;
            default:
                getresultType = "Text";
        }
        return getresultType;
    }

    /**
     * Same mapping as the BarcodeResult version, applied to a plain Result from a gallery decode.
     */
    private String getResultType(Result result) {
        String getresultType;
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK:
                getresultType = "Address";
                break;
            case EMAIL_ADDRESS:
                getresultType = "Email";
                break;
            case PRODUCT:
                getresultType = "Product";
                break;
            case URI:
                getresultType = "URL";
                break;
            case TEXT:
                getresultType = "Text";
                break;
            case GEO:
                getresultType = "GEO";
                break;
            case TEL:
                getresultType = "Contact";
                break;
            case SMS:
                getresultType = "SMS";
                break;
            case CALENDAR:
                getresultType = "CALENDAR";
                break;
            case WIFI:
                getresultType = "WIFI";
                break;
            case ISBN:
                getresultType = "ISBN";
                break;
            case VIN:
                getresultType = "VIN";
                break;
            default:
                getresultType = "Text";
        }
        return getresultType;
    }

    /**
     * Writes the bitmap as a JPEG into a "QR & Barcode Scan" folder under the public Pictures
     * directory, creating the folder on first use. It then stores the image's MediaStore content
     * URI, as a string, in bitmapPath. Write errors are only printed, and the URI lookup still
     * runs afterwards.
     */
    private void saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        System.out.println(root + " Root value in saveImage Function");
        File myDir = new File(root + "/QR & Barcode Scan");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        // File names carry the current time in milliseconds, so two saves collide only within the
        // same millisecond.
        String iname = "QR_Image" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, iname);
        // A file with the same name is removed so the stream below writes a fresh file.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 drops any transparency in the bitmap.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf gives the URI's text; a null Uri becomes the string "null" rather than a
        // null reference.
        bitmapPath = String.valueOf(getImageContentUri(this, file));
        System.out.println("ExternalStorage saveImage" + bitmapPath);
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path and builds its
     * content URI from the row id. When there is no row and the file exists, it inserts a row
     * holding just that path and returns the new URI. The result is null when there is no row and
     * no file, or when the insert returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // This base matches MediaStore's external images URI, so appending the id gives the
            // row's content URI, for example id 42 giving .../images/media/42.
            Uri baseUri = Uri.parse("content" + "://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {

            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                // Only the file path is supplied; other columns are left for MediaStore to fill.
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closed on both branches once the id has been read; a null cursor needs no closing.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }
}
