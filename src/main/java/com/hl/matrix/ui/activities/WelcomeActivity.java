/*
 * Launch screen that shows a cached startup image or, on the first run of a new version, three
 * guide pages, and then opens the next screen. onCreate reads how the app was opened, from a view
 * link or from extras, into openType and articleId. onStart chooses the splash or the guide and
 * starts LaunchTask, which loads app data off the main thread, holds the splash for at least 800
 * ms, and then on the main thread routes to login or to the main tabs, passing both values along.
 * On the guide path LaunchTask does not navigate, so leaving depends on the button on the last
 * guide page.
 */
package com.hl.matrix.ui.activities;

import com.hl.matrix.core.model.ApiUrls;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.core.model.Site;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    
	private View guideLayout;

	private ImageView welcomeImage;
	
	/**
	 * Default launch mode. Link parsing or the launching intent's extra replaces it, and the extra
	 * may be null.
	 */
	private String openType = "app_from_normal";
	
	private String articleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setStatusBarColorEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);

        initGuide();
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        welcomeImage = (ImageView) findViewById(R.id.welcome_image);
        String imageUrl = ApiUrls.startupImageUrl();
        String filePath = FileUtils.getAppImageFile(getApplicationContext(), imageUrl);
        // The startup image is shown only when it is already cached on disk and decodes; otherwise
        // the layout's default stays.
        if (new File(filePath).exists()) {
        	Bitmap bitmap = ImageUtils.decodeBitmap(filePath);
        	if (bitmap != null) {
	        	welcomeImage.setImageBitmap(bitmap);
        	}
        }
        Intent intent = getIntent();
        // For a view link, site_id wins: a non-empty one selects subscribe mode and stores a Site
        // on the app, and an empty one changes nothing. Without site_id, the last path segment of
        // url becomes articleId, e.g. "a/b/42" gives "42", and the mode becomes browser article
        // even when url is absent.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
        	String query;
        	Uri uri = intent.getData();
        	if (uri != null) {
        		query = uri.getQueryParameter("site_id");
        		if (query != null) {
                	if (!query.isEmpty()) {
                		openType = "app_from_web_subscribe";
                		Site site = new Site();
                		site._id = query;
                		site.category = "article.share";
                		app.setSite(site);
                	}
            	}
        		else {
        			query = uri.getQueryParameter("url");
            		if (query != null) {
            			int lastSlash = query.lastIndexOf("/");
            			if (lastSlash > -1) {
            				articleId = query.substring(lastSlash + 1);
            			}
            		}
            		openType = "app_from_browser_article";
        		}
        	}
        	// Clearing the data keeps later reads of this intent from seeing the link again.
        	intent.setData(null);
        }
        else {
        	// getStringExtra returns null for a missing extra, so both values can become null;
        	// navigateNext checks openType for null before comparing.
        	openType = intent.getStringExtra("app_open_type_extra");
        	articleId = intent.getStringExtra("article_id");
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Remember-me marks the user as logged in before navigateNext checks isLoggedIn.
        if (app.themeManager.isRememberMe(getApplicationContext())) {
        	app.setLoggedIn(true);
        }
        String versionName = app.settings.getUsedVersionName();
    	String currentVersionName = CommonUtils.getAppVersionName(app.getApplicationContext());
    	if (versionName.equals(currentVersionName)) {
    		// The two flags are isReady and updated, in the order prepareLaunch reads them: wait
    		// for the splash, then navigate.
    		new LaunchTask().execute(new Boolean[] {true, true});
    	}
    	else {
    		// First launch of this version: show the guide pages instead of the splash image
    		new LaunchTask().execute(new Boolean[] {false, false});
    		guideLayout.setVisibility(View.VISIBLE);
    		welcomeImage.setVisibility(View.GONE);
    	}
    }
    
    private void initGuide() {
    	guideLayout = findViewById(R.id.guide_layout);
    	ViewPager guidePage = (ViewPager) findViewById(R.id.guide_page);
    	GuideAdapter guideAdapter = new GuideAdapter();
    	List<Integer> images = new ArrayList<Integer>();
        images.add(R.drawable.guide_one);
        images.add(R.drawable.guide_two);
        images.add(R.drawable.guide_three);
        guideAdapter.setImages(images);
        guidePage.setAdapter(guideAdapter);
    }
    
    class GuideAdapter extends PagerAdapter {
        final WelcomeActivity welcomeActivity = WelcomeActivity.this;
        private List<Integer> images = new ArrayList<Integer>();
        
        public void setImages(List<Integer> images) {
        	this.images = images;
        }
        
        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return images != null ? images.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createGuideView(view, position);
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page on a data change instead of
            // keeping the old views.
            return POSITION_NONE;
        }

        public View createGuideView(ViewGroup view, int position) {
        	LayoutInflater inflater = LayoutInflater.from(WelcomeActivity.this);
            View guideView = inflater.inflate(R.layout.item_guide_image, null);
            ImageView imageView = (ImageView) guideView.findViewById(R.id.guide_image);
            imageView.setImageResource(images.get(position));
            View startUseButton = guideView.findViewById(R.id.now_use_btn);
            // Only the last page shows the start button; with three images that is position 2.
            if ((position + 1) == getCount()) {
            	startUseButton.setVisibility(View.VISIBLE);
            	startUseButton.setOnClickListener(new WelcomeStartClickListener(this));
            }
            else {
            	startUseButton.setVisibility(View.GONE);
            }
            view.addView(guideView);
            return guideView;
        }
    }
    
    class LaunchTask extends AsyncTask<Boolean, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Boolean... booleans) {
			return prepareLaunch(booleans);
		}
		
		@Override
		protected void onPostExecute(Boolean updated) {
			navigateNext(updated);
		}
		
		protected Boolean prepareLaunch(Boolean... booleans) {
			long startTime = System.currentTimeMillis();
			
			// Runs on the background thread and loads the app data only when it is not already
			// ready.
			if (!app.isDataReady()) {
				app.loadData();
			}
			
			final long splashTime = 800;
			Boolean isReady = booleans[0];
			Boolean updated = booleans[1];
			// Keep the splash image on screen for at least splashTime
			if (isReady) {
				// For example, a load of 300 ms sleeps the remaining 500 ms, and a load of 800 ms
				// or more does not wait. An interrupted sleep is ignored.
				long loadingTime = System.currentTimeMillis() - startTime;
				if (loadingTime < splashTime) {
					try {
						Thread.sleep(splashTime - loadingTime);
						
					} catch (Exception e) {
					}
				}
			}
			return updated;
		}
		
		protected void navigateNext(Boolean updated) {
			// When updated is false, as on the guide path, nothing is opened and the guide stays
			// on screen.
			if (updated) {
				if (openType != null) {
					// A subscribe link without login goes to the login screen with a notice, and
					// no extras are passed.
					if (openType.equals("app_from_web_subscribe") && !app.isLoggedIn()) {
						Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
			            startActivity(intent);
			            Toast.makeText(getApplicationContext(), R.string.subscribe_require_login_in, Toast.LENGTH_SHORT).show();
			            finish();
			            super.onPostExecute(updated);
						return;
					}
					else if (openType.equals("app_open_subscribe_article_list") && !app.isLoggedIn()) {
						Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
						intent.putExtra("app_open_type_extra", openType);
						intent.putExtra("article_id", articleId);
						Intent parentIntent = getIntent();
						intent.putExtra("display_class_extra", parentIntent.getIntExtra("display_class_extra", 0));
						intent.putExtra("display_id_extra", parentIntent.getStringExtra("display_id_extra"));
			            startActivity(intent);
			            finish();
			            super.onPostExecute(updated);
						return;
					}
				}
				
				// Every other case opens the main tabs with the same extras; the display class
				// defaults to 0 when absent.
				Intent intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
				intent.putExtra("app_open_type_extra", openType);
				intent.putExtra("article_id", articleId);
				Intent parentIntent = getIntent();
				intent.putExtra("display_class_extra", parentIntent.getIntExtra("display_class_extra", 0));
				intent.putExtra("display_id_extra", parentIntent.getStringExtra("display_id_extra"));
	            startActivity(intent);
	            finish();
			}
			super.onPostExecute(updated);
		}
	}

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
