/*
 * Exercises every user-visible feature of the TR07J window through Gui. Each test gets a fresh
 * window, and close disposes it and fails if the event thread threw anything. Tests rely on the
 * TrData folder: the trial unit with three sentences, sample1.trf and sample2.trf with two each,
 * and TrRecord.txt for saved marks. Helpers parse listTA back into question and hint lines, so
 * assertions compare sentences rather than layout.
 */
package tr07j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test per job of the program, run in its real window under Xvfb from a working folder with a
 * copy of TrData. Each window's trial exit fires 300 s after it opens, so the whole class stays far
 * inside that.
 */
public class TR07JTest {
  /**
   * This is the message the program shows whenever a feature is refused in trial mode.
   */
  private static final String TRIAL = "この機能は評価版では、使用できません。\nぜひご登録ください。";
  private static final File RECORD = new File("TrData/TrRecord.txt");
  private Gui g;

  @Before
  public void start() throws Exception {
    g = Gui.start();
  }

  @After
  public void close() throws Exception {
    g.close();
    // An empty list prints as "[]", so any uncaught exception fails the test here.
    assertEquals("[]", Gui.thrown.toString());
  }

  /** The question lines of the list, without the "  1 : " numbering. */
  private List<String> questions() throws Exception {
    List<String> rt = new ArrayList<String>();
    for (String line : g.text("listTA").split("\n")) {
      // A line such as "  1 : これはペンです。" yields "これはペンです。".
      if (line.matches(" *\\d+ : .*")) {
        rt.add(line.replaceFirst(" *\\d+ : ", ""));
      }
    }
    return rt;
  }

  /** The hint lines of the list, without the "    : " in front. */
  private List<String> hints() throws Exception {
    List<String> rt = new ArrayList<String>();
    for (String line : g.text("listTA").split("\n")) {
      if (line.startsWith("    : ")) {
        // Six characters cover the "    : " prefix.
        rt.add(line.substring(6));
      }
    }
    return rt;
  }

  private void startTraining() throws Exception {
    g.click("trainB");
    g.click("startB");
  }

  /** Types an answer and presses Enter; a wrong answer's dialog is answered and its text returned. */
  private String enter(String answer, boolean right) throws Exception {
    g.type(answer);
    g.press(KeyEvent.VK_ENTER);
    // A right answer opens no dialog, so null is returned; a wrong one leaves a dialog, which ok()
    // closes and whose message it returns.
    return right ? null : g.ok();
  }

  @Test
  public void startListsTheTrialUnitWithTheAsIsHint() throws Exception {
    assertEquals("TR07", g.frame.getTitle());
    assertFalse((Boolean) g.get("registered"));
    assertNotNull(g.get("timer3"));
    // At start the hint is the sentence itself, with one blank line after each item.
    assertEquals("  1 : 英語を学びましょう。\n    : Let's learn English.\n\n"
            + "  2 : これはペンです。\n    : This is a pen.\n\n"
            + "  3 : 私は毎朝七時に起きます。\n    : I get up at seven every morning.\n\n",
            g.text("listTA"));
  }

  @Test
  public void openMergesTheChosenFilesInOrder() throws Exception {
    g.click("openB");
    // Both files are chosen at once, and their sentences follow in the order given.
    g.choose("\"sample1.trf\" \"sample2.trf\"");
    assertEquals(Arrays.asList("彼はサッカーが好きです。", "あなたはどこに住んでいますか。",
            "窓を開けてください。", "昨日は雨でした。"), questions());
    // The title names only the first file but counts all 2 + 2 = 4 questions, with a backslash in
    // the path.
    assertEquals("TR07 : TrData\\sample1.trf...4題", g.frame.getTitle());
    g.click("openB");
    // A missing file gives 0 questions and an empty list.
    g.choose("none.trf");
    assertEquals("TR07 : TrData\\none.trf...0題", g.frame.getTitle());
    assertEquals("", g.text("listTA"));
  }

