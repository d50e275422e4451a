/*
 * Tests the Random Extensions window by finding its Swing controls through a recursive component
 * search, clicking and setting them as a user would, then reading private fields by reflection to
 * check the MidiCreator score and sequencer behind them. The piano phrase is expected to hold four
 * notes per chord (three pitches, then a rest) and the trumpet phrase two per chord (one pitch,
 * then a rest). shapeOf matches each chord's intervals against SHAPES, and OFFSETS then turns its
 * lowest pitch back into a root, so extension checks can work from pitch classes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTextArea;

import jm.music.data.Phrase;
import jm.music.data.Score;

import org.junit.Test;

/**
 * Drives the MainPanel through its own controls, then checks the score rules of MidiCreator.
 */
public class RandomExtensionsTest {

	/**
	 * A label's index is its distance in semitones above the root, so indexOf turns a shown label
	 * into 0 to 11; for example "#11" gives 6.
	 */
	private static final List<String> LABELS = Arrays.asList(
		"R", "b9", "9", "#9", "3", "11", "#11", "5", "b13", "13", "b7", "7");
	// Rows of MidiCreator's harmonies: intervals above the lowest note, and the lowest note's
	// offset above the root.
	private static final int[][] SHAPES = {
		{4, 7}, {3, 8}, {5, 9}, {3, 7}, {4, 9}, {5, 8}, {4, 10}, {6, 8}, {2, 6}};
	/**
	 * Parallel to SHAPES: a chord's lowest pitch minus its row's offset is the root; for example,
	 * a lowest note of 64 in row 1 gives 64 - 4 = 60.
	 */
	private static final int[] OFFSETS = {0, 4, 7, 0, 3, 7, 0, 4, 10};

