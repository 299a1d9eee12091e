/*
 * Runs a live wallpaper whose engine draws a full-screen background and cycles through twelve
 * bitmaps over it. Each engine request first sets up the two ad clients once per process. The
 * engine draws one frame, then reposts its own Runnable on the service's Handler after 1000/FPS ms
 * while visible; hiding, surface loss and destruction cancel the pending post. A horizontal swipe
 * sets the playback direction, and a preference listener sets the speed and background.
 */
package com.peltavel.wp.alex;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.Leadbolt.AdController;
import com.airpush.android.Airpush;

import java.util.ArrayList;

public class TemplateWallpaper extends WallpaperService {
	public static final String SHARED_PREFS_NAME = "preferences";
	
	/**
	 * Static, so the ad clients outlive any one engine in the process; a constructor that throws
	 * leaves the field null, and the next engine request tries again.
	 */
	private static Airpush airPush = null;
	private static AdController myController = null;
	private SharedPreferences _prefs = null;

	/**
	 * Shared by all engines; each engine posts and removes only its own mDrawCube, so engines
	 * never cancel each other's loop.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate() {
	   super.onCreate();
	}

	@Override
	public void onDestroy() {
	   super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		initAds();
		return new CubeEngine();
	}
	
	private void initAds()
	{
		if(airPush==null)
		{
		//Creates a new airpush object
			try {
					airPush = new Airpush(getBaseContext(), "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true);
			}
			catch(Exception ex) { 
			}
		}	
		if(myController==null)
		{
				try {
						myController = new AdController(getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID");
						myController.loadNotification();
				}
				catch(Exception ex) { 
				}		
		}
		
	}
	


	class CubeEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		/**
		 * Set by the speed preference to 15 to 40; the delay is the integer 1000/FPS ms, e.g. 30
		 * gives 33 ms.
		 */
		public int FPS = 30;
		private final Paint mPaint = new Paint();
		private boolean mVisible;
		private Bitmap backgroundImage = null;
		private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
		private final Runnable mDrawCube = new Runnable() {
	           public void run() {
	               drawFrame();
	           }
		};