  @Test
  public void addAsTheFirstActionMergesIntoTheTrialUnit() throws Exception {
    g.click("addB");
    g.choose("sample2.trf");
    assertEquals(Arrays.asList("英語を学びましょう。", "これはペンです。", "私は毎朝七時に起きます。",
            "窓を開けてください。", "昨日は雨でした。"), questions());
    // Adding before any open keeps the trial unit's name, counts 3 + 2 = 5 and marks the title as
    // added to.
    assertEquals("TR07 : TrData\\unregistered.txt...5題（追加あり）", g.frame.getTitle());
  }

  @Test
  public void editShowsTheRawLinesAndFinishingRebuildsTheUnit() throws Exception {
    g.click("editB");
    // Edit first opens a dialog, which has to be dismissed.
    g.ok();
    assertEquals("英語を学びましょう。\nLet's learn English.\nこれはペンです。\nThis is a pen.\n"
            + "私は毎朝七時に起きます。\nI get up at seven every morning.\n", g.text("listTA"));
    assertEquals("編了", ((JButton) g.get("editB")).getText());
    JTextArea list = g.get("listTA");
    SwingUtilities.invokeAndWait(() -> list.setText("犬です。\nIt is a dog .\n"));
    g.click("editB");
    // Rebuilding drops the space before the period, so "dog ." becomes "dog.".
    assertEquals("  1 : 犬です。\n    : It is a dog.\n\n", g.text("listTA"));
    assertEquals("編集", ((JButton) g.get("editB")).getText());
  }

  @Test
  public void newSaveAndTheClipButtonAreRefusedInTheTrial() throws Exception {
    String list = g.text("listTA");
    g.click("newB");
    assertEquals(TRIAL, g.ok());
    g.click("saveB");
    assertEquals(TRIAL, g.ok());
    g.click("clipB");
    assertEquals(TRIAL, g.ok());
    // None of the refused actions changes the list.
    assertEquals(list, g.text("listTA"));
  }

  @Test
  public void shuffleReordersTheShownQuestions() throws Exception {
    List<String> before = questions();
    List<String> after = before;
    // One shuffle may keep the same order, so up to 30 tries are made; the sets check that nothing
    // was lost or added.
    for (int i = 0; i < 30 && after.equals(before); i++) {
      g.click("shuffleB");
      after = questions();
    }
    assertNotEquals(before, after);
    assertEquals(new HashSet<String>(before), new HashSet<String>(after));
  }

  @Test
  public void clipMenuCopiesTheSelection() throws Exception {
    JTextArea list = g.get("listTA");
    // Offsets 6 to 16 skip "  1 : " (6 characters) and take the 10 characters of 英語を学びましょう。.
    SwingUtilities.invokeAndWait(() -> list.select(6, 16));
    g.click("clipMI");
    assertTrue(g.ok().startsWith("ウィンドウの内容をクリップボードにコピーしました。"));
    assertEquals("英語を学びましょう。", Toolkit.getDefaultToolkit().getSystemClipboard()
            .getData(DataFlavor.stringFlavor));
  }

  @Test
  public void hintBoxesDrawTheirShapesAndAsIsNeverCombines() throws Exception {
    JCheckBox asIs = g.get("asIsCB");
    // Choosing any other hint turns as-is off.
    g.click("headedCB");
    assertFalse(asIs.isSelected());
    assertEquals("L____ l____ E______.", hints().get(0));
    g.click("coveredCB");
    // Turning as-is on clears the other boxes.
    g.click("asIsCB");
    assertFalse(((JCheckBox) g.get("headedCB")).isSelected());
    assertEquals(Arrays.asList("Let's learn English.", "This is a pen.",
            "I get up at seven every morning."), hints());
    g.click("asIsCB");
    // Unchecking the last box leaves the set empty, so a warning appears and every hint shows the
    // SHADOW text.
    assertTrue(g.ok().startsWith("現在ひとつもヒントが選ばれていません。"));
    assertEquals("ヒントが選ばれていません。", hints().get(2));
  }

  @Test
  public void parensisBoxTurnsAsIsOff() throws Exception {
    g.click("parensisCB");
    assertFalse(((JCheckBox) g.get("asIsCB")).isSelected());
    for (String hint : hints()) {
      assertTrue(hint, hint.contains("(       )"));
    }
  }

  private static long covered(String hint) {
    // A covered word is all asterisks, optionally ending in a period.
    return Arrays.stream(hint.split(" ")).filter(w -> w.matches("\\*+\\.?")).count();
  }

