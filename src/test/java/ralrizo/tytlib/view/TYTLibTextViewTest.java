/*
 * Checks how TYTLibTextView turns a string into a row of ImageViews: each character maps to a
 * drawable by its place in the character list, any character outside the list takes the last
 * drawable, and each glyph's width is scaled from its base size to the requested character height.
 * The row is read through getLayout, and the tests show unused views being hidden and reused
 * rather than removed, a width limit cutting the text short, and a leading drawable that stays a
 * single view.
 */
package ralrizo.tytlib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TYTLibTextViewTest {
    // glyphs for '0' and '1', and the last one for any other character
    private static final int[] DRAWABLES = {android.R.drawable.btn_plus, android.R.drawable.btn_minus,
            android.R.drawable.star_on};
    private final Context context = RuntimeEnvironment.getApplication();

    // widths 10, 30, 20 at height 10
    private TYTLibTextView newView(int charHeight, int viewWidth) {
        // The widths are scaled by charHeight / 10, so a character height of 20 doubles each one.
        return new TYTLibTextView(context, DRAWABLES, charHeight, viewWidth, 10, new int[] {10, 30, 20},
                new char[] {'0', '1'});
    }

    private void assertChild(LinearLayout row, int index, int drawable, int width) {
        ImageView child = (ImageView) row.getChildAt(index);
        assertEquals(View.VISIBLE, child.getVisibility());
        // getCreatedFromResId reports which drawable resource the ImageView was given.
        assertEquals(drawable, shadowOf(child.getDrawable()).getCreatedFromResId());
        assertEquals(width, child.getLayoutParams().width);
    }

    private int visibleChildren(LinearLayout row) {
        int count = 0;
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i).getVisibility() == View.VISIBLE)
                count++;
        return count;
    }

    @Test
    public void textShowsScaledGlyphsAndReusesHiddenViews() {
        TYTLibTextView view = newView(20, 1000);
        LinearLayout row = view.getLayout();
        // At height 20 the widths become 20, 60 and 40; '1' takes the second drawable, '0' the
        // first, and 'x', not in the list, the last.
        view.setText(context, "10x");
        assertEquals(3, visibleChildren(row));
        assertChild(row, 0, android.R.drawable.btn_minus, 60);
        assertChild(row, 1, android.R.drawable.btn_plus, 20);
        assertChild(row, 2, android.R.drawable.star_on, 40);

        // A shorter text keeps all three child views and hides the two it does not need.
        view.setText(context, "0");
        assertEquals(3, row.getChildCount());
        assertEquals(1, visibleChildren(row));
        assertChild(row, 0, android.R.drawable.btn_plus, 20);

        view.setText(context, "01");
        assertEquals(3, row.getChildCount());
        assertEquals(2, visibleChildren(row));
        assertChild(row, 1, android.R.drawable.btn_minus, 60);
    }

    @Test
    public void textIsCutWhereItPassesTheWidthAfterTheLeadingDrawable() {
        // At height 10 the widths stay as given: the leading 10 plus the first '1' at 30 make 40,
        // within 50, while the second '1' would reach 70, so only one character shows.
        TYTLibTextView view = newView(10, 50);
        LinearLayout row = view.getLayout();
        view.addDrawableFirst(context, android.R.drawable.star_off, 10);
        view.setText(context, "11");
        assertEquals(2, visibleChildren(row));
        assertChild(row, 0, android.R.drawable.star_off, 10);
        assertChild(row, 1, android.R.drawable.btn_minus, 30);
    }

    @Test
    public void leadingDrawableSetTwiceKeepsOneView() {
        TYTLibTextView view = newView(10, 1000);
        LinearLayout row = view.getLayout();
        view.addDrawableFirst(context, android.R.drawable.star_off, 10);
        // The second call replaces the drawable and width in the same leading view, so the row
        // holds that view plus one character.
        view.addDrawableFirst(context, android.R.drawable.star_on, 20);
        view.setText(context, "0");
        assertEquals(2, row.getChildCount());
        assertChild(row, 0, android.R.drawable.star_on, 20);
        assertChild(row, 1, android.R.drawable.btn_plus, 10);
    }
}
