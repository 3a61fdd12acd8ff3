/*
 * Shows a grid of QR types to generate and opens TypeGenerateQR for the one picked. The picked
 * item's grid position goes along as the "position" extra, and a full-screen ad is requested after
 * the launch. A separate Wi-Fi card takes the same path but always sends the fixed index held in
 * the position field. A banner from AHandler is added to the ads layout when the screen is
 * created.
 */
package app.pnd.qrbarcode.scanner;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adshandler.AHandler;
import app.pnd.qrbarcode.adapter.GenerateQrAdapter;

import com.qsoft.qrscanner.R;

public class GenerateQR extends AppCompatActivity implements AdapterView.OnItemClickListener {

	GenerateQrAdapter adapter;
	GridView listView;
	CardView wifiLayout;

	/**
	 * Index sent by the Wi-Fi card. The onItemClick parameter of the same name shadows this field,
	 * so grid clicks send their own index instead.
	 */
	int position = 9;

	@Override
	protected void onCreate(@Nullable  Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generateqr);
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));
		ImageView back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new GenerateQrAdapter(this);

		listView = (GridView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Loaded from the app's assets on each creation and applied only to the heading text view.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/main.ttf");

		((TextView) findViewById(R.id.text)).setTypeface(typeface);

		wifiLayout = (CardView)findViewById(R.id.wifiLayout);
		wifiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GenerateQR.this, TypeGenerateQR.class).putExtra("position", position));
				new AHandler().showFullAds(GenerateQR.this,false);
			}
		});


		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adsLayout);
		linearLayout.addView(new AHandler().getBannerHeader(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("GenerateQR.onItemClick "+position);
		// Uses the same extra key as the Wi-Fi card, so both launches reach TypeGenerateQR the
		// same way.
		startActivity(new Intent(this,TypeGenerateQR.class).putExtra("position",position));
		new AHandler().showFullAds(this,false);
	}
}
