/*
 * A Swing panel of nine checkboxes in three groups, plus a preset combo box. The groups are chord
 * quality, which chord tone is in the bass, and where the trumpet's extension note sits relative
 * to the chord. getChordsSelected crosses the checked qualities with the checked voicings into
 * chord indexes 0 to 8, the rows of MidiCreator's harmony table. getNoteOctavesSelected returns
 * the checked placements as 0 to 2, which MidiCreator turns into octave shifts. The combo presets
 * reset all nine boxes at once.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class OptionsPanel extends JPanel 
implements ItemListener {

	private JCheckBox major_triad = new JCheckBox("Major Triads");
	private JCheckBox minor_triad = new JCheckBox("Minor Triads");
	private JCheckBox dominant_shell = new JCheckBox("Dominant Shells");
	private JCheckBox root_position = new JCheckBox("Root Position");
	private JCheckBox first_inv = new JCheckBox("3rd in Bass");
	private JCheckBox second_inv = new JCheckBox("5th or 7th in Bass");
	private JCheckBox note_below = new JCheckBox("Note below the Chord Tones");
	private JCheckBox note_within = new JCheckBox("Note near the Chord Tones");
	private JCheckBox note_above = new JCheckBox("Note above the Chord Tones");
	private JComboBox selections;
	private String all, none, default_settings;
	
	public OptionsPanel() {
		super();
		default_settings = "Default Settings";
		all = "All Selected";
		none = "None Selected";
		selections = new JComboBox();
		selections.addItem(default_settings);
		selections.addItem(all);
		selections.addItem(none);
		selections.addItemListener(this);

		JPanel p = new JPanel();
		// The 3 by 3 grid fills row by row, so each row shows one group: qualities, then voicings,
		// then note placements.
		p.setLayout(new GridLayout(3, 3));
		p.add(major_triad);
		p.add(minor_triad);
		p.add(dominant_shell);
		p.add(root_position);
		p.add(first_inv);
		p.add(second_inv);
		p.add(note_below);
		p.add(note_within);
		p.add(note_above);

		super.setLayout(new BorderLayout());
		super.add(p, BorderLayout.CENTER);
		super.add(selections, BorderLayout.SOUTH);
		// Gives the combo box a fixed preferred size of 300 by 50 pixels.
		selections.setPreferredSize(new Dimension(300,50) );
		// Starts in the default state so the boxes agree with the first combo item shown, "Default
		// Settings".
		selectDefault();
	}
	
	private void selectAll() {
		major_triad.setSelected(true);
		minor_triad.setSelected(true);
		dominant_shell.setSelected(true);
		root_position.setSelected(true);
		first_inv.setSelected(true);
		second_inv.setSelected(true);
		note_below.setSelected(true);
		note_within.setSelected(true);
		note_above.setSelected(true);
	}
	
	private void selectNone() {
		major_triad.setSelected(false);
		minor_triad.setSelected(false);
		dominant_shell.setSelected(false);
		root_position.setSelected(false);
		first_inv.setSelected(false);
		second_inv.setSelected(false);
		note_below.setSelected(false);
		note_within.setSelected(false);
		note_above.setSelected(false);
	}

	/**
	 * Default: major triads, root position, and the note above the chord tones. This yields chord
	 * {0} and placement {2}.
	 */
	private void selectDefault() {
		major_triad.setSelected(true);
		minor_triad.setSelected(false);
		dominant_shell.setSelected(false);
		root_position.setSelected(true);
		first_inv.setSelected(false);
		second_inv.setSelected(false);
		note_below.setSelected(false);
		note_within.setSelected(false);
		note_above.setSelected(true);
	}

	/**
	 * Every chord needs both a quality and a voicing, so the result is empty when either group has
	 * nothing checked. For example, major and minor with root position and 3rd in bass give {0, 1,
	 * 3, 4}.
	 */
	public int[] getChordsSelected() {
		boolean[] qualities, voicings;
		boolean[] chords;
		qualities = new boolean[3];
		voicings = new boolean[3];
		chords = new boolean[9];
		int sum=0, index=0;
		qualities[0] = major_triad.isSelected();
		qualities[1] = minor_triad.isSelected();
		qualities[2] = dominant_shell.isSelected();
		voicings[0] = root_position.isSelected();
		voicings[1] = first_inv.isSelected();
		voicings[2] = second_inv.isSelected();

		// The chord index is 3 times the quality plus the voicing: major 0 to 2, minor 3 to 5,
		// dominant shell 6 to 8.
		if (qualities[0]) {
			if (voicings[0]) {
				chords[0] = true;
				sum++;
			}
			if (voicings[1]) {
				chords[1] = true;
				sum++;
			}
			if (voicings[2]) {
				chords[2] = true;
				sum++;
			}
		}
		if (qualities[1]) {
			if (voicings[0]) {
				chords[3] = true;
				sum++;
			}
			if (voicings[1]) {
				chords[4] = true;
				sum++;
			}
			if (voicings[2]) {
				chords[5] = true;
				sum++;
			}
		}
		if (qualities[2]) {
			if (voicings[0]) {
				chords[6] = true;
				sum++;
			}
			if (voicings[1]) {
				chords[7] = true;
				sum++;
			}
			if (voicings[2]) {
				chords[8] = true;
				sum++;
			}
		}
		
		int[] ints = new int[sum];
		// The indexes come out in ascending order; the sum bound cannot end the loop early.
		for (int i = 0; i < chords.length && index < ints.length; i++) {
			if (chords[i]) {
				ints[index] = i;
				++index;
			}
		}
		return ints;
	}

	/**
	 * Returns 0 for below, 1 for near and 2 for above, in ascending order. MidiCreator subtracts 1
	 * and multiplies by 12, so these mean one octave down, no shift and one octave up; the default
	 * gives {2}.
	 */
	public int[] getNoteOctavesSelected() {
		int sum = 0, index = 0;
		boolean[] selected = new boolean[3];
		selected[0] = note_below.isSelected();
		selected[1] = note_within.isSelected();
		selected[2] = note_above.isSelected();

		for (int i = 0; i < selected.length; i++) if (selected[i]) ++sum;
		int[] ints = new int[sum];
		for (int i = 0; i < selected.length && index < ints.length; i++) {
			if (selected[i]) {
				ints[index] = i;
				++index;
			}
		}
		return ints;
	}
	
	/**
	 * Both the deselect and select events read the current item, so a preset may run twice with
	 * the same result.
	 */
	public void itemStateChanged(ItemEvent event) {
		String string = (String) selections.getSelectedItem();
		if (string.equals(all)) {
			selectAll();
		}
		else if (string.equals(none)) {
			selectNone();
		}
		else if (string.equals(default_settings)) {
			selectDefault();
		}
	}			
}
