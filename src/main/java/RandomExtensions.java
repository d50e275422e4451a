/*
 * The entry point opens a fixed-size 650 by 480 window holding one MainPanel; closing it exits the
 * program.
 */
import java.awt.BorderLayout;

import javax.swing.JFrame;

public class RandomExtensions {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Random Extensions");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new MainPanel(), BorderLayout.CENTER);
		frame.setSize(650, 480);
		frame.setResizable(false);
		frame.setVisible(true);
	}
}