  @Test
  public void optionsRedrawTheList() throws Exception {
    g.click("coveredCB");
    g.spin("levelSP", 8);
    // 7 words at level 8 hide 7 * 8 / 10 + 1 = 6 of them, at level 2 only 2.
    assertEquals(6, covered(hints().get(2)));
    g.spin("levelSP", 2);
    assertEquals(2, covered(hints().get(2)));
    // The number spinner caps how many questions are listed.
    g.spin("numberSP", 2);
    assertEquals(2, questions().size());
    g.spin("spaceSp", 3);
    // Three blank lines plus item 1's own line end give four newlines before item 2.
    assertTrue(g.text("listTA").contains("\n\n\n\n  2 : "));
    g.spin("fontSp", 24);
    assertEquals(24, ((JTextArea) g.get("listTA")).getFont().getSize());
  }

  @Test
  public void trainGradesEachAnswerAndShowsTheResultAfterTheLast() throws Exception {
    JTextField answer = g.get("answerTF");
    g.click("trainB");
    // The answer field takes focus only after training starts.
    assertFalse(answer.isFocusable());
    g.click("startB");
    assertTrue(answer.isFocusable());
    JTextField hint = g.get("hintTF");
    // The trailing space is part of the shown hint.
    assertEquals("Let's learn English. ", hint.getText());
    g.type("Lx");
    assertEquals("    誤", ((JLabel) g.get("commentL")).getText());
    // "x" does not match, so the comment shows 誤 and one mistype is counted.
    assertEquals(1, ((Mark) g.get("mark")).misTyped);
    SwingUtilities.invokeAndWait(() -> answer.setText(""));
    g.type("Le");
    // After clearing, "Le" matches the start of the answer and the comment shows 正.
    assertEquals("    正", ((JLabel) g.get("commentL")).getText());
    assertNull(enter("t's learn English.", true));
    // A wrong answer's dialog shows the right sentence.
    assertEquals("正解を確認してください。\n　　This is a pen.", enter("This is a pen", false));
    assertNull(enter("I get up at seven every morning.", true));
    Mark mark = g.get("mark");
    assertEquals(2, mark.correctNum);
    assertEquals(1, mark.wrongNum);
    // After the third answer the result area counts 3 questions and 2 correct.
    assertTrue(g.text("resultTA").contains("　　問題数：3問\n　　正解数：2問\n"));
  }

  @Test
  public void translationIntoJapaneseIsNotGraded() throws Exception {
    g.click("toJapaneseCB");
    startTraining();
    assertEquals("日本語にして言いなさい。", ((JTextField) g.get("hintTF")).getText());
    g.press(KeyEvent.VK_ENTER);
    // Enter moves on to question 2 without grading, so nothing is counted.
    assertEquals(Integer.valueOf(2), g.get("currentNumber"));
    assertEquals(0, ((Mark) g.get("mark")).questionNum);
  }

  @Test
  public void repeatKeepsAWronglyAnsweredQuestion() throws Exception {
    g.click("shouldStayCB");
    startTraining();
    enter("Let's learn", false);
    // With repeat on, a wrong answer keeps the same question.
    assertEquals(Integer.valueOf(1), g.get("currentNumber"));
    enter("Let's learn English.", true);
    assertEquals(Integer.valueOf(2), g.get("currentNumber"));
  }

  @Test
  public void teachMeShowsTheAnswerThenTheHintIsBackAndEnterGrades() throws Exception {
    startTraining();
    g.spin("teachMeSp", 1);
    JTextField hint = g.get("hintTF");
    String shown = hint.getText();
    g.click("teachMeB");
    g.click("teachMeB");
    // A second click while the answer is shown leaves the answer in place.
    assertEquals("Let's learn English.", hint.getText());
    // The wait of 1.6 s outlasts the setting of 1, so the hint comes back.
    Thread.sleep(1600);
    Gui.sync();
    assertEquals(shown, hint.getText());
    enter("Let's learn English.", true);
    assertEquals(1, ((Mark) g.get("mark")).correctNum);
    // Answered before the answer is taken back: the next question keeps its own hint.
    g.click("teachMeB");
    enter("This is a pen.", true);
    Thread.sleep(1600);
    Gui.sync();
    // The earlier answer being taken back must not overwrite the next question's hint.
    assertEquals("I get up at seven every morning. ", hint.getText());
  }

