/*
 * Holds a numbered set of sentences built from pairs of non-empty text lines, read from a file or
 * given directly, and prints them as a question sheet or as plain lines. The constructors fill
 * grade, name, number and sentences, and every later method uses number, not the array length, as
 * the count of entries. Hints added through addHint go into a per-unit HintSet, and showUnit draws
 * one of them at random for each sentence to choose how its question and hint are rendered.
 * Shuffling reorders the array in place, so call it before showUnit or showLines to change the
 * printed order.
 */
package tr07j;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

import tr07a.HintSet;
import tr07a.Sentence;

public class Unit {
    //<editor-fold defaultstate="collapsed" desc="Attributes and Constructors">

    private String grade;
    private String name;
    /**
     * Count of sentence pairs, and the bound of every loop over sentences. It stays 0 when a file
     * cannot be read.
     */
    private int number;
    private Sentence[] sentences;
    /**
     * Starts empty in every constructor, so getRandomHint returns SHADOW until addHint is called.
     */
    private HintSet hintSet;

    public Unit(String grade, String name, String[] lines) {
        this.grade = grade;
        this.name = name;
        // Integer division drops an unpaired last line: 5 lines give 2 sentences, and the line at
        // index 4 is never used.
        this.number = lines.length / 2;
        sentences = new Sentence[getNumber()];

        // each sentence is made of two consecutive lines
        for (int i = 0, j = 0; i < getNumber(); i++, j += 2) {
            sentences[i] = new Sentence(lines[j], lines[j + 1].trim(), grade + "," + name);
        }
        hintSet = new HintSet();
    }

    public Unit(String grade, String name, Sentence[] sentences) {
        this.grade = grade;
        this.name = name;
        this.number = sentences.length;
        this.sentences = sentences;
        hintSet = new HintSet();
    }

    public Unit(File file) {

        // Grade comes from the parent folder's name and name from the file's own name, so a file
        // at g2/unit3 gives grade g2 and unit name unit3.
        this.grade = file.getParentFile().getName();
        this.name = file.getName();

        String[] lines = fromFile(file);
        // A missing or unreadable file gives an empty unit, as in Unit(String, String).
        if (lines != null) {
            this.number = lines.length / 2;
            sentences = new Sentence[getNumber()];

            for (int i = 0, j = 0; i < getNumber(); i++, j += 2) {
                sentences[i] = new Sentence(lines[j], lines[j + 1].trim(), getGrade() + "," + getName());
            }
        }
        hintSet = new HintSet();

    }

    public Unit(String dir, String unitName) {
        this.grade = dir;
        this.name = unitName;
        // Reads the file dir/unitName and keeps the whole dir string as the grade, not just its
        // last folder name.
        String[] lines = fromFile(dir + "/" + unitName);
        if (lines != null) {
            this.number = lines.length / 2;
            sentences = new Sentence[getNumber()];

            for (int i = 0, j = 0; i < getNumber(); i++, j += 2) {
                sentences[i] = new Sentence(lines[j], lines[j + 1].trim(), getGrade() + "," + getName());
            }
        }
        hintSet = new HintSet();
    }

    //</editor-fold>
    public Unit mergeUnits(Unit another) {
        // Builds a new unit holding this unit's sentences followed by the other unit's, each
        // copied through copy(). The result keeps this unit's grade and name and gets a fresh,
        // empty hint set, so hints are not carried over.
        int sum = getNumber() + another.getNumber();
        Sentence[] sentences = new Sentence[sum];
        for (int i = 0; i < getNumber(); i++) {
            sentences[i] = this.sentences[i].copy();
        }
        for (int j = 0; j < another.getNumber(); j++) {
            sentences[getNumber() + j] = another.sentences[j].copy();
        }
        return new Unit(getGrade(), getName(), sentences);
    }

