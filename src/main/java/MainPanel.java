/*
 * The main window content. It places the tension panel on the right, the chord options below, and
 * in the centre the count, tempo and bass-mode controls, the buttons and the answer view. Every
 * button and radio event goes to actionPerformed. That method first pushes the tempo into
 * MidiCreator, then acts on the source. Create builds a random tension sequence, shows it and
 * rebuilds the score; Play and Stop control playback of the last score built.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class MainPanel extends JPanel
implements ActionListener {
	
	private ExtensionPanel ep;
	private OptionsPanel op;
	private JButton create, play, stop;
	private JSpinner amt, tempo;
	private JRadioButton bass_options[];
	private ExtensionView ev;
	private MidiCreator mc;
	private int bass_mode;
	
	public MainPanel() {
		super();
		ep = new ExtensionPanel();
		op = new OptionsPanel();
		mc = new MidiCreator();
		super.setLayout(new BorderLayout());
		super.add(ep, BorderLayout.EAST);
		super.add(frontPanel(), BorderLayout.CENTER);
		super.add(op, BorderLayout.SOUTH);
	}
	
	private JPanel frontPanel() {
		JPanel p = new JPanel();
		JPanel p0 = new JPanel();
		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();
		JPanel p3 = new JPanel();
		ev = new ExtensionView();
		create = new JButton("Create");
		create.addActionListener(this);
		play = new JButton("Play");
		play.addActionListener(this);
		stop = new JButton("Stop");
		stop.addActionListener(this);
		// Chord count defaults to 50 within 5 to 100 in steps of 5; tempo defaults to 170 within
		// 20 to 320, the same range MidiCreator.SetTempo clamps to.
		amt = new JSpinner(new SpinnerNumberModel(50, 5, 100, 5));
		tempo = new JSpinner(new SpinnerNumberModel(170, 20, 320, 5));
		bass_options = new JRadioButton[3];
		bass_options[0] = new JRadioButton("Random Key", true);
		bass_options[1] = new JRadioButton("Fixed Key", false);
		bass_options[2] = new JRadioButton("Fixed Bass", false);
		ButtonGroup group = new ButtonGroup();
		// The ButtonGroup keeps only one bass option on at a time; each option is also wired here,
		// so clicking one runs actionPerformed, which then matches no button.
		for (int i = 0; i < bass_options.length; i++) {
			group.add(bass_options[i]);
			bass_options[i].addActionListener(this);
		}

		p1.add(new JLabel("# of chords:"));
		p1.add(amt);
		p2.add(new JLabel("tempo:"));
		p2.add(tempo);
		p2.add(bass_options[0]);
		p2.add(bass_options[1]);
		p2.add(bass_options[2]);
		p3.add(create);
		p3.add(play);
		p3.add(stop);
		p0.setLayout(new GridLayout(3,1)); 
		p0.add(p1);
		p0.add(p2);
		p0.add(p3);

		p.setLayout(new BorderLayout());
		p.add(p0, BorderLayout.NORTH);
		p.add(ev, BorderLayout.CENTER);
		return p;
	}
	
	public void actionPerformed(ActionEvent event) {
		final Object obj = event.getSource();
		int[] chordsSelected;
		int[] opsSelected;
		// Tempo is read on every event, so a tempo change takes effect on the next Play without
		// pressing Create again.
		int tempo_int = ((SpinnerNumberModel)tempo.getModel()).getNumber().intValue();
		mc.SetTempo(tempo_int);
		// Bass mode is 0, 1 or 2 for the three radio buttons, and it is only used when Create
		// builds a score.
		bass_mode = 0;
		if(bass_options[0].isSelected()) bass_mode = 0;
		if(bass_options[1].isSelected()) bass_mode = 1;
		if(bass_options[2].isSelected()) bass_mode = 2;
		if (create.equals(obj)) {
			int[] ints = ep.getSelected();
			int num = ((SpinnerNumberModel)amt.getModel()).getNumber().intValue();
			chordsSelected = op.getChordsSelected();
			opsSelected = op.getNoteOctavesSelected();
			// If any of the three selections is empty, nothing happens and the previous text and
			// score stay; generating from an empty array would index out of bounds.
			if (ints.length > 0 && chordsSelected.length > 0 && opsSelected.length > 0) {
				// Replaces the list of allowed tension indexes with num random picks from it, for
				// example 50 picks drawn from {0, 4, 11}.
				ints = ExtensionGenerator.generate(ints, num);
				ev.setExtensions(ints);
				mc.newScore(ints, chordsSelected, opsSelected, bass_mode);
			}
		}
		else if (play.equals(obj)) {
			mc.play();
		}
		else if (stop.equals(obj)) {
			mc.stop();
		}
	}
}
