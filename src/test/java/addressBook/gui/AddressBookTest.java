/*
 * These tests drive the address book's Swing windows through their buttons and fields, using a
 * contacts file of serialized Person lists that the tests write and read themselves. Before each
 * test, reset clears the file and every open window. Then start builds the main window as main
 * does, save and load seed and check the file, and click, close and await do their work on the AWT
 * event thread. Windows and components are looked up by title, type or position rather than held
 * by reference. One test runs this class's own main in a child JVM to check that closing the
 * Phonebook window ends the process with exit code 0.
 */
package addressBook.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import addressBook.pojo.Person;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Runs in target/test-run (Surefire's working directory), with its own data/ and a link to the
 * project's images/.
 */
class AddressBookTest {
	/**
	 * A relative path, so it resolves inside the working directory, under the data folder that
	 * folders creates.
	 */
	static final File CONTACTS = new File("data/contacts.obj");

	@BeforeAll
	static void folders() throws Exception {
		Files.createDirectories(Path.of("data"));
		// The exists check lets a second run in the same directory pass, because
		// createSymbolicLink throws if the link is already there.
		if (!Files.exists(Path.of("images")))
			Files.createSymbolicLink(Path.of("images"), Path.of("../../images"));
	}

	@BeforeEach
	void reset() {
		// The result is ignored, since there is nothing to delete when a test wrote no file.
		CONTACTS.delete();
		// Windows left over from an earlier test would otherwise be found by window(title) or
		// Frame.getFrames.
		for (Window w : Window.getWindows())
			w.dispose();
		// The frame field is static and outlives each test, and the About and close tests leave it
		// disabled.
		AddressBook_gui2.frame.setEnabled(true);
	}

	@Test
	void startListsContactsAndRunsTheClock() throws Throwable {
		save(new Person("Ann", "Lee", "Paris", "555", "ann@mail"), new Person("Bob", "Brown", "Rome", "123", "bob@mail"));
		// A one-element array, because the lambda cannot assign a local variable.
		AddressBook_gui2[] book = new AddressBook_gui2[1];
		String out = printed(() -> book[0] = start());

		JFrame frame = AddressBook_gui2.frame;
		assertTrue(frame.isShowing());
		assertEquals(900, frame.getWidth());
		assertEquals(486, frame.getHeight());
		// The content pane is a JLabel whose icon is as wide as the frame.
		assertEquals(900, ((JLabel) frame.getContentPane()).getIcon().getIconWidth());
		assertEquals(List.of("Ann", "Bob"), names(book[0].optionBox));
		assertTrue(out.contains("Lee") && out.contains("Brown"), out);
		// The output fields stay blank until a search is run.
		assertEquals("", book[0].firstout.getText() + book[0].familyout.getText() + book[0].cityout.getText()
				+ book[0].numout.getText() + book[0].emailout.getText());
		String[] shown = new String[1];
		// The clock text is read on the event thread, where its timer writes it.
		EventQueue.invokeAndWait(() -> shown[0] = AddressBook_gui2.time.getText());
		assertFalse(shown[0].isEmpty());
		// A later change of the text shows that the clock keeps ticking.
		await(() -> !AddressBook_gui2.time.getText().equals(shown[0]));
	}

	@Test
	void searchShowsTheFirstContactWithTheChosenName() throws Exception {
		save(new Person("Ann", "Lee", "Paris", "555", "ann@mail"), new Person("Bob", "Brown", "Rome", "123", "bob@mail"),
				new Person("Ann", "Other", "Oslo", "999", "other@mail"));
		AddressBook_gui2 book = start();
		// Items are Ann, Bob, Ann, so index 2 is the second Ann, yet the expected result is Lee
		// from Paris, the first contact with that name.
		book.optionBox.setSelectedIndex(2);
		click(book.searchBtn);
		await(() -> !book.emailout.getText().isEmpty());
		// Each shown value has a leading space.
		assertEquals(" Ann", book.firstout.getText());
		assertEquals(" Lee", book.familyout.getText());
		assertEquals(" Paris", book.cityout.getText());
		assertEquals(" 555", book.numout.getText());
		assertEquals(" ann@mail", book.emailout.getText());
	}

	@Test
	void withNoContactsFileTheErrorIsPrintedAndSearchShowsNothing() throws Throwable {
		AddressBook_gui2[] book = new AddressBook_gui2[1];
		String err = printed(() -> book[0] = start());
		// With no file, the error printed during start names the contacts file.
		assertTrue(err.contains("contacts.obj"), err);
		assertTrue(AddressBook_gui2.frame.isShowing());
		assertEquals(0, book[0].optionBox.getItemCount());

		// The placeholder makes it visible that the search clears the fields.
		book[0].firstout.setText("old");
		click(book[0].searchBtn);
		await(() -> book[0].firstout.getText().isEmpty());
		assertEquals("", book[0].familyout.getText() + book[0].cityout.getText() + book[0].numout.getText()
				+ book[0].emailout.getText());
	}

	@Test
	void addAppendsEachContactToTheFile() throws Exception {
		save(new Person("Ann", "Lee", "Paris", "555", "ann@mail"));
		JFrame add = openAdd(start());
		// Opening the add window disposes the main frame.
		assertFalse(AddressBook_gui2.frame.isDisplayable());

		// The email comes before the phone, following fill's parameter order.
		fill(add, "Bob", "Brown", "Rome", "bob@mail", "123");
		click(button(add, 200));
		JTextArea message = find(add.getContentPane(), JTextArea.class).get(0);
		assertEquals("A new contant has been added", message.getText());
		assertEquals(Color.black, message.getForeground());
		// Only the first name is required, so blank other fields still add a contact.
		fill(add, "Cy", "", "", "", "");
		click(button(add, 200));

		List<Person> saved = load();
		assertEquals(List.of("Ann", "Bob", "Cy"), saved.stream().map(Person::getFirstN).collect(Collectors.toList()));
		Person bob = saved.get(1);
		assertEquals(List.of("Brown", "Rome", "123", "bob@mail"),
				List.of(bob.getLastN(), bob.getCity(), bob.getPhoneNum(), bob.getEmail()));
	}

	@Test
	void addRefusesAnEmptyFirstNameOrAnUnreadableFileAndStartsAMissingFile() throws Exception {
		JFrame add = openAdd(start());
		JTextArea message = find(add.getContentPane(), JTextArea.class).get(0);

		fill(add, "", "Lee", "Paris", "ann@mail", "555");
		click(button(add, 200));
		assertEquals("*Name field cannot be empty! ", message.getText());
		assertEquals(Color.red, message.getForeground());
		// A refused add leaves the file uncreated.
		assertFalse(CONTACTS.exists());

		fill(add, "Dee", "", "", "", "");
		// The first successful add creates the missing file with a one-element list.
		click(button(add, 200));
		assertEquals(List.of("Dee"), load().stream().map(Person::getFirstN).collect(Collectors.toList()));

		Files.writeString(CONTACTS.toPath(), "not a list");
		click(button(add, 200));
		assertEquals("*Contacts file cannot be read! ", message.getText());
		// An unreadable file is left untouched rather than overwritten.
		assertEquals("not a list", Files.readString(CONTACTS.toPath()));
	}

	@Test
	void backOpensAMainWindowListingTheContactsNowInTheFile() throws Exception {
		save(new Person("Ann", "Lee", "Paris", "555", "ann@mail"));
		JFrame add = openAdd(start());
		fill(add, "Bob", "", "", "", "");
		click(button(add, 200));

		click(button(add, 100));
		assertFalse(add.isDisplayable());
		assertTrue(AddressBook_gui2.frame.isShowing());
		// The combo box is looked up by type in the new main frame, so it reflects the file as it
		// is after the add.
		assertEquals(List.of("Ann", "Bob"), names(find(AddressBook_gui2.frame.getContentPane(), JComboBox.class).get(0)));
	}

	@Test
	void closingTheAddWindowDisposesItAndShowsTheMainFrameAgain() throws Exception {
		JFrame add = openAdd(start());
		AddressBook_gui2.frame.setEnabled(false); // so that the close handler has something to undo
		close(add);
		assertFalse(add.isDisplayable());
		assertTrue(AddressBook_gui2.frame.isEnabled());
		assertTrue(AddressBook_gui2.frame.isShowing());
	}

	@Test
	void aboutDisablesTheMainWindowUntilItCloses() throws Exception {
		AddressBook_gui2 book = start();
		click(book.aboutBtn);
		assertFalse(AddressBook_gui2.frame.isEnabled());
		JFrame about = window("About");
		assertEquals(400, about.getWidth());
		assertEquals(440, about.getHeight());
		assertEquals(400, ((JLabel) about.getContentPane()).getIcon().getIconWidth());

		close(about);
		assertFalse(about.isDisplayable());
		assertTrue(AddressBook_gui2.frame.isEnabled());
	}

	@Test
	void closingThePhonebookEndsTheProgram() throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// The child inherits this working directory, so it uses the same data and images, and its
		// output is discarded.
		Process program = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), getClass().getName())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			// waitFor returns false if the child is still alive after 30 seconds.
			assertTrue(program.waitFor(30, TimeUnit.SECONDS), "the program still runs after its window closed");
			assertEquals(0, program.exitValue());
		} finally {
			// The child is killed even when an assertion fails, so it cannot outlive the test.
			program.destroyForcibly();
		}
	}

	/** The program as a user starts it, then closed from the Phonebook window's title bar. */
	public static void main(String[] args) throws Exception {
		AddressBook_gui2.main(args);
		// The title-bar close is simulated on the event thread, and the child's exit must follow
		// from it.
		close(AddressBook_gui2.frame);
	}

	/** Builds the main window as main does. */
	static AddressBook_gui2 start() throws Exception {
		AddressBook_gui2 book = new AddressBook_gui2();
		book.init();
		return book;
	}

	static JFrame openAdd(AddressBook_gui2 book) throws Exception {
		click(book.addContact);
		// The add window is found by its exact title after the click has run.
		return window("Add new contant");
	}

	/** Sets the add window's fields from top to bottom. */
	static void fill(JFrame add, String firstName, String lastName, String city, String email, String phone) {
		List<JTextField> fields = find(add.getContentPane(), JTextField.class);
		// find returns components in tree order, so sorting by y makes values[i] land in the i-th
		// field from the top.
		fields.sort(Comparator.comparingInt(Component::getY));
		String[] values = { firstName, lastName, city, email, phone };
		for (int i = 0; i < values.length; i++)
			fields.get(i).setText(values[i]);
	}

	/** The add window's button at x: Add at 200, Back at 100. */
	static JButton button(JFrame add, int x) {
		for (Component c : add.getContentPane().getComponents())
			if (c instanceof JButton && c.getX() == x)
				return (JButton) c;
		// fail throws, and its generic return type only lets it stand in a return statement.
		return fail("no button at x=" + x);
	}

	static JFrame window(String title) {
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f.getTitle().equals(title))
				return (JFrame) f;
		return fail("no window " + title);
	}

	static <T> List<T> find(Container parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			// Every Swing component is a Container, so the search descends everywhere, including
			// inside matches.
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	static List<Object> names(JComboBox<?> box) {
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < box.getItemCount(); i++)
			names.add(box.getItemAt(i));
		return names;
	}

	static void click(AbstractButton button) throws Exception {
		// invokeAndWait returns only after doClick and its listeners have run on the event thread.
		EventQueue.invokeAndWait(button::doClick);
	}

	static void close(Window window) throws Exception {
		// Dispatching WINDOW_CLOSING runs the window's listeners and default close operation as a
		// title-bar close does.
		EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	/** Waits until done holds, read on the event thread, where the clock's timer writes. */
	static void await(BooleanSupplier done) throws Exception {
		boolean[] met = new boolean[1];
		// The check runs first and then every 20 ms, and fails after 10 seconds.
		for (long end = System.currentTimeMillis() + 10_000; !met[0]; Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			EventQueue.invokeAndWait(() -> met[0] = done.getAsBoolean());
		}
	}

	/** Runs the action and returns what it printed on standard output and standard error. */
	static String printed(Executable action) throws Throwable {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// This is set after setOut, so standard error shares the same autoflushing buffer.
		System.setErr(System.out);
		try {
			action.execute();
		} finally {
			// Restored in finally so a failing action does not leave the streams captured.
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	static void save(Person... people) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(CONTACTS))) {
			// The whole list goes out as one object, the form that load reads back.
			out.writeObject(new ArrayList<>(Arrays.asList(people)));
		}
	}

	@SuppressWarnings("unchecked")
	static List<Person> load() throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(CONTACTS))) {
			// The cast is unchecked, so wrong element types only surface when the items are used.
			return (List<Person>) in.readObject();
		}
	}
}
