/*
 * Drives TemplateWallpaper's engine through a hand-made surface holder. Every canvas the engine
 * locks paints into screen, and every post records samples of what was drawn. run advances the
 * main looper one frame period at a time, so the engine's own scheduled redraws produce the
 * frames. Swipes and direct preference edits then check how direction, speed and background change
 * the frames that follow.
 */
package com.peltavel.wp.alex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Runs the wallpaper as its host does and reads what its engine draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateWallpaperTest {
	static final int W = 100, H = 200;
	/**
	 * Frame n is FRAMES[n-1]; frameAt needs each frame to show, at the screen's centre, the colour
	 * of its own top-left pixel, with no two frames sharing that colour.
	 */
	static final int[] FRAMES = { R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
			R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11, R.drawable.f12 };
	final Bitmap screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	/** Per drawn frame: the frame's number (1 to 12, 0 if none), the pixels at the corner and above the frame. */
	final List<int[]> drawn = new ArrayList<>();
	final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(TemplateWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	TemplateWallpaper service;
	TemplateWallpaper.CubeEngine engine;

	/** The host: starts the service, makes an engine, gives it a surface on {@link #screen} and shows it. */
	void start() {
		// Static fields outlive a single test in one JVM, so they are cleared to make the
		// once-only ad setup run again.
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "airPush", null); // a new process
		ReflectionHelpers.setStaticField(TemplateWallpaper.class, "myController", null);
		service = Robolectric.setupService(TemplateWallpaper.class);
		engine = (TemplateWallpaper.CubeEngine) service.onCreateEngine();
		BaseSurfaceHolder holder = new BaseSurfaceHolder() {
			@Override public Canvas lockCanvas() { return new Canvas(screen); }
			@Override public void unlockCanvasAndPost(Canvas canvas) {
				// Samples the centre, the top-left corner and y = H/10 - 1 = 19, the row just
				// above a centred frame 4/5 of the height tall, whose top is at 20.
				drawn.add(new int[] { frameAt(W / 2, H / 2), screen.getPixel(0, 0), screen.getPixel(W / 2, H / 10 - 1) });
			}
			@Override public void onUpdateSurface() {}
			@Override public void onRelayoutContainer() {}
			@Override public boolean onAllowLockCanvas() { return true; }
			@Override public boolean isCreating() { return false; }
			@Override public void setKeepScreenOn(boolean screenOn) {}
		};
		// Engine.getSurfaceHolder returns this framework field, so setting it routes the engine's
		// drawing to this holder.
		ReflectionHelpers.setField(engine, "mSurfaceHolder", holder);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
		engine.onVisibilityChanged(true);
	}

	/**
	 * Returns 1 to 12 for the first frame image whose top-left colour equals the screen at x, y,
	 * or 0 if none does.
	 */
	int frameAt(int x, int y) {
		for (int i = 0; i < FRAMES.length; i++) {
			if (screen.getPixel(x, y) == pixel(FRAMES[i])) return i + 1;
		}
		return 0;
	}

	static int pixel(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	/** Lets the engine's clock run for n more frames; gives the numbers of all frames drawn so far. */
	int[] run(int n) {
		// Each step is 1000 / FPS ms, read anew so that a speed change takes effect: at 40 fps a
		// step is 25 ms, and at 35 fps integer division gives 28.
		for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / engine.FPS));
		return drawn.stream().mapToInt(d -> d[0]).toArray();
	}

	void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void animatesTwelveFramesOverStoredBackgroundSwipeAndSettingsApplyAtOnce() {
		start();
		service.onCreateEngine(); // the preview's engine: the ads are set up once
		assertEquals(1, BootReceiverTest.logged("Airpush", "YOUR_AIRPUSH_APP_ID"));
		assertEquals(1, BootReceiverTest.logged("AdController", "YOUR_LEADBOLT_SECTION_ID"));
		// Twelve steps give 14 frames because start has already drawn; after 12 the count wraps to
		// 1.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 2]", Arrays.toString(run(12)));
		for (int[] d : drawn) {
			// Nothing is stored yet, so the bloody image fills the background at both sample
			// points.
			assertEquals(pixel(R.drawable.bloody), d[1]);
			assertEquals(pixel(R.drawable.bloody), d[2]); // the frame is 4/5 of the height, centred
		}
		// A right-to-left swipe sets forward and a left-to-right swipe sets backward, so the last
		// swipe wins; frame 3, already due after 2, still comes first before the count runs down.
		swipe(80, 20);
		swipe(20, 80);
		drawn.clear();
		assertEquals("[3, 2, 1, 12]", Arrays.toString(run(4)));

		// A commit alone must reach the engine, since FPS is checked straight after with no redraw
		// in between.
		prefs.edit().putString("background", "Training Ground").putString("speed", "Fastest").commit();
		assertEquals(40, engine.FPS);
		shadowOf(Looper.getMainLooper()).runToNextTask(); // the frame posted at the old speed
		// The frame posted before the change already shows the new background, so the background
		// is read at draw time.
		assertEquals(pixel(R.drawable.training_ground), drawn.get(drawn.size() - 1)[1]);
		assertEquals(drawn.size() + 1, run(1).length); // the next one 25 ms later

		engine.onVisibilityChanged(false);
		int shown = run(5).length;
		assertEquals(shown, run(5).length);
		// Becoming visible draws one frame at once, before any time passes.
		engine.onVisibilityChanged(true);
		assertEquals(shown + 1, run(0).length);
	}

	@Test
	public void wrapsBothWaysAndAfterAFlipAtEitherEnd() {
		start();
		run(10);
		swipe(20, 80);
		run(13);
		swipe(80, 20);
		// After each flip the frame already due comes first: 1 after 12, then down to 1, then 12
		// again before 1 and 2.
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 1, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 12, 1, 2]",
				Arrays.toString(run(3)));
	}

	@Test
	public void swipeWithoutMovementReversesAndLiftWithoutTouchKeepsDirection() {
		start();
		long t = SystemClock.uptimeMillis();
		// An up with no earlier down keeps the starting direction of 1.
		engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
		assertEquals(1, engine._spinningDirection);
		// A swipe with no horizontal movement gives -1 here, the opposite of the current 1.
		swipe(50, 50);
		assertEquals(-1, engine._spinningDirection);
	}

	@Test
	public void settingNamesMatchInAnyCaseAndAnUnknownSpeedKeepsFps() {
		start();
		// Names compare without regard to case; "Warp" is unknown and leaves FPS at the 40 set by
		// "fastest".
		String[] speeds = { "SLOWEST", "slower", "Normal", "faster", "fastest", "Warp" };
		int[] fps = { 15, 20, 30, 35, 40, 40 };
		for (int i = 0; i < speeds.length; i++) {
			prefs.edit().putString("speed", speeds[i]).commit();
			assertEquals(speeds[i], fps[i], engine.FPS);
		}
		String[] backgrounds = { "PURE BLACK", "training ground", "bloody" };
		int[] images = { R.drawable.pure_black, R.drawable.training_ground, R.drawable.bloody };
		for (int i = 0; i < backgrounds.length; i++) {
			prefs.edit().putString("background", backgrounds[i]).commit();
			// Called directly so that the background can be read without advancing the clock.
			engine.drawFrame();
			assertEquals(backgrounds[i], pixel(images[i]), screen.getPixel(0, 0));
		}
	}
}
