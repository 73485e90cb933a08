/*
 * Onboarding guide that pages through four images in an ImageSwitcher, driven by D-pad keys or
 * horizontal flings. currentPage stays between 0 and pageCount-1. Each move first picks the slide
 * direction with updateAnimations, then showGuide loads the image into the switcher's hidden view
 * and flips to it. On the last page a delayed message goes to HelperHandler; every other page
 * hides the start layout. exitHelper ends the guide and, when it was launched from the loading
 * screen, starts the main screen as a home activity.
 */
package com.telrofen.tvcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import unnamed.HelperClickListener;
import unnamed.HelperHandler;

public class monitorHelperActivity extends Activity implements  GestureDetector.OnGestureListener,
		View.OnTouchListener, Animation.AnimationListener, ViewSwitcher.ViewFactory {

	private static final String TAG = monitorHelperActivity.class.getSimpleName();
	private boolean firstBootFlag = false;
	private ImageSwitcher imageSwitcher;
	private View startUseButton;
	private Animation slideInFromRight;
	private Animation slideOutToLeft;
	private Animation slideInFromLeft;
	private Animation slideOutToRight;
	private int currentPage = 0;
	/**
	 * Must match the cases in showGuide, which are pages 0 to 3.
	 */
	private int pageCount = 4;
	private Handler handler = new HelperHandler(this);
	private View startLayout;
	private GestureDetector gestureDetector;
	
	public static View getStartLayout(monitorHelperActivity activity) {
		return activity.startLayout;
	}
	
	/**
	 * toLeft means moving to the next page: the new image enters from the right and the old one
	 * leaves to the left. The listener moves onto whichever in-animation is used, so
	 * onAnimationEnd runs once per flip.
	 */
	private void updateAnimations(boolean toLeft) {
		if (toLeft) {
			imageSwitcher.setInAnimation(slideInFromRight);
			slideInFromRight.setAnimationListener(this);
			slideInFromLeft.setAnimationListener(null);
			imageSwitcher.setOutAnimation(slideOutToLeft);
		} else {
			imageSwitcher.setInAnimation(slideInFromLeft);
			slideInFromRight.setAnimationListener(null);
			slideInFromLeft.setAnimationListener(this);
			imageSwitcher.setOutAnimation(slideOutToRight);
		}
	}
	@Override
	public View makeView() {
		// The ImageSwitcher factory calls this to build its two alternating views; each one
		// forwards touches here so flings work over the image.
		ImageView imageView = new ImageView(this);
		imageView.setOnTouchListener(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	private void showGuide(int page) {
		// Only the last page (index 3 when pageCount is 4) leaves the start layout alone; this
		// method never makes it visible.
		if (page != pageCount - 1) {
			startLayout.setVisibility(View.GONE);
		}
		
		ImageView imageView = (ImageView) imageSwitcher.getNextView();
		
		switch (page) {
		case 0:
			imageView.setBackgroundResource(R.drawable.guide1);
			break;
		case 1:
			imageView.setBackgroundResource(R.drawable.guide2);
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.guide3);
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.guide4);
			Message message = new Message();
			message.what = 1;
			
			// Sent 100 ms later with what = 1, after the last image has started to show.
			handler.sendMessageDelayed(message, 100);
			break;
		}
		
		imageSwitcher.showNext();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;
		// Back and Enter always leave. Centre leaves only on the last page; otherwise it falls
		// through to super. Right on page 3 and left on page 0 do nothing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ENTER:
			exitHelper();
			finish();
			return consume;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (currentPage >= pageCount - 1) {
				exitHelper();
				finish();
				return consume;
			}
			break;
		case KeyEvent.KEYCODE_MENU:             //设置键
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:       //向右
			if (currentPage < pageCount - 1) {
				updateAnimations(true);
				showGuide(++currentPage);
			}
			
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:        //向左
			if (currentPage > 0) {
				updateAnimations(false);
				showGuide(--currentPage);
			}
			
			break;
		default:
			Log.d(TAG, "Unknow Key " + keyCode);
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only a launch from the loading screen opens the main screen, as a new task in the home
	 * category with "from" set to "firstboot"; a launch from the main screen just closes.
	 */
	public final void exitHelper() {
		Toast.makeText(this, R.string.loading_homepage, Toast.LENGTH_LONG).show();
        if(firstBootFlag == true)
        {
        	Intent i = new Intent();
	    	i.putExtra("from", "firstboot");
	    	i.setClass(monitorHelperActivity.this, monitorMainActivity.class);
	    	i.addCategory(Intent.CATEGORY_HOME);
	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(i);
        }
        // Disabling the start button stops a second press from repeating the exit.
        startUseButton.setEnabled(false);
		finish();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// After showNext, the switcher's next view is the one that just slid out. Its page bitmap
		// is replaced by the trans drawable before the gc hint.
		ImageView view = (ImageView) imageSwitcher.getNextView();
		
        BitmapDrawable d = (BitmapDrawable) view.getBackground();               
      
        if (view != null && d != null) {
        	view.setBackgroundDrawable(null);
        	view.setBackgroundResource(R.drawable.trans);
        }
               
        System.gc();   
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helper);
		
		Intent intent = getIntent();
		String fromActivity = intent.getStringExtra("from");
		// "loading" turns on first-boot mode and "main" turns it off; any other value keeps the
		// false default.
		if(fromActivity.equals("loading"))
		{
			firstBootFlag = true;
		}
		else if (fromActivity.equals("main")) {
			firstBootFlag = false;
		}
		
		imageSwitcher = (ImageSwitcher) findViewById(R.id.help_switcher);
		startUseButton = findViewById(R.id.start_use);
		startLayout = findViewById(R.id.startLayout);
		
		// Set the ViewFactory of the ImageSwitcher that will create ImageViews
		// to put into the ImageSwitcher
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		
		gestureDetector = new GestureDetector(this);
		
		// Slide in from right animation
		slideInFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
				+1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		// X moves from +1.0 to 0.0 of the parent width, so the image enters from one full width to
		// the right; the other three slides use -1.0 and 1.0 the same way, each over 300 ms.
		slideInFromRight.setDuration(300);

	    // Slide out to left animation
	    slideOutToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
	            0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	    slideOutToLeft.setDuration(300);

	    // Slide in from left animation
	    slideInFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
	            -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	    slideInFromLeft.setDuration(300);

	    // Slide out to right animation
	    slideOutToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
	            0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
	            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
	    slideOutToRight.setDuration(300);
		
		// Set it on ImageSwitcher
		imageSwitcher.setInAnimation(slideInFromRight);
	    imageSwitcher.setOutAnimation(slideOutToLeft);
		
		showGuide(currentPage);
		
		startUseButton.setOnClickListener(new HelperClickListener(this));
    }

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the down event, so the rest of the gesture keeps arriving and a
		// fling can be detected.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A page turn needs more than 100 px of horizontal travel and a horizontal speed above 200
		// px/s. Example: a swipe from x=500 to x=350 at 800 px/s travels 150 px, so page 1
		// advances to page 2. The two checks need opposite directions, so at most one fires.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200 && currentPage < pageCount - 1) {
			updateAnimations(true);
			showGuide(++currentPage);
		}

		if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			if (currentPage > 0) {
				updateAnimations(false);
				showGuide(--currentPage);
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both the switcher and each image view use this; the detector's result decides whether
		// the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}
}
