/*
 * Pages through a fixed list of ImageViews. Each view is its own page key: it is added to the
 * pager when its page is instantiated and removed when the page is destroyed.
 */
package com.solvenix.beautyeditor;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter
{
	private List<ImageView> images;

	public ImagePagerAdapter(List<ImageView> images)
	{
		this.images = images;
	}

	@Override
	public int getCount()
	{
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Identity is enough because instantiateItem returns the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		container.addView(images.get(position));
		return images.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
