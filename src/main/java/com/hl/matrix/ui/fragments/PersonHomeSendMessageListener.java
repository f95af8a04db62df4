/*
 * Opens SendMessageActivity for the person on the home page. Only the person's id is passed, under
 * id_extra, the same key the list open listener uses.
 */
package com.hl.matrix.ui.fragments;

import android.content.Intent;
import android.view.View;

import com.hl.matrix.ui.activities.SendMessageActivity;

class PersonHomeSendMessageListener implements View.OnClickListener {
  final PersonHomePageFragment fragment;

  PersonHomeSendMessageListener(PersonHomePageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(this.fragment.getActivity(), SendMessageActivity.class);
    intent.putExtra("id_extra", this.fragment.person.id);
    this.fragment.startActivity(intent);
  }
}
