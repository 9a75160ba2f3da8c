/*
 * Shows the image whose path arrives in the "path" extra and offers ways to share it. onCreate
 * loads a banner ad and a static interstitial, decodes the image, and uses checkapp to see whether
 * each of three external apps is installed. Only the installed ones get the full icon and this
 * activity as their click listener; the others get an alternate icon and stay inert. Every share
 * path builds an ACTION_SEND intent carrying a FileProvider content URI for the same path with
 * read access granted. Per-app buttons target one package through onClick, while the generic share
 * button opens a chooser.
 */
package com.BribeNor.PhotoFilterPrisma;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends Activity implements View.OnClickListener {
	String moreApps = "https://play.google.com/store/apps/developer?id=Sample+Developer";
	String rateing = "https://play.google.com/store/apps/details?id=com.example.filterapp";
	ImageButton facebook;
	ImageButton instagram;
	ImageButton share, twiter;
	ImageView back, imageview;

	Intent intent;
	String path;
	Bitmap bitmap;

	int maxValue;
	int value;
	

	/**
	 * Static, so it is shared by all instances, and each onCreate replaces it with a newly loaded
	 * ad.
	 */
	static InterstitialAd interstitial;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
		mAdView.loadAd(adRequest);
		
		
		
		interstitial = new InterstitialAd(ShareActivity.this);
		interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
        

		facebook = (ImageButton) findViewById(R.id.facebook);
		instagram = (ImageButton) findViewById(R.id.instagram);
		share = (ImageButton) findViewById(R.id.share);
		twiter = (ImageButton) findViewById(R.id.twiter);

		

		back = (ImageView) findViewById(R.id.back);
		imageview = (ImageView) findViewById(R.id.imageView);

		intent = getIntent();
		path = intent.getStringExtra("path");

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution.
		options.inSampleSize = 1;
	

		bitmap = BitmapFactory.decodeFile(path, options);
		imageview.setImageBitmap(bitmap);
		
		// The listener is attached only inside the installed branch, so tapping the alternate icon
		// does nothing.
		if (checkapp("com.facebook.katana")) {

			facebook.setImageDrawable(getResources().getDrawable(
					R.drawable.facebook));
			facebook.setOnClickListener(this);

		} else {
			facebook.setImageDrawable(getResources().getDrawable(
					R.drawable.facebook1));
		}

		if (checkapp("com.instagram.android")) {

			instagram.setImageDrawable(getResources().getDrawable(
					R.drawable.instagram));
			instagram.setOnClickListener(this);

		} else {
			instagram.setImageDrawable(getResources().getDrawable(
					R.drawable.instagram1));
		}
		
		if (checkapp("com.twitter.android")) {

			twiter.setImageDrawable(getResources().getDrawable(
					R.drawable.twitter));
			twiter.setOnClickListener(this);

		} else {
			twiter.setImageDrawable(getResources().getDrawable(
					R.drawable.twitter1));
		}
		
		
		// done is the field declared further down the class.
		done = (TextView) findViewById(R.id.done);

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The ad appears only if it has finished loading; otherwise sharing goes ahead
				// without it, and the chooser is started right after either way.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				
				 File f1 = new File(path);
				 Intent sendIntent = new Intent(Intent.ACTION_SEND);
				 sendIntent.setType("image/*");
				 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Image");
				
				 // getUriForFile throws IllegalArgumentException when no provider with this
				 // authority covers the file's location.
				 Uri fileUri = FileProvider.getUriForFile(
				 getApplicationContext(),
				 "com.BribeNor.PhotoFilterPrisma.myfileprovider", f1);
				 // Without this grant the receiving app could not open the content URI.
				 sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
				 startActivity(Intent.createChooser(sendIntent, "Share"));

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	TextView done;

	@Override
	protected void onResume() {
		super.onResume();

		

	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
	 * maps to false; flag 0 asks for no extra data.
	 */
	private boolean checkapp(String pac) {

		boolean productInstalled;

		try {
			getPackageManager().getApplicationInfo(pac,
					0);
			productInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			productInstalled = false;

		}

		return productInstalled;

	}

	// ///share against package

	@Override
	public void onClick(View v) {
		// Receives clicks only from the three app buttons, and only for those whose app was found
		// in onCreate. Only the second case shows the interstitial first.
		switch (v.getId()) {

		case R.id.facebook:
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("image/*");
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
	 
	        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
	                "com.BribeNor.PhotoFilterPrisma.myfileprovider", new File(path));
	        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
	 
	        // setPackage limits resolution to that one app, so no chooser is shown.
	        shareIntent.setPackage("com.facebook.katana");
	        startActivity(shareIntent);
	        
			break;

		case R.id.instagram:
			
			
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
			
			Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
	        shareIntent1.setType("image/*");
	        shareIntent1.putExtra(Intent.EXTRA_SUBJECT, "Video");
	 
	        Uri fileUri1 = FileProvider.getUriForFile(getApplicationContext(),
	                "com.BribeNor.PhotoFilterPrisma.myfileprovider", new File(path));
	        shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        shareIntent1.putExtra(Intent.EXTRA_STREAM, fileUri1);
	 
	        shareIntent1.setPackage("com.instagram.android");
	        startActivity(shareIntent1);
	       
			break;

		case R.id.twiter:
			
			Intent twiterIntent = new Intent(Intent.ACTION_SEND);
	        twiterIntent.setType("image/*");
	        twiterIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
	 
	        Uri twiterIntentUri = FileProvider.getUriForFile(getApplicationContext(),
	                "com.BribeNor.PhotoFilterPrisma.myfileprovider", new File(path));
	        twiterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        twiterIntent.putExtra(Intent.EXTRA_STREAM, twiterIntentUri);
	 
	        twiterIntent.setPackage("com.twitter.android");
	        startActivity(twiterIntent);
	        
			break;
			
		}

	}

	/**
	 * Posts an empty task to the current thread's looper, delayed by maxValue milliseconds.
	 */
	public void handler1() {
		Handler h1 = new Handler();
		h1.postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, maxValue);
	}

	/**
	 * Reads the duration metadata, which is in milliseconds, as a string. Long.parseLong throws
	 * NumberFormatException when the metadata is missing and comes back null. The cast to int
	 * wraps for durations longer than about 24.8 days (Integer.MAX_VALUE milliseconds).
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	@TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
	public int lengthofvideo(String path) {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		String time = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

		long timeInmillisec = Long.parseLong(time);

		return (int) timeInmillisec;

	}

	/**
	 * Builds the same chooser share as the generic share button, but without showing the
	 * interstitial.
	 */
	public void shareVideo() {
        //set up the intent for sending the composed message
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
 
        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
                "com.BribeNor.PhotoFilterPrisma.myfileprovider", new File(path));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(sendIntent, "Share"));
	}

}
