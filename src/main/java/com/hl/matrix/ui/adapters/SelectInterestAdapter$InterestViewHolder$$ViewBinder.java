/*
 * Binds an interest row's icon, check mark and name into SelectInterestAdapter.InterestViewHolder
 * by view ID, and clears them again on unbind.
 */
package com.hl.matrix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hl.matrix.R;

@SuppressWarnings({ "InnerClassFieldHidesOuterClassField", "ClassNameDiffersFromFileName" })
public class SelectInterestAdapter$InterestViewHolder$$ViewBinder<T extends SelectInterestAdapter.InterestViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing ID fails the bind, with the quoted field description in the message.
        view = finder.findRequiredView(source, R.id.interest_icon, "field 'interestIcon'");
        target.interestIcon = finder.castView(view, R.id.interest_icon, "field 'interestIcon'");
        view = finder.findRequiredView(source, R.id.check_icon, "field 'checkIcon'");
        // The check mark field is declared as a plain View, so the found view is stored without
        // castView.
        target.checkIcon = view;
        view = finder.findRequiredView(source, R.id.interest_name, "field 'interestName'");
        target.interestName = finder.castView(view, R.id.interest_name, "field 'interestName'");
    }

    @Override
    public void unbind(final T target) {
        target.interestIcon = null;
        target.checkIcon = null;
        target.interestName = null;
    }
}
