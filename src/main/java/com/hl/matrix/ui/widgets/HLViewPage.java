/*
 * Pages like a ViewPager unless locked, and on each finger lift reports a swipe direction to an
 * optional listener when the finger moved more than 50 pixels along an axis.
 * IllegalArgumentException from the base touch handling is swallowed and the event treated as
 * unhandled.
 */
package com.hl.matrix.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HLViewPage extends ViewPager{
	public enum SlidingDirection
	{
		SLIDING_LEFT,
		SLIDING_RIGHT,
		SLIDING_UP,
		SLIDING_DOWN,
	}
	
	/**
	 * When true the base pager never sees touches, so it cannot page.
	 */
	private boolean locked;
	private float downX = 0,upX=0,downY=0,upY=0;
	
	public interface SlidingListener
	{
		void onSliding(SlidingDirection direction);
	}
	
	
	
	private SlidingListener slidingListener;
	
	public void setOnSlidingListen(SlidingListener listener){
		slidingListener = listener;
	}
	
	
	public HLViewPage(Context context) {
		super(context);
	}

	public HLViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean isLock) {
		locked = isLock;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every intercepted event overwrites the down point, not only ACTION_DOWN.
		downX = event.getX();
		downY = event.getY();
		if (!locked) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		try {
			 if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 //获得按下时候的坐标.  
                downX = event.getX();  
                downY = event.getY();  
            }
			if (event.getAction() == MotionEvent.ACTION_UP) {
				//获得松开时候的坐标.    
                upX = event.getX(); 
                upY = event.getY();  
                // Horizontal movement is tested first: down (200,100), up (120,300) gives 80
                // pixels leftward and reports SLIDING_LEFT despite 200 pixels of vertical travel.
                if(downX-upX>50){  
                	if(slidingListener != null){
                		slidingListener.onSliding(SlidingDirection.SLIDING_LEFT);
                	}                     
                }  
                else if(upX-downX>50){  
                	if(slidingListener != null){
                		slidingListener.onSliding(SlidingDirection.SLIDING_RIGHT);
                	}     
                }  
                else if (downY - upY > 50) {
                	if(slidingListener != null){
                		slidingListener.onSliding(SlidingDirection.SLIDING_UP);
                	}
			    } 
                else if (upY - downY > 50) {
                	if(slidingListener != null){
                		slidingListener.onSliding(SlidingDirection.SLIDING_DOWN);
                	}
			     } 
			}
			// The direction listener above is notified before this lock check.
			if (!locked) {
				return super.onTouchEvent(event);
			}
		} catch (IllegalArgumentException e) {
		}
		return false;
	}
}
