/*
 * Checks the rules that the GUI jobs rest on: English hint shapes, the question and hint text that
 * Sentence gives for each hint type, the defaults of HintSet, and the trial fallback of Code when
 * nothing is registered.
 */
package tr07a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The hint, question and registration rules that the program's jobs rest on. */
public class RulesTest {

  @Test
  public void hintShapesKeepTheFinalPunctuation() {
    English e = new English("Do  you like it?");
    // The doubled space in the input is collapsed in the original.
    assertEquals("Do you like it?", e.getOriginal());
    e.makeHeadHint();
    // The head hint keeps each word's first letter and turns the rest into underscores, leaving
    // "?" untouched.
    assertEquals("D_ y__ l___ i_?", e.getHint());
    // This runs for level 2 and level 8 only.
    for (int level = 2; level <= 8; level += 6) {
      e.makeCoveredHint(level);
      assertTrue(e.getHint(), e.getHint().matches(".* (it|\\*\\*)\\?"));
      e.makeParensisHint(level);
      assertTrue(e.getHint(), e.getHint().matches(".* (it|\\(       \\))\\?"));
      e.makeBrokenHint(level);
      // Each letter of "it" is either kept or shown as a dash.
      assertTrue(e.getHint(), e.getHint().matches(".* [i-][t-]\\?"));
    }
    e.makeRandomHint(true);
    // The random hint splits into its four words, separated by "/".
    assertEquals(4, e.getHint().split("/").length);
  }

  @Test
  public void questionAndHintFollowTheHintType() {
    Sentence s = new Sentence("これはペンです。", "This is a pen.", "TrData,unit");
    assertEquals("これはペンです。", s.question(Sentence.HEADED));
    assertEquals("This is a pen.", s.question(Sentence.TOJAPANIESE));
    assertEquals("日本語にしなさい。", s.hint(Sentence.TOJAPANIESE, 5));
    assertEquals("意味が通るように並び替えなさい。", s.question(Sentence.RANDOMNOJ));
    assertEquals("This is a pen.", s.hint(Sentence.ASIS, 5));
    assertEquals("", s.hint(Sentence.NOHINTS, 5));
    assertEquals("ヒントが選ばれていません。", s.hint(Sentence.SHADOW, 5));
  }

  @Test
  public void hintSetStartsAsIsAndIgnoresShadowWhenEmpty() {
    HintSet hs = new HintSet();
    assertTrue(hs.contains(Sentence.ASIS));
    hs.add(Sentence.PARENSIS);
    hs.clear();
    // After clear, show prints eleven flags with exactly one set, the same state a new set starts
    // in.
    assertEquals("FTFFFFFFFFF\n", hs.show());
    hs.remove(Sentence.ASIS);
    hs.add(Sentence.SHADOW);
    // SHADOW does not count toward a non-empty set.
    assertTrue(hs.isEmpty());
  }

  @Test
  public void aWrongPasswordIsRefusedAndNoRegistrationMeansTrial() {
    // A real password is 8 capitals or digits, so a lower-case one can never match.
    assertFalse(Code.match(123456, "nopass"));
    assertFalse(Code.isRegistered());
    // Without registration the user name falls back to the trial user.
    assertEquals("試用中ユーザー", Code.getUser());
  }
}
