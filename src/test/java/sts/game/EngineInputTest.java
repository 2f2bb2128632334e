/*
 * Checks what the renderer and the render view hand to the engine, by reading the calls ShadowJni
 * records after GameTest.launch. Surface callbacks receive a GL10 built as a dynamic proxy, so
 * drawing is observed by method name without a GL context. Touch and key tests build events,
 * dispatch them to the render view and compare the order and arguments of the engine calls that
 * follow.
 */
package sts.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class EngineInputTest extends GameTest {
	private final List<String> m_glCalls = new ArrayList<String>();
	/**
	 * Each GL10 call only records its method name and returns null, so a GL method returning a
	 * primitive would throw NullPointerException when that null is unboxed.
	 */
	private final GL10 m_gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
		new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				m_glCalls.add(method.getName());
				return null;
			}
		});

	@Test
	public void surfaceHandsTheEngineItsSizeAndDeviceThenClearsOnceAndSteps() throws Exception {
		launch();
		renderer.onSurfaceCreated(m_gl, null);
		renderer.onSurfaceChanged(m_gl, 800, 480);
		// Init may come from the GL thread, hence the wait; positions 0 and 1 hold the surface
		// size, 2 the density, 3 the renderer, 6 the model, 9 the config text and 10 the files
		// directory.
		Object[] init = await("init");
		assertEquals(800, init[0]);
		assertEquals(480, init[1]);
		// The value is compared as a boxed Float, so an Integer of the same value would fail.
		assertEquals((float) activity.getResources().getDisplayMetrics().densityDpi, init[2]);
		assertEquals(renderer, init[3]);
		assertEquals(android.os.Build.MODEL, init[6]);
		assertEquals("source=googleplay\n", init[9]);
		assertEquals(activity.getFilesDir().getAbsolutePath(), init[10]);

		// The first frame after init only clears; stepping starts with the second frame.
		renderer.onDrawFrame(m_gl);
		assertTrue(m_glCalls.contains("glClear"));
		assertTrue(ShadowJni.calls("step").isEmpty());
		renderer.onDrawFrame(m_gl);
		assertEquals(1, ShadowJni.calls("step").size());

		// A new surface re-inits the engine with the size it had.
		renderer.onSurfaceCreated(m_gl, null);
		// Index 1 is that second init; it is read at once, without await.
		assertEquals(800, ShadowJni.calls("init").get(1)[0]);
	}

	@Test
	public void kindleFireDrawsSixHundredAsFiveHundredEighty() throws Exception {
		ShadowBuild.setModel("Kindle Fire");
		launch();
		renderer.onSurfaceChanged(m_gl, 1024, 600);
		assertEquals(580, await("init")[1]);
		assertEquals("Kindle Fire", await("init")[6]);
	}

	@Test
	public void touchesReachTheEngineByPointerId() throws Exception {
		launch();
		touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, 10);
		// The index bits select pointer index 1, so only id 3 begins, at 20; the helper uses each
		// position as both x and y, hence pairs like { 20f, 20f }.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 3 }, 10, 20);
		touch(MotionEvent.ACTION_MOVE, new int[] { 0, 3 }, 11, 21);
		touch(MotionEvent.ACTION_POINTER_UP, new int[] { 0, 3 }, 12, 22);
		touch(MotionEvent.ACTION_CANCEL, new int[] { 3 }, 30);
		// A fifth finger (id 4) is dropped.
		touch(MotionEvent.ACTION_DOWN, new int[] { 4 }, 40);

		// The names are sliced from the first touchBegin to skip launch calls: the move reports
		// both pointers, the bare pointer-up (index 0) ends id 0 at 12, and the cancel reports id
		// 3 at 30.
		assertEquals(List.of("touchBegin", "touchBegin", "touchMove", "touchMove", "touchEnd", "touchCancel"),
			ShadowJni.names().subList(ShadowJni.names().indexOf("touchBegin"), ShadowJni.names().size()));
		assertArrayEquals(new Object[] { 20f, 20f }, ShadowJni.calls("touchBegin").get(1));
		assertArrayEquals(new Object[] { 21f, 21f }, ShadowJni.calls("touchMove").get(1));
		assertArrayEquals(new Object[] { 12f, 12f }, ShadowJni.calls("touchEnd").get(0));
		assertArrayEquals(new Object[] { 30f, 30f }, ShadowJni.calls("touchCancel").get(0));
	}

	@Test
	public void keysGoThroughTheKeyMapWithoutRepeats() throws Exception {
		launch();
		// key() asserts every dispatch is consumed; plain Back and Back with Alt reach onKeyDown
		// with different codes, the repeated DPAD_UP reaches nothing, and the ENTER release goes
		// to onKeyUp.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, 0);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1, 0);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0);
		assertTrue(!activity.getRenderView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));

		assertEquals(2, ShadowJni.calls("onKeyDown").size());
		assertArrayEquals(new Object[] { 0 }, ShadowJni.calls("onKeyDown").get(0));
		assertArrayEquals(new Object[] { 144 }, ShadowJni.calls("onKeyDown").get(1));
		assertArrayEquals(new Object[] { 27 }, ShadowJni.calls("onKeyUp").get(0));
	}

	private void touch(int action, int[] ids, float... positions) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = ids[i];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = positions[i];
			coords[i].y = positions[i];
		}
		long now = SystemClock.uptimeMillis();
		activity.getRenderView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private void key(int action, int code, int repeat, int meta) {
		long now = SystemClock.uptimeMillis();
		assertTrue(activity.getRenderView().dispatchKeyEvent(new KeyEvent(now, now, action, code, repeat, meta)));
	}
}
