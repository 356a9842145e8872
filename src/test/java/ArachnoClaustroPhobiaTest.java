/*
 * Drives a live ArachnoClaustroPhobia sketch through Processing's event queue and checks its
 * fields afterwards. Each test starts a fresh sketch in start() and disposes it and its window in
 * close(). The helpers post key or mouse presses and then call settle(), so the queued events have
 * been handled by the time assertions read the sketch's state. Audio checks count the source lines
 * open on all mixers.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ddf.minim.AudioPlayer;

import processing.core.PApplet;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class ArachnoClaustroPhobiaTest
{
	ArachnoClaustroPhobia sketch = new ArachnoClaustroPhobia();

	@Before
	public void start() throws InterruptedException
	{
		PApplet.runSketch(new String[] {"ArachnoClaustroPhobia"}, sketch);
		settle();
	}

	@After
	public void close()
	{
		sketch.dispose();
		sketch.frame.dispose();
	}

	void settle() throws InterruptedException
	{
		// Waits until two more frames have run, polling every 10 ms. It gives up after 1000 polls
		// (about 10 s), so a stalled sketch cannot hang the test.
		int frame = sketch.frameCount + 2;
		for (int i = 0; i < 1000 && sketch.frameCount < frame; i++)
		{
			Thread.sleep(10);
		}
	}

	void type(char... keys) throws InterruptedException
	{
		for (char c : keys)
		{
			sketch.postEvent(new KeyEvent(null, 0, KeyEvent.PRESS, 0, c, c));
		}
		settle();
	}

	/** Types spider one's next letters, one per match. */
	void climb(int matches) throws InterruptedException
	{
		char[] keys = new char[matches];
		for (int i = 0; i < matches; i++)
		{
			// The modulo wraps past the end of letterOne: with length 5, index 4 and i = 1, the
			// key comes from position 0.
			keys[i] = sketch.letterOne[(sketch.index + i) % sketch.letterOne.length];
		}
		type(keys);
	}

	void click() throws InterruptedException
	{
		sketch.postEvent(new MouseEvent(null, 0, MouseEvent.PRESS, 0, 300, 300, PApplet.LEFT, 1));
		settle();
	}

	void assertHeights(float one, float two, float three)
	{
		assertEquals(one, sketch.pOne.y, 0);
		assertEquals(two, sketch.pTwo.y, 0);
		assertEquals(three, sketch.pThree.y, 0);
	}

	int openLines()
	{
		int open = 0;
		for (Mixer.Info info : AudioSystem.getMixerInfo())
		{
			// Sums the source lines each mixer currently holds, so a change in the total shows
			// lines being opened or closed.
			open += AudioSystem.getMixer(info).getSourceLines().length;
		}
		return open;
	}

	@Test
	public void startsAt600WithMusicAndSpidersAtTheBottom()
	{
		assertEquals(600, sketch.width);
		assertEquals(600, sketch.height);
		assertTrue(sketch.player.isLooping());
		assertHeights(600, 600, 600);
		assertEquals(100, sketch.pOne.x, 0);
		assertEquals(300, sketch.pTwo.x, 0);
		assertEquals(500, sketch.pThree.x, 0);
	}

	@Test
	public void aMatchLiftsItsSpiderAndAdvancesTheIndex() throws InterruptedException
	{
		type('a', 'p', 'a');
		assertHeights(595, 595, 600);
		assertEquals(2, sketch.index);
	}

	@Test
	public void sixtyMatchesWinAndLaterKeysMoveNothing() throws InterruptedException
	{
		climb(59);
		assertFalse(sketch.win);
		climb(1);
		assertTrue(sketch.win);
		assertEquals("Blue Spider", sketch.whowon);
		climb(1);
		// 60 matches of 5 pixels each lift spider one from 600 to 300, and the extra match leaves
		// it there.
		assertHeights(300, 600, 600);
	}

	@Test
	public void aClickResetsOnlyAfterAWin() throws Exception
	{
		type('a');
		click();
		// Before any win, the click leaves the lifted spider at 595.
		assertHeights(595, 600, 600);
		climb(59);
		click();
		assertFalse(sketch.win);
		assertHeights(600, 600, 600);
		// The player's own pause flag: isPlaying() flickers while the looping scream rewinds.
		Field paused = AudioPlayer.class.getDeclaredField("isPaused");
		paused.setAccessible(true);
		assertTrue(paused.getBoolean(sketch.scream));
	}

	@Test
	public void stopClosesBothPlayers()
	{
		int open = openLines();
		sketch.stop();
		// stop() must release exactly two lines, one per player.
		assertEquals(open - 2, openLines());
	}
}
