/*
 * ListView that lets the user reorder rows by dragging a handle. On a down event over a row's
 * handle, onInterceptTouchEvent snapshots the row into a bitmap shown in its own window, marks the
 * row as the adapter's hover gap, and copies the adapter's items into its pending list. Move
 * events in onTouchEvent slide the image, scroll near the top and bottom thirds, reorder the
 * pending list and animate each row crossed. Up or cancel removes the image, commits the order and
 * notifies the listener. The adapter must be a DragListAdapter.
 */
package com.hl.matrix.modules.draglist.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

import com.hl.matrix.R;
import com.hl.matrix.modules.draglist.adapter.DragListAdapter;
import com.hl.matrix.modules.draglist.bean.DragItemHolder;

/**
 * 拖动的ListView
 */
@SuppressLint({"NewApi", "HandlerLeak"})
public class DragListView extends ListView {

    // Top-to-top screen distance between the first two visible rows, used as the slide distance;
    // it stays 0 when fewer than two rows are shown.
    private int itemSpacing = 0;
    /**
     * 拖放的启动标志位
     */
    private boolean dragStarting = false;
    /**
     * 滑动标志位
     */
    private boolean ignoreTouch = false;
    /**
     * 间隔空的标准位
     */
    private boolean spacingMeasured = false;
    /**
     * 拖拽的包含数据的控件
     */
    private DragItemHolder dragData;
    // Row under the finger, updated as the drag crosses rows. It is -1 when the down event hit no
    // row, which keeps onTouchEvent out of drag mode.
    private int dragPosition;
    // Row where the drag began; the two moving helpers compare against it to tell whether a
    // reversed drag has passed back over the start.
    private int originPosition;
    /**
     * 触摸位置
     */
    private int touchOffsetY;
    private int rawOffset;
    /**
     * windown管理器
     */
    private WindowManager windowManager;
    /**
     * windown显示参数
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * 拖动的ImageView
     */
    private ImageView dragImage;
    /**
     * 可上移滑动的范围
     */
    private int upperBound;
    /**
     * 可下移滑动的范围
     */
    private int lowerBound;
    /**
     * 滚动的偏移量
     */
    private int scrollStep;
    /**
     * 当前的最新位置
     */
    private int currentPosition;
    /**
     * 拖拽事件的监听状态
     */
    private OnDragStateListener dragStateListener = null;
    // 事件监听
    Handler handler = new DragEventHandler(this);
    /**
     * 目标位置
     */
    private int targetPosition;
    /**
     * 是否往前
     */
    private boolean forward = true;
    /**
     * 是否锁定拖动
     */
    private boolean dragLocked;
    /**
     * 可见顶端位置
     */
    private int firstVisible;
    /**
     * 向下拖动时方向改变的位置
     */
    private int changeTargetA;
    /**
     * 向上拖动时方向改变的位置
     */
    private int changeTargetB;
    /**
     * 当前方向
     */
    private int direction = -1;


