/*
 * Builds a form window with five text fields and their labels over a background image, and lets
 * the user save a contact or leave. Every component is placed by absolute bounds on a label used
 * as the content pane. Add checks only the first name, then reads the stored list again, appends
 * to it and rewrites it, and reports the result in a red or black message area. Back replaces this
 * window with a newly built main window, while closing it shows the existing main window again.
 * The frame and panel are static, so each prepareGUI call replaces the ones held by earlier calls.
 */
package addressBook.gui;

import addressBook.pojo.Person;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import lombok.SneakyThrows;

/**
 * Window for entering one contact. Each successful Add reads the whole list from
 * data/contacts.obj, appends one Person and writes the whole list back.
 */
public class AddPerson {
	/**
	 * Status message area: red for errors, switched to black only after a successful write.
	 */
	private JTextArea comment = new JTextArea();
	/**
	 * Replaced by the list read from the file on each Add; it keeps its earlier contents only when
	 * the file is missing.
	 */
	private List<Person> contacts = new ArrayList<Person>();
	/**
	 * Static, so the anonymous listeners below and later prepareGUI calls share one reference;
	 * each call overwrites it.
	 */
	private static JFrame frame;
	private static JPanel top;
	private JTextField fName = new JTextField(), lName = new JTextField(), city = new JTextField(), email = new JTextField(), phoneNum = new JTextField();
	private JLabel fNameLabel = new JLabel("First name:"), lNameLabel = new JLabel("Last name:"), cityLabel = new JLabel("City:"),
			emailLabel = new JLabel("Email:"), phoneNumLabel = new JLabel("Phone number:");
	private JButton addBtn, backBtn;
	ImageIcon addImg = new ImageIcon("images/add_btn.png");
	JLabel addPic = new JLabel(addImg);
	ImageIcon backImg = new ImageIcon("images/back_btn.png");
	JLabel backPic = new JLabel(backImg);

