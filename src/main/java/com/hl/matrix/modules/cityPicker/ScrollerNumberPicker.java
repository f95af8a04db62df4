/*
 * Draws a list of strings as a vertical wheel, with the selected item centred between two divider
 * lines and five rows tall by default. offset holds the drag distance in pixels since the last
 * settle: onDraw shifts every item by it, and nearestIndex turns it back into an index. A drag
 * reports the item nearest the centre through selecting; release or cancel commits it, clears
 * offset and reports it through endSelect. setData and setDefault never call the listener.
 */
package com.hl.matrix.modules.cityPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging scrolls it; on release it settles on the nearest item
 * and reports it through endSelect.
 */
public class ScrollerNumberPicker extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private static final int VISIBLE_ITEMS = 5;

    private List<String> data = new ArrayList<String>();
    private int selected = 0;
    private float offset = 0;
    private float lastY;
    private final float itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Each row is two and a half text heights, so a 16px text size gives 40px rows and a 200px
        // preferred height.
        itemHeight = textSize * 2.5f;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Replaces the items; the selection is kept when it is still in range, else it goes to 0.
     */
    public void setData(List<String> data) {
        // The caller's list is kept, not copied, and a null list becomes empty so the other
        // methods need no null checks.
        this.data = data != null ? data : new ArrayList<String>();
        // Example: selected 7 with a new list of 5 items goes to 0; with a list of 10 it stays 7.
        if (selected >= this.data.size()) {
            selected = 0;
        }
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public String getSelectedText() {
        return selected < data.size() ? data.get(selected) : "";
    }

    public int getListSize() {
        return data.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // distance is 0 at the centre and reaches 1 two and a half rows away, so alpha falls
            // from 255 to 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * VISIBLE_ITEMS / 2f));
            // Only a settled selected item is black; during a drag every item is grey. setColor
            // also sets alpha, so setAlpha has to follow it.
            paint.setColor(i == selected && offset == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(data.get(i), centerX, y + baseline, paint);
        }
        // Setting LTGRAY brings alpha back to full, so the dividers don't keep the last item's
        // fade.
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel still consumes the touch but does nothing, since data.get below needs an
        // item.
        if (data.isEmpty()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int moving = nearestIndex();
                if (onSelectListener != null) {
                    onSelectListener.selecting(moving, data.get(moving));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selected = nearestIndex();
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int nearestIndex() {
        // A downward drag (positive offset) moves towards earlier items. Example with 40px rows:
        // selected 5 and offset 50 give round(1.25) = 1, so index 4. The result is clamped to the
        // list's range.
        int index = selected - Math.round(offset / itemHeight);
        return Math.max(0, Math.min(data.size() - 1, index));
    }
}
