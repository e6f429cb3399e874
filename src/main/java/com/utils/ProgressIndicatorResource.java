/*
 * Shows an indeterminate spinner at the bottom centre of the layout of a Cocos2dxActivity, sized
 * from the screen height, and removes it again. The Context given to the constructor must be a
 * Cocos2dxActivity, or show fails on the cast. dismiss must follow a show, since it removes the
 * bar that show created.
 */
package com.utils;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ProgressIndicatorResource {
	
	private ProgressBar progressBar;
	private Button m_button;
	private Context m_context;

	public ProgressIndicatorResource(Context context) {
		this.m_context = context;
	}
	
	public void show()
	{	
	    // 480 is scaled by height/480, which gives back the height itself, apart from float
	    // rounding: a 1080 px display gives ratio 2.25 and a new_height of 1080.
	    int new_height = 480;

	    int height = ((Cocos2dxActivity)m_context).getWindowManager().getDefaultDisplay().getHeight();
	    		
	    float ratio =(float) height / new_height;
	     
	    new_height = (int) (new_height * ratio);
	    
		Log.d("Video", "show progressBar and button");
		progressBar = new ProgressBar(m_context);		
		RelativeLayout layout =	((Cocos2dxActivity)m_context).getLayout();
		
		// The square spinner is a tenth of the height: 108 px on a 1080 px screen.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new_height / 10, new_height / 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is height/13 in integer division: 83 px on a 1080 px screen.
		params.setMargins(0, 0, 0, height / 13);
		progressBar.setLayoutParams(params);
		progressBar.setIndeterminate(true);
		
		layout.addView(progressBar);
	}
	
	/**
	 * Needs a prior show: progressBar is null before the first show, and after removal it has no
	 * parent, so a second dismiss throws. Each show makes a new bar, and dismiss removes only the
	 * latest one.
	 */
	public void dismiss()
	{
		Log.d("Video", "dismiss progressBar and button");
		((ViewGroup) progressBar.getParent()).removeView(progressBar);
	}
}
