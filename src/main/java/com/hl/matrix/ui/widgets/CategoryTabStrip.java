/*
 * A horizontally scrolling strip with one clickable tab per ViewPager page, showing the selected
 * tab by text colour and, optionally, a drawn underline. Callers set the parent activity, the
 * full-screen and underline flags and the two colour attribute ids, then call setViewPager, which
 * installs the inner PageChangeListener and builds the tabs. addTab reads the activity and flags
 * when it creates each tab, so later changes apply only after populateTabs runs again. While the
 * pager scrolls, the inner listener forwards each event to an optional outside listener and keeps
 * the strip's scroll position and selected index in step. draw colours the selected tab and paints
 * its underline on every frame.
 */
package com.hl.matrix.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hl.matrix.R;
import com.hl.matrix.app.MatrixApplication;
import com.hl.matrix.modules.colorUi.widget.ColorTextView;
import com.hl.matrix.util.CommonUtils;

/**
 * 类似{@link android.support.v4.view.PagerTabStrip}, 区别在于支持点击.
 * <p>
 * 支持全屏显示Tab和底部画线的方式显示选中的tab
 */
public class CategoryTabStrip extends HorizontalScrollView {

    private final PageChangeListener pageListener = new PageChangeListener();
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LinearLayout tabContainer;
    private TextDrawable[] textDrawables;

    private int tabCount;

    /**
     * Updated by the inner listener on every page scroll.
     */
    private int scrollPage = 0;
    private float positionOffset = 0.0f;

    private Rect bounds;

    /**
     * 存储选中索引, 可在UI显示字体颜色高亮.
     */
    private int selectedIndex = 0;

    private float textSize;

    private boolean initialized = false;

    /**
     * Tab间的间隔.
     */
    private int tabPadding = 10;

    private LinearLayout.LayoutParams tabParams;

    /**
     * Unlike tabOffset, selectedIndex and the colour ids are read by selectTab and draw.
     */
    private int tabOffset = 0;

    private boolean fullScreen = false;

    private boolean underLine = false;

    private Drawable leftEdge;
    private Drawable rightEdge;
    private int normalTextColorAttrId = 0;
    private int selectTextColorAttrId = 0;
    private LayoutInflater inflater;

    private ViewPager viewPager;

    private Activity activity;
    private MatrixApplication app;

    /**
     * Receives a tapped tab's position; each tab's click listener is built with this strip and
     * that position.
     */
    ItemClickListener itemClickListener;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        // Three TextDrawable instances are created up front, one per array slot.
        textDrawables = new TextDrawable[3];
        for (int index = 0; index < textDrawables.length; index++) {
            textDrawables[index] = new TextDrawable(getContext());
        }
        bounds = new Rect();

        // Fill-viewport stretches the tab container to the strip's width when the tabs together
        // are narrower than the screen.
        setFillViewport(true);
        // View groups skip their own drawing by default; clearing the flag makes the overridden
        // draw run, which paints the selection.
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(tabContainer);

        // 自定义属性.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CategoryTabStrip);
        // Index 0 is the first attribute of the CategoryTabStrip styleable; when XML leaves it
        // unset, the category_tab_text_size dimension is used.
        textSize = typedArray.getDimension(0, getResources().getDimension(R.dimen.category_tab_text_size));

        // Converts the 10 dp default to pixels, e.g. 30 px on a screen with density 3.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());

        // One params object is shared by every tab: width wraps the title, height fills the strip.
        tabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        leftEdge = getResources().getDrawable(R.drawable.ic_category_left_edge);
        rightEdge = getResources().getDrawable(R.drawable.ic_category_right_edge);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-selecting after a resize scrolls to the selected tab again using the new tab
        // positions.
        selectTab(selectedIndex);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public void setNormalTextColorAttrID(int id) {
        this.normalTextColorAttrId = id;
    }

    public void setSelectTextColorAttrID(int id) {
        this.selectTextColorAttrId = id;
    }

