package tr07j;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.text.JTextComponent;

/**
 * Drives the real TR07J window from the test thread: its fields by name, its modal dialogs and its
 * file chooser.
 */
class Gui {
  final TR07J frame;
  /** What the window's event thread has thrown since the last start. */
  static final List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();

  private Gui(TR07J frame) {
    this.frame = frame;
  }

  /** The quit test's child program: starts the window and chooses ファイル > 終了. */
  public static void main(String[] args) throws Exception {
    start().click("quitMI");
  }

  /** Starts the program as a user does, through its main, and waits for the new window. */
  static Gui start() throws Exception {
    thrown.clear();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
    List<Frame> before = Arrays.asList(Frame.getFrames());
    TR07J.main(new String[0]);
    for (int i = 0; i < 400; i++) {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof TR07J && f.isShowing() && !before.contains(f)) {
          sync();
          return new Gui((TR07J) f);
        }
      }
      Thread.sleep(25);
    }
    throw new AssertionError("the window did not open");
  }

  void close() throws Exception {
    Frame records = get("recordF");
    SwingUtilities.invokeAndWait(() -> {
      records.dispose();
      frame.dispose();
    });
  }

  static void sync() throws Exception {
    SwingUtilities.invokeAndWait(() -> { });
  }

  @SuppressWarnings("unchecked")
  <T> T get(String name) throws Exception {
    Field f = TR07J.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(frame);
  }

  String text(String name) throws Exception {
    return ((JTextComponent) get(name)).getText();
  }

  /** Clicks a button, box or menu item; a modal dialog it opens is left open for ok() or input(). */
  void click(String name) throws Exception {
    AbstractButton b = get(name);
    SwingUtilities.invokeLater(b::doClick);
    sync();
  }

  void spin(String name, int value) throws Exception {
    JSpinner sp = get(name);
    SwingUtilities.invokeAndWait(() -> sp.setValue(value));
  }

  /** Types into the answer field key by key. */
  void type(String keys) throws Exception {
    JTextField tf = get("answerTF");
    for (char c : keys.toCharArray()) {
      SwingUtilities.invokeAndWait(() -> tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_TYPED,
              System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c)));
    }
  }

  /** Presses a key such as Enter or F9 in the answer field; a dialog it opens is left open. */
  void press(int code) throws Exception {
    JTextField tf = get("answerTF");
    SwingUtilities.invokeLater(() -> tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    sync();
  }

  /** Answers the open dialog with the option, and the input if any; returns its message. */
  private String answer(String input, int option) throws Exception {
    JDialog dialog = dialogWith(JOptionPane.class);
    JOptionPane pane = find(dialog, JOptionPane.class);
    SwingUtilities.invokeAndWait(() -> {
      if (input != null) {
        pane.setInputValue(input);
      }
      pane.setValue(option);
    });
    waitClosed(dialog);
    return String.valueOf(pane.getMessage());
  }

  String ok() throws Exception {
    return answer(null, JOptionPane.OK_OPTION);
  }

  String cancel() throws Exception {
    return answer(null, JOptionPane.CANCEL_OPTION);
  }

  String input(String text) throws Exception {
    return answer(text, JOptionPane.OK_OPTION);
  }

  /** Types names into the open file chooser, as "a.trf" or "\"a.trf\" \"b.trf\"", and approves. */
  void choose(String names) throws Exception {
    JDialog dialog = dialogWith(JFileChooser.class);
    JFileChooser fc = find(dialog, JFileChooser.class);
    SwingUtilities.invokeAndWait(() -> {
      BasicFileChooserUI ui = (BasicFileChooserUI) fc.getUI();
      ui.setFileName(names);
      ui.getApproveSelectionAction().actionPerformed(
              new ActionEvent(fc, ActionEvent.ACTION_PERFORMED, null));
    });
    waitClosed(dialog);
  }

  private static JDialog dialogWith(Class<? extends Component> type) throws Exception {
    for (int i = 0; i < 400; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing() && find((JDialog) w, type) != null) {
          return (JDialog) w;
        }
      }
      Thread.sleep(25);
    }
    throw new AssertionError("no dialog with " + type.getSimpleName());
  }

  private static void waitClosed(JDialog dialog) throws Exception {
    for (int i = 0; i < 400 && dialog.isShowing(); i++) {
      Thread.sleep(25);
    }
    sync();
  }

  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
