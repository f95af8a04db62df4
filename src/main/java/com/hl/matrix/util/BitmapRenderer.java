/*
 * Renders text into a fixed-size ARGB_8888 bitmap over a filled rounded background, and clips an
 * existing bitmap into a rounded square. The public text entry hands off to drawTextBitmap, which
 * paints the background and calls splitTextLines. That method breaks the text into lines that fit
 * the bitmap width, keeping only as many as fit its height. The lines are joined back with
 * newlines and drawn through a StaticLayout. Both the split and the vertical placement measure
 * lines with getLineHeight, so they agree on how many lines fit.
 */
package com.hl.matrix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.hl.matrix.R;

import java.util.Vector;

public class BitmapRenderer {
	//居中,加背景

	/**
	 * create a ARGB_8888 mode bitmap
	 * @param text what the text be draw
	 * @param textSize  the text size
	 * @param width the bitmap width
	 * @param height the bitmap height
	 * @param bgRadius the corner radius of the background
	 * @param bgColor the bitmap background color
	 * @param textColor the text color (ex. Color.RED)
	 * @return the rendered bitmap
	 */
	public static Bitmap createTextBitmap(String text, int textSize, int width, int height, int bgRadius, int bgColor, int textColor) {

		return drawTextBitmap(text, textSize, width, height, bgRadius, bgColor, textColor);
	}
	
	/**
	 * 画图
	 * 
	 */
	private static Bitmap drawTextBitmap(String text, int textSize, int width, int height, int bgRadius, int bgColor, int textColor) {
		
		Canvas canvas = new Canvas();

		// A new bitmap starts fully transparent, so pixels outside the rounded background stay
		// transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		canvas.setBitmap(bitmap);

		//background
		Paint bgPaint = new Paint();
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(bgColor);
		bgPaint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0,0,width,height),bgRadius, bgRadius, bgPaint);
		
		//text
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);

		Rect rect = new Rect(0,0,width,height);
        // Splitting before layout cuts text that is too long for the box down to the lines that
        // fit; a 100-pixel-high bitmap with 25-pixel lines keeps at most 4 lines.
        Vector lines = splitTextLines(textPaint, text, rect.height(), rect.width());
        String textStr = joinLines(lines);
       
        // draw text to the Canvas center
        StaticLayout layout = new StaticLayout(textStr, textPaint, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        
        textPaint.setTextAlign(Paint.Align.CENTER);
        float x = rect.left + rect.width() / 2;
        // The origin moves to x = width / 2 (integer division) and down by half the height left
        // over after the kept lines; height 100, line height 25 and 2 lines give (100 - 50) / 2 =
        // 25.
        float y = rect.top + (rect.height() - getLineHeight(textPaint) * lines.size()) / 2;
        canvas.translate(x,y);
        layout.draw(canvas);
        return  bitmap;
	}

	// 将list<string>转成string
	private static String joinLines(Vector lines){
		StringBuffer buffer = new StringBuffer();
		for (Object line : lines) {
			if(line instanceof String){
				// Every kept line, the last one included, is followed by a newline, and elements
				// that are not Strings are skipped.
				buffer.append(line + "\n");
			}
		}
		return  buffer.toString();
	}

	private static float getLineHeight(TextPaint textPaint){
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Bottom minus top spans the font's full vertical extent, which is at least the
		// ascent-to-descent height.
		return fm.bottom - fm.top;
	}

	// 将给定的text分解成小块
	private static Vector splitTextLines(TextPaint textPaint ,String text ,float height ,float width){
		Vector lines = new Vector();
		int lineCount = 0;
		// The line budget is the floor of height over line height; the loop stops as soon as that
		// many lines have been emitted and drops the remaining text.
		int maxLines = (int) (height / getLineHeight(textPaint));
		float widths[] = new float[1];
		int maxWidth = 0;
		int strLength = text.length();
		int startIndex = 0;
		for(int index = 0;index<strLength;++index){
			textPaint.getTextWidths(String.valueOf(text.charAt(index)), widths);
			char c = text.charAt(index);
			if(c == '\n'){
				lines.addElement((Object) text.substring(startIndex, index));
				maxWidth = 0;
				startIndex = index + 1;
				++lineCount;
			}else {
				// Each character's advance is rounded up before it is summed, so the running width
				// can exceed the exact measured width.
				maxWidth += (int) Math.ceil(widths[0]);
				if (maxWidth > width) {
					lines.addElement((Object) text.substring(startIndex, index));
					maxWidth = 0;
					// The line ends before the character that overflowed: startIndex points at it
					// and index steps back, so the next pass measures it again as the first
					// character of a new line. At width 50 with 12-pixel characters, four fit (48)
					// and the fifth pushes the total to 60.
					startIndex = index--;//把这个字符留出来给下一个parse
					++lineCount;
				} else if (index == strLength - 1) {
					// The final segment is emitted only here, when the last character is not a
					// newline and still fits; a trailing newline is handled by the branch above.
					lines.addElement((Object) text.substring(startIndex, strLength));
					++lineCount;
				}
			}
			if(lineCount == maxLines)
				break;
		}
        return lines;
	}

	public static Bitmap toCircleBitmap(Context context, Bitmap bitmap){
		int iwidth = bitmap.getWidth();
		int iheight = bitmap.getHeight();
		// The square side is the larger dimension, and the corner radius is one seventh of it. A
		// 140x70 bitmap gives a 140 square, radius 20, and a destination rect of (0,35)-(140,105),
		// which centres the image.
		int bgwidth = iwidth > iheight ? iwidth : iheight;
		int radius = bgwidth/7;
		Bitmap backgroundBm = Bitmap.createBitmap(bgwidth, bgwidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(backgroundBm);
		Paint p = new Paint();

		canvas.drawARGB(0, 0, 0, 0);
		p.setAntiAlias(true);
		p.setColor(context.getResources().getColor(R.color.white));
		Rect dstRect = new Rect((bgwidth-iwidth)/2,(bgwidth-iheight)/2,(bgwidth-iwidth)/2+iwidth,(bgwidth-iheight)/2+iheight);
		canvas.drawRoundRect(new RectF(0, 0, bgwidth, bgwidth), radius, radius, p);
		// SRC_IN keeps source pixels only where the rounded square painted above is opaque, so
		// image corners outside the rounded shape become transparent. Square areas the image does
		// not cover keep the white fill.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(0, 0, iwidth, iheight), dstRect, p);
		return  backgroundBm;
	}
}
