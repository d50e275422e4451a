/*
 * A panel that shows a generated tension sequence as text under a "Show Answers" checkbox.
 * MainPanel passes setExtensions the index array it gets from ExtensionGenerator. Unchecking the
 * box hides the text area without clearing its contents.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ExtensionView extends JPanel
implements ActionListener {
	
	/**
	 * Indexed by the values from ExtensionPanel.getSelected, so the order must match those
	 * checkboxes; every label is padded to three characters so the columns line up in the
	 * monospaced font.
	 */
	private static final String[] EXTENSIONS = {
		"R  ", "b9 ", "9  ", "#9 ", 
		"3  ", "11 ", "#11", "5  ",
		"b13", "13 ", "b7 ", "7  "
	};
	
	private JCheckBox show;
	private JTextArea view;

	public ExtensionView() {
		super();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		show = new JCheckBox("Show Answers");
		show.setSelected(true);
		show.addActionListener(this);
		view = new JTextArea();
		view.setFont(new Font("Courier", Font.PLAIN, 16));
		view.setRows(10);
		view.setColumns(40);
		view.setEditable(false);
		view.setVisible(true);
		
		add(show, BorderLayout.NORTH);
		add(view, BorderLayout.CENTER);
	}
	
	public void setExtensions(int[] ints) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < ints.length; i++) {
			buf.append(EXTENSIONS[ints[i]]);
			buf.append(" ");
			// Starts a new line after every tenth label, so the default of 50 chords fills five
			// lines.
			if ( (i+1) % 10 == 0 ) buf.append('\n');
		}
		view.setText(buf.toString());
	}

	public void actionPerformed(ActionEvent event) {
		if (show.isSelected()) view.setVisible(true);
		else view.setVisible(false);
	}
}
