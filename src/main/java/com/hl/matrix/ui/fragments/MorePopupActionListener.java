/*
 * Carries out the more-menu actions for a NewsFragment, reached through the MoreClickListener that
 * built it. Setting changes are written to the app settings first and then announced by a
 * broadcast action, so receivers reading settings get the new value. The browser and copy-link
 * actions use the current article summary and do nothing when it is null.
 */
package com.hl.matrix.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.ArticleMorePopupWindow;

/**
 * Simple menu action listener for new article popup menu.
 */
class MorePopupActionListener implements ArticleMorePopupWindow.MoreMenuListener {
    /**
     * Holds the MoreClickListener; every method reaches the NewsFragment through its fragment
     * field.
     */
    final MoreClickListener fragment;

    MorePopupActionListener(MoreClickListener listener) {
        fragment = listener;
    }

    @Override
    public void onOpenInBrowser() {
        if (fragment.fragment.summary != null) {
            // The article URL is opened with ACTION_VIEW, leaving the choice of handling app to
            // the system.
            Uri uri = Uri.parse(fragment.fragment.summary.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            fragment.fragment.startActivity(intent);
        }
    }

    @Override
    public void onLineSpacingChanged(int level) {
        fragment.fragment.app.settings.setArticleLineSpacingStep(level);
        // The step is saved for every level, but only level 3 shows the default_value toast.
        if (level == 3) {
            Toast.makeText(fragment.fragment.app.getApplicationContext(),
                    R.string.default_value, Toast.LENGTH_SHORT).show();
        }

        // The broadcast goes out after the setting is stored, so a receiver that reads settings
        // sees the new step.
        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.change.line.spacing");
        fragment.fragment.app.sendBroadcast(intent);
    }

    @Override
    public void onFontSizeChanged(int level) {
        fragment.fragment.app.settings.setArticleFontSizeStep(level);
        // As with line spacing, the step is always saved and only level 3 shows the toast.
        if (level == 3) {
            Toast.makeText(fragment.fragment.app.getApplicationContext(),
                    R.string.default_value, Toast.LENGTH_SHORT).show();
        }

        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.change.font.size");
        fragment.fragment.app.sendBroadcast(intent);
    }

    @Override
    public void onFullScreenToggled() {
        // Flips the stored fullscreen flag and sends the matching exit or entry action, so the
        // broadcast always names the new state.
        if (fragment.fragment.app.settings.isFullscreen()) {
            fragment.fragment.app.settings.setFullscreen(false);
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.exit.fullscreen");
            fragment.fragment.app.sendBroadcast(intent);
        } else {
            fragment.fragment.app.settings.setFullscreen(true);
            Intent intent = new Intent();
            intent.setAction("com.hl.matrix.entry.fullscreen");
            fragment.fragment.app.sendBroadcast(intent);
        }
    }

    @Override
    public void onNightModeToggled() {
        // If the night theme is current, switches to the theme returned by getNightTheme;
        // otherwise switches to the night theme. Either way a theme-change broadcast follows.
        if (fragment.fragment.app.getCurrentTheme() == R.style.NightThemeForCustomTitle) {
            fragment.fragment.app.setTheme2(fragment.fragment.app.getNightTheme());
        } else {
            fragment.fragment.app.setTheme2(R.style.NightThemeForCustomTitle);
        }

        Intent intent = new Intent();
        intent.setAction("com.hl.matrix.change.theme");
        fragment.fragment.app.sendBroadcast(intent);

    }

    @Override
    public void onCopySourceLink() {
        if (fragment.fragment.summary != null) {
            // Puts the article URL on the system clipboard as plain text with no label, then
            // confirms with a toast.
            ClipboardManager clipboard = (ClipboardManager) fragment.fragment.app
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null,
                    fragment.fragment.summary.url);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(fragment.fragment.app.getApplicationContext(),
                    R.string.already_copy_src_link, Toast.LENGTH_SHORT).show();
        }
    }
}