  @Test
  public void resultAppendsTheMarksSoFar() throws Exception {
    g.click("trainB");
    g.click("resultB");
    // Before training starts there are no marks to append.
    assertEquals("", g.text("resultTA"));
    g.click("startB");
    enter("Let's learn English.", true);
    g.click("resultB");
    assertTrue(g.text("resultTA").contains("　　問題数：1問\n　　正解数：1問\n"));
  }

  @Test
  public void marksAreSavedByButtonKeyAndMenuAndShownWithEveryRecord() throws Exception {
    // The file is removed first so that the line count covers only this test's saves.
    Files.deleteIfExists(RECORD.toPath());
    startTraining();
    g.click("saveMarkB");
    assertEquals("まだ演習が終わっていませんので、保存すべき成績がありません。", g.ok());
    enter("Let's learn English.", true);
    g.click("saveMarkB");
    // Cancelling the name prompt writes nothing.
    g.cancel();
    assertFalse(RECORD.exists());
    g.click("saveMarkB");
    g.input("Taro");
    g.press(KeyEvent.VK_F8);
    // F8 and the menu item save again, so three records are written in all.
    g.input("Jiro");
    g.click("saveCurrentMarkMI");
    g.input("Saburo");
    List<String> lines = Files.readAllLines(RECORD.toPath(), StandardCharsets.UTF_8);
    // Three records of 9 lines each give 27 lines.
    assertEquals(27, lines.size());
    assertEquals(Arrays.asList("Taro", "unregistered.txt"), lines.subList(0, 2));
    // This shows 1 question and 1 correct, which is 100.0%.
    assertEquals(Arrays.asList("1", "1", "0", "100.0%"), lines.subList(3, 7));
    JFrame records = g.get("recordF");
    JTable table = g.get("recordT");
    g.click("showMarksB");
    assertTrue(records.isVisible());
    assertEquals(3, table.getRowCount());
    // Records appear in save order, so the last row is the menu save.
    assertEquals("Saburo", table.getValueAt(2, 0));
    SwingUtilities.invokeAndWait(() -> records.setVisible(false));
    g.press(KeyEvent.VK_F9);
    // F9 in the answer field also shows the records window.
    assertTrue(records.isVisible());
    SwingUtilities.invokeAndWait(() -> records.setVisible(false));
    g.click("showMarksMI");
    assertTrue(records.isVisible());
  }

  @Test
  public void openMenuItemOpensTheChooser() throws Exception {
    g.click("openMI");
    g.choose("sample1.trf");
    // sample1.trf alone gives 2 questions.
    assertEquals("TR07 : TrData\\sample1.trf...2題", g.frame.getTitle());
  }

  @Test
  public void helpMenuShowsItsMessages() throws Exception {
    g.click("helpMI");
    assertTrue(g.ok().contains("usage.html"));
    g.click("versionMI");
    assertTrue(g.ok().startsWith("TR07J Ver. 1.01"));
    g.click("aboutMI");
    assertTrue(g.ok().startsWith("ＴＲ０７　英作文　問題作成、演習ソフト"));
  }

  @Test
  public void registerRefusesAWrongPassword() throws Exception {
    g.click("registerMI");
    g.input("Taro");
    g.input("123456");
    g.input("nopass");
    assertTrue(g.ok().startsWith("シリアルナンバーまたは、パスワードが違っています。"));
    assertFalse((Boolean) g.get("registered"));
    // A refused password writes no registration file.
    assertFalse(new File("TrData/Do not delete.txt").exists());
  }

  @Test
  public void quitEndsTheProgramOutsideEditMode() throws Exception {
    // A child JVM runs Gui.main, which picks the quit item, because quitting ends the whole
    // process.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "tr07j.Gui").inheritIO().start();
    boolean ended = p.waitFor(30, TimeUnit.SECONDS);
    // This kills a child that hung, so no process outlives the test.
    p.destroyForcibly();
    assertTrue(ended);
    assertEquals(0, p.exitValue());
  }
}