	/**
	 * Sets the look and feel for the whole application, not only this window; failures are ignored
	 * and the current look stays.
	 */
	public AddPerson() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
		}
	}

	public void prepareGUI() {
		frame = new JFrame("Add new contant");
		frame.setBounds(600, 150, 400, 550);
		frame.getContentPane().setBackground(Color.lightGray);
		frame.setLocationRelativeTo(null);
		frame.setResizable(false);
		frame.setLayout(null);
		frame.setAlwaysOnTop(true);

		top = new JPanel();
		top.setLayout(new GridLayout(10, 3));
		top.setBackground(Color.gray);
		// Zero size, so the panel takes no space even though it is added and made visible.
		top.setSize(0, 0);

		comment.setForeground(Color.red);

		fName.setBounds(200, 110, 150, 20);
		fName.setFont(new Font("Tahoma", Font.BOLD, 15));
		fName.setForeground(Color.black);

		lName.setBounds(200, 170, 150, 20);
		lName.setFont(new Font("Tahoma", Font.BOLD, 15));
		lName.setForeground(Color.black);
		city.setBounds(200, 230, 150, 20);
		city.setFont(new Font("Tahoma", Font.BOLD, 15));
		city.setForeground(Color.black);

		email.setBounds(200, 290, 150, 20);
		email.setFont(new Font("Tahoma", Font.BOLD, 15));
		email.setForeground(Color.black);
		phoneNum.setBounds(200, 350, 150, 20);
		phoneNum.setFont(new Font("Tahoma", Font.BOLD, 15));
		phoneNum.setForeground(Color.black);

		fNameLabel.setBounds(50, 110, 200, 20);
		fNameLabel.setFont(new Font("Tahoma", Font.BOLD, 15));
		fNameLabel.setForeground(Color.black);
		lNameLabel.setBounds(50, 170, 200, 20);
		lNameLabel.setFont(new Font("Tahoma", Font.BOLD, 15));
		lNameLabel.setForeground(Color.black);
		cityLabel.setBounds(50, 230, 200, 20);
		cityLabel.setFont(new Font("Tahoma", Font.BOLD, 15));
		cityLabel.setForeground(Color.black);
		emailLabel.setBounds(50, 290, 200, 20);
		emailLabel.setFont(new Font("Tahoma", Font.BOLD, 15));
		emailLabel.setForeground(Color.black);
		phoneNumLabel.setBounds(50, 350, 200, 20);
		phoneNumLabel.setFont(new Font("Tahoma", Font.BOLD, 15));
		phoneNumLabel.setForeground(Color.black);

		comment.setFont(new Font("Tahoma", Font.BOLD, 15));
		comment.setOpaque(false);
		// Alpha 0 makes the background fully transparent, so with the scroll pane and its viewport
		// also non-opaque the message text is drawn straight over the background image.
		comment.setBackground(new Color(0, 0, 0, 0));
		JScrollPane scrollPane = new JScrollPane(comment);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.setBounds(50, 410, 400, 100);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);

		addBtn = new JButton();
		addBtn.setBounds(200, 450, 150, 50);
		addBtn.setFont(new Font("Tahoma", Font.PLAIN, 15));
		addBtn.setForeground(Color.gray);
		addBtn.setBackground(Color.gray);
		addBtn.setBorder(null);
		addBtn.setOpaque(true);
		addBtn.setContentAreaFilled(false);
		addBtn.setBorderPainted(false);
		addBtn.setBorder(null);
		addBtn.setFocusPainted(false);
		addBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));

		backBtn = new JButton();
		backBtn.setBounds(100, 450, 150, 50);
		backBtn.setFont(new Font("Tahoma", Font.PLAIN, 15));
		backBtn.setForeground(Color.gray);
		backBtn.setBackground(Color.gray);
		backBtn.setBorder(null);
		backBtn.setOpaque(true);
		backBtn.setContentAreaFilled(false);
		backBtn.setBorderPainted(false);
		backBtn.setBorder(null);
		backBtn.setFocusPainted(false);
		backBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));

		// A JLabel has no layout manager by default and JFrame.add forwards to the content pane,
		// so every component added below is placed by its own setBounds call on top of this image.
		frame.setContentPane(new JLabel(new ImageIcon("images/addContact_bg.png")));

		// The picture label sits inside the button; with the content area unfilled and no border
		// painted, the image is all that is drawn.
		addBtn.add(addPic);
		frame.add(addBtn);
		backBtn.add(backPic);
		frame.add(backBtn);

		frame.add(city);
		frame.add(email);
		frame.add(fName);
		frame.add(lName);
		frame.add(phoneNum);

		frame.add(cityLabel);
		frame.add(emailLabel);
		frame.add(fNameLabel);
		frame.add(lNameLabel);
		frame.add(phoneNumLabel);
		frame.add(scrollPane);
		frame.add(top);
		top.setVisible(true);
		frame.setVisible(true);

		backBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				try {
					// The new main window's constructor reads data/contacts.obj again, so its name
					// list includes contacts just added here.
					new AddressBook_gui2().init();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});
		addBtn.addActionListener(new ActionListener() {

			// Lombok annotation that lets checked exceptions leave actionPerformed without a
			// throws clause.
			@SneakyThrows
			public void actionPerformed(ActionEvent e) {
				comment.setForeground(Color.red);
				// Cleared first so a message from an earlier press never stays on screen next to a
				// new result.
				comment.setText("");
				String firstNameValue = fName.getText();
				String lastNameValue = lName.getText();
				String cityValue = city.getText();
				String emailValue = email.getText();
				String phoneNumberValue = phoneNum.getText();

				// Only the first name is required; for example Ann with every other field blank is
				// saved with four empty strings.
				if (!firstNameValue.equals("")) {
					// Constructor order is first name, last name, city, phone, then email, which
					// differs from the order the fields are read above.
					Person newContact = new Person(firstNameValue, lastNameValue, cityValue, phoneNumberValue, emailValue);

					// If the file is missing, the error is printed and contacts keeps its current
					// contents (empty on the first press), so the write below starts the file with
					// just that list plus the new contact. A file that exists but cannot be read is
					// left as it is: the error is printed, a red message shown and nothing written.
					try (FileInputStream in = new FileInputStream("data/contacts.obj"); ObjectInputStream ois = new ObjectInputStream(in)) {
						contacts = (List) ois.readObject();
						ois.close();
					} catch (FileNotFoundException e2) {
						e2.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
						comment.setText("*Contacts file cannot be read! ");
						return;
					}
					contacts.add(newContact);
					// Overwrites the whole file with the full list; if writing fails, the stack
					// trace is printed and the message area stays empty, because its text is set
					// only after writeObject returns.
					try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("data/contacts.obj"))) {
						out.writeObject(contacts);
						comment.setForeground(Color.black);
						comment.setText("A new contant has been added");
						out.close();

					} catch (IOException r) {
						r.printStackTrace();
					}

				} else {
					// Nothing is read or written in this case.
					comment.setText("*Name field cannot be empty! ");
				}

			}
		});

		// Unlike the back button, closing builds no new main window; it re-enables and shows again
		// the AddressBook_gui2.frame that the add button disposed, and disposes this one.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AddressBook_gui2.frame.setEnabled(true);
				// The frame shown again keeps the combo box it was filled with before this window
				// opened, so a contact added here is listed only after a new main window is built.
				AddressBook_gui2.frame.setVisible(true);
				e.getWindow().dispose();
			}
		});
	}
}