    public String[] fromFile(String filename) {
        // A first pass counts the non-empty lines so the array can be sized exactly, and then the
        // file is read again to fill it. Both passes skip empty lines, so the two counts match.
        int lineCount = lineCount(filename);
        String[] lines = new String[lineCount];
        String line;
        int num = 0;

        try {
            FileReader reader = new FileReader(filename);
            BufferedReader bufReader = new BufferedReader(reader);
            while ((line = bufReader.readLine()) != null) {
                if (line.length() > 0) {
                    // drop spaces in front of punctuation
                    lines[num++] = line.replaceAll("[ ]+(\\p{Punct})", "$1");
                }
            }
            bufReader.close();
            reader.close();

            return lines;
        } catch (FileNotFoundException ex) {
            // Returning null instead of an array lets the constructors leave number at 0.
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    public String[] fromFile(File file) {
        // Uses the same two-pass read as fromFile(String) but takes a File. A line such as "Hello
        // , world ." is stored as "Hello, world.".
        int lineCount = lineCount(file);
        String[] lines = new String[lineCount];
        String line;
        int num = 0;

        try {
            FileReader reader = new FileReader(file);
            BufferedReader bufReader = new BufferedReader(reader);
            while ((line = bufReader.readLine()) != null) {
                if (line.length() > 0) {
                    lines[num++] = line.replaceAll("[ ]+(\\p{Punct})", "$1");
                }
            }
            bufReader.close();
            reader.close();

            return lines;
        } catch (FileNotFoundException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        }
    }
    public Sentence[] getSentences() {
        return sentences;
    }

    private int lineCount(String filename) {
        int num = 0;
        String line;
        try {
            FileReader reader = new FileReader(filename);
            BufferedReader bufReader = new BufferedReader(reader);
            while ((line = bufReader.readLine()) != null) {
                if (line.length() > 0) {
                    num++;
                }
            }
            bufReader.close();
            reader.close();
        } catch (FileNotFoundException ex) {
            // A failure here only prints the trace and returns the count reached so far, which is
            // 0 if the file never opened. The caller's own open then fails and returns null.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return num;

    }

    private int lineCount(File file) {
        int num = 0;
        String line;
        try {
            FileReader reader = new FileReader(file);
            BufferedReader bufReader = new BufferedReader(reader);
            while ((line = bufReader.readLine()) != null) {
                if (line.length() > 0) {
                    num++;
                }
            }
            bufReader.close();
            reader.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return num;

    }

    public void addHint(int hint) {
        hintSet.add(hint);
    }

    public void removeHint(int hint) {
        hintSet.remove(hint);
    }

    public void randomSentences() {
        Random r = new Random();
        // Swaps each position i with a random index in 0..number-1, in place. With 3 sentences,
        // i=0 might swap with 2, then i=1 with 0, and so on.
        for (int i = 0; i < getNumber(); i++) {
            int rand = r.nextInt(getNumber());
            Sentence temp = sentences[i];
            sentences[i] = sentences[rand];
            sentences[rand] = temp;
        }
    }

    public void randomSentences(int num) {
        Random r = new Random();
        // Only the first num entries are shuffled, and only among themselves. num must not exceed
        // number, because indices up to num-1 are used.
        for (int i = 0; i < num; i++) {
            int rand = r.nextInt(num);
            Sentence temp = sentences[i];
            sentences[i] = sentences[rand];
            sentences[rand] = temp;
        }
    }

    public String showLines(int num) {
        String rtst = "";
        // Stops at the smaller of number and num, so a larger num simply prints every sentence.
        // Each sentence gives two lines: getJapanese, then getOriginal.
        for (int i = 0; i < getNumber() && i < num; i++) {
            rtst += (sentences[i].getJapanese() + "\n" + sentences[i].getOriginal() + "\n");
        }
        return rtst;
    }

    public String showLines() {
        String rtst = "";
        for (int i = 0; i < getNumber(); i++) {
            rtst += (sentences[i].getJapanese() + "\n" + sentences[i].getOriginal() + "\n");
        }
        return rtst;
    }

    private int getRandomHint() {

        Random r = new Random();
        int hint;
        // An empty set gives SHADOW straight away.
        if (getHintSet().isEmpty()) {
            return Sentence.SHADOW;
        }
        // pick random values in 1..10 until one is in the hint set
        do {
            hint = (r.nextInt(10) + 1);
        } while (!hintSet.contains(hint));
        return hint;
    }

    public String showUnit(int num, int space, int level) {
        int hint;
        String rtst = "";
        for (int i = 0; i < getNumber() && i < num; i++) {
            // A new hint is drawn for each sentence, so the questions on one sheet can use
            // different hint kinds.
            hint = getRandomHint();
            // For i=0 this appends "  1 : " followed by the question, then "    : " followed by
            // the hint at the given level, each on its own line. After that come space blank
            // lines.
            rtst += String.format("%3d : %s\n    : %s\n", i + 1, sentences[i].question(hint), sentences[i].hint(hint, level));
            for (int j = 0; j < space; j++) {
                rtst += "\n";
            }
        }
        return rtst;
    }

    public String showUnit() {
        // Uses every sentence, one blank line after each, and level 5.
        return showUnit(number, 1, 5);
    }

    public String answer(int n) {
        // n is zero-based, and the answer always uses the as-is hint at level 5.
        return sentences[n].hint(Sentence.ASIS, 5);
    }

    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public HintSet getHintSet() {
        // Returns the set itself rather than a copy, so changes made through it change what
        // getRandomHint draws from.
        return hintSet;
    }
}