    public void setParentActivity(Activity activity) {
        this.activity = activity;
        this.app = (MatrixApplication) activity.getApplication();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 设置tab单击事件.
     *
     * @param listener listener
     */
    public void setOnItemClickListen(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Throws IllegalStateException if the pager has no adapter, since populateTabs reads the
     * adapter's count and titles. Registering pageListener replaces any listener already on the
     * pager; outside code should register through setOnPageChangeListener here instead.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        viewPager.setOnPageChangeListener(pageListener);
        populateTabs();
    }

    /**
     * Create tab in tab container
     */
    public void populateTabs() {
        // Clearing first makes repeated calls rebuild the tabs instead of appending duplicates.
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        CharSequence title;
        for (int i = 0; i < tabCount; i++) {
            title = viewPager.getAdapter().getPageTitle(i);
            addTab(i, title.toString());
        }
    }

    private void addTab(int pos, String title) {
        // Passing this as the parent with attachToRoot false lets the layout params resolve
        // without attaching; the tab is added to tabContainer below.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.category_tab, this, false);
        final ColorTextView tv = (ColorTextView) v.findViewById(R.id.category_text);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setFocusable(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        // Reads the activity's theme, so setParentActivity must run before tabs are created.
        tv.setTextColorAttr(activity.getTheme(), normalTextColorAttrId);

        // In full-screen mode every tab gets an equal share of the screen width, e.g. 1080 px
        // across 4 tabs gives 270 px each; any division remainder is left over.
        if (fullScreen) {
            DisplayMetrics metrics = CommonUtils.getDisplayMetrics(app.getApplicationContext());
            tv.setPadding(0, 0, 0, 0);
            tv.setWidth(metrics.widthPixels / tabCount);
        }

        v.setOnClickListener(new CategoryTabClickListener(this, pos));
        tabContainer.addView(v, pos, tabParams);
    }

    /**
     * 选中Tab项.
     *
     * @param tabIndex index.
     */
    public void selectTab(int tabIndex) {
        // 只用颜色改变
        if (this.selectedIndex != tabIndex) {
            ViewGroup selectedTab = (ViewGroup) tabContainer.getChildAt(this.selectedIndex);
            if (selectedTab != null) {
                final ColorTextView tv = (ColorTextView) selectedTab.findViewById(R.id.category_text);
                if (tv != null) {
                    tv.setTextColorAttr(activity.getTheme(), normalTextColorAttrId);
                }
            }
        }

        scrollToTab(tabIndex, 0);

        this.selectedIndex = tabIndex;
    }

    /**
     * Largest horizontal scroll, clamped at zero, e.g. content 1500 px in a 1080 px view with no
     * padding gives 420.
     */
    private int getScrollRange() {
        if (getChildCount() > 0) {
            return Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight());
        }
        return 0;
    }

    /**
     * Does nothing before any tabs exist; an index with no child is also ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        ViewGroup currentTabView = (ViewGroup) tabContainer.getChildAt(tabIndex);
        if (currentTabView != null) {
            // The 50 px margin keeps part of the previous tab in view, e.g. a tab at left 300 with
            // no offset scrolls to 250. HorizontalScrollView.scrollTo clamps the value, so a
            // negative result scrolls to 0.
            int newScrollX = currentTabView.getLeft() + positionOffset - 50;

            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The first draw happens after layout, when tab positions exist, so the initial selectTab
        // here can scroll to the right place.
        if (!initialized) {
            selectTab(selectedIndex);
            initialized = true;
        }

        ViewGroup selectedTab = (ViewGroup) tabContainer.getChildAt(this.selectedIndex);
        if (selectedTab != null) {
            final ColorTextView tv = (ColorTextView) selectedTab.findViewById(R.id.category_text);
            if (tv != null) {
                // The selected colour is set on every frame, which keeps the highlight after
                // selectTab has reset the previous tab.
                tv.setTextColorAttr(activity.getTheme(), selectTextColorAttrId);
                // The underline is 5 px tall along the tab's bottom and spans the text view, not
                // the whole tab. For example, strip padding 0, tab left 200, text left 10 and text
                // right 110 give x from 210 to 310.
                if (underLine) {
                    Paint rectPaint = new Paint();
                    rectPaint.setColor(app.getThemeColor(R.attr.theme_text_color));
                    // 绘制横线
                    float left = getPaddingLeft() + selectedTab.getLeft() + tv.getLeft();
                    float right = tv.getRight() + getPaddingLeft() + selectedTab.getLeft();
                    float top = selectedTab.getBottom() - 5;
                    float bottom = selectedTab.getBottom();
                    // 要绘制的矩形
                    Rect rectangle = new Rect((int) left, (int) top, (int) right, (int) bottom);
                    canvas.drawRect(rectangle, rectPaint);

                    canvas.save();
                }
            }

        }
    }

    /**
     * Tab点击回调.
     */
    public interface ItemClickListener {
        void onItemClick2(int position);
    }

    /**
     * Forwards each pager event to the outside listener and keeps the strip in step.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // call outside.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            scrollPage = position;
            CategoryTabStrip.this.positionOffset = positionOffset;
            View selectedChild = tabContainer.getChildAt(position);
            if (selectedChild != null) {
                // Follows the drag by a fraction of the current tab's width, e.g. offset 0.5 on a
                // 200 px tab scrolls 100 px past that tab's target.
                scrollToTab(position, (int) (positionOffset * selectedChild.getWidth()));
            }

            // Redraws so the underline and colours update during the drag.
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // call outside.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip updates before the outside listener runs, so that listener sees the new
            // selection.
            selectTab(position);
            // call outside.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }
}
