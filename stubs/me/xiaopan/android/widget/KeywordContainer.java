// Stand-in for xiaopan's KeywordContainer: a wrapping row of keyword views that reports which one was clicked.
package me.xiaopan.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class KeywordContainer extends LinearLineWrapLayout {
    private KeywordViewFactory keywordViewFactory;
    private OnClickKeywordListener onClickKeywordListener;

    public KeywordContainer(Context context) {
        super(context);
    }

    public KeywordContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeywordViewFactory(KeywordViewFactory keywordViewFactory) {
        this.keywordViewFactory = keywordViewFactory;
    }

    public void setOnClickKeywordListener(OnClickKeywordListener onClickKeywordListener) {
        this.onClickKeywordListener = onClickKeywordListener;
    }

    /** Replaces the shown keywords; each view comes from the factory (a plain TextView without one). */
    public void setKeywords(String[] keywords) {
        removeAllViews();
        for (int i = 0; i < keywords.length; i++) {
            TextView view = keywordViewFactory != null ? keywordViewFactory.makeKeywordView(i) : new TextView(getContext());
            view.setText(keywords[i]);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeywordListener != null) {
                        onClickKeywordListener.onClickKeyword(index);
                    }
                }
            });
            addView(view);
        }
    }

    public interface KeywordViewFactory {
        TextView makeKeywordView(int index);
    }

    public interface OnClickKeywordListener {
        void onClickKeyword(int index);
    }
}
