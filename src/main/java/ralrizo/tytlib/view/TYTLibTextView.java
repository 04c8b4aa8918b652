/*
 * Lays out a string as a horizontal row of per-character images inside a LinearLayout, looking
 * each character up in charList to pick its drawable and width. Widths are scaled from the input
 * height to charHeight, and setText stops at the first character that would push the row past
 * viewWidth. Child views are reused across calls: surplus ones are hidden with GONE and missing
 * ones are created. An optional leading image added by addDrawableFirst holds slot 0 and counts
 * toward the width limit.
 */
package ralrizo.tytlib.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;

import ralrizo.tytlib.model.TYTLibTextModel;
import ralrizo.tytlib.utils.TYTLibContants;

public class TYTLibTextView implements TYTLibContants {
	private TYTLibTextModel drawableFirst = null;
	private int[] drawableList;
	private int drawableFirstWidth;
	private int[] inputViewWidthList;
	private char[] charList;
	private LinearLayout layoutView;
	private int charHeight;
	private int textLength;
	private ArrayList<TYTLibTextModel> charListView;
	private int viewWidth;
	private int color;
	private int inputTextHeight;

	public TYTLibTextView(Context context, int[] drawableList,
			int charHeight, int viewWidth, int inputTextHeight,
			int[] inputViewWidthList, char[] charList) {
		this.drawableList = drawableList;
		this.charHeight = charHeight;
		this.viewWidth = viewWidth;
		this.layoutView = new LinearLayout(context);
		charListView = new ArrayList<TYTLibTextModel>();
		this.color = Color.WHITE;
		this.inputTextHeight = inputTextHeight;
		this.inputViewWidthList = inputViewWidthList;
		this.charList = charList;
	}

	public void setColorFilter(int color) {
		this.color = color;
	}

	public LinearLayout getLayout() {
		return this.layoutView;
	}

	public void setText(Context context, String text) {
		int width = drawableFirstWidth;
		int charIndex, i, j;
		ArrayList<Integer> charIndexList = new ArrayList<Integer>();

		if (drawableFirst != null)
			charIndexList.add(0);

		for (i = 0; i != text.length(); i++) {
			charIndex = getCharIndex(text.charAt(i));
			charIndexList.add(charIndex);
			// Widths scale with integer division, e.g. input width 30, charHeight 40,
			// inputTextHeight 20 gives 30*40/20 = 60 pixels.
			width += inputViewWidthList[charIndex] * charHeight
					/ inputTextHeight;
			// The character that crosses viewWidth is dropped, so every shown character fits.
			if (viewWidth < width) {
				if (charIndexList.size() > 0)
					charIndexList.remove(charIndexList.size() - 1);
				break;
			}
		}

		// textLength is the entry count from the previous call; children beyond the new count are
		// hidden, while a larger count creates the missing children.
		if (charIndexList.size() < textLength) {
			for (i = charIndexList.size(); i < layoutView.getChildCount(); i++)
				layoutView.getChildAt(i).setVisibility(View.GONE);
		} else {
			for (i = layoutView.getChildCount(); i < charIndexList.size(); i++) {
				TYTLibTextModel model = new TYTLibTextModel(context);
				charListView.add(model);
				layoutView.addView(model.getCharView());
			}
		}
		// Slot 0 holds the leading image when one exists, so it is not overwritten.
		j = (drawableFirst == null) ? 0 : 1;
		for (i = j; i < charIndexList.size(); i++) {
			layoutView.getChildAt(i).setVisibility(View.VISIBLE);
			LayoutParams params = new LayoutParams(
					(inputViewWidthList[charIndexList.get(i)] * charHeight / inputTextHeight),
					charHeight);

			charListView.get(i).setData(
					drawableList[charIndexList.get(i)], params, color);
		}
		textLength = charIndexList.size();
	}

	public void addDrawableFirst(Context context, int drawableId, int inputViewWidth) {
		// setText starts its running width from this value.
		this.drawableFirstWidth = inputViewWidth * charHeight / inputTextHeight;

		if (drawableFirst == null) {
			drawableFirst = new TYTLibTextModel(context);
			charListView.add(0, drawableFirst);
			layoutView.addView(drawableFirst.getCharView(), 0);
			// Counts the new child so the next setText compares against it.
			textLength++;
		}

		LayoutParams params = new LayoutParams(drawableFirstWidth, charHeight);
		drawableFirst.setData(drawableId, params, color);
	}

	// Characters not found in charList map to the last drawable.
	private int getCharIndex(char c) {
		int i, charIndex;

		// Only the first match in charList is used.
		charIndex = drawableList.length - 1;
		for (i = 0; i < charList.length; i++)
			if (c == charList[i]) {
				charIndex = i;
				break;
			}

		return charIndex;
	}
}
