/*
 * Frame layout showing a centered indeterminate progress spinner while the game loads. init()
 * removes any earlier spinner before adding a new one, so repeated calls keep a single spinner,
 * and release() removes every child and drops the references. The view is focusable in touch mode
 * so it can take key events, and it reports the back key as handled.
 */
package com.nornelor.fingerbowling2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class Loadingbarview extends FrameLayout {

	Context pContext;
	ImageView pLoadingImageView;
	public Loadingbarview(Context context) {
		super(context);
		pContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		pLoadingImageView = new ImageView(pContext);
		pLoadingImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		init();
	} 
	ProgressBar spinner ;
	public void init()
	{
		if(spinner!=null){
				removeView(spinner);
				spinner= null;
		}
				
		spinner = new ProgressBar(pContext);
		// mutate() gives this spinner its own drawable state, so the white multiply filter does
		// not tint other progress bars sharing the same drawable.
		spinner.getIndeterminateDrawable().mutate().setColorFilter(Defines.COLOR_WHITE, PorterDuff.Mode.MULTIPLY); //setting color to the progress bar
		spinner.setIndeterminate(true);
		FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT , Gravity.CENTER);
		addView(spinner, pLayoutParams);
		System.out.println("in the init of the loading bar");
	}
	
	public void release(){
		removeAllViews();
		if(spinner!=null)
			spinner = null;
		if (pLoadingImageView!=null)
			pLoadingImageView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("onKeyDown from LoadingBarView");
		super.onKeyDown(keyCode, event);
			return keyCode == KeyEvent.KEYCODE_BACK;
	} 
	
	
}
