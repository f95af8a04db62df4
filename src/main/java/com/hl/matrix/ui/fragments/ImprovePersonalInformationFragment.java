/*
 * Lets the signed-in user fill in a nickname, gender, location and birthday, then saves them and
 * moves on to the main tabs. onCreateView loads the account into currentUser, binds the views and
 * copies the account values into the four value TextViews. Each region click opens an AlertDialog
 * seeded from currentUser and hands its input view to a separate listener object that handles the
 * choice. onStartRead gathers the displayed texts into a map, passes it to the theme manager,
 * finishes the host activity and starts MainTabActivity.
 */
package com.hl.matrix.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.modules.cityPicker.CityPicker;
import com.hl.matrix.modules.colorUi.widget.ColorRelativeLayout;
import com.hl.matrix.ui.activities.MainTabActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class ImprovePersonalInformationFragment extends BaseFragment
{
    /**
     * Set in onCreateView from the application singleton; every handler uses it, so none may run
     * before the view is created.
     */
    MatrixApplication app;

    private View rootView = null;

    /**
     * Null when there is no account; gender clicks then do nothing and the location and birthday
     * pickers keep their defaults.
     */
    private UserProfile currentUser;

    @Bind(R.id.nick_name)
    TextView nickNameView = null;

    @Bind(R.id.gender_value)
    TextView genderValueView = null;

    @Bind(R.id.location_value)
    TextView locationValueView = null;

    @Bind(R.id.birthday_value)
    TextView birthdayValueView = null;

    @OnClick(R.id.nick_name_region)
    void OnNickNameItemClick()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        ColorRelativeLayout editContainer = (ColorRelativeLayout) layoutInflater.inflate(R.layout.edit_layout, null);
        final EditText editText = (EditText) editContainer.findViewById(R.id.group_name_edit);

        // Refreshes the shared field, so the gender, location and birthday dialogs opened later
        // also see this latest account.
        currentUser = app.accountManager.getAccount();
        if (currentUser != null)
        {
            editText.setText(currentUser.nickName);
            // A selection at the text length puts the cursor after the last character, so a
            // 5-character name gives position 5.
            editText.setSelection(currentUser.nickName.length());
        }

        editText.setHint(R.string.nick_name_hint);

        final InputMethodManager manager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MatrixApplication.displayMode);
        builder.setNegativeButton(app.getText(R.string.dlg_cancel_text),
                new HideKeyboardClickListener(this, manager, editText));

        // The button gets no listener here and is wired after show(), because getButton returns
        // null before then; the dialog then stays open on OK until the custom listener handles it.
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(R.string.modify_nick_name);
        alertDialog.setView(editContainer);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new NickNameConfirmListener(this, editText, manager, alertDialog));

        // Asks for the keyboard 200 ms later on a Timer thread, after the dialog window has been
        // shown.
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTask(this, manager, editText), 200);
    }

    @OnClick(R.id.gender_region)
    void onGenderRegion()
    {
        if (currentUser != null)
        {
            int checkedItem = 0;
            final String[] itemsString = {getString(R.string.male), getString(R.string.female)};

            // Only the exact value "female" preselects the second item; any other value preselects
            // male.
            if (currentUser.gender.equals("female"))
            {
                checkedItem = 1;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MatrixApplication.displayMode);
            AlertDialog alertDialog = builder.setTitle(R.string.select_gender)
                    .setSingleChoiceItems(itemsString, checkedItem, new GenderSelectListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create();

            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    @OnClick(R.id.location_region)
    void onLocationRegion()
    {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View cityPickerLayout = layoutInflater.inflate(R.layout.city_picker_layout, null);
        CityPicker cityPicker = (CityPicker) cityPickerLayout.findViewById(R.id.citypicker);
        // The address is read as "province city" separated by a space; with fewer than two parts,
        // such as an empty address, the picker keeps its own default.
        String[] addressStr = currentUser != null ? currentUser.address.split(" ") : new String[0];
        if (addressStr.length >= 2)
        {
            cityPicker.setProvinceAndCity(addressStr[0], addressStr[1]);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), MatrixApplication.displayMode);
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        builder.setNegativeButton(R.string.dlg_cancel_text, null);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(R.string.select_location);
        alertDialog.setView(cityPickerLayout);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // As with the nickname dialog, the OK listener is attached after show() so the listener
        // can decide when to close.
        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new CityConfirmListener(this, cityPicker, alertDialog));
    }

    @OnClick(R.id.birthday_region)
    void onBirthdayRegion()
    {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dataLayout = inflater.inflate(R.layout.date_picker_layout, null);
        DatePicker datePicker = (DatePicker) dataLayout.findViewById(R.id.date_picker);

        // Parsed as year-month-day: "1990-07-15" gives init(1990, 6, 15) because DatePicker months
        // start at 0, and a non-numeric part throws NumberFormatException.
        String[] birthdayValue = currentUser != null ? currentUser.birthday.split("-") : new String[0];
        if (birthdayValue.length >= 3)
        {
            datePicker.init(Integer.parseInt(birthdayValue[0]),
                            Integer.parseInt(birthdayValue[1]) - 1,
                            Integer.parseInt(birthdayValue[2]),
                            null);
        }

        // Unlike the other dialogs, this one passes a fixed theme value instead of
        // MatrixApplication.displayMode.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), 3);
        builder.setPositiveButton(R.string.dlg_ok_text, null);
        builder.setNegativeButton(R.string.dlg_cancel_text, null);
        final AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(R.string.select_birthday);
        alertDialog.setView(dataLayout);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(new BirthdayConfirmListener(this, datePicker, alertDialog));
    }

    @OnClick(R.id.start_read)
    void onStartRead()
    {
        // The nickname is the only required field; when it is empty, only a toast is shown and
        // nothing is saved.
        if (nickNameView.getText().toString().isEmpty())
        {
            Toast.makeText(app.getApplicationContext(), R.string.nick_name_not_empty, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Map<String, Object> dataMap = new HashMap<>();
            // The map holds the views' CharSequence text, not Strings; location and birthday hold
            // whatever those views show, even when showUserInfo left them unset.
            dataMap.put("name", nickNameView.getText());
            dataMap.put("address", locationValueView.getText());
            dataMap.put("birthday", birthdayValueView.getText());
            // Gender is mapped back from the localized label: text equal to the female string
            // becomes "female", and anything else is stored as "male".
            if (genderValueView.getText().equals(app.getString(R.string.female)))
            {
                dataMap.put("gender", "female");
            }
            else
            {
                dataMap.put("gender", "male");
            }
            app.themeManager.updateSocialInfoMap(dataMap);
            (getActivity()).finish();

            // The host activity is finished before MainTabActivity starts, so Back from the main
            // tabs does not return to this screen.
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
            ImprovePersonalInformationFragment.this.startActivity(intent);
        }
    }

    /**
     * Sets no arguments; all the state comes from the application when the view is created.
     */
    public static ImprovePersonalInformationFragment newInstance()
    {
        ImprovePersonalInformationFragment fragment = new ImprovePersonalInformationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // app and currentUser must be set before showUserInfo, which reads both.
        app = MatrixApplication.instance;
        rootView = inflater.inflate(R.layout.fragment_improve_personal_information, null);
        currentUser = app.accountManager.getAccount();
        // Binding must come before showUserInfo, which writes into the bound TextViews.
        ButterKnife.bind(this, rootView);

        initTitleBar();
        showUserInfo();

        return rootView;
    }

    /**
     * Does nothing here, because all loading happens in onCreateView.
     */
    @Override
    protected void loadIfVisible()
    {
    }

    private void initTitleBar()
    {
        ((TextView) rootView.findViewById(R.id.title_text)).setText(R.string.improve_personal_information);
        rootView.findViewById(R.id.left_layout).setOnClickListener(new BackClickListener(this)); // 返回按钮监听器
    }

    /**
     * An empty address or birthday leaves that view with its layout text instead of clearing it;
     * without an account, no view is touched.
     */
    private void showUserInfo()
    {
        if (currentUser != null)
        {
            nickNameView.setText(currentUser.nickName);
            genderValueView.setText(currentUser.getGenderLabel(app.getApplicationContext()));

            if (!currentUser.address.isEmpty())
            {
                locationValueView.setText(currentUser.address);
            }

            if (!currentUser.birthday.isEmpty())
            {
                birthdayValueView.setText(currentUser.birthday);
            }
        }
    }
}
