/*
 * A Swing panel of twelve tension checkboxes with a preset combo box below them. Choosing a preset
 * calls one of the select methods to reset every box, and the user can still toggle single boxes
 * afterwards. getSelected reads the boxes in a fixed order and returns their positions.
 * ExtensionView uses those positions as indexes into its label table, and MidiCreator uses them as
 * the extension interval.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ExtensionPanel extends JPanel 
implements ItemListener {
	
	/**
	 * The order of these fields is the order getSelected uses: R is index 0 and so on up to 7 at
	 * index 11, which is also the semitone distance of each tension above the root.
	 */
	private JCheckBox r = new JCheckBox("R");
	private JCheckBox f9 = new JCheckBox("b9");
	private JCheckBox n9 = new JCheckBox("9");
	private JCheckBox s9 = new JCheckBox("#9");
	private JCheckBox n3 = new JCheckBox("3");
	private JCheckBox n11 = new JCheckBox("11");
	private JCheckBox s11 = new JCheckBox("#11");
	private JCheckBox n5 = new JCheckBox("5");
	private JCheckBox f13 = new JCheckBox("b13");
	private JCheckBox n13 = new JCheckBox("13");
	private JCheckBox f7 = new JCheckBox("b7");
	private JCheckBox n7 = new JCheckBox("7");
	/**
	 * Holds the four preset labels below; itemStateChanged matches the chosen item against these
	 * same string fields, so a label must be changed in one place only.
	 */
	private JComboBox selections;
	private String all = "All Selected";
	private String none = "None Selected";
	private String nat = "Natural Tensions";
	private String alt = "Altered Tensions";
	
	public ExtensionPanel() {
		super();
		selections = new JComboBox();
		selections.addItem(all);
		selections.addItem(nat);
		selections.addItem(alt);
		selections.addItem(none);
		selections.addItemListener(this);

		JPanel p = new JPanel();
		// GridLayout fills row by row, so the twelve boxes appear in six rows of two in the order
		// they are added.
		p.setLayout(new GridLayout(6, 2));
		p.add(r);
		p.add(f9);
		p.add(n9);
		p.add(s9);
		p.add(n3);
		p.add(n11);
		p.add(s11);
		p.add(n5);
		p.add(f13);
		p.add(n13);
		p.add(f7);
		p.add(n7);

		super.setLayout(new BorderLayout());
		super.add(p, BorderLayout.CENTER);
		super.add(selections, BorderLayout.SOUTH);

		// Starts with every box checked so the boxes agree with the first combo item, "All
		// Selected", which is shown at start.
		selectAll();
	}
	
	private void selectAll() {
		r.setSelected(true);
		f9.setSelected(true);
		n9.setSelected(true);
		s9.setSelected(true);
		n3.setSelected(true);
		n11.setSelected(true);
		s11.setSelected(true);
		n5.setSelected(true);
		f13.setSelected(true);
		n13.setSelected(true);
		f7.setSelected(true);
		n7.setSelected(true);
	}
	
	private void selectNone() {
		r.setSelected(false);
		f9.setSelected(false);
		n9.setSelected(false);
		s9.setSelected(false);
		n3.setSelected(false);
		n11.setSelected(false);
		s11.setSelected(false);
		n5.setSelected(false);
		f13.setSelected(false);
		n13.setSelected(false);
		f7.setSelected(false);
		n7.setSelected(false);
	}

	private void selectNatural() {
		r.setSelected(true);
		f9.setSelected(false);
		n9.setSelected(true);
		s9.setSelected(false);
		n3.setSelected(true);
		n11.setSelected(true);
		s11.setSelected(false);
		n5.setSelected(true);
		f13.setSelected(false);
		n13.setSelected(true);
		f7.setSelected(false);
		n7.setSelected(true);		
	}

	private void selectAltered() {
		r.setSelected(true);
		f9.setSelected(true);
		n9.setSelected(false);
		s9.setSelected(true);
		n3.setSelected(true);
		n11.setSelected(false);
		s11.setSelected(true);
		n5.setSelected(false);
		f13.setSelected(true);
		n13.setSelected(false);
		f7.setSelected(true);
		n7.setSelected(false);
	}

	/**
	 * Copies the twelve box states into an array, counts the checked ones, then writes the indexes
	 * of the checked boxes in ascending order; for example, with only R, 3 and 7 checked the
	 * result is {0, 4, 11}. With nothing checked it returns an empty array, and MainPanel tests
	 * for that before generating.
	 */
	public int[] getSelected() {
		int sum = 0, index = 0;
		boolean[] selected = new boolean[12];
		selected[0] = r.isSelected();
		selected[1] = f9.isSelected();
		selected[2] = n9.isSelected();
		selected[3] = s9.isSelected();
		selected[4] = n3.isSelected();
		selected[5] = n11.isSelected();
		selected[6] = s11.isSelected();
		selected[7] = n5.isSelected();
		selected[8] = f13.isSelected();
		selected[9] = n13.isSelected();
		selected[10] = f7.isSelected();
		selected[11] = n7.isSelected();

		for (int i = 0; i < selected.length; i++) if (selected[i]) ++sum;
		int[] ints = new int[sum];
		// The index bound cannot stop the loop early, because sum already equals the number of
		// true entries.
		for (int i = 0; i < selected.length && index < ints.length; i++) {
			if (selected[i]) {
				ints[index] = i;
				++index;
			}
		}
		return ints;
	}
	
	/**
	 * A combo change can deliver one event for the deselected item and one for the selected item,
	 * but both read the current item, so the same preset is applied twice with the same result.
	 */
	public void itemStateChanged(ItemEvent event) {
		String string = (String) selections.getSelectedItem();
		if (string.equals(all)) {
			selectAll();
		}
		else if (string.equals(none)) {
			selectNone();
		}
		else if (string.equals(nat)) {
			selectNatural();
		}
		else if (string.equals(alt)) {
			selectAltered();
		}
	}			
}
