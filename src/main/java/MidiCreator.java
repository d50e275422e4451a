/*
 * Builds and plays a jMusic score for a drill sequence. newScore makes one chord per extension,
 * each sounding for a whole note and followed by a whole-note rest. The piano part holds a
 * three-note chord, and the trumpet part holds the single extension note. play sends the current
 * score to the shared MidiSynth, stopping any earlier playback first. Until newScore runs, play
 * uses an empty Score.
 */
import jm.JMC;
import jm.midi.MidiSynth;
import jm.music.data.Note;
import jm.music.data.Part;
import jm.music.data.Phrase;
import jm.music.data.Rest;
import jm.music.data.Score;

public class MidiCreator implements JMC
{
	private MidiSynth ms;	// connect to MIDI synth
	private Score score;
	private boolean playing;
	private int nTempo;
	private boolean bfixed;
	/**
	 * Top of the bass range: subtracting a root of 0 to 11 puts the lowest chord note between 52
	 * and 63 before any voicing offset.
	 */
	private final int MAXROOT = 63;

	public MidiCreator()
	{
		ms = new MidiSynth();
		score = new Score();
		playing = false;
		nTempo = 170;
		bfixed = false;
	}

	public void SetFixedHarmony(boolean bfixedin)
	{
		bfixed = bfixedin;
	}

	public void SetTempo(int ntempoin)
	{
		nTempo = ntempoin;	// clamp to reasonable range
		if(nTempo < 20)nTempo = 20;
		if(nTempo > 320)nTempo = 320;
	}

	public void newScore(int[] extensions, int[] chords, int[] octaves, int bass_mode)
	{
		score = new Score();

		// {interval of second note, interval of third note, offset of the lowest note above the root}
		int harmonies[][] = { {4, 7, 0}, {3, 8, 4}, {5, 9, 7},
							  {3, 7, 0}, {4, 9, 3}, {5, 8, 7},
							  {4, 10, 0}, {6, 8, 4}, {2, 6, 10} };

		Phrase p = new Phrase();	// empty PHRASE for piano
		Phrase ph = new Phrase();	// empty PHRASE for brass
		int chord_notes[] = new int[3]; // notes of chord

		int root = 0;
		int chord_type = 0;
		int octave_index = 0;
		// Each chords value selects a row of harmonies; OptionsPanel numbers rows as 3 times
		// quality plus voicing.
		for (int i = 0; i < extensions.length; i++) {
			// Mode 0 draws a new root for every chord; the other modes draw it once, on the first
			// chord, and keep it for the whole score.
			if((bass_mode == 0) || (i == 0))root = (int)(Math.random()*12);
			chord_type = (int)(Math.random()*chords.length);
			// Modes 0 and 2 put the root itself at the bottom. Mode 1 adds the row's third value
			// instead: with root 0 and row {3, 8, 4}, the notes are 67, 70 and 75.
			if(((bass_mode == 0)) || (bass_mode == 2))
			{
				chord_notes[0] = MAXROOT-root;
			}
			else if(((bass_mode == 0)) || (bass_mode == 1))
			{
				chord_notes[0] = MAXROOT-root + harmonies[chords[chord_type]][2];
			}
			chord_notes[1] = chord_notes[0] + harmonies[chords[chord_type]][0];
			chord_notes[2] = chord_notes[0] + harmonies[chords[chord_type]][1];
			p.addChord(chord_notes, WHOLE_NOTE); // piano chord plays 4 beats
			p.addRest(new Rest(WHOLE_NOTE) ); // add 4 beat rest
			octave_index = (int)(Math.random()*octaves.length);
			// Measures the extension from the lowest note instead of the root, wrapping negatives
			// up an octave. Extension 0 with offset 7 gives -7, then 5; extension 10 with offset 4
			// gives 6.
			int osum = extensions[i] - harmonies[chords[chord_type]][2];
			if(osum < 0)osum += 12;
			// Octave choice 0, 1 or 2 shifts the trumpet note by -12, 0 or +12 semitones.
			ph.addNote( new Note( chord_notes[0] + 12*(octaves[octave_index]-1) + osum, WHOLE_NOTE ) );
			ph.addRest( new Rest(WHOLE_NOTE) ); // add 4 beat rest
		}
		Part partPIA = new Part(p, "Piano", PIANO, 1);
		Part partBRA = new Part(ph, "Trumpet", TRUMPET, 2);
		score.addPart(partPIA);
		score.addPart(partBRA);
		score.setTempo(nTempo);
	}

	public void play()
	{
		// Stops an earlier playback first so two renderings never overlap on the same synth.
		if (playing) stop();
		score.setTempo(nTempo);
		try
		{
			ms.play(score);
			playing = true;
		}
		catch(Exception e)
		{
			playing = false;
			e.printStackTrace();
		}
		return;
	}

	public void stop()
	{
		ms.stop();
		playing = false;
		return;
	}
} // MidiCreator
