/*
 * Opens a single article, named by the article_id extra, inside a NewsFragment added to the screen
 * at creation. Every attached fragment is marked user-visible, and on each start the fragment
 * loads the article whenever it reports that it can.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hl.matrix.R;
import com.hl.matrix.ui.fragments.NewsFragment;

public class BrowserFromExternalActivity extends BaseActivity2 {

    private String articleId = "";
    private NewsFragment newsFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_article_from_external_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, articleId becomes null rather than keeping the empty
            // default.
            articleId = intent.getStringExtra("article_id");
        }

        newsFragment = NewsFragment.newInstance(0, articleId);

        getSupportFragmentManager().beginTransaction().add(R.id.article_content, newsFragment)
                .commit();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        fragment.setUserVisibleHint(true);
        super.onAttachFragment(fragment);
    }


    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, including returns from other screens.
        if (newsFragment != null && newsFragment.canLoadArticle()) {
            newsFragment.loadArticle();
        }
        super.onStart();
    }
}
