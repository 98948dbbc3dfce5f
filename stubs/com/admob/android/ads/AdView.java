/*
 * Stand-in for the ad service's banner view. The real banner is outside code that can't be had
 * here; this is a plain View that the layout inflates and ProtoActivity shows and hides. It shows
 * no ads.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
