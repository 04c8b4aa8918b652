package ralrizo.tytlib.model;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

/**
 * One character of a TYTLibTextView: an ImageView that shows the character's drawable.
 */
public class TYTLibTextModel {
	private ImageView charView;

	public TYTLibTextModel(Context context) {
		charView = new ImageView(context);
	}

	public View getCharView() {
		return charView;
	}

	// Shows the drawable at the given size, tinted with color.
	public void setData(int drawableId, LayoutParams params, int color) {
		charView.setImageResource(drawableId);
		charView.setLayoutParams(params);
		charView.setColorFilter(color);
	}
}
