/*
 * Shows a screen where the user picks interests from a fixed grid of sixteen items. onCreateView
 * sets application and rootView first, because initTitleBar, initInterestList and initNextStep all
 * read rootView, and the interest list also reads the account through application.
 * initInterestList builds the items, checks those whose name in the current locale appears in the
 * account's labels, and hands them to the adapter. A note shows the selected count; updateNoteText
 * recomputes it from the adapter and is package-visible for the adapter listener.
 */
package com.hl.matrix.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.core.model.UserProfile;
import com.hl.matrix.ui.adapters.SelectInterestAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class SelectInterestFragment extends BaseFragment {

	private View rootView;

	private TextView noteText;

	SelectInterestAdapter interestAdapter;

	MatrixApplication application;

	public static SelectInterestFragment newInstance() {
		SelectInterestFragment fragment = new SelectInterestFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		application = MatrixApplication.instance;

		rootView = inflater.inflate(R.layout.fragment_select_interest_layout, null);
		initTitleBar();
		initInterestList();
		initNextStep();
		return rootView;
	}

	@Override
	protected void loadIfVisible() {
	}

	private void initTitleBar() {
		TextView titleView = (TextView)rootView.findViewById(R.id.title_text);
		titleView.setText(R.string.select_interest);
		rootView.findViewById(R.id.left_layout).setOnClickListener(new SelectInterestBackClickListener(this));
	}

	private void initInterestList() {
		this.noteText = (TextView)rootView.findViewById(R.id.note_text);
		GridViewWithHeaderAndFooter interestGrid = (GridViewWithHeaderAndFooter)rootView.findViewById(R.id.interest_list_view);
		interestAdapter = new SelectInterestAdapter(getActivity());
		interestAdapter.setListener(new SelectInterestAdapterListener(this));

		List<SelectInterestAdapter.InterestItem> interests = new ArrayList<SelectInterestAdapter.InterestItem>();
		// Each item pairs a name string with an icon and starts unchecked. The order of these adds
		// is the order of the list given to the adapter.
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_news, R.drawable.news, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_technology, R.drawable.technology, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_culture, R.drawable.culture, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_life, R.drawable.life, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_hobby, R.drawable.hobby, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_programming, R.drawable.programming, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_design, R.drawable.design, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_sport, R.drawable.sport, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_science, R.drawable.science, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_entertainment, R.drawable.entertainment, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_figure, R.drawable.figure, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_female, R.drawable.female, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_finance, R.drawable.finance, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_military, R.drawable.military, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_game, R.drawable.game, false));
		interests.add(new SelectInterestAdapter.InterestItem(R.string.interest_car, R.drawable.car, false));

		// Pre-check the interests already in the user's labels
		for (int i = 0; i < interests.size(); i++) {
			SelectInterestAdapter.InterestItem item = interests.get(i);
			UserProfile userInfo = application.accountManager.getAccount();
			if (userInfo != null && userInfo.labels.contains(application.getString(item.nameRes))) {
				item.checked = true;
			}
		}

		interestAdapter.setItems(interests);
		interestGrid.setAdapter(interestAdapter);

		// Runs after setItems because the count comes from the adapter's items. For example, if
		// the labels match two names, the note is formatted with 2.
		updateNoteText();
	}

	final void updateNoteText() {
		// Formats the note string with the adapter's current selected count.
		String noteTextStr = application.getString(R.string.improve_information_note, interestAdapter.countSelected());
		noteText.setText(noteTextStr);
	}

	private void initNextStep() {
		rootView.findViewById(R.id.next_step).setOnClickListener(new ImprovePersonalInfoClickListener(this));
	}
}