		CubeEngine()
		{ 
			mPaint.setColor(0xffffff00); 
			mPaint.setAntiAlias(true); 
			mPaint.setStrokeWidth(2); 
			mPaint.setStrokeCap(Paint.Cap.ROUND); 
			mPaint.setStyle(Paint.Style.STROKE); 
			
			Resources res = getBaseContext().getResources();
			
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f1));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f2));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f3));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f4));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f5));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f6));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f7));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f8));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f9));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f10));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f11));
	        frames.add(BitmapFactory.decodeResource(res, R.drawable.f12));	        
	        
	        //Reading setting preferences
        	_prefs = getSharedPreferences(TemplateWallpaper.SHARED_PREFS_NAME, MODE_PRIVATE);
    		_prefs.registerOnSharedPreferenceChangeListener(this);
    		// Called once with a null key so FPS and backgroundImage are loaded before the first
    		// drawFrame; the listener reads from _prefs and ignores the key.
    		onSharedPreferenceChanged(_prefs, null);		        	
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) { 
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true); 
		}

		float _oldX = -1;
		int _spinningDirection = 1;
		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event); 
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				_oldX = event.getX();
			}
			else if(event.getAction()==MotionEvent.ACTION_UP)
			{
				if(_oldX!=-1)
				{
					float newX = event.getX();
					// A leftward swipe plays forward, anything else backward: down at x=300 and up
					// at x=100 gives 1; up at 300 or more gives -1.
					_spinningDirection = (newX < _oldX) ? 1 : -1;
				}
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			_prefs.unregisterOnSharedPreferenceChangeListener(this);
			mHandler.removeCallbacks(mDrawCube);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// Drawing here restarts the loop, since drawFrame reposts itself while mVisible is
				// true.
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared so that no later drawFrame reposts the loop until the engine is visible
			// again.
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}
		private int _currentYposition = 0;
		private int _currentXposition = 0;
		private int _pictureWidth = 0;
		private int _pictureHeight = 0;
		
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			
			Canvas canvas = null;
			try { 
				// lockCanvas can return null when the surface is not ready; then nothing is drawn,
				// but the next frame is still scheduled.
				canvas = holder.lockCanvas(); 
				if (canvas != null) { 
					// Draw Background
					canvas.drawBitmap(backgroundImage, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mPaint);
					// Draw the current animation frame
					drawImage(canvas);
				}
			} finally { if (canvas != null) { holder.unlockCanvasAndPost(canvas); } }
			// Removing first keeps at most one pending post per engine, even when drawFrame is
			// also called from onVisibilityChanged or onSurfaceChanged.
			mHandler.removeCallbacks(mDrawCube);
			if (mVisible) {
				mHandler.postDelayed(mDrawCube, 1000/FPS);
			}
		}
		
		/**
		 * -100 marks that the picture size and position are not yet computed.
		 */
		private int _counter = -100; 
		
		void drawImage(Canvas c)
		{
			c.save();
			Bitmap frame = GetImage(c.getWidth(), c.getHeight());
			c.drawBitmap(frame, null, new Rect(_currentXposition,_currentYposition, _currentXposition + _pictureWidth, _currentYposition + _pictureHeight),mPaint);
			c.restore(); 
			
		}
		private Bitmap GetImage(int canvasWidth, int canvasHeight)
		{
			if(_counter == -100)
			{
				// Example for a 1080x1920 canvas: height 1536, width (int)(1536*0.6) = 921, x =
				// (1080-921)/2 = 79, y = (1920-1536)/2 = 192; computed only on this first call.
				_counter = 0;
				// First run: scale the image to the canvas and center it
				_pictureHeight = (canvasHeight * 4) / 5;
				_pictureWidth = (int) (_pictureHeight * (0.6));
				_currentXposition = (canvasWidth - _pictureWidth) / 2;
				_currentYposition = (canvasHeight - _pictureHeight) / 2;
			}

			// Image Wrapping
			if(_spinningDirection==1)
			{
				if(_counter == frames.size()) { _counter = 0; }
			}
			else
			{
				if(_counter == -1) { _counter = frames.size() -1; }
			}

			// Keep the index within range in either direction
			if(_counter == frames.size()){_counter = 0;}
			else if(_counter == -1){_counter = frames.size() -1;}
			
			// Frame retrieval
			Bitmap result = frames.get(_counter);
			// The index advances after the fetch, so it can sit one past either end until the
			// checks above pull it back. After f12 forward it is 12; if a swipe flips the
			// direction, the general check makes it 0, then -1, then 11.
			_counter+=_spinningDirection;
			
			return result;
		}

		@Override
		public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key)
		{		
			Resources res = getBaseContext().getResources();
			
			// Matched case-insensitively against three names; Bloody is used when the key is
			// unset, and with no match imageId stays -1.
			String back = _prefs.getString("background", "Bloody");

			int imageId = -1;
			if(back.equalsIgnoreCase("Bloody")) imageId = R.drawable.bloody;
			if(back.equalsIgnoreCase("Pure Black")) imageId = R.drawable.pure_black;
			if(back.equalsIgnoreCase("Training Ground")) imageId = R.drawable.training_ground;
			
			String speed = _prefs.getString("speed", "Normal");
			
			// A value matching none of the five names keeps the previous FPS.
			if(speed.equalsIgnoreCase("slowest")) this.FPS = 15;
			if(speed.equalsIgnoreCase("slower")) this.FPS = 20;
			if(speed.equalsIgnoreCase("normal")) this.FPS = 30;
			if(speed.equalsIgnoreCase("faster")) this.FPS = 35;
			if(speed.equalsIgnoreCase("fastest")) this.FPS = 40;
			// drawFrame stretches this bitmap over the whole canvas on every frame.
			backgroundImage = BitmapFactory.decodeResource(res, imageId);
		}
	}
}
