package com.evvevan.girlandboy.jokes.common;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that hands each page to onTransform; unless paging is enabled, the page is
 * held in place instead of sliding with the pager.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

	protected abstract void onTransform(View view, float position);

	@Override
	public void transformPage(View view, float position) {
		view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
		onTransform(view, position);
	}

	public boolean isPagingEnabled() {
		return false;
	}
}
