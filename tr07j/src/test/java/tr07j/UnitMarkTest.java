/*
 * JUnit tests that check how Unit turns .trf text into question and answer pairs, how units load
 * from the TrData folder and merge, and how Mark counts answers and saves records. The trf files
 * are written to a fresh temporary folder for each test, while the record test writes
 * TrData/TrRecord.txt in the working folder and deletes it before and after.
 */
package tr07j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of tr07j.Unit and Mark, run in the working folder with a copy of TrData. */
public class UnitMarkTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes the text as UTF-8 into the temporary folder and builds a Unit from it, so the folder's
   * name becomes the unit's grade.
   */
  private Unit trf(String name, String text) throws Exception {
    File file = new File(tmp.getRoot(), name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return new Unit(file);
  }

  @Test
  public void trfLosesSpacesBeforePunctuationBlankLinesAndAnOddLastLine() throws Exception {
    // Lines pair as question then answer, and the blank line is skipped. The trailing 余り has no
    // answer, so only two items count.
    Unit unit = trf("a.trf", "誰？\nWho are you ?\n\nやあ\n Hi , you  !\n余り\n");
    assertEquals(2, unit.getNumber());
    assertEquals("Who are you?", unit.answer(0));
    assertEquals("Hi, you!", unit.answer(1));
    assertEquals(tmp.getRoot().getName(), unit.getGrade());
    assertEquals("a.trf", unit.getName());
  }

  @Test
  public void unitsLoadFromTrDataAndMergeInOrder() throws Exception {
    Unit trial = new Unit("TrData", "unregistered.txt");
    assertEquals(3, trial.getNumber());
    // A name with no matching data gives zero items rather than an exception.
    assertEquals(0, new Unit("TrData", "none.txt").getNumber());
    // The added item goes after the trial's three items, so the merged unit has 4 items, reaches
    // it at index 3 and keeps the trial's name.
    Unit merged = trial.mergeUnits(trf("b.trf", "犬です。\nIt is a dog.\n"));
    assertEquals(4, merged.getNumber());
    assertEquals("unregistered.txt", merged.getName());
    assertEquals("It is a dog.", merged.answer(3));
    assertEquals("  1 : 英語を学びましょう。\n    : Let's learn English.\n\n\n", merged.showUnit(1, 2, 5));
  }

  @Test
  public void aSavedRecordIsNineLinesAndReadsBack() throws Exception {
    File record = new File("TrData/TrRecord.txt");
    // Deleted first so the file holds only this test's two saves.
    Files.deleteIfExists(record.toPath());
    Mark mark = new Mark(new Unit("TrData", "unregistered.txt"));
    mark.start();
    assertEquals("英作文問題はありませんでした。\n", mark.result());
    mark.correct();
    mark.wrong();
    // The typing slip is left out of the total, so 1 correct out of 2 answered gives 50.0%.
    mark.typemiss();
    assertTrue(mark.result().contains("　　正答率：50.0%\n"));
    mark.saveMark("Hanako");
    mark.saveMark("Taro");
    // Each save appends Mark.FIELDS lines, so two saves give twice that many.
    assertEquals(2 * Mark.FIELDS, Files.readAllLines(record.toPath(), StandardCharsets.UTF_8).size());
    // Gives one row per saved record, in the order they were saved.
    String[][] rows = mark.recT();
    assertEquals(2, rows.length);
    assertEquals(Arrays.asList("Hanako", "unregistered.txt"), Arrays.asList(rows[0]).subList(0, 2));
    assertEquals(Arrays.asList("2", "1", "1", "50.0%"), Arrays.asList(rows[1]).subList(3, 7));
    Files.delete(record.toPath());
  }
}