    // Looks up the window manager once, since every drag adds, moves and removes its image through
    // it.
    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        dragData = new DragItemHolder();
        initWindowManager();
    }

    /**
     * 初始化窗体管理器
     */
    private void initWindowManager() {
        windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 获得间距
     */
    private void getSpacing() {
        // Runs once, on the first drag; the flag is set first, so a list with fewer than two rows
        // is not measured again. The scroll bands are the top and bottom thirds: a 900 px tall
        // list gives upperBound 300 and lowerBound 600.
        spacingMeasured = true;
        upperBound = getHeight() / 3;
        lowerBound = (getHeight() * 2) / 3;
        int[] first = new int[2];
        int[] second = new int[2];
        ViewGroup firstChildView = (ViewGroup) this.getChildAt(0);
        ViewGroup secondChildView = (ViewGroup) this.getChildAt(1);
        if (firstChildView != null) {
            firstChildView.getLocationOnScreen(first);
            if (secondChildView != null) {
                secondChildView.getLocationOnScreen(second);
                itemSpacing = Math.abs(second[1] - first[1]);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean flag = false;
        //1.判断Touch事件并避免滚动
        if (event.getAction() != MotionEvent.ACTION_DOWN || dragLocked || dragStarting || ignoreTouch) {
            flag = super.onInterceptTouchEvent(event);
        } else {
            //2.获得当前对其的位置
            int point_x = (int) event.getX();
            int point_y = (int) event.getY();
            //3.设置当前位置
            dragPosition = pointToPosition(point_x, point_y);
            originPosition = dragPosition;
            currentPosition = dragPosition;
            if (dragPosition == -1) {
                flag = super.onInterceptTouchEvent(event);//结束运行
            } else {
                if (!spacingMeasured) {
                    //4.获得间隔
                    getSpacing();
                }
                //5.获得对应的当前item的参数
                ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                DragListAdapter dragListAdapter = (DragListAdapter) getAdapter();
                dragData.data = dragListAdapter.getItem(dragPosition - getFirstVisiblePosition());
                // touchOffsetY is the finger's distance below the row's top, so the image keeps
                // the same grip point as it moves.
                touchOffsetY = point_y - itemView.getTop();
                rawOffset = (int) (event.getRawY() - point_y);
                View dragHandle = itemView.findViewById(R.id.drag_item_image);
                // A drag starts only when the finger is to the right of a point 20 px left of the
                // handle's left edge; otherwise nothing more happens here and the list scrolls as
                // usual.
                if (dragHandle.getVisibility() == View.VISIBLE && dragHandle != null &&
                        point_x > dragHandle.getLeft() - 20) {
                    itemView.destroyDrawingCache();
                    itemView.setDrawingCacheEnabled(true);
                    itemView.setBackgroundColor(0xffefefef);
                    Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache(true));
                    // The order here matters. Setting dragging to false together with the hover
                    // position makes getView hide the original row, the floating image then covers
                    // that place, and the pending copy is taken before any move can reorder it.
                    resetAdapterDragState();
                    dragListAdapter.setHoverPosition(originPosition);
                    dragListAdapter.notifyDataSetChanged();
                    showDragImage(bitmap, point_y);
                    dragStarting = false;
                    dragListAdapter.resetPendingItems();
                }
            }
        }
        return flag;
    }

    /**
     * 设置状态监听
     *
     * @param onStateListener
     */
    public void setOnDragStateListen(OnDragStateListener onStateListener) {
        dragStateListener = onStateListener;
    }


    // Scales a view from zero size to zero size about its centre and holds that state, so any view
    // it runs on stays invisible.
    public Animation getScaleAnimation() {
        Animation animation = new ScaleAnimation(0, 0f, 0f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        return animation;
    }

    private void resetAdapterDragState() {
        ((DragListAdapter) getAdapter()).setDragging(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        if (dragImage != null && dragPosition != -1 && !dragLocked) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Cancel is handled like a lift, so an interrupted gesture still removes the
                    // image and commits the order.
                    int upY = (int) event.getY();
                    stopDrag();
                    onDragRelease(upY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) event.getY();
                    onDragMove(moveY);
                    updateDragPosition(moveY);
                    break;
            }
            b = true;
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

    /**
     * Item的移动
     *
     * @param oldPos 旧位置
     * @param newPos 新位置
     */
    private void moveItem(int oldPos, int newPos) {
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        if (oldPos != newPos) {
            adapter.reorder(oldPos, newPos);
        }
    }

    /**
     * 更新拖拽的位置
     *
     * @param y
     */
    private void updateDragPosition(int y) {
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        int newPos = pointToPosition(0, y);
        // Nothing happens over a gap or while the finger stays in the same row. The pending list
        // is reordered once for the whole jump, and then each row crossed gets its own slide.
        if (newPos != -1 && newPos != currentPosition) {
            firstVisible = getFirstVisiblePosition();
            dragPosition = newPos;
            moveItem(currentPosition, dragPosition);
            int delta = newPos - currentPosition;
            int amount = Math.abs(delta);
            // Example: with currentPosition 2 and newPos 5, delta is 3. The loop runs three times,
            // advancing currentPosition to 3, 4 and 5, and each step animates the row chosen in
            // targetPosition by itemSpacing.
            for (int i = 1; i <= amount; i++) {//遍历对应前进过程的所有点
                int offset = 0;
                if (delta > 0) {//往后拖
                    offset = handleMovingDown(offset, newPos);
                    currentPosition++;
                } else {//往前拖
                    offset = handleMovingUp(offset, newPos);
                    currentPosition--;
                }
                adapter.setAnimOffset(itemSpacing);
                adapter.setDropEnabled(forward);
                adapter.setDirection(direction);
                Animation animation;
                ViewGroup toMoveView = (ViewGroup) getChildAt(targetPosition - getFirstVisiblePosition());
                // Going forward, the row slides from its own place by offset. On a reversal, the
                // row starts shifted by the opposite amount and returns to its own place.
                if (forward) {
                    animation = this.createUpSlideAnimation(0, offset);
                } else {
                    animation = this.createDownSlideAnimation(0, -offset);
                }
                toMoveView.startAnimation(animation);
            }
        }
    }

    // Sets direction to 0 and picks the row to slide for one downward step. The first step of a
    // drag goes forward; a switch from upward records the position in changeTargetA and flips
    // forward. Going forward, the next row is chosen. On a reversal, a position past
    // originPosition flips forward again and the next row is chosen; otherwise the row at
    // currentPosition is chosen. The return value is always -itemSpacing, whatever offsetY is
    // passed in.
    private int handleMovingDown(int offsetY, int toPosition) {
        if (direction == -1) {
            direction = 0;
            forward = true;
        }
        if (direction == 1) {
            changeTargetA = toPosition;
            direction = 0;
            forward = !forward;
        }
        if (forward) {
            targetPosition = currentPosition + 1;
        } else {
            if (originPosition < toPosition) {
                targetPosition = currentPosition + 1;
                forward = !forward;
            } else {
                targetPosition = currentPosition;
            }
        }
        offsetY = -itemSpacing;
        return offsetY;
    }

    // Mirror of handleMovingDown for upward steps. Direction becomes 1, a switch from downward
    // records changeTargetB, going forward chooses the previous row, and a reversal that goes
    // above originPosition turns forward again. The return value is always +itemSpacing.
    private int handleMovingUp(int offset, int newPos) {
        if (direction == -1) {
            direction = 1;
            forward = true;
        }
        if (direction == 0) {
            changeTargetB = newPos;
            direction = 1;
            forward = !forward;
        }
        if (forward) {
            targetPosition = currentPosition - 1;
        } else {
            if (originPosition > newPos) {
                targetPosition = currentPosition - 1;
                forward = !forward;
            } else {
                targetPosition = currentPosition;
            }
        }
        offset = itemSpacing;
        return offset;
    }


    /**
     * 拖拽结束的相关操作
     *
     * @param oriPos
     * @param newPos
     */
    private void onDragEnded(int oriPos, int newPos) {
        // Clearing the hover position and setting dragging to true make the rebuilt rows show the
        // hidden row again; the listener is told after the redraw is requested.
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        adapter.setHoverPosition(-1);
        adapter.setDragging(true);
        adapter.notifyDataSetChanged();
        if (dragStateListener != null) {
            dragStateListener.onDragFinished();
        }
    }

    /**
     * 显示拖拽的Image
     *
     * @param bitmap 图片的拷贝
     * @param y      纵坐标的触摸点（在显示区域的相对偏移位置）
     */
    private void showDragImage(Bitmap bitmap, int y) {
        // The image window's y is the finger's local y, minus its offset in the row, plus
        // rawOffset. Example: y 250, touchOffsetY 30 and rawOffset 200 place the image at 420.
        // Opacity is 80% until the first move.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = y - touchOffsetY + rawOffset;
        layoutParams.width = -2;
        layoutParams.height = -2;
        layoutParams.flags = 408;
        layoutParams.windowAnimations = 0;
        layoutParams.alpha = 0.8F;
        layoutParams.format = -3;
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        windowManager.addView(image, layoutParams);
        dragImage = image;
    }


    /**
     * 拖拽移动的动作
     *
     * @param y 拖拽到的坐标 y
     */
    public void onDragMove(int y) {
        // A negative offset means the finger is above its grip point relative to the list top; the
        // image then stops following, but scrolling still runs.
        int offset = y - touchOffsetY;
        if (dragImage != null && offset >= 0) {
            layoutParams.alpha = 1F;
            layoutParams.y = y - touchOffsetY + rawOffset;
            windowManager.updateViewLayout(dragImage, layoutParams);
        }
        autoScroll(y);
    }

    /**
     * 自动滚动
     *
     * @param y
     */
    public void autoScroll(int y) {
        // The step grows by one pixel for each 10 px inside a band. With upperBound 300 and y 120,
        // the step is 180/10+1 = 19, so the row moves 19 px down. With lowerBound 600 and y 720,
        // the step is 121/-10 = -12 after integer truncation, so the row moves up.
        if (y < upperBound) {
            scrollStep = (upperBound - y) / 10 + 1;
        } else if (y > lowerBound) {
            scrollStep = (y - lowerBound + 1) / -10;
        } else {
            scrollStep = 0;
        }
        View dragView = getChildAt(dragPosition - getFirstVisiblePosition());
        int dispDragTop = dragView.getTop();
        int newDisp = dispDragTop + scrollStep;
        setSelectionFromTop(dragPosition, newDisp);
    }

    /**
     * 停止拖拽
     */
    public void stopDrag() {
        // Resets direction and forward for the next drag and commits the pending order; the redraw
        // happens later, in onDragRelease through onDragEnded.
        dragStarting = false;
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
        direction = -1;
        forward = true;
        DragListAdapter adapter = (DragListAdapter) getAdapter();
        adapter.setDirection(direction);
        adapter.commitPendingItems();
    }

    /**
     * 拖拽释放
     *
     * @param y Touch event的坐标y
     */
    public void onDragRelease(int y) {
        onDragEnded(0, y);
    }

    // 200 ms move from the row's place to y pixels away, held after it ends; the later
    // AccelerateInterpolator replaces the first interpolator.
    private Animation createUpSlideAnimation(int offset, final int y) {
        TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, offset,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y);

        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    // Reverse of createUpSlideAnimation: the row starts shifted by y pixels and ends at its own
    // place.
    private Animation createDownSlideAnimation(int offset, final int y) {
        TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.ABSOLUTE, offset, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    // Called once per release, after the adapter has been asked to redraw.
    public interface OnDragStateListener {
        void onDragFinished();
    }

}