	@Test
	public void mainOpensFixedWindowThatExitsOnClose() {
		RandomExtensions.main(new String[0]);
		JFrame frame = null;
		// Frame.getFrames returns every frame this application has made, so the visible one with
		// the expected title is picked; a later match replaces an earlier one.
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "Random Extensions".equals(f.getTitle())) frame = (JFrame) f;
		}
		try {
			assertEquals(new Dimension(650, 480), frame.getSize());
			assertFalse(frame.isResizable());
			assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
			assertEquals(1, find(frame.getContentPane(), MainPanel.class).size());
		} finally {
			// Disposing in finally closes the window even when an assertion fails.
			frame.dispose();
		}
	}

	@Test
	public void extensionPresetsSetBoxesAndHandEditsFollow() {
		// find searches depth first, so get(0) is the first ExtensionPanel and the first combo box
		// inside it.
		ExtensionPanel ep = find(new MainPanel(), ExtensionPanel.class).get(0);
		JComboBox menu = find(ep, JComboBox.class).get(0);
		menu.setSelectedItem("Natural Tensions");
		assertArrayEquals(new int[] {0, 2, 4, 5, 7, 9, 11}, ep.getSelected());
		menu.setSelectedItem("Altered Tensions");
		assertArrayEquals(new int[] {0, 1, 3, 4, 6, 8, 10}, ep.getSelected());
		menu.setSelectedItem("None Selected");
		assertArrayEquals(new int[0], ep.getSelected());
		menu.setSelectedItem("All Selected");
		// After "All Selected", these clicks uncheck indices 2 and 8, which leaves the edited
		// array below.
		button(ep, "9").doClick();
		button(ep, "b13").doClick();
		int[] edited = {0, 1, 3, 4, 5, 6, 7, 9, 10, 11};
		assertArrayEquals(edited, ep.getSelected());
		// Choosing the preset that is already shown is expected to keep the hand edits rather than
		// reset every box.
		menu.setSelectedItem("All Selected");
		assertArrayEquals(edited, ep.getSelected());
	}

	@Test
	public void optionPresetsAndBoxesGiveChordAndRegisterIndices() {
		OptionsPanel op = find(new MainPanel(), OptionsPanel.class).get(0);
		JComboBox menu = find(op, JComboBox.class).get(0);
		// Defaults are chord row 0 and register index 2.
		assertArrayEquals(new int[] {0}, op.getChordsSelected());
		assertArrayEquals(new int[] {2}, op.getNoteOctavesSelected());
		menu.setSelectedItem("All Selected");
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8}, op.getChordsSelected());
		assertArrayEquals(new int[] {0, 1, 2}, op.getNoteOctavesSelected());
		menu.setSelectedItem("None Selected");
		assertArrayEquals(new int[0], op.getNoteOctavesSelected());
		button(op, "Minor Triads").doClick();
		assertArrayEquals(new int[0], op.getChordsSelected());
		button(op, "3rd in Bass").doClick();
		button(op, "Dominant Shells").doClick();
		button(op, "Note near the Chord Tones").doClick();
		// The three box clicks are expected to give chord rows 4 and 7 and register index 1.
		assertArrayEquals(new int[] {4, 7}, op.getChordsSelected());
		assertArrayEquals(new int[] {1}, op.getNoteOctavesSelected());
		menu.setSelectedItem("Default Settings");
		assertArrayEquals(new int[] {0}, op.getChordsSelected());
		assertArrayEquals(new int[] {2}, op.getNoteOctavesSelected());
	}

	@Test
	public void createShowsAndScoresCheckedExtensionsUnlessASelectionIsEmpty() throws Exception {
		MainPanel main = new MainPanel();
		JComboBox extensions = find(find(main, ExtensionPanel.class).get(0), JComboBox.class).get(0);
		extensions.setSelectedItem("Natural Tensions");
		// The first spinner sets how many chords Create makes, so 15 labels are expected.
		find(main, JSpinner.class).get(0).setValue(15);
		button(main, "3rd in Bass").doClick();
		button(main, "Fixed Bass").doClick();
		button(main, "Create").doClick();

		JTextArea view = find(main, JTextArea.class).get(0);
		// Answers wrap after ten labels, so 15 labels fill two lines: ten on the first and five on
		// the second.
		String[] lines = view.getText().split("\n");
		assertEquals(2, lines.length);
		String[] labels = (lines[0] + lines[1]).trim().split(" +");
		assertEquals(10, lines[0].trim().split(" +").length);
		assertEquals(15, labels.length);
		// More than one distinct label shows that the extensions vary from chord to chord.
		assertTrue(new HashSet<String>(Arrays.asList(labels)).size() > 1);
		// Major triads in root position or with the 3rd in bass, note above the chord tones.
		Score score = (Score) field(field(main, "mc"), "score");
		Phrase piano = score.getPart(0).getPhrase(0), trumpet = score.getPart(1).getPhrase(0);
		for (int i = 0; i < labels.length; i++) {
			int ext = LABELS.indexOf(labels[i]);
			assertTrue(Arrays.asList(0, 2, 4, 5, 7, 9, 11).contains(ext));
			// Chord i starts at piano note 4 * i, and with "Fixed Bass" every chord's lowest pitch
			// must equal the first chord's.
			int low = piano.getNote(4 * i).getPitch();
			assertEquals(piano.getNote(0).getPitch(), low);
			int root = low - OFFSETS[shapeOf(piano, i)];
			// floorMod keeps the difference in 0 to 11 even when the trumpet sounds below the
			// root; the result must equal the shown label's index.
			assertEquals(ext, Math.floorMod(trumpet.getNote(2 * i).getPitch() - root, 12));
		}

		String shown = view.getText();
		// Unchecking the only checked box in a group leaves that group empty, so Create must leave
		// the shown text unchanged; the second click checks the box again for the next case.
		for (String box : new String[] {"Major Triads", "Note above the Chord Tones"}) {
			button(main, box).doClick();
			button(main, "Create").doClick();
			assertEquals(box, shown, view.getText());
			button(main, box).doClick();
		}
		// An empty extension selection must likewise leave the earlier answers in place.
		extensions.setSelectedItem("None Selected");
		button(main, "Create").doClick();
		assertEquals(shown, view.getText());
	}

	@Test
	public void showAnswersHidesAndShowsTheSameText() {
		MainPanel main = new MainPanel();
		button(main, "Create").doClick();
		JTextArea view = find(main, JTextArea.class).get(0);
		String text = view.getText();
		// The first click hides the answers and the second shows them again; the text itself must
		// not be regenerated.
		button(main, "Show Answers").doClick();
		assertFalse(view.isVisible());
		button(main, "Show Answers").doClick();
		assertTrue(view.isVisible());
		assertEquals(text, view.getText());
	}

	@Test
	public void playPerformsCreatedScoreAtSpinnerTempoAndRestarts() throws Exception {
		MainPanel main = new MainPanel();
		find(main, JSpinner.class).get(0).setValue(5);
		button(main, "Create").doClick();
		// The tempo is set after Create, so Play must read the spinner when it starts.
		find(main, JSpinner.class).get(1).setValue(200);
		button(main, "Play").doClick();
		Sequencer sequencer = sequencer(main);
		assertTrue(sequencer.isRunning());
		assertEquals(200f, sequencer.getTempoInBPM(), 0.01f);
		int notes = 0;
		for (Track track : sequencer.getSequence().getTracks()) {
			for (int e = 0; e < track.size(); e++) {
				MidiMessage m = track.get(e).getMessage();
				// A NOTE_ON with velocity 0 acts as a note-off in MIDI, so only positive
				// velocities are counted.
				if (m instanceof ShortMessage && ((ShortMessage) m).getCommand() == ShortMessage.NOTE_ON
					&& ((ShortMessage) m).getData2() > 0) notes++;
			}
		}
		// Five chords, each with three piano pitches and one trumpet pitch, give 20; rests produce
		// no NOTE_ON.
		assertEquals(5 * 4, notes);
		// The pause lets the position advance, so a restart shows up as a smaller position.
		Thread.sleep(500);
		long position = sequencer.getMicrosecondPosition();
		button(main, "Play").doClick();
		assertSame(sequencer, sequencer(main));
		assertTrue(sequencer.isRunning());
		assertTrue(sequencer.getMicrosecondPosition() < position);
		// Stopping keeps the sequencer from playing on into later tests.
		button(main, "Stop").doClick();
	}

	@Test
	public void stopEndsThePerformance() throws Exception {
		MainPanel main = new MainPanel();
		button(main, "Create").doClick();
		button(main, "Play").doClick();
		assertTrue(sequencer(main).isRunning());
		button(main, "Stop").doClick();
		assertFalse(sequencer(main).isRunning());
	}

	@Test
	public void trumpetNoteIsExtensionAboveRootInChosenRegister() throws Exception {
		MidiCreator mc = new MidiCreator();
		int[] extensions = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
		for (int row = 0; row < SHAPES.length; row++) {
			for (int octave = 0; octave < 3; octave++) {
				// Arguments are extensions, chord rows, register indices and bass mode; extension
				// i is expected at chord i.
				mc.newScore(extensions, new int[] {row}, new int[] {octave}, 0);
				Score score = (Score) field(mc, "score");
				assertEquals(0, score.getPart(0).getInstrument());
				// Programs 0 and 56 are General MIDI acoustic grand piano and trumpet.
				assertEquals(56, score.getPart(1).getInstrument());
				Phrase piano = score.getPart(0).getPhrase(0), trumpet = score.getPart(1).getPhrase(0);
				assertEquals(4 * extensions.length, piano.size());
				assertEquals(2 * extensions.length, trumpet.size());
				for (int i = 0; i < extensions.length; i++) {
					assertEquals(row, shapeOf(piano, i));
					assertTrue(piano.getNote(4 * i + 3).isRest() && trumpet.getNote(2 * i + 1).isRest());
					int low = piano.getNote(4 * i).getPitch();
					// Register 1 is the base octave and each step shifts by 12; for example, row 0
					// with a lowest note of 60 and i = 4 expects note 64, which sounds as 52 at
					// register 0 and 76 at register 2.
					int note = trumpet.getNote(2 * i).getPitch() - 12 * (octave - 1);
					assertEquals(Math.floorMod(low - OFFSETS[row] + i, 12), Math.floorMod(note, 12));
					assertTrue(note >= low && note < low + 12);
				}
			}
		}
	}

	@Test
	public void bassModesSetTheRootAndLowestNote() throws Exception {
		MidiCreator mc = new MidiCreator();
		int[] rows = {0, 1, 2, 3, 4, 5, 6, 7, 8};
		for (int mode = 0; mode < 3; mode++) {
			// Forty zero entries give forty chords, all with extension 0, spread over all nine
			// rows.
			mc.newScore(new int[40], rows, new int[] {1}, mode);
			Phrase piano = ((Score) field(mc, "score")).getPart(0).getPhrase(0);
			Set<Integer> lows = new HashSet<Integer>(), roots = new HashSet<Integer>();
			for (int i = 0; i < 40; i++) {
				int low = piano.getNote(4 * i).getPitch();
				int root = low - OFFSETS[shapeOf(piano, i)];
				// Mode 1 keeps the root in 52 to 63; modes 0 and 2 keep the lowest note there,
				// mode 0 letting it vary and mode 2 fixing it.
				int base = mode == 1 ? root : low;
				assertTrue(base >= 52 && base <= 63);
				lows.add(low);
				roots.add(root);
			}
			if (mode == 0) assertTrue(lows.size() > 1);
			if (mode == 1) assertEquals(1, roots.size());
			if (mode == 2) assertEquals(1, lows.size());
		}
	}

	@Test
	public void tempoIsClampedTo20Through320() throws Exception {
		MidiCreator mc = new MidiCreator();
		// Each pair is an input tempo and the expected score tempo; the bounds are kept and values
		// one beyond them are clamped.
		int[][] cases = {{19, 20}, {20, 20}, {320, 320}, {321, 320}};
		for (int[] c : cases) {
			mc.SetTempo(c[0]);
			mc.newScore(new int[] {0}, new int[] {0}, new int[] {1}, 0);
			assertEquals(c[1], ((Score) field(mc, "score")).getTempo(), 0);
		}
	}

	/**
	 * Compares the chord's second and third pitches above its first against each row; -1 means no
	 * match, and indexing OFFSETS with it throws.
	 */
	private static int shapeOf(Phrase piano, int chord) {
		int low = piano.getNote(4 * chord).getPitch();
		int[] shape = {piano.getNote(4 * chord + 1).getPitch() - low,
			piano.getNote(4 * chord + 2).getPitch() - low};
		for (int row = 0; row < SHAPES.length; row++) {
			if (Arrays.equals(SHAPES[row], shape)) return row;
		}
		return -1;
	}

	private static Sequencer sequencer(MainPanel main) throws Exception {
		return (Sequencer) field(field(field(main, "mc"), "ms"), "m_sequencer");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class's own fields, and setAccessible allows
		// private ones to be read.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (text.equals(b.getText())) return b;
		}
		// Throwing AssertionError turns a missing button into a test failure instead of a null
		// result.
		throw new AssertionError("no button " + text);
	}

	/**
	 * Each child is added before its own descendants, following getComponents order.
	 */
	private static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}
}
