/*
 * Turns pages like the faces of a cube around their edges, rotating 90 degrees per page of offset.
 */
package com.evvevan.girlandboy.jokes.common;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class JokeTransformer extends BaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Below API 11, View has no pivot or rotation setters, so ViewCompat is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// Pages to the right pivot on their left edge; for example, position 0.5 turns -45
			// degrees about that edge.
			ViewCompat.setPivotX(view, position > 0 ? 0 : view.getWidth());
			ViewCompat.setPivotY(view, 0);
			ViewCompat.setRotationY(view, -90f * position);
		} else {
			view.setPivotX(position > 0 ? 0 : view.getWidth());
			view.setPivotY(0);
			view.setRotationY(-90f * position);
		}
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}

}
