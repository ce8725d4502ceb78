/*
 * Shows a fixed 400 by 440 window, centred on screen, whose whole content is a background image;
 * the window built and shown is a fresh JFrame, not this object.
 */
package addressBook.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class About extends JFrame{
	
	public About() {
		try {
			prepareGUI();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void prepareGUI() throws IOException {
		JFrame newframe = new JFrame("About");
		newframe.setSize(400, 440);
		newframe.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		newframe.setLocationRelativeTo(null);
		newframe.setResizable(false);
		newframe.setContentPane(new JLabel(new ImageIcon("images/about_bg.png")));
		newframe.setVisible(true);
		
		newframe.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				// The about button disables the main window before opening this one, so it is
				// enabled again here before this window is disposed.
				AddressBook_gui2.frame.setEnabled(true);
				e.getWindow().dispose();
			}
		});
	}

}
