/*
 * Runs the main phonebook window. The constructor loads the stored contact list from
 * data/contacts.obj, and init fills a combo box with their first names, lays out labels and output
 * fields with absolute bounds and starts a clock. Search shows the details of the first contact
 * whose first name equals the selected entry. The window is a static frame shared with the add and
 * about windows, which disable, dispose or enable it again, and every init call rebuilds its
 * content on that same frame. The constructor must run before init, since init iterates the list
 * it loads.
 */
package addressBook.gui;

import addressBook.pojo.Person;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class AddressBook_gui2 extends JFrame {
	/**
	 * Holds the last loaded list; getContacts returns this same object, so it stays an empty list
	 * when the file cannot be read.
	 */
	private List<Person> contacts = new ArrayList<Person>();
	
	/**
	 * Shared with other windows and built once when the class loads, so the init of every instance
	 * draws onto this one frame.
	 */
	public static JFrame frame = new JFrame("Phonebook");
	private JFrame newframe = new JFrame("Study Metirial");
	private static JPanel top = new JPanel();
	/**
	 * Static so the clock timer of any instance updates the single text area placed on the shared
	 * frame.
	 */
	static JTextArea time = new JTextArea();
	/** The running clock timer; each ClockPane stops the one an earlier init started. */
	private static Timer timer;
	
	public Object userInput;
	ImageIcon phonebookImg = new ImageIcon("images/phonebook.png");
	JLabel phonebookPic = new JLabel(phonebookImg);
	ImageIcon logoImg = new ImageIcon("images/studio_logo.png");
	JLabel logoPic = new JLabel(logoImg);
	ImageIcon addContactImg = new ImageIcon("images/addContact_btn.png");
	JLabel addContactPic = new JLabel(addContactImg);
	ImageIcon searchImg = new ImageIcon("images/search_btn.png");
	JLabel searchPic = new JLabel(searchImg);

	
	JLabel chooseText = new JLabel("Choose student's name in the option bar, ");
	JLabel searchText = new JLabel("and press search to display contact info");
	JLabel contactInfoText = new JLabel("Contact information : ");
	JLabel firstlabel = new JLabel(" First name :");
	JLabel familylabel = new JLabel(" Last name :");
	JLabel citylabel = new JLabel(" City :");
	JLabel numlabel = new JLabel(" Number :");
	JLabel emaillabel = new JLabel(" Email :");

	/**
	 * Loaded once in the constructor; contacts written later by the add window appear only in a
	 * newly constructed instance.
	 */
	private List<Person> myContacts;
	JButton addContact;
	JButton searchBtn = new JButton();
	JButton aboutBtn = new JButton();

	/**
	 * Holds the first names in file order; duplicates stay as separate entries, and the model's
	 * selected item drives the search.
	 */
	DefaultComboBoxModel input = new DefaultComboBoxModel();
	JComboBox optionBox = new JComboBox(input);

	JTextArea firstout = new JTextArea();
	JTextArea familyout = new JTextArea();
	JTextArea cityout = new JTextArea();
	JTextArea numout = new JTextArea();
	JTextArea emailout = new JTextArea();

	public AddressBook_gui2() {
		myContacts = getContacts();

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
						| UnsupportedLookAndFeelException e) {
				}
			}
		});
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
		}
		AddressBook_gui2 book = new AddressBook_gui2();
		try {
			book.init();
		} catch (IOException e) {
			
		}
	
	}

	/**
	 * Any failure, such as a missing file or unreadable data, prints a stack trace and returns the
	 * list held before the call, which is an empty list on the first call.
	 */
	public List<Person> getContacts() {
		

		try (FileInputStream in = new FileInputStream("data/contacts.obj"); ObjectInputStream ois = new ObjectInputStream(in)) {
			// Raw cast: element types are not checked here, so an element that is not a Person
			// fails only later, when init calls getFirstN on it.
			contacts = (List) ois.readObject();
			ois.close();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return contacts;
	}

	public void init() throws IOException {
		frame.setSize(900, 486);
		// Closing this window ends the whole program, including any open add or about window.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setResizable(false);

		phonebookPic.setBounds(145, 160, 200, 200);
		logoPic.setBounds(750, 395, 105, 40);
		
		chooseText.setBounds(100, 130, 400, 20);
		searchText.setBounds(100, 155, 400, 20);
		contactInfoText.setBounds(570, 130, 400, 20);
		firstlabel.setBounds(570, 180, 230, 20);
		familylabel.setBounds(570, 220, 230, 20);
		citylabel.setBounds(570, 260, 230, 25);
		numlabel.setBounds(570, 300, 230, 20);
		emaillabel.setBounds(570, 340, 230, 20);

		firstout.setBounds(680, 180, 230, 20);
		familyout.setBounds(680, 220, 230, 20);
		cityout.setBounds(680, 260, 230, 20);
		numout.setBounds(680, 300, 230, 20);
		emailout.setBounds(650, 340, 400, 30);

		chooseText.setFont(new Font("Serif", Font.PLAIN, 20));
		chooseText.setForeground(Color.black);
		searchText.setFont(new Font("Serif", Font.PLAIN, 20));
		searchText.setForeground(Color.black);
		contactInfoText.setFont(new Font("Serif", Font.PLAIN, 20));
		contactInfoText.setForeground(Color.black);
		
		time.setBounds(750, 10, 110, 20);
		time.setFont(new Font("Serif", Font.PLAIN, 15));
		time.setBackground(new Color(55, 183, 55));

		firstlabel.setFont(new Font("Serif", Font.BOLD, 17));
		firstlabel.setForeground(Color.black);
		familylabel.setFont(new Font("Serif", Font.BOLD, 17));
		familylabel.setForeground(Color.black);
		citylabel.setFont(new Font("Serif", Font.BOLD, 17));
		citylabel.setForeground(Color.black);
		numlabel.setFont(new Font("Serif", Font.BOLD, 17));
		numlabel.setForeground(Color.black);
		emaillabel.setFont(new Font("Serif", Font.BOLD, 17));
		emaillabel.setForeground(Color.black);
		
		firstout.setFont(new Font("tahoma", Font.PLAIN, 17));
		firstout.setForeground(Color.black);
		firstout.setBackground(Color.white);
		familyout.setFont(new Font("tahoma", Font.PLAIN, 17));
		familyout.setForeground(Color.black);
		familyout.setBackground(Color.white);
		cityout.setFont(new Font("tahoma", Font.PLAIN, 17));
		cityout.setForeground(Color.black);
		cityout.setBackground(Color.white);
		numout.setFont(new Font("tahoma", Font.PLAIN, 17));
		numout.setForeground(Color.black);
		numout.setBackground(Color.white);
		emailout.setFont(new Font("tahoma", Font.PLAIN, 17));
		emailout.setForeground(Color.black);
		emailout.setBackground(Color.white);
		
		optionBox.setBounds(140, 350, 240, 20);
		optionBox.setFont(new Font("Serif", Font.PLAIN, 16));
		optionBox.setBackground(Color.white);

		// Each contact is also printed to standard output. Two contacts named Ann give two Ann
		// entries, and a search on either shows the first one in the list.
		for (int i = 0; i < myContacts.size(); i++) {
			System.out.println(myContacts.get(i));
			input.addElement(myContacts.get(i).getFirstN());
		}

		aboutBtn.setBounds(760, 400, 140, 47);
		aboutBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		aboutBtn.setBorder(null);
		aboutBtn.setOpaque(true);
		aboutBtn.setContentAreaFilled(false);
		aboutBtn.setBorderPainted(false);
		aboutBtn.setBorder(null);
		aboutBtn.setFocusPainted(false);
		aboutBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));

		searchBtn.setBounds(200, 400, 150, 40);
		searchBtn.setBorder(null);
		searchBtn.setOpaque(true);
		searchBtn.setContentAreaFilled(false);
		searchBtn.setBorderPainted(false);
		searchBtn.setBorder(null);
		searchBtn.setFocusPainted(false);
		searchBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		addContact = new JButton();
		addContact.setBounds(500, 400, 150, 40);
		addContact.setBorder(null);
		addContact.setOpaque(true);
		addContact.setContentAreaFilled(false);
		addContact.setBorderPainted(false);
		addContact.setBorder(null);
		addContact.setFocusPainted(false);
		addContact.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// Replacing the content pane drops whatever an earlier init call placed on this frame; the
		// label has no layout manager, so each setBounds call positions its component.
		frame.setContentPane(new JLabel(new ImageIcon("images/home_bg.png")));

		addContact.add(addContactPic);
		frame.add(addContact);
		searchBtn.add(searchPic);
		frame.add(searchBtn);
		frame.add(chooseText);
		frame.add(searchText);
		frame.add(contactInfoText);
		frame.add(optionBox);
		frame.add(top);
		frame.add(phonebookPic);
		frame.add(aboutBtn);
		aboutBtn.add(logoPic);
		frame.add(firstlabel);
		frame.add(familylabel);
		frame.add(citylabel);
		frame.add(numlabel);
		frame.add(emaillabel);
		frame.add(firstout);
		frame.add(familyout);
		frame.add(cityout);
		frame.add(numout);
		frame.add(emailout);
		// The clock panel itself gets no bounds; what matters is the text area and timer it sets
		// up.
		frame.add(new ClockPane());

		frame.setVisible(true);
		top.setVisible(true);

		addContact.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Creating AddPerson sets the look and feel; the main frame is disposed before the
				// form is built and comes back through that form's back or close action.
				AddPerson a = new AddPerson();
				frame.dispose();
				try {
					a.prepareGUI();
				} catch (Exception e1) {
				}
			}

		});

		searchBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// run() executes doInBackground on the calling event thread, so the output fields
				// change before this listener returns.
				new SearchContact().run();
			}
		});

		aboutBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled so the main window ignores input while the about window is open; that
				// window's close handler enables it again.
				frame.setEnabled(false);
				new About();

			}
		});

	}

	public class SearchContact extends SwingWorker<Object, Object> {

		/**
		 * Runs on the event thread, as the search button calls run() and not execute(). With no
		 * contacts, getSelectedItem() returns null and the equals call throws; the exception stays
		 * inside the worker, so the fields just remain cleared.
		 */
		protected Object doInBackground() throws Exception {
			firstout.setText(null);
			familyout.setText(null);
			cityout.setText(null);
			numout.setText(null);
			emailout.setText(null);
			userInput = input.getSelectedItem();

			for (int i = 0; i < myContacts.size(); i++) {
				// Compares the selected object with each first name; the first equal one is shown.
				if (!userInput.equals(myContacts.get(i).getFirstN()))
					continue;

				// Each value gets a leading space. If a later field of the matched contact is
				// null, toString throws after the earlier fields were filled, leaving a partly
				// filled display.
				firstout.append(" " + myContacts.get(i).getFirstN().toString());
				familyout.append(" " + myContacts.get(i).getLastN().toString());
				cityout.append(" " + myContacts.get(i).getCity().toString());
				numout.append(" " + myContacts.get(i).getPhoneNum().toString());
				emailout.append(" " + myContacts.get(i).getEmail().toString());

				break;
			}
			return null;
		}
	}

	/**
	 * Panel that starts the clock; its own size is never set, so the visible part is the time text
	 * area.
	 */
	public class ClockPane extends JPanel {
		public ClockPane() {
			setLayout(new BorderLayout());
			tickTock();
			add(time);
			// A component has one parent, so adding time to the frame removes it from this panel;
			// it is drawn at the bounds init gave it.
			frame.add(time);

			if (timer != null)
				timer.stop();
			// Fires every 500 ms, so the shown second lags the real clock by at most about half a
			// second.
			timer = new Timer(500, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					tickTock();
				}
			});

			timer.setRepeats(true); // repeats
			timer.setCoalesce(true); // Coalesce
			timer.setInitialDelay(0); // Set Initial delay
			timer.start();
		}

		public void tickTock() {
			time.setText(DateFormat.getDateTimeInstance().format(new Date()));
		}
	}
}
