/*
 * Shows the signed-in user's profile and lets them edit the nickname, gender, location, birthday
 * and avatar. Each text editor is a dialog whose confirm step checks the network, writes the new
 * value into the shared user object and its TextView, and calls saveUser, which stores the account
 * locally and sends the social fields to the server. The avatar goes from a popup menu to the
 * camera or gallery, through a system crop, into portraitPath, and then through a chain of async
 * HTTP handlers for the upload token, the upload and the fetch. onCreate must bind the views and
 * load user before any handler runs.
 */
package com.hl.matrix.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.callback.ItemCallback;
import com.hl.matrix.core.model.AppConfig;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.core.proxy.BroadcastReceiverProxy;
import com.hl.matrix.modules.cityPicker.CityPicker;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.ui.widgets.SelectImagePopupWindow;
import com.hl.matrix.util.CommonUtils;
import com.hl.matrix.util.FileUtils;
import com.hl.matrix.util.ImageUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.makeramen.roundedimageview.RoundedImageView;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserAccountActivity extends BaseActivity implements ItemCallback {

	@Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.user_account_layout) LinearLayout userAccountLayout;
    @Bind(R.id.portrait) RoundedImageView portraitView;
    /**
     * Built in onCreate from the user's _id. It names the avatar both in the local avatar store
     * and in the upload-token request.
     */
    String portraitCacheKey;
    /**
     * Remote avatar address, copied from the profile's croppedAvatar in onCreate. It stays empty
     * when there is no profile, and the fetch and download after an upload both use it.
     */
    String portraitUrl = "";
    /**
     * Local file that the camera writes to, that the crop result is saved to, and that the upload
     * reads from. It is set in onCreate.
     */
    String portraitPath = "";
    @Bind(R.id.user_name) TextView userNameView;
    @Bind(R.id.nick_name) TextView nickNameView;
    @Bind(R.id.gender_value) TextView genderValueView;
    @Bind(R.id.location_value) TextView locationValueView;
    @Bind(R.id.birthday_value) TextView birthdayValueView;

	/**
	 * Shared by every editor. onCreate, the nickname dialog and onItemEnabled replace it from the
	 * account manager, and the editors change it in place before calling saveUser.
	 */
	UserProfile user;
	private AsyncHttpClient httpClient = new AsyncHttpClient();
	
	SelectImagePopupWindow popupWindow;
	
	@OnClick(R.id.head_portrait_region)
    void onPortraitRegionClick() {
		// Guests get no avatar menu.
		if (!app.isLoggedIn()) {
			return;
		}
        // The popup is created on the first tap and reused on later taps, so its listener is bound
        // only once.
        if (popupWindow == null) {
            popupWindow = new SelectImagePopupWindow(this);
            popupWindow.bindClickListener(portraitMenuListener);
        }
        popupWindow.showAtLocation(userAccountLayout, Gravity.CENTER, 0, 0);
    }
	
	@OnClick(R.id.nick_name_region)
	void OnNickNameItemClick() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ColorRelativeLayout linearLayout = (ColorRelativeLayout) inflater.inflate(R.layout.edit_layout, null);
        final EditText groupNameEdit = (EditText) linearLayout.findViewById(R.id.group_name_edit);
        // The account is re-read so the dialog starts from the latest stored nickname, with the
        // cursor after its last character, e.g. index 5 for "abcde".
        user = app.accountManager.getAccount();
        if (user != null) {
        	groupNameEdit.setText(user.nickName);
        	groupNameEdit.setSelection(user.nickName.length());
        }
        groupNameEdit.setHint(R.string.nick_name_hint);
        final InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, MatrixApplication.displayMode);
        builder.setNegativeButton(app.getText(R.string.dlg_cancel_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inputMethodManager.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
            }
        });
        // The positive button gets a null listener here only so that the button exists. Its real
        // listener is set after show(), because getButton returns null before then, and a listener
        // set that way does not dismiss the dialog, so the dialog stays open on empty input.
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.modify_nick_name);
        alertDialog.setView(linearLayout);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (!CommonUtils.isNetworkAvailable(v.getContext())) {
    				Toast.makeText(v.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
    				return;
    			}
                String text = groupNameEdit.getText().toString().trim();
                if (text.length() > 0) {
                    if (user != null) {
                    	// An unchanged name still closes the dialog but sends nothing to the
                    	// server.
                    	if (!user.nickName.equals(text)) {
                    		nickNameView.setText(text);
                    		user.nickName = text;
                    		saveUser(user);
                    	}
                        alertDialog.dismiss();
                        inputMethodManager.hideSoftInputFromWindow(groupNameEdit.getWindowToken(), 0);
                    }
                } else {
                    Toast.makeText(UserAccountActivity.this, R.string.nick_name_hint, Toast.LENGTH_SHORT).show();
				}
            }
        });
        Timer timer = new Timer();
        // Show the keyboard once the dialog is laid out
        timer.schedule(new TimerTask() {
            public void run() {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                // The field is changed on the UI thread, not on the timer's.
                runOnUiThread(new Runnable() {
                    public void run() {
                        groupNameEdit.requestFocus();
                        groupNameEdit.selectAll();
                    }
                });
            }
        }, 200);
    }
	
	@OnClick(R.id.select_interest_region)
    void OnSelectInterestClick() {
		Intent intent = new Intent(this, SelectInterestActivity.class);
        startActivity(intent);
    }
	
	@OnClick(R.id.gender_region)
	void onGenderRegion() {
		// The dialog opens only once user is loaded. Any gender value other than "female"
		// preselects index 0, male.
		if (user != null) {
			getResources();
			String[] gender = { getString(R.string.male), getString(R.string.female) };
			int selectedIndex = 0;
			if (user.gender.equals("female")) {
				selectedIndex = 1;
			}
			AlertDialog alertDialog = new AlertDialog.Builder(UserAccountActivity.this, MatrixApplication.displayMode)
			.setTitle(R.string.select_gender)
			.setSingleChoiceItems(gender, selectedIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
						return;
					}
					dialog.cancel();
					// Index 1 maps to "female" and every other index to "male", matching the order
					// of the gender array. Without network the dialog stays open and nothing
					// changes.
					user.gender = which==1?"female":"male";
					genderValueView.setText(user.getGenderLabel(UserAccountActivity.this));
					saveUser(user);
				}
			}).setNegativeButton(R.string.cancel, null).create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
	}
	
	@OnClick(R.id.location_region)
	void onLocationRegion() {
		LayoutInflater inflater = LayoutInflater.from(this);
        View cityPickerView = inflater.inflate(R.layout.city_picker_layout, null);
        final CityPicker cityPicker = (CityPicker) cityPickerView.findViewById(R.id.citypicker);
        // address holds the province and the city separated by one space, so "P C" splits into two
        // parts and preselects both. With fewer than two parts the picker keeps its own defaults.
        String[] city = user.address.split(" ");
        if (city.length >= 2) {
        	cityPicker.setProvinceAndCity(city[0], city[1]);
        }
		Builder builder = new AlertDialog.Builder(UserAccountActivity.this, MatrixApplication.displayMode);
		builder.setPositiveButton(R.string.dlg_ok_text, null);
        builder.setNegativeButton(R.string.dlg_cancel_text, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.select_location);
        alertDialog.setView(cityPickerView);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!CommonUtils.isNetworkAvailable(v.getContext())) {
					Toast.makeText(v.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
					return;
				}
				final String newCity = cityPicker.getCity();
				final String newProvince = cityPicker.getProvince();
				// The new address is built in the same "province city" form that the split above
				// reads, so reopening the picker restores this choice.
				if (!user.address.equals(newProvince + " " + newCity)) {
					locationValueView.setText(newProvince + " " + newCity);
					user.address = newProvince + " " + newCity;
					saveUser(user);
				}
				alertDialog.dismiss();
			}
		});
	}

	@OnClick(R.id.birthday_region)
	void onBirthdayRegion() {
		LayoutInflater inflater = LayoutInflater.from(this);
        View dateView = inflater.inflate(R.layout.date_picker_layout, null);
        final DatePicker datePicker = (DatePicker) dateView.findViewById(R.id.date_picker);
        // birthday is year-month-day, and DatePicker months start at 0, so "1990-5-3" sets year
        // 1990, month index 4, day 3. Integer.parseInt throws on a part that is not numeric.
        String[] date = user.birthday.split("-");
        if (date.length >= 3) {
        	datePicker.init(Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]), null);
        }
		// This dialog uses the fixed holo light theme, not MatrixApplication.displayMode.
		Builder builder = new AlertDialog.Builder(UserAccountActivity.this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setPositiveButton(R.string.dlg_ok_text, null);
        builder.setNegativeButton(R.string.dlg_cancel_text, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(R.string.select_birthday);
        alertDialog.setView(dateView);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!CommonUtils.isNetworkAvailable(v.getContext())) {
					Toast.makeText(v.getContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
					return;
				}
				// The month index is shifted back up by one and no part is zero-padded, so 1990,
				// index 4, day 3 becomes "1990-5-3". The unchanged check compares this text with
				// the stored string.
				final String newBirthday = datePicker.getYear() + "-" + (datePicker.getMonth()+1) + "-" + datePicker.getDayOfMonth();
				if (!user.birthday.equals(newBirthday)) {
					birthdayValueView.setText(newBirthday);
					user.birthday = newBirthday;
					saveUser(user);
				}
				alertDialog.dismiss();
			}
		});
	}
	
	@OnClick(R.id.modify_password_layout)
	void OnModifyPassword() {
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Sign-out runs only after confirmation; LogoutConfirmListener then does it.
	 */
	@OnClick(R.id.exit_account)
	void onExitAccountClick() {
		Builder builder = new AlertDialog.Builder(UserAccountActivity.this, MatrixApplication.displayMode);
		builder.setTitle(getText(R.string.dlg_note_title));
		builder.setMessage(R.string.confirm_login_out);
		builder.setPositiveButton(getText(R.string.dlg_ok_text), new LogoutConfirmListener(this));
		builder.setNegativeButton(getText(R.string.dlg_cancel_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
	
	private View.OnClickListener portraitMenuListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup is dismissed first, so a tap on any other id still closes the menu.
            popupWindow.dismiss();
            int id = v.getId();
            switch (id) {
            case R.id.takePhotoBtn:
                Utils.takePicture(UserAccountActivity.this, 3);
                break;
            case R.id.pickPhotoBtn:
                Utils.pickPicture(UserAccountActivity.this, 2);
                break;
            }
        }
    };
    
	/**
	 * Required by ItemCallback; this screen has nothing to reset.
	 */
	@Override
	public void onReset() {
	}

	@Override
	public void onItemUpdated(int position, boolean result) {
	}

	@Override
	public void onItemEnabled(int position, boolean dataset) {
		// Ends the spinner that a swipe started, then reloads user from the account manager and
		// repaints the text fields. The avatar is not repainted here.
		swipeRefreshLayout.setRefreshing(false);
		user = app.accountManager.getAccount();
		refreshUserInfo();
	}
	
	/**
	 * Both callbacks are empty. It serves requests whose response is not needed, such as the
	 * fetch-token call made after an upload.
	 */
	static ResponseHandlerInterface createNoOpHandler() {
        return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				
			}
        };
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account);
        ButterKnife.bind(this);
        
        user = app.accountManager.getAccount();
		// A stored account is required here, because user._id is read directly. For example, id
		// "u1" gives the key "user-u1-avatar".
		portraitCacheKey = String.format("user-%s-avatar", user._id);
		
		swipeRefreshLayout.setColorSchemeResources(
				app.getThemeResourceId(R.attr.refresh_color_one), 
                app.getThemeResourceId(R.attr.refresh_color_two), 
                app.getThemeResourceId(R.attr.refresh_color_three));
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh listener only asks for the profile and does not stop the spinner;
				// onItemEnabled is what clears it.
				app.themeManager.getUserProfile(2);
			}
		});
		
		// These calls come after ButterKnife.bind and the account load, because they read the
		// bound views and user.
		initLeftTitleBar();
		clearNickNameFocus();
		loadPortrait();
		refreshUserInfo();
		
		if (app.accountManager.getProfile() != null) {
			portraitUrl = app.accountManager.getProfile().croppedAvatar;
		}
        // portraitPath is set here, before any camera or crop result can arrive in
        // onActivityResult.
        portraitPath = FileUtils.getUserCacheFile(getApplicationContext(), "portrait.png");
        // Registered here and removed in onDestroy, so the activity is not left registered after
        // it is destroyed.
        BroadcastReceiverProxy.addSubscribeListener(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastReceiverProxy.removeSubscribeListener(this);
	}
	
	private void initLeftTitleBar() {
		// The left title region acts as a back button that finishes this screen.
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.left_layout);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
			}
        });
		TextView titleView = (TextView)findViewById(R.id.title_text);
		titleView.setText(R.string.user_account_title);
	}
	
	private void clearNickNameFocus(){
		nickNameView.clearFocus();
	}
	
	final void refreshUserInfo() {
    	// For guests or a missing account it returns without touching the views, so the layout's
    	// own text stays.
    	if (!app.isLoggedIn() || user == null) {
			return;
		}
    	
		userNameView.setText(user.username);
		nickNameView.setText(user.nickName);
		genderValueView.setText(user.getGenderLabel(getApplicationContext()));
		locationValueView.setText(user.address);
		birthdayValueView.setText(user.birthday);
	}
	
	private void loadPortrait() {
		// Uses the cached bitmap first. Only when there is none does it download croppedAvatar,
		// and the handler then shows the image and stores it under portraitCacheKey, so the next
		// visit finds it in the cache.
		Bitmap portraitBitmap = app.accountManager.getAvatarBitmap();
		if (portraitBitmap != null) {
			portraitView.setImageBitmap(portraitBitmap);
		}
		else {
			AppConfig config = app.accountManager.getProfile();
			if (config != null) {
				httpClient.get(getApplicationContext(), config.croppedAvatar, (Header[]) null, null, createPortraitHandler());
			}
		}
	}
	
    void saveUser(UserProfile user) {
    	// The local save comes first, so the account manager holds the change even if the server
    	// call fails. The map sends all four fields every time, with the nickname under "name".
    	app.accountManager.setAccount(user, true);
    	Map<String, Object> social = new HashMap<String, Object>();
    	social.put("name", user.nickName);
    	social.put("gender", user.gender);
    	social.put("address", user.address);
    	social.put("birthday", user.birthday);
    	app.themeManager.updateSocialInfoMap(social);
    }
    
    void showUploadResult(byte[] uploadResponse) {
    	// The network check comes before the body. Without network the toast says so; with network
    	// and a body it shows the raw response text; with network and no body it shows nothing.
    	if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
		} else if (uploadResponse != null) {
			String responseString = new String(uploadResponse);
			Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_SHORT).show();
		}
    }
    
    private ResponseHandlerInterface createPortraitHandler() {
    	return new FileAsyncHttpResponseHandler(getApplicationContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// The downloaded file is decoded first; a file that fails to decode is neither
				// shown nor cached.
				Bitmap bm = ImageUtils.decodeBitmap(file.getPath());
				if (bm != null) {
					portraitView.setImageBitmap(bm);
					app.themeManager.saveUserAvatar(portraitCacheKey, file.getPath());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, File file) {
				
			}
		};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // 3: photo taken with the camera, 2: photo picked from the gallery, 4: cropped photo
        switch (requestCode) {
            case 3:
                // The camera request wrote its photo to portraitPath, so the crop reads it from
                // there. A cancelled camera wrote none, and no crop starts.
                if (resultCode == RESULT_OK) {
                    File imageFile = new File(portraitPath);
                    Uri uri = Uri.fromFile(imageFile);
                    cropImage(uri);
                }
                break;
            case 2:
            	try {
					// A cancelled gallery pick gives a null resultIntent, and the
					// NullPointerException is caught, so nothing is cropped. resultCode is not
					// checked in this case.
					Uri selectedImage = resultIntent.getData();
					cropImage(selectedImage);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
                break;
            case 4:
            	// The crop returns a bitmap under "data" because cropImage asks for return-data.
            	// The upload starts even when extras are missing, and then sends whatever
            	// portraitPath already holds.
            	if (resultIntent != null) {
                    Bundle extras = resultIntent.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        FileUtils.saveBitmap(photo, portraitPath);
                    }
                    uploadPortrait();
                }
                break;
        }
        // super runs for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }
    
    public void cropImage(Uri uri) {
        // Asks the system crop for a square 1:1 selection scaled to 300 by 300, returned inside
        // the result intent, under request code 4.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }
    
    final void refreshPortrait() {
		Bitmap $bm = app.accountManager.getAvatarBitmap();
		// Checks portraitView for null as well as the bitmap, so a missing view is skipped.
		if ($bm != null && portraitView != null) {
			portraitView.setImageBitmap($bm);
		}
	}
    
    /**
     * The upload has three steps. First it gets an upload token for portraitCacheKey. Then
     * PortraitUploadTokenHandler uploads portraitPath with that token through Qiniu. Finally
     * QiniuUploadCompletionHandler posts the uploaded file's URL as the avatar.
     */
    private void uploadPortrait() {
    	app.themeManager.getQiniuUploadToken("userAvatar", portraitCacheKey, new PortraitUploadTokenHandler(this));
    }
    
    private ResponseHandlerInterface createUploadHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Reads "token" from the JSON body. Bad JSON or a missing key leaves it null, and
				// then nothing is uploaded. Otherwise portraitPath is uploaded under
				// portraitCacheKey, and createAvatarHandler continues the chain.
				String uploadToken = null;
				if (response != null) {
					String responseString = new String(response);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseString);
						uploadToken = jsonObject.getString("token");
	                } catch (JSONException e) {
	                	e.printStackTrace();
	                }
				}
				if (uploadToken != null) {
					app.themeManager.uploadFile(uploadToken, portraitCacheKey, portraitPath, createAvatarHandler(uploadToken));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				// A failure shows the server's response body, or the no-network notice.
				showUploadResult(response);
			}
		};
	}
    
    final ResponseHandlerInterface createPortraitDownloadHandler() {
		return new AsyncHttpResponseHandler() {
			
			@Override
            public void onSuccess(int statusCode, Header[] headers, byte[] fileData) {
                // fileData is not used. Success only checks that portraitPath still decodes, then
                // registers it as the account avatar and shows it.
                File file = new File(portraitPath);
				// Re-decodes the local portrait file. Only a readable bitmap is registered as the
				// avatar and then shown through refreshPortrait, which reads the account manager's
				// bitmap.
				Bitmap bitmap = ImageUtils.decodeBitmap(file.getPath());
				if (bitmap != null) {
					app.themeManager.saveUserAvatar(portraitCacheKey, portraitPath);
					refreshPortrait();
				}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] fileData, Throwable e) {
                
            }
        };
	}
    
    private ResponseHandlerInterface createAvatarHandler(final String uploadToken) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// Parses "token" the same way createUploadHandler does; without it the chain stops
				// here.
				String fetchToken = null;
				if (response != null) {
					String responseString = new String(response);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(responseString);
						fetchToken = jsonObject.getString("token");
	                } catch (JSONException e) {
	                	e.printStackTrace();
	                }
				}
				if (fetchToken != null) {
					// Sends the fetch token for portraitUrl and ignores the answer. It then clears
					// the profile's croppedAvatar, which needs a stored profile, saves the
					// account, registers the local file as the avatar, and downloads portraitUrl,
					// whose handler shows the portrait again.
					app.themeManager.getQiniuFetchToken(fetchToken, portraitUrl, createNoOpHandler());
					app.accountManager.getProfile().croppedAvatar = "";
					saveUser(user);
					app.themeManager.saveUserAvatar(portraitCacheKey, portraitPath);
					httpClient.get(getApplicationContext(), portraitUrl, (Header[]) null, null, createPortraitDownloadHandler());
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				showUploadResult(response);
			}
		};
	}
}
