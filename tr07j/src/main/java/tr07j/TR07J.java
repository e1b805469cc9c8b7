/*
 * A Swing window for building English-composition drills from alternating Japanese and English
 * sentence lines, and then practising them. The int field mode (make, edit or train) decides which
 * tab shows and which controls are enabled. A Unit is loaded from .trf files or re-parsed from
 * edited text, and hint check boxes fill its HintSet. putUnit then renders the Unit into listTA
 * with showUnit. Training reads each question and hint line back out of listTA by line arithmetic,
 * grades typing per keystroke and on Enter, and scores into a Mark. Unless Code reports a
 * registration, saving, new files and the clip button are refused, and two timers warn and then
 * exit the program.
 */
package tr07j;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import tr07a.Code;
import tr07a.HintSet;
import tr07a.Sentence;

public class TR07J extends JFrame {
  /**
   * Folder of .trf source files, relative to the working directory; setFilter starts the chooser
   * here and myInit loads the startup unit from it.
   */
  private static final String unitDir = "TrData";
  /**
   * Folder where the save chooser starts when a rendered drill sheet is saved as a .txt file.
   */
  private static final String printDir = "TrPrint";
  private static final String unitName = "Do not delete.txt";
  /**
   * The three values of mode. Make shows the rendered drill, edit turns listTA into a plain editor
   * and locks most controls, and train shows the question, hint and answer fields.
   */
  private static final int onMake = 0;
  private static final int onEdit = 1;
  private static final int onTrain = 2;
  /**
   * Read by nearly every handler; putUnit always sets it back to make, whatever tab is showing.
   */
  int mode = onMake;
    //0: make 1: edit 2: train
  Unit currentUnit;
  /**
   * How many questions showUnit renders; it is also the top of curSp's range, and nextQuestion
   * ends the session once currentNumber reaches it.
   */
  int numViewed = 10;
  /**
   * Blank lines between rendered questions; each question takes 2 + spaceViewed lines of listTA,
   * which setQuestionTF and setHintTF rely on.
   */
  int spaceViewed = 1;
  /**
   * Trial timers, created only when unregistered; a successful registration cancels both so the
   * scheduled exit does not run.
   */
  Timer timer2;
  Timer timer3;
  /**
   * Total questions in the current unit; it is the top of numberSP, and putUnit rebuilds the
   * spinners only while it is above zero.
   */
  int questionNumber = 0;
  /**
   * Default foreground of commentL, captured in myInit before any red feedback, and used to switch
   * the label back from red.
   */
  Color normal;
  String currentFile = "";
  /**
   * 1-based index of the question being practised; every lookup into the unit's answers and
   * sentences subtracts 1.
   */
  int currentNumber = 1;
  Date date = new Date();
  SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd/(E) h:m \n");
  /**
   * Score record for the session; null until the first training start, and replaced by each later
   * start.
   */
  Mark mark;
  /**
   * Seconds the correct answer stays in the hint field after a teach-me request; teachMeSp keeps
   * it between 1 and 20.
   */
  int teachMeWait = 5;
  /**
   * When set, a wrong answer on Enter repeats the same question instead of moving on.
   */
  private boolean shouldStay = false;
  /**
   * Set from Code at startup and by a successful registration; saveFile, newFile, the clip button
   * and the quit prompt check it.
   */
  private boolean registered = false;
  /**
   * When set, each mistyped character also sounds the system beep.
   */
  private boolean onBeep = false;
  private static final String NOTREGISTERED = "この機能は評価版では、使用できません。\nぜひご登録ください。";
  /**
   * Difficulty passed to showUnit; levelSP holds it between 2 and 8, starting at 5.
   */
  private int curLevel = 5;
  /**
   * True when more than one file went into the unit; saveFile then proposes a name with the
   * added-version suffix.
   */
  private boolean added = false;
  /** Creates new form TR07 */
  public TR07J() {
    // Components must exist before myInit, which fills them from the startup unit.
    initComponents();
    myInit();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    jop = new javax.swing.JOptionPane();
    fileChooser = new javax.swing.JFileChooser();
    buttonGroup1 = new javax.swing.ButtonGroup();
    recordF = new javax.swing.JFrame();
    jScrollPane1 = new javax.swing.JScrollPane();
    recordT = new javax.swing.JTable();
    jPanel1 = new javax.swing.JPanel();
    jPanel3 = new javax.swing.JPanel();
    mainTab = new javax.swing.JTabbedPane();
    makeP = new javax.swing.JPanel();
    buttonP = new javax.swing.JPanel();
    newB = new javax.swing.JButton();
    openB = new javax.swing.JButton();
    addB = new javax.swing.JButton();
    editB = new javax.swing.JButton();
    saveB = new javax.swing.JButton();
    shuffleB = new javax.swing.JButton();
    clipB = new javax.swing.JButton();
    trainB = new javax.swing.JButton();
    hintP = new javax.swing.JPanel();
    asIsCB = new javax.swing.JCheckBox();
    headedCB = new javax.swing.JCheckBox();
    parensisCB = new javax.swing.JCheckBox();
    brokenCB = new javax.swing.JCheckBox();
    coveredCB = new javax.swing.JCheckBox();
    randomCB = new javax.swing.JCheckBox();
    noLastCB = new javax.swing.JCheckBox();
    noJapaneseCB = new javax.swing.JCheckBox();
    noHintCB = new javax.swing.JCheckBox();
    toJapaneseCB = new javax.swing.JCheckBox();
    optionP = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    levelSP = new javax.swing.JSpinner();
    jLabel1 = new javax.swing.JLabel();
    numberSP = new javax.swing.JSpinner();
    jLabel2 = new javax.swing.JLabel();
    spaceSp = new javax.swing.JSpinner();
    jLabel3 = new javax.swing.JLabel();
    fontSp = new javax.swing.JSpinner();
    trainP = new javax.swing.JPanel();
    jPanel10 = new javax.swing.JPanel();
    startB = new javax.swing.JButton();
    resultB = new javax.swing.JButton();
    teachMeB = new javax.swing.JButton();
    saveMarkB = new javax.swing.JButton();
    showMarksB = new javax.swing.JButton();
    jPanel11 = new javax.swing.JPanel();
    jLabel4 = new javax.swing.JLabel();
    curSp = new javax.swing.JSpinner();
    teachMeL = new javax.swing.JLabel();
    teachMeSp = new javax.swing.JSpinner();
    jSeparator3 = new javax.swing.JSeparator();
    jSeparator4 = new javax.swing.JSeparator();
    shouldStayCB = new javax.swing.JCheckBox();
    beepCB = new javax.swing.JCheckBox();
    jPanel9 = new javax.swing.JPanel();
    jScrollPane2 = new javax.swing.JScrollPane();
    resultTA = new javax.swing.JTextArea();
    jPanel2 = new javax.swing.JPanel();
    jScrollPane3 = new javax.swing.JScrollPane();
    listTA = new javax.swing.JTextArea();
    questionTF = new javax.swing.JTextField();
    hintTF = new javax.swing.JTextField();
    answerTF = new javax.swing.JTextField();
    commentL = new javax.swing.JLabel();
    jMenuBar1 = new javax.swing.JMenuBar();
    fileM = new javax.swing.JMenu();
    newMI = new javax.swing.JMenuItem();
    openMI = new javax.swing.JMenuItem();
    addMI = new javax.swing.JMenuItem();
    editMI = new javax.swing.JMenuItem();
    saveMI = new javax.swing.JMenuItem();
    quitMI = new javax.swing.JMenuItem();
    makeM = new javax.swing.JMenu();
    shuffleMI = new javax.swing.JMenuItem();
    clipMI = new javax.swing.JMenuItem();
    trainMI = new javax.swing.JMenuItem();
    trainM = new javax.swing.JMenu();
    startMI = new javax.swing.JMenuItem();
    resultMI = new javax.swing.JMenuItem();
    teachMeMI = new javax.swing.JMenuItem();
    saveCurrentMarkMI = new javax.swing.JMenuItem();
    showMarksMI = new javax.swing.JMenuItem();
    helpM = new javax.swing.JMenu();
    helpMI = new javax.swing.JMenuItem();
    versionMI = new javax.swing.JMenuItem();
    aboutMI = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JSeparator();
    registerMI = new javax.swing.JMenuItem();

    jop.setBackground(new java.awt.Color(255, 51, 102));
    jop.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(255, 0, 51)));
    jop.setFont(new java.awt.Font("ＭＳ ゴシック", 1, 18)); // NOI18N

    // Null makes the chooser start in the platform default directory until setFilter or
    // setPrintFilter points it elsewhere.
    fileChooser.setCurrentDirectory(null);

    recordF.getContentPane().setLayout(new java.awt.GridLayout(1, 0));

    recordF.setTitle("TR07  成績一覧");
    recordF.setBackground(new java.awt.Color(254, 227, 254));
    recordF.setFocusable(false);
    recordF.setMinimumSize(new java.awt.Dimension(600, 400));

    jScrollPane1.setBackground(new java.awt.Color(242, 222, 242));

    recordT.setAutoCreateRowSorter(true);
    // Record table model with nine text columns, none editable. Every column class is String, so
    // the row sorter enabled above orders numbers as text, putting 10 before 9.
    recordT.setModel(new javax.swing.table.DefaultTableModel(
        new Object [][] {

        },
        new String [] {
            "ユーザー名", "ユニット名", "実施日時", "問題数", "正答数", "ミスタイプ数", "正答率", "所用時間", "１問あたり時間"
        }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });
    recordT.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
    recordT.setGridColor(new java.awt.Color(153, 255, 153));
    jScrollPane1.setViewportView(recordT);

    recordF.getContentPane().add(jScrollPane1);

    // Closing the window exits at once; only the quit menu item asks about saving an edit first.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setTitle("TR07");
    jPanel1.setLayout(new java.awt.BorderLayout());

    jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    jPanel1.setMaximumSize(new java.awt.Dimension(170, 32767));
    jPanel1.setMinimumSize(new java.awt.Dimension(170, 13));
    jPanel3.setMaximumSize(new java.awt.Dimension(32767, 500));
    jPanel3.setMinimumSize(new java.awt.Dimension(100, 400));

    mainTab.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    mainTab.setToolTipText("作成された問題集を演習します。");
    mainTab.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        mainTabStateChanged(evt);
      }
    });
    makeP.setLayout(new java.awt.BorderLayout());

    makeP.setBackground(java.awt.SystemColor.textInactiveText);
    makeP.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 255, 255)));
    makeP.setToolTipText("読み込んだファイルから、各種練習問題を作成します。");
    // Four by two grid for the eight operation buttons, filled in the order they are added below;
    // modeChange walks these children to lock them during editing.
    buttonP.setLayout(new java.awt.GridLayout(4, 2));

    buttonP.setBackground(new java.awt.Color(204, 204, 204));
    buttonP.setBorder(javax.swing.BorderFactory.createTitledBorder("問題操作"));
    newB.setBackground(new java.awt.Color(220, 255, 220));
    newB.setText("新規作成");
    newB.setToolTipText("新規に素材例文を作成します。現在表示されている問題文画面を消去します。日本語、英語の順で交互に入力してください。\n");
    newB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        newBActionPerformed(evt);
      }
    });

    buttonP.add(newB);

    openB.setBackground(new java.awt.Color(220, 255, 220));
    openB.setText("開く");
    openB.setToolTipText("問題ファイルを一覧から選択して開きます。これまでの問題は破棄されます。");
    openB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        openBActionPerformed(evt);
      }
    });

    buttonP.add(openB);

    addB.setBackground(new java.awt.Color(200, 255, 255));
    addB.setText("追加");
    addB.setToolTipText("問題一覧からファイルを選択し、これまでの問題に追加します。\n");
    addB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addBActionPerformed(evt);
      }
    });

    buttonP.add(addB);

    editB.setBackground(new java.awt.Color(200, 255, 255));
    editB.setText("編集");
    editB.setToolTipText("現在開いている問題を編集します。編集後は、ファイル名つけて保存することをお勧めします。\n");
    editB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editBActionPerformed(evt);
      }
    });

    buttonP.add(editB);

    saveB.setBackground(new java.awt.Color(220, 255, 220));
    saveB.setText("保存");
    saveB.setToolTipText("新規に作成したファイルや、編集したファイルを保存します。ファイル名をつけて、保存してください。\n");
    saveB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveBActionPerformed(evt);
      }
    });

    buttonP.add(saveB);

    shuffleB.setBackground(new java.awt.Color(220, 255, 220));
    shuffleB.setText("並替");
    shuffleB.setToolTipText("問題の順序を無作為に並べ替えます。\n");
    shuffleB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        shuffleBActionPerformed(evt);
      }
    });

    buttonP.add(shuffleB);

    clipB.setBackground(new java.awt.Color(200, 255, 255));
    clipB.setText("クリップ");
    clipB.setToolTipText("画面の問題などをクリップボードにコピーします。ワープロなどに貼り付けて、編集、プリント作成ができます。");
    clipB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        clipBActionPerformed(evt);
      }
    });

    buttonP.add(clipB);

    trainB.setBackground(new java.awt.Color(200, 255, 255));
    trainB.setText("演習");
    trainB.setToolTipText("演習用画面を開きます。");
    trainB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        trainBActionPerformed(evt);
      }
    });

    buttonP.add(trainB);

    makeP.add(buttonP, java.awt.BorderLayout.NORTH);

    // Ten rows, one per hint check box. modeChange and setCBs walk every child of this panel, so
    // anything else added here would be enabled and made focusable along with the boxes.
    hintP.setLayout(new java.awt.GridLayout(10, 1));

    hintP.setBackground(new java.awt.Color(204, 204, 204));
    hintP.setBorder(javax.swing.BorderFactory.createTitledBorder("ヒント種類"));
    hintP.setToolTipText("ヒントの形式は複数選択が可能です。ヒント形式はその中から無作為に選ばれます。\n");
    hintP.setAlignmentX(5.0F);
    hintP.setMinimumSize(new java.awt.Dimension(130, 100));
    asIsCB.setBackground(new java.awt.Color(252, 221, 252));
    asIsCB.setSelected(true);
    asIsCB.setText("そのまま（和文＋英文）");
    asIsCB.setToolTipText("英文の暗記、確認またはタイプ練習用です。\n日本語文と英文をともに表示します。\n例\n　英語を学びましょう。\n　Let's learn English.");
    asIsCB.setAlignmentX(2.0F);
    asIsCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    asIsCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    asIsCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        asIsCBActionPerformed(evt);
      }
    });

    hintP.add(asIsCB);

    headedCB.setBackground(new java.awt.Color(200, 255, 255));
    headedCB.setText("L____ l_____ E_______.");
    headedCB.setToolTipText("日本語文と各単語の頭文字だけのヒント文を表示します。\n例\n　英語を学びましょう。\n　L____ l____E______.\n");
    headedCB.setAlignmentX(2.0F);
    headedCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    headedCB.setMargin(new java.awt.Insets(10, 0, 0, 0));
    headedCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        headedCBActionPerformed(evt);
      }
    });

    hintP.add(headedCB);

    parensisCB.setBackground(new java.awt.Color(220, 255, 220));
    parensisCB.setText("Let's (     ) English.");
    parensisCB.setToolTipText("一部の単語を隠します。\nどの程度隠すかは、問題レベルで設定できます。\n例\n　英語を学びましょう。\n　Let's (         ) English.");
    parensisCB.setAlignmentX(2.0F);
    parensisCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    parensisCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    parensisCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        parensisCBActionPerformed(evt);
      }
    });

    hintP.add(parensisCB);

    brokenCB.setBackground(new java.awt.Color(200, 255, 255));
    brokenCB.setText("L--'s le-r- -ngl--h.");
    brokenCB.setToolTipText("単語のつづりの一部を隠します。\n隠す程度は問題レベルで設定できます。\n例\n　英語を学びましょう。\n　Le-'- le--- -n-li--.\n");
    brokenCB.setAlignmentX(2.0F);
    brokenCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    brokenCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    brokenCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        brokenCBActionPerformed(evt);
      }
    });

    hintP.add(brokenCB);

    coveredCB.setBackground(new java.awt.Color(220, 255, 220));
    coveredCB.setText("Let's ***** English.");
    coveredCB.setToolTipText("日本語文と英単語を一部隠したヒント文を表示します。\n隠した英単語の形式は、文字数のわかる*****形式になっています。\n隠す程度は問題レベルで設定できます。\n例\n　英語を学びましょう。\n　Let's ***** English.\n");
    coveredCB.setAlignmentX(2.0F);
    coveredCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    coveredCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    coveredCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        coveredCBActionPerformed(evt);
      }
    });

    hintP.add(coveredCB);

    randomCB.setBackground(new java.awt.Color(200, 255, 255));
    randomCB.setText("English./Let's/learn");
    randomCB.setToolTipText("日本文と英単語をランダムに並び替えたヒント文を表示します。\n例\n　英語を学びましょう。\n　learn/Let's/English.\n\n");
    randomCB.setAlignmentX(2.0F);
    randomCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    randomCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    randomCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        randomCBActionPerformed(evt);
      }
    });

    hintP.add(randomCB);

    noLastCB.setBackground(new java.awt.Color(220, 255, 220));
    noLastCB.setText("learn/English./(      )");
    noLastCB.setToolTipText("日本語文と単語の順番を替え、さらに一語隠したヒント文を表示します。\n例\n　英語を学びましょう。\n　learn/Let's/(       ).\n");
    noLastCB.setAlignmentX(2.0F);
    noLastCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    noLastCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    noLastCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noLastCBActionPerformed(evt);
      }
    });

    hintP.add(noLastCB);

    noJapaneseCB.setBackground(new java.awt.Color(200, 255, 255));
    noJapaneseCB.setText("並び替え(和文無し）");
    noJapaneseCB.setToolTipText("日本語文なしで、無作為に並び替えられた英単語を並び替え意味のある文にする問題です。\n例\n　単語を並びかえて、意味の通る英文にしなさい。\n　learn/English./Let's");
    noJapaneseCB.setAlignmentX(2.0F);
    noJapaneseCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    noJapaneseCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    noJapaneseCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noJapaneseCBActionPerformed(evt);
      }
    });

    hintP.add(noJapaneseCB);

    noHintCB.setBackground(new java.awt.Color(220, 255, 220));
    noHintCB.setText("和文英訳");
    noHintCB.setToolTipText("日本語問題文だけを表示します。\n英文のヒントはありません。英作文演習の仕上げ用です。\n例\n　英語を学びましょう。\n　英語文になおしなさい。");
    noHintCB.setAlignmentX(2.0F);
    noHintCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    noHintCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    noHintCB.setMaximumSize(new java.awt.Dimension(117, 15));
    noHintCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noHintCBActionPerformed(evt);
      }
    });

    hintP.add(noHintCB);

    toJapaneseCB.setBackground(new java.awt.Color(200, 255, 255));
    toJapaneseCB.setText("英文和訳");
    toJapaneseCB.setToolTipText("英文を日本語文に直す問題です。\nヒントはありません。\nまた、演習の正誤判定もありません。\n例\n　Let's learn English.\n  日本語文になおしなさい。\n\n");
    toJapaneseCB.setAlignmentX(2.0F);
    toJapaneseCB.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    toJapaneseCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    toJapaneseCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        toJapaneseCBActionPerformed(evt);
      }
    });

    hintP.add(toJapaneseCB);

    makeP.add(hintP, java.awt.BorderLayout.CENTER);

    // Four label and spinner pairs; modeChange disables every child here while editing.
    optionP.setLayout(new java.awt.GridLayout(4, 2));

    optionP.setBackground(new java.awt.Color(204, 204, 204));
    optionP.setBorder(javax.swing.BorderFactory.createTitledBorder("オプション"));
    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel5.setText("問題レベル");
    optionP.add(jLabel5);

    // Spinner models come later from setSpinner in myInit and putUnit, which set each spinner's
    // start value and range.
    levelSP.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        levelSPStateChanged(evt);
      }
    });

    optionP.add(levelSP);

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel1.setText("問題数");
    optionP.add(jLabel1);

    numberSP.setBackground(new java.awt.Color(204, 204, 204));
    numberSP.setToolTipText("開いた問題ファイルのうち何題を問題作成するかを決めます。");
    numberSP.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        numberSPStateChanged(evt);
      }
    });

    optionP.add(numberSP);

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel2.setText("空行数");
    optionP.add(jLabel2);

    spaceSp.setToolTipText("問題間の空行の数を決めます。\n");
    spaceSp.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        spaceSpStateChanged(evt);
      }
    });

    optionP.add(spaceSp);

    jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel3.setText("文字サイズ");
    optionP.add(jLabel3);

    fontSp.setToolTipText("表示文字の大きさを決めます。\n");
    fontSp.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        fontSpStateChanged(evt);
      }
    });

    optionP.add(fontSp);

    makeP.add(optionP, java.awt.BorderLayout.SOUTH);

    mainTab.addTab("問題集作成", makeP);

    // Three rows: the training buttons, the training options and the result text.
    trainP.setLayout(new java.awt.GridLayout(3, 1));

    trainP.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 255, 153)));
    trainP.setToolTipText("作成した問題を演習します。");
    jPanel10.setLayout(new java.awt.GridLayout(5, 1));

    jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder("演習操作"));
    startB.setBackground(new java.awt.Color(255, 255, 204));
    startB.setText("演習開始（Ｆ５）");
    startB.setToolTipText("演習を開始します。演習時間の計測が始まります。");
    startB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        startBActionPerformed(evt);
      }
    });

    // F5 starts training while the start button has focus; answerTFKeyPressed covers F5 to F9
    // while typing an answer.
    startB.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        startBKeyPressed(evt);
      }
    });

    jPanel10.add(startB);

    resultB.setBackground(new java.awt.Color(204, 255, 204));
    resultB.setText("演習途中終了（Ｆ６）");
    resultB.setToolTipText("演習を（途中）終了し、結果を表示します。");
    resultB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resultBActionPerformed(evt);
      }
    });

    jPanel10.add(resultB);

    teachMeB.setBackground(new java.awt.Color(204, 255, 255));
    teachMeB.setText("教えて！（Ｆ７）");
    teachMeB.setToolTipText("問題の正解を一時的にヒント文の代わりに表示します。表示時間はオプションから変更ができます。\n");
    teachMeB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        teachMeBActionPerformed(evt);
      }
    });

    jPanel10.add(teachMeB);

    saveMarkB.setBackground(new java.awt.Color(255, 255, 204));
    saveMarkB.setText("成績記録（Ｆ８）");
    saveMarkB.setToolTipText("演習ごとの成績をファイルに記録します。名前の入力もできます。");
    saveMarkB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveMarkBActionPerformed(evt);
      }
    });

    jPanel10.add(saveMarkB);

    showMarksB.setBackground(new java.awt.Color(205, 244, 205));
    showMarksB.setText("成績一覧（Ｆ９）");
    showMarksB.setToolTipText("これまでに保存された成績一覧を別ウインドウに表示します。\n");
    showMarksB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showMarksBActionPerformed(evt);
      }
    });

    jPanel10.add(showMarksB);

    trainP.add(jPanel10);

    jPanel11.setLayout(new java.awt.GridLayout(4, 2));

    jPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder("オプション"));
    jLabel4.setBackground(new java.awt.Color(204, 204, 204));
    jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel4.setText("現在の問題");
    jLabel4.setToolTipText("現在の演習問題の番号を表示します。\n");
    jPanel11.add(jLabel4);

    // Picking a number here jumps practice to that question; nextQuestion and startTraining drive
    // this spinner too.
    curSp.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        curSpStateChanged(evt);
      }
    });

    jPanel11.add(curSp);

    teachMeL.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    teachMeL.setText("教えて（秒）");
    jPanel11.add(teachMeL);

    teachMeSp.setToolTipText("一時解答を表示する時間を設定します。");
    teachMeSp.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent evt) {
        teachMeSpStateChanged(evt);
      }
    });

    jPanel11.add(teachMeSp);

    jPanel11.add(jSeparator3);

    jPanel11.add(jSeparator4);

    shouldStayCB.setText("誤答繰返");
    shouldStayCB.setToolTipText("これをチェックすると問題の正解が得られるまで先には進めません。");
    shouldStayCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    shouldStayCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    shouldStayCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        shouldStayCBActionPerformed(evt);
      }
    });

    jPanel11.add(shouldStayCB);

    beepCB.setText("ミスタイプ音");
    beepCB.setToolTipText("これをチェックすると、ミスタイプごとに警告音を鳴らします。");
    beepCB.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    beepCB.setMargin(new java.awt.Insets(0, 0, 0, 0));
    beepCB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        beepCBActionPerformed(evt);
      }
    });

    jPanel11.add(beepCB);

    trainP.add(jPanel11);

    jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.X_AXIS));

    resultTA.setBackground(new java.awt.Color(230, 230, 250));
    resultTA.setColumns(20);
    resultTA.setLineWrap(true);
    resultTA.setRows(5);
    resultTA.setToolTipText("問題演習の結果成績を表示します。");
    resultTA.setFocusable(false);
    jScrollPane2.setViewportView(resultTA);

    jPanel9.add(jScrollPane2);

    trainP.add(jPanel9);

    mainTab.addTab("問題演習", trainP);

    mainTab.getAccessibleContext().setAccessibleName("演習");

    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(mainTab, javax.swing.GroupLayout.PREFERRED_SIZE, 166, Short.MAX_VALUE)
    );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(mainTab, javax.swing.GroupLayout.DEFAULT_SIZE, 670, Short.MAX_VALUE)
    );

    jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

    getContentPane().add(jPanel1, java.awt.BorderLayout.WEST);

    jPanel2.setLayout(new java.awt.GridBagLayout());

    jPanel2.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(255, 153, 153), 1, true));
    listTA.setBackground(new java.awt.Color(232, 255, 255));
    listTA.setColumns(20);
    listTA.setRows(5);
    listTA.setTabSize(4);
    listTA.setMargin(new java.awt.Insets(1, 20, 1, 10));
    jScrollPane3.setViewportView(listTA);

    // jPanel2 stacks, in grid rows 0 to 4, the drill text, question, hint, answer and comment;
    // only row 0 has weights, so it takes all extra space.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 566;
    gridBagConstraints.ipady = 416;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
    jPanel2.add(jScrollPane3, gridBagConstraints);

    questionTF.setBackground(new java.awt.Color(255, 255, 204));
    // Question and hint fields are display-only and never take focus.
    questionTF.setFocusable(false);
    questionTF.setMinimumSize(new java.awt.Dimension(6, 24));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 584;
    gridBagConstraints.ipady = 31;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
    jPanel2.add(questionTF, gridBagConstraints);

    hintTF.setBackground(new java.awt.Color(204, 255, 204));
    hintTF.setFocusable(false);
    hintTF.setMargin(new java.awt.Insets(1, 30, 1, 1));
    hintTF.setMinimumSize(new java.awt.Dimension(6, 24));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 584;
    gridBagConstraints.ipady = 31;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
    jPanel2.add(hintTF, gridBagConstraints);

    // Starts unfocusable; startTraining makes it focusable once a Mark exists, and result turns
    // focus off again.
    answerTF.setFocusable(false);
    answerTF.setMargin(new java.awt.Insets(1, 30, 1, 1));
    answerTF.setMinimumSize(new java.awt.Dimension(6, 24));
    answerTF.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        answerTFActionPerformed(evt);
      }
    });

    // keyTyped grades each character as it is typed; keyPressed catches the F5 to F9 shortcuts.
    answerTF.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        answerTFKeyTyped(evt);
      }

      public void keyPressed(java.awt.event.KeyEvent evt) {
        answerTFKeyPressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 584;
    gridBagConstraints.ipady = 31;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
    jPanel2.add(answerTF, gridBagConstraints);

    commentL.setFocusable(false);
    commentL.setMinimumSize(new java.awt.Dimension(0, 30));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 554;
    gridBagConstraints.ipady = 7;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 3);
    jPanel2.add(commentL, gridBagConstraints);

    getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

    fileM.setText("ファイル");
    fileM.setToolTipText("練習問題の新規作成・呼び出し、追加などを行います。");
    // Opening a menu changes the tab: the file menu leaves train for make, and the make and train
    // menus select their own tabs.
    fileM.addMenuListener(new javax.swing.event.MenuListener() {
      public void menuSelected(javax.swing.event.MenuEvent evt) {
        fileMMenuSelected(evt);
      }
      public void menuDeselected(javax.swing.event.MenuEvent evt) {
      }
      public void menuCanceled(javax.swing.event.MenuEvent evt) {
      }
    });

    newMI.setText("新規作成");
    newMI.setToolTipText("新規に素材例文を作成します。現在表示されている問題文画面を消去します。日本語、英語の順で交互に入力してください。\n");
    newMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        newMIActionPerformed(evt);
      }
    });

    fileM.add(newMI);

    openMI.setText("開く...");
    openMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // Reuses the open button's handler, save prompt included.
        openBActionPerformed(evt);
      }
    });

    fileM.add(openMI);

    addMI.setText("問題ファイル追加...");
    addMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        addMIActionPerformed(evt);
      }
    });

    fileM.add(addMI);

    editMI.setText("問題編集");
    editMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editMIActionPerformed(evt);
      }
    });

    fileM.add(editMI);

    saveMI.setText("問題保存");
    saveMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        saveMIActionPerformed(evt);
      }
    });

    fileM.add(saveMI);

    quitMI.setText("終了");
    quitMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        quitMIActionPerformed(evt);
      }
    });

    fileM.add(quitMI);

    jMenuBar1.add(fileM);

    makeM.setText("作成");
    makeM.setToolTipText("練習問題作成・ヒント作成画面にうつります。");
    makeM.addMenuListener(new javax.swing.event.MenuListener() {
      public void menuSelected(javax.swing.event.MenuEvent evt) {
        makeMMenuSelected(evt);
      }
      public void menuDeselected(javax.swing.event.MenuEvent evt) {
      }
      public void menuCanceled(javax.swing.event.MenuEvent evt) {
      }
    });

    shuffleMI.setText("並替");
    shuffleMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        shuffleMIActionPerformed(evt);
      }
    });

    makeM.add(shuffleMI);

    clipMI.setText("クリップボードへコピー");
    clipMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        clipMIActionPerformed(evt);
      }
    });

    makeM.add(clipMI);

    trainMI.setText("演習画面へ");
    trainMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        trainMIActionPerformed(evt);
      }
    });

    makeM.add(trainMI);

    jMenuBar1.add(makeM);

    trainM.setText("演習");
    trainM.setToolTipText("問題演習画面にうつります。");
    trainM.addMenuListener(new javax.swing.event.MenuListener() {
      public void menuSelected(javax.swing.event.MenuEvent evt) {
        trainMMenuSelected(evt);
      }
      public void menuDeselected(javax.swing.event.MenuEvent evt) {
      }
      public void menuCanceled(javax.swing.event.MenuEvent evt) {
      }
    });

    startMI.setText("演習開始（Ｆ５）");
    startMI.setToolTipText("演習を開始します。演習時間の計測が始まります。");
    startMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        startMIActionPerformed(evt);
      }
    });

    trainM.add(startMI);

    resultMI.setText("演習途中終了（Ｆ６）");
    resultMI.setToolTipText("演習を（途中）終了し、結果を表示します。");
    resultMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        resultMIActionPerformed(evt);
      }
    });

    trainM.add(resultMI);

    teachMeMI.setText("教えて（Ｆ７）");
    teachMeMI.setToolTipText("問題の正解を一時的にヒント文の代わりに表示します。表示時間はオプションから変更ができます。 ");
    teachMeMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        teachMeMIActionPerformed(evt);
      }
    });

    trainM.add(teachMeMI);

    saveCurrentMarkMI.setText("成績記録（Ｆ８）");
    saveCurrentMarkMI.setToolTipText("演習ごとの成績をファイルに記録します。名前の入力もできます。");
    saveCurrentMarkMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        // The mark items reuse the button handlers, so menu and button behave the same.
        saveMarkBActionPerformed(evt);
      }
    });

    trainM.add(saveCurrentMarkMI);

    showMarksMI.setText("成績一覧（Ｆ９）");
    showMarksMI.setToolTipText("これまでに保存された成績一覧を別ウインドウに表示します。");
    showMarksMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showMarksBActionPerformed(evt);
      }
    });

    trainM.add(showMarksMI);

    jMenuBar1.add(trainM);

    helpM.setText("ヘルプ");

    helpMI.setText("使い方");
    helpMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpMIActionPerformed(evt);
      }
    });

    helpM.add(helpMI);

    versionMI.setText("ヴァージョン");
    versionMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        versionMIActionPerformed(evt);
      }
    });

    helpM.add(versionMI);

    aboutMI.setText("このソフトは...");
    aboutMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        aboutMIActionPerformed(evt);
      }
    });

    helpM.add(aboutMI);

    helpM.add(jSeparator1);

    registerMI.setText("登録");
    registerMI.setToolTipText("ソフトのウェアのユーザー登録をします。\nユーザー登録にはお手元のシリアルナンバーとパスワードが必要です。");
    registerMI.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        registerMIActionPerformed(evt);
      }
    });

    helpM.add(registerMI);

    jMenuBar1.add(helpM);

    setJMenuBar(jMenuBar1);

    // pack sizes the frame from the preferred sizes above, including the ipadx and ipady padding
    // of the text fields.
    pack();
  }// </editor-fold>//GEN-END:initComponents

/**
 * Tells the user where the usage guide can be found.
 */
private void helpMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpMIActionPerformed
  jop.showMessageDialog(this,
          "http://www.sample-vendor.example/usage.html "
          + "\n"
          + "または、インスールしたフォルダー内にある、｢こちらもご覧下さい.html」をごらんください。");
}//GEN-LAST:event_helpMIActionPerformed

/**
 * Enters train mode and shows its tab; the tab change also runs mainTabChanged through the tab
 * listener.
 */
private void trainMMenuSelected(MenuEvent evt) {//GEN-FIRST:event_trainMMenuSelected
  mode = onTrain;
  mainTab.setSelectedComponent(trainP);
}//GEN-LAST:event_trainMMenuSelected

/**
 * Acts only in train mode; in make or edit mode opening the file menu changes nothing.
 */
private void fileMMenuSelected(MenuEvent evt) {//GEN-FIRST:event_fileMMenuSelected
  if (mode == onTrain) {
    mode = onMake;
    mainTab.setSelectedComponent(makeP);
  }
}//GEN-LAST:event_fileMMenuSelected

private void makeMMenuSelected(MenuEvent evt) {//GEN-FIRST:event_makeMMenuSelected
  mode = onMake;
  mainTab.setSelectedComponent(makeP);
}//GEN-LAST:event_makeMMenuSelected

/**
 * F5 on the focused start button starts training, like a click.
 */
private void startBKeyPressed(KeyEvent evt) {//GEN-FIRST:event_startBKeyPressed
  if (evt.getKeyCode() == KeyEvent.VK_F5) {
    startTraining();
    return;
  }
}//GEN-LAST:event_startBKeyPressed

/**
 * Builds a Mark for the current unit only to read saved records through recT, fills the table and
 * shows the separate record window.
 */
private void showMarksBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_showMarksBActionPerformed
  Mark myMark = new Mark(currentUnit);
  makeTableModel(myMark.recT());
  recordF.setVisible(true);
}//GEN-LAST:event_showMarksBActionPerformed

private void saveMarkBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveMarkBActionPerformed
  saveCurrentMark();
}//GEN-LAST:event_saveMarkBActionPerformed

private void brokenCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_brokenCBActionPerformed
  CBChange();
}//GEN-LAST:event_brokenCBActionPerformed

private void parensisCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_parensisCBActionPerformed
  CBChange();
}//GEN-LAST:event_parensisCBActionPerformed

/**
 * Re-renders at once, so the hints are regenerated at the new level.
 */
private void levelSPStateChanged(ChangeEvent evt) {//GEN-FIRST:event_levelSPStateChanged
  curLevel = (Integer) levelSP.getValue();
  putUnit();
  
}//GEN-LAST:event_levelSPStateChanged

private void versionMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_versionMIActionPerformed
  jop.showMessageDialog(this,
          "TR07J Ver. 1.01 "
          + "\n"
          + "2007/04/21 "
          + "\n"
          + "(C) copyrighted 2007 by Hanako Suzuki");
}//GEN-LAST:event_versionMIActionPerformed

private void aboutMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutMIActionPerformed
  jop.showMessageDialog(this,
          "ＴＲ０７　英作文　問題作成、演習ソフト　\n"
          + "販売総代理店　見本書房\n"
          + "url http://www.sample-vendor.example/　　　　　　\n"
          + "著作権者　Hanako Suzuki "
          + "\n");
}//GEN-LAST:event_aboutMIActionPerformed

private void beepCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_beepCBActionPerformed

  // Read by answerTFKeyTyped on each mistyped character.
  onBeep = beepCB.isSelected();
  
}//GEN-LAST:event_beepCBActionPerformed

/**
 * Asks for user name, serial number and password in turn, and checks the last two with Code.match.
 * The serial text must parse as an int.
 */
private void registerMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_registerMIActionPerformed
  String un =
          jop.showInputDialog(this,
          "登録を開始します。\nユーザー名を入力してください。");
  String sn =
          jop.showInputDialog(this,
          "シリアルナンバーを入力してください。");
  String pw =
          jop.showInputDialog(this,
          "お手元のパスワードを入力してください。\n大文字小文字は区別してください。");
  if (Code.match(Integer.parseInt(sn), pw)) {
    jop.showMessageDialog(this,
            "登録されました。使用制限はありません。");
    // Unlocks the restricted features for this run and writes the registration through Code.
    registered = true;
    Code.writeRegistration(un, Integer.parseInt(sn), pw);
    // Cancelling both trial timers stops the warning and the forced exit scheduled in myInit.
    if (timer2 != null) {
      timer2.cancel();
    }
    if (timer3 != null) {
      timer3.cancel();
    }
  } else {
    jop.showMessageDialog(this,
            "シリアルナンバーまたは、パスワードが違っています。\nご確認のうえ、もう一度登録してください。");
  }
}//GEN-LAST:event_registerMIActionPerformed

/**
 * Function keys act only while the answer field has focus: F5 starts, F6 ends and shows the
 * result, F7 shows the answer, F8 saves the mark and F9 opens the records. Each branch returns.
 */
private void answerTFKeyPressed(KeyEvent evt) {//GEN-FIRST:event_answerTFKeyPressed
  
  if (evt.getKeyCode() == KeyEvent.VK_F5) {
    startTraining();
    return;
  }

  if (evt.getKeyCode() == KeyEvent.VK_F6) {
    result();
    return;
  }

  if (evt.getKeyCode() == KeyEvent.VK_F7) {
    teachMe();
    return;
  }

  if (evt.getKeyCode() == KeyEvent.VK_F8) {
    saveCurrentMark();
    return;
  }

  if (evt.getKeyCode() == KeyEvent.VK_F9) {
    Mark myMark = new Mark(currentUnit);
    makeTableModel(myMark.recT());
    recordF.setVisible(true);
    return;
  }
  
}//GEN-LAST:event_answerTFKeyPressed

/**
 * Exits in every mode. In edit mode it first asks whether to save, and exits whatever the answer.
 */
private void quitMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_quitMIActionPerformed
  if (mode == onEdit) {
    int showConfirmDialog =
            jop.showConfirmDialog(this,
            "現在ファイルを編集中です。保存しますか。");
    if (showConfirmDialog == javax.swing.JOptionPane.YES_OPTION) {
      // Saving is refused when unregistered; the exit below still follows.
      if (!registered) {
        jop.showMessageDialog(this,
            "この機能は評価版では、使用できません。\nぜひご登録ください。");
      } else {
        saveFile();
      }
    }
  }
  System.exit(0);
 
}//GEN-LAST:event_quitMIActionPerformed

/**
 * Checks each typed character against the answer at the same position. The key event arrives
 * before the character enters the field, so getText holds what was typed before it: with answer
 * "Let's" and "Le" typed, the key must be 't'.
 */
private void answerTFKeyTyped(KeyEvent evt) {//GEN-FIRST:event_answerTFKeyTyped
 
  // Enter arrives here as a typed newline; answerTFActionPerformed grades it, so it must not count
  // as a miss.
  if (evt.getKeyChar() == '\n') {
    return;
  }
  
  String input = answerTF.getText();
  // currentNumber is 1-based and the unit's answers 0-based, hence the minus 1.
  String answer = currentUnit.answer(currentNumber - 1);
  if (input.length() < answer.length()) {
    char right = answer.charAt(input.length());
    if (right == evt.getKeyChar()) {
      commentL.setForeground(normal);
      commentL.setText("    正");
    } else {
      if (onBeep) {
        Toolkit.getDefaultToolkit().beep();
      }
      mark.typemiss();
      commentL.setForeground(Color.RED);
      commentL.setText("    誤");
    }
  } else {
    // Any character past the answer's length counts as a miss.
    mark.typemiss();
    commentL.setForeground(Color.RED);
    commentL.setText("    誤");
  }

}//GEN-LAST:event_answerTFKeyTyped

/**
 * Enter grades the whole answer. A hint starting with '日' is the answer-in-Japanese prompt put
 * there by setHintTF, which is not graded and just moves on. Otherwise the input must equal the
 * answer exactly, spaces and case included.
 */
private void answerTFActionPerformed(ActionEvent evt) {//GEN-FIRST:event_answerTFActionPerformed

  if (hintTF.getText().charAt(0) == '日') {
    nextQuestion();
  } else {
    String input = answerTF.getText();
    String answer = currentUnit.answer(currentNumber - 1);
    if (input.equals(answer)) {
      mark.correct();
      commentL.setForeground(normal);
      commentL.setText("    正解です。");
      nextQuestion();
    } else {
      mark.wrong();
      commentL.setForeground(Color.RED);
      commentL.setText("     間違っています。 ");
      // Shows the correct sentence in a modal dialog before the question repeats or moves on.
      jop.showMessageDialog(this,
              "正解を確認してください。"
              + "\n　　"
              + answer);
      if (shouldStay) {
        repeatQuestion();
      } else {
        nextQuestion();
      }
      // Returns focus to the answer field once the dialog has closed.
      answerTF.requestFocus();
    }
  }

}//GEN-LAST:event_answerTFActionPerformed

private void shouldStayCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shouldStayCBActionPerformed

  shouldStay = shouldStayCB.isSelected();
  
}//GEN-LAST:event_shouldStayCBActionPerformed

private void teachMeSpStateChanged(ChangeEvent evt) {//GEN-FIRST:event_teachMeSpStateChanged

  teachMeWait = (Integer) teachMeSp.getValue();
  
}//GEN-LAST:event_teachMeSpStateChanged

private void curSpStateChanged(ChangeEvent evt) {//GEN-FIRST:event_curSpStateChanged

  // Runs whenever curSp's value changes, including from nextQuestion and startTraining, so the
  // three fields follow the spinner.
  currentNumber = (Integer) curSp.getValue();
  setTF();
  
}//GEN-LAST:event_curSpStateChanged

private void teachMeMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_teachMeMIActionPerformed
  teachMe();
}//GEN-LAST:event_teachMeMIActionPerformed

private void teachMeBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_teachMeBActionPerformed
  teachMe();
}//GEN-LAST:event_teachMeBActionPerformed

private void resultMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resultMIActionPerformed
  
  result();

}//GEN-LAST:event_resultMIActionPerformed

private void resultBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resultBActionPerformed
  result();
}//GEN-LAST:event_resultBActionPerformed

private void startMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startMIActionPerformed
  startTraining();
}//GEN-LAST:event_startMIActionPerformed

private void startBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startBActionPerformed
  startTraining();
}//GEN-LAST:event_startBActionPerformed

private void mainTabStateChanged(ChangeEvent evt) {//GEN-FIRST:event_mainTabStateChanged

  // Edit lock: any tab change while editing is pushed back to the make tab. That second change
  // runs this listener again, still in edit mode, and selecting the tab already showing fires
  // nothing more.
  if (mode == onEdit) {
    mainTab.setSelectedComponent(makeP);
  } else {
    mainTabChanged();
  }

  
}//GEN-LAST:event_mainTabStateChanged

private void fontSpStateChanged(ChangeEvent evt) {//GEN-FIRST:event_fontSpStateChanged

  setAllFonts();
  
}//GEN-LAST:event_fontSpStateChanged

private void spaceSpStateChanged(ChangeEvent evt) {//GEN-FIRST:event_spaceSpStateChanged

  // A new spacing changes the line arithmetic in setQuestionTF and setHintTF, so the text is
  // rendered again right away.
  spaceViewed = (Integer) spaceSp.getValue();
  putUnit();
  
}//GEN-LAST:event_spaceSpStateChanged

private void numberSPStateChanged(ChangeEvent evt) {//GEN-FIRST:event_numberSPStateChanged

  // Going back to question 1 first keeps the index inside the range putUnit gives curSp, 1 to the
  // new count. This setValue also runs curSpStateChanged against the layout before it is redrawn.
  curSp.setValue(1);
  numViewed = (Integer) numberSP.getValue();
  putUnit();

}//GEN-LAST:event_numberSPStateChanged

private void toJapaneseCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toJapaneseCBActionPerformed
  CBChange();
}//GEN-LAST:event_toJapaneseCBActionPerformed

private void noHintCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noHintCBActionPerformed
  CBChange();
}//GEN-LAST:event_noHintCBActionPerformed

private void noJapaneseCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noJapaneseCBActionPerformed
  CBChange();
}//GEN-LAST:event_noJapaneseCBActionPerformed

private void noLastCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_noLastCBActionPerformed
  CBChange();
}//GEN-LAST:event_noLastCBActionPerformed

private void randomCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_randomCBActionPerformed
  CBChange();
}//GEN-LAST:event_randomCBActionPerformed

private void coveredCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_coveredCBActionPerformed
  CBChange();
}//GEN-LAST:event_coveredCBActionPerformed

private void headedCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_headedCBActionPerformed
  CBChange();
}//GEN-LAST:event_headedCBActionPerformed

private void asIsCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_asIsCBActionPerformed
  // Ticking as-is makes it the only hint type. setCBs unticks the other boxes but changes only the
  // boxes, so the loop also takes their types out of the set. Unticking as-is may leave the set
  // empty, which putUnit warns about.
  if (asIsCB.isSelected()) {
    currentUnit.getHintSet().add(Sentence.ASIS);
    setCBs();
    // drop every other hint type (2..10)
    for (int i = 2; i < Sentence.MAXHINT; i++) {
      currentUnit.getHintSet().remove(i);
    }
  } else {
    currentUnit.getHintSet().remove(Sentence.ASIS);
  }
  putUnit();
}//GEN-LAST:event_asIsCBActionPerformed

private void trainMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_trainMIActionPerformed
  // Cancelling the save prompt keeps the current screen; otherwise switch to the training tab.
  if (saveOr() == 0) {
    return;
  }
  mode = onTrain;
  mainTab.setSelectedComponent(trainP);
  trainB.requestFocus();

}//GEN-LAST:event_trainMIActionPerformed

private void trainBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_trainBActionPerformed
  if (saveOr() == 0) {
    return;
  }
  mode = onTrain;
  mainTab.setSelectedComponent(trainP);
  trainB.requestFocus();
}//GEN-LAST:event_trainBActionPerformed

private void clipMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clipMIActionPerformed
  // Copies only what is selected in listTA; the clip button selects everything first.
  listTA.copy();
  jop.showMessageDialog(this,
          "ウィンドウの内容をクリップボードにコピーしました。\nワープロなどの他のソフトウェアに貼り付けることができます。");
}//GEN-LAST:event_clipMIActionPerformed

private void clipBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clipBActionPerformed
  if (!registered) {
    jop.showMessageDialog(this,
            "この機能は評価版では、使用できません。\nぜひご登録ください。");
    return;
  }
  // copy moves only the selection to the system clipboard, so everything is selected first.
  listTA.selectAll();
  listTA.copy();
  jop.showMessageDialog(this,
          "ウィンドウの内容をクリップボードにコピーしました。\nワープロなどの他のソフトウェアに貼り付けることができます。");
}//GEN-LAST:event_clipBActionPerformed

private void shuffleMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shuffleMIActionPerformed
  if (saveOr() == 0) {
    return;
  }
  // Reorders the unit's sentences, passing numViewed through, then renders again.
  currentUnit.randomSentences(numViewed);
  putUnit();
}//GEN-LAST:event_shuffleMIActionPerformed

private void shuffleBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_shuffleBActionPerformed
  if (saveOr() == 0) {
    return;
  }
  currentUnit.randomSentences(numViewed);
  putUnit();
}//GEN-LAST:event_shuffleBActionPerformed

private void saveMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveMIActionPerformed
  saveFile();
}//GEN-LAST:event_saveMIActionPerformed

private void saveBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveBActionPerformed
  saveFile();
}//GEN-LAST:event_saveBActionPerformed

private void editMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editMIActionPerformed
  editButtonAction();
}//GEN-LAST:event_editMIActionPerformed

private void editBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editBActionPerformed
  editButtonAction();
}//GEN-LAST:event_editBActionPerformed

private void addMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addMIActionPerformed
  if (saveOr() == 0) {
    return;
  }
  addFile();
}//GEN-LAST:event_addMIActionPerformed

private void addBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBActionPerformed
  if (saveOr() == 0) {
    return;
  }
  addFile();
}//GEN-LAST:event_addBActionPerformed

private void newMIActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newMIActionPerformed
  if (saveOr() == 0) {
    return;
  }
  newFile();
  
}//GEN-LAST:event_newMIActionPerformed

private void openBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openBActionPerformed
  if (saveOr() == 0) {
    return;
  }
  openFile();
}//GEN-LAST:event_openBActionPerformed

private void newBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newBActionPerformed
  if (saveOr() == 0) {
    return;
  }
  newFile();
  
}//GEN-LAST:event_newBActionPerformed

  /**
   * Asks about saving only in edit mode. It returns 0 when Cancel is chosen, and callers then
   * stop; Yes saves, No discards. Closing the dialog gives CLOSED_OPTION, matches no case and
   * returns 1.
   */
  private int saveOr() throws HeadlessException {
    if (mode == onEdit) {
      int i = jop.showConfirmDialog(this,
              "現在のファイルを保存しますか。");
      switch (i) {
        case JOptionPane.YES_OPTION:
          // saveFile may itself be refused or cancelled; the result is 1 either way.
          saveFile();
          break;
        case JOptionPane.NO_OPTION:
          break;
        case JOptionPane.CANCEL_OPTION:
          return 0;
      }
    }
    return 1;
  }

  public static void main(String[] args) {
    try {
      // Uses the platform look and feel; any failure is printed and the default look stays.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (UnsupportedLookAndFeelException ex) {
      ex.printStackTrace();
    } catch (ClassNotFoundException ex) {
      ex.printStackTrace();
    } catch (InstantiationException ex) {
      ex.printStackTrace();
    }
    // Builds and shows the frame on the event dispatch thread, as Swing requires.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        new TR07J().setVisible(true);
      }
    });
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem aboutMI;
  private javax.swing.JButton addB;
  private javax.swing.JMenuItem addMI;
  private javax.swing.JTextField answerTF;
  private javax.swing.JCheckBox asIsCB;
  private javax.swing.JCheckBox beepCB;
  private javax.swing.JCheckBox brokenCB;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.JPanel buttonP;
  private javax.swing.JButton clipB;
  private javax.swing.JMenuItem clipMI;
  private javax.swing.JLabel commentL;
  private javax.swing.JCheckBox coveredCB;
  private javax.swing.JSpinner curSp;
  private javax.swing.JButton editB;
  private javax.swing.JMenuItem editMI;
  private javax.swing.JFileChooser fileChooser;
  private javax.swing.JMenu fileM;
  private javax.swing.JSpinner fontSp;
  private javax.swing.JCheckBox headedCB;
  private javax.swing.JMenu helpM;
  private javax.swing.JMenuItem helpMI;
  private javax.swing.JPanel hintP;
  private javax.swing.JTextField hintTF;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPane2;
  private javax.swing.JScrollPane jScrollPane3;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator3;
  private javax.swing.JSeparator jSeparator4;
  private javax.swing.JOptionPane jop;
  private javax.swing.JSpinner levelSP;
  private javax.swing.JTextArea listTA;
  private javax.swing.JTabbedPane mainTab;
  private javax.swing.JMenu makeM;
  private javax.swing.JPanel makeP;
  private javax.swing.JButton newB;
  private javax.swing.JMenuItem newMI;
  private javax.swing.JCheckBox noHintCB;
  private javax.swing.JCheckBox noJapaneseCB;
  private javax.swing.JCheckBox noLastCB;
  private javax.swing.JSpinner numberSP;
  private javax.swing.JButton openB;
  private javax.swing.JMenuItem openMI;
  private javax.swing.JPanel optionP;
  private javax.swing.JCheckBox parensisCB;
  private javax.swing.JTextField questionTF;
  private javax.swing.JMenuItem quitMI;
  private javax.swing.JCheckBox randomCB;
  private javax.swing.JFrame recordF;
  private javax.swing.JTable recordT;
  private javax.swing.JMenuItem registerMI;
  private javax.swing.JButton resultB;
  private javax.swing.JMenuItem resultMI;
  private javax.swing.JTextArea resultTA;
  private javax.swing.JButton saveB;
  private javax.swing.JMenuItem saveCurrentMarkMI;
  private javax.swing.JMenuItem saveMI;
  private javax.swing.JButton saveMarkB;
  private javax.swing.JCheckBox shouldStayCB;
  private javax.swing.JMenuItem showMarksMI;
  private javax.swing.JButton showMarksB;
  private javax.swing.JButton shuffleB;
  private javax.swing.JMenuItem shuffleMI;
  private javax.swing.JSpinner spaceSp;
  private javax.swing.JButton startB;
  private javax.swing.JMenuItem startMI;
  private javax.swing.JButton teachMeB;
  private javax.swing.JLabel teachMeL;
  private javax.swing.JMenuItem teachMeMI;
  private javax.swing.JSpinner teachMeSp;
  private javax.swing.JCheckBox toJapaneseCB;
  private javax.swing.JButton trainB;
  private javax.swing.JMenu trainM;
  private javax.swing.JMenuItem trainMI;
  private javax.swing.JPanel trainP;
  private javax.swing.JMenuItem versionMI;
  // End of variables declaration//GEN-END:variables

  class Schedule extends TimerTask {
    // Revert hint to original
    String oldhint;
    /**
     * Set when the task is built, so it records the question on screen when teach-me was pressed.
     */
    int number = currentNumber;
    Timer timer;
    
    public Schedule(String oldhint, Timer timer) {
      this.oldhint = oldhint;
      this.timer = timer;
    }
    
    /**
     * Restores, on the event thread, the hint text captured when it was scheduled, while the answer
     * is still shown in red for that question. A question the user has moved on to keeps its own
     * hint, and so does one whose hint an earlier press has already put back. It first cancels its
     * timer, used for this task alone, so that the timer's thread ends.
     */
    @Override
    public void run() {
      timer.cancel();
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          if (number == currentNumber && hintTF.getForeground().equals(Color.RED)) {
            hintTF.setText(oldhint);
          }
          hintTF.setForeground(Color.BLACK);
        }
      });
    }
  }

  /**
   * Ends the program without asking; in trial mode it runs on timer3 at 300 000 ms.
   */
  class CloseTimer extends TimerTask {
    @Override
    public void run() {
      System.exit(0);
    }
  }

  /**
   * Runs on timer2's thread. The dialog blocks that thread until dismissed, and timer3 still exits
   * at 300 seconds even while it is open.
   */
  class CloseAlert extends TimerTask {
    @Override
    public void run() {
      jop.showMessageDialog(listTA,
              "残念ですが、試用時間が終わりましたので、終了します。");
      System.exit(0);
    }
  }

  /**
   * Toggles edit mode. Leaving edit parses listTA, line by line, into a fresh Unit, shows all its
   * questions and re-renders; entering edit loads the unit's lines into listTA.
   */
  private void editButtonAction() {
    if (mode == onEdit) {
      // Spaces before ASCII punctuation are removed first: "It is fine ." becomes "It is fine.".
      String[] lines = listTA.getText().
              replaceAll("[ ]+(\\p{Punct})", "$1").
              split("\n");
      currentUnit = new Unit("temp", "temp", lines);
      questionNumber = currentUnit.getNumber();
      // After an edit, every question is shown again.
      numViewed = questionNumber;
      mode = onMake;
      modeChange();
      putUnit();
    } else {
      // Mode must be edit before editFile, which only then makes listTA focusable.
      mode = onEdit;
      editFile();
    }
  }

  /**
   * Shows the current question's original sentence in red in the hint field; a Schedule task puts
   * the earlier hint back after teachMeWait seconds.
   */
  private void teachMe() {
    Timer timer = new Timer();
    // The hint is captured before it is overwritten below; this is the text Schedule restores.
    Schedule doit = new Schedule(hintTF.getText(), timer);
    // teachMeWait is in seconds, so 5 becomes 5000 ms. Each call starts a new Timer, which the task
    // cancels when it runs.
    timer.schedule(doit, teachMeWait * 1000);
    // Red marks the field as showing the answer; Schedule restores only while it is still red.
    hintTF.setForeground(Color.RED);
    hintTF.setText(currentUnit.getSentences()[currentNumber - 1].getOriginal());
  }

  /**
   * Starts a fresh session at question 1 with a new Mark, so an unsaved score from an earlier run
   * is dropped.
   */
  private void startTraining() {
    mark = new Mark(currentUnit);
    mark.start();
    currentNumber = 1;
    setQuestionTF();
    commentL.setForeground(normal);
    commentL.setText("　　　練習をはじめます。");
    answerTF.setText("");
    // If the spinner stood elsewhere, this runs curSpStateChanged, which refreshes the fields for
    // question 1.
    curSp.setValue(1);
    answerTF.setFocusable(true);
    answerTF.requestFocus();
    // Runs after the comment is set, because setHintTF overwrites it for an answer-in-Japanese
    // question.
    setHintTF();

  }

  /**
   * Saves listTA's text as it stands. In edit mode that is a .trf source file, started in TrData;
   * in make mode, the rendered drill as .txt in TrPrint. In train mode no filter or folder is set
   * and the proposed name is empty.
   */
  private void saveFile() throws HeadlessException {
    String initialFile = "";
    if (!registered) {
      jop.showMessageDialog(this,
              "この機能は評価版では、使用できません。\nぜひご登録ください。");
      return;
    }
    if (mode == onEdit) {
      setFilter();
      if (added) {
        initialFile = currentUnit.getName() + "追加版.trf";
      } else {
      initialFile = currentUnit.getName() + ".trf";
      }
    }
    if (mode == onMake) {
      setPrintFilter();
      initialFile = "TR07問題集.txt";
    }
    File file = new File(initialFile);
    fileChooser.setSelectedFile(file);

    if (fileChooser.showSaveDialog(this) == fileChooser.APPROVE_OPTION) {
      file = fileChooser.getSelectedFile();
      // A missing extension is appended: choosing "lesson1" in edit mode writes lesson1.trf. Only
      // the end of the name is checked, so "lessontrf" stays as it is.
      if (mode == onEdit && !(file.getName().endsWith("trf"))) {
        file = new File(file.getAbsolutePath() + ".trf");
      }
      if (mode == onMake && !(file.getName().endsWith("txt"))) {
        file = new File(file.getAbsolutePath() + ".txt");
      }
      if (file.exists()) {
        int showConfirmDialog =
                jop.showConfirmDialog(this,
                "同名のファイルがあります。上書きしてよろしいですか。");
        // The dialog offers Yes, No and Cancel; Yes has the same value as OK_OPTION, so only Yes
        // overwrites.
        if (showConfirmDialog != JOptionPane.OK_OPTION) {  
          return;
        }
      }

      try {
        FileWriter fw = new FileWriter(file);
        BufferedWriter bw = new BufferedWriter(fw);
        bw.write(listTA.getText());
        bw.close();
        fw.close();
      } catch (IOException ex) {
        ex.printStackTrace();
        jop.
                showMessageDialog(this,
                "ファイルは保存できませんでした。");
        return;
      }
      if (mode == onMake) {
        jop.
                showMessageDialog(this,
                "問題集ファイルを保存しました。");
      }
      if (mode == onEdit) {
        jop.
                showMessageDialog(this,
                "素材ファイルを保存しました。");
      }
      // In edit mode the saved text becomes the current unit, parsed the same way as in
      // editButtonAction.
      if (mode == onEdit) {
        currentUnit =
                new Unit("temp", "temp",
                listTA.getText().
                replaceAll("[ ]+(\\p{Punct})", "$1").
                split("\n"));
      }
    }
    // Reached after an approved or cancelled chooser, but not after a declined overwrite or a
    // write error, which return early.
    modeChange();
  }

  /**
   * Puts the unit's source lines in listTA for editing and shows instructions on the line format.
   */
  private void editFile() {
    listTA.setText("");
    listTA.append(currentUnit.showLines());
    if (mode == onEdit) {
      listTA.setFocusable(true);
    }
    jop.
            showMessageDialog(this,
            "和文、英文を交互に入力してください。\nスペース、問題番号、空行などは入れません。"
            + "\n編集後、必ず保存ボタンを押しファイルを保存してください。"
            + "\n問題作成には、開くボタンを押し、ファイルを選択してください。");
    // Called while mode is already edit from editButtonAction, so the controls lock.
    modeChange();
    mode = onEdit;
    listTA.requestFocus();
  }

  /**
   * Merges each chosen .trf file into the current unit in turn, then shows every question and sets
   * added, which picks the save name later.
   */
  private void addFile() throws HeadlessException {
    setFilter();
    // Multi-select lets several files be merged at once.
    fileChooser.setMultiSelectionEnabled(true);
    if (fileChooser.showOpenDialog(this) == fileChooser.APPROVE_OPTION) {
      File[] files = fileChooser.getSelectedFiles();
      for (int i = 0; i < files.length; i++) {
        Unit tempUnit = new Unit(files[i]);
        currentUnit = currentUnit.mergeUnits(tempUnit);
      }
      numViewed = currentUnit.getNumber();
      questionNumber = numViewed;
      putUnit();
      // Boxes go back to as-is only; only the boxes change here, not the unit's hint set.
      setCBs();
      setTitle("TR07 : " + currentUnit.getGrade() +
              "\\" + currentUnit.getName() + "..."
              + currentUnit.getNumber() + "題（追加あり）");
      added = true;
    }
  }

  private void myInit() {

    // Unregistered runs load a different startup unit and get a timed session.
    registered = isRegistered();
    if (!registered) {
      currentUnit = new Unit(unitDir, "unregistered.txt");
      // Each timer runs one task on its own thread; the warning comes at 250 000 ms, 50 seconds
      // before the exit at 300 000 ms.
      timer2 = new Timer();
      timer3 = new Timer();
      CloseTimer doClose = new CloseTimer();
      CloseAlert willClose = new CloseAlert();
      timer2.schedule(willClose, 250000L); // warn before the trial ends
      timer3.schedule(doClose, 300000L);  // 5 minutes run
    } else {
      currentUnit = new Unit(unitDir, "TR07Usage.txt");
    }
    // The whole startup unit is shown.
    numViewed = currentUnit.getNumber();
    questionNumber = numViewed;
    asIsCB.setSelected(true);
    currentNumber = 1;
    spaceViewed = 1;
    mode = onMake;
    // putUnit comes before the setSpinner calls because it installs the models for numberSP, curSp
    // and teachMeSp.
    putUnit();
    setSpinner(spaceSp, 1, 0, 10);
    setSpinner(fontSp, 16, 7, 30);
    // Spacing 1 in 0..10, font 16 in 7..30, level 5 in 2..8.
    setSpinner(levelSP, 5, 2, 8);
    // setAllFonts reads fontSp, so its model must be set first.
    setAllFonts();
    // Mode is make, so this hides the training fields.
    areTFVisible();
    // Captured before any feedback turns commentL red.
    normal = commentL.getForeground();
    
  }

  /**
   * Enables or disables controls by mode. Outside edit every hint box, option, operation button
   * and the new, open and add items are on. In edit all are off except save and edit, the edit
   * control is relabelled to end editing, and the make and train menus are off.
   */
  public void modeChange() {
    boolean outOfEdit = (mode != onEdit);
    int compNumber = hintP.getComponentCount();
    for (int i = 0; i < compNumber; i++) {
      hintP.getComponent(i).setEnabled(outOfEdit);
    }
    int spinnerNumber = optionP.getComponentCount();
    for (int i = 0; i < spinnerNumber; i++) {
      optionP.getComponent(i).setEnabled(outOfEdit);
    }
    int buttonNum = buttonP.getComponentCount();
    for (int i = 0; i < buttonNum; i++) {
      buttonP.getComponent(i).setEnabled(outOfEdit);
    }
    if (mode == onEdit) {
      // Turns the two buttons edit mode needs back on after the loop switched every button off.
      saveB.setEnabled(true);
      editB.setEnabled(true);
      editB.setToolTipText("編集を終了し、問題作成に戻ります。");
      editB.setText("編了");
    }
    if (mode == onMake) {
      editB.setToolTipText("現在開いている問題を編集します。編集後は、ファイル名つけて保存することをお勧めします。");
      editB.setText("編集");
    }
    newMI.setEnabled(outOfEdit);
    openMI.setEnabled(outOfEdit);
    addMI.setEnabled(outOfEdit);
    if (mode == onEdit) {
      editMI.setToolTipText("編集を終了し、問題作成に戻ります。");
      editMI.setText("編了");
    }
    if (mode == onMake) {
      editMI.setToolTipText("現在開いている問題を編集します。編集後は、ファイル名つけて保存することをお勧めします。");
      editMI.setText("編集");
    }
    makeM.setEnabled(outOfEdit);
    trainM.setEnabled(outOfEdit);
  }

  /**
   * Ticks as-is only and unticks the other nine boxes; the unit's hint set is left as it is.
   */
  public void setCBs() {
    asIsCB.setSelected(true);
    brokenCB.setSelected(false);
    coveredCB.setSelected(false);
    headedCB.setSelected(false);
    noHintCB.setSelected(false);
    noLastCB.setSelected(false);
    parensisCB.setSelected(false);
    noJapaneseCB.setSelected(false);
    randomCB.setSelected(false);
    toJapaneseCB.setSelected(false);
    // Hint boxes take focus only in make mode.
    boolean boolMode = (mode == onMake);
    int compNumber = hintP.getComponentCount();
    for (int i = 0; i < compNumber; i++) {
      hintP.getComponent(i).setFocusable(boolMode);
    }
  }

  /**
   * Refreshes question, hint and answer caret for currentNumber.
   */
  public void setTF() {
    setQuestionTF();
    setHintTF();
    setAnswerTF();
  }

  public void setAnswerTF() {
    // Puts the caret after any text already typed.
    answerTF.setCaretPosition(answerTF.getText().length());
  }

  /**
   * Takes the question line of currentNumber from listTA. Each question uses 2 + spaceViewed
   * lines, so question 3 with one blank line reads line (3 - 1) * (2 + 1) = 6.
   */
  public void setQuestionTF() {
    int lineNum = (currentNumber - 1) * (2 + spaceViewed);
    try {
      int start = listTA.getLineStartOffset(lineNum);
      int end = listTA.getLineEndOffset(lineNum);
      questionTF.setText(listTA.getText(start, end - start));
    } catch (BadLocationException ex) {
      ex.printStackTrace();
    }
  }

  public void setHintTF() {
    int lineNum = (currentNumber - 1) * (2 + spaceViewed) + 1;
    try {
      int start = listTA.getLineStartOffset(lineNum);
      int end = listTA.getLineEndOffset(lineNum);
      String hintSt = listTA.getText(start, end - start).substring(6);
      hintTF.setText(hintSt);
      // A hint starting with '日' becomes a prompt to answer in Japanese, and the comment says to
      // press Enter with the field empty; answerTFActionPerformed tests the same character to skip
      // grading.
      if (hintSt.charAt(0) == '日') {
        hintTF.setText("日本語にして言いなさい。");
        commentL.setForeground(normal);
        commentL.setText("　　　*******  解答欄は空白のまま、エンターを押してください。  *******");
      }
    } catch (BadLocationException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Installs a new number model with step 1 and makes the editor's text field read-only, so values
   * change only through the arrows within min..max.
   */
  public void setSpinner(JSpinner sp, int value, int min, int max) {
    SpinnerNumberModel model =
            new SpinnerNumberModel(value, min, max, 1);
    sp.setModel(model);
    ((JSpinner.NumberEditor) sp.getEditor()).getTextField().setEditable(false);
  }

  /**
   * Redraws listTA from the unit and the view settings, refreshes the training fields when
   * training, and rebuilds the spinner ranges to match.
   */
  private void putUnit() {
    // Only warns; rendering goes on with the empty hint set.
    if (currentUnit.getHintSet().isEmpty()) {
      jop.
              showMessageDialog(this,
              "現在ひとつもヒントが選ばれていません。\nチェックマークをクリックし、少なくともひとつのヒントを選んでください。\nヒントは複数選択可能です。");
    }
    listTA.setText("");
    // The rendered drill is read-only by focus; editFile and newFile turn focus back on.
    listTA.setFocusable(false);
    listTA.append(currentUnit.showUnit(numViewed, spaceViewed, curLevel));

    if (mode == onTrain) {
      setTF();
    }
    // Spinner models are replaced only when the unit has questions: numberSP runs
    // 1..questionNumber at numViewed, curSp restarts at 1 with numViewed as its top, teachMeSp
    // keeps teachMeWait within 1 to 20.
    if (questionNumber > 0) {
      setSpinner(numberSP, numViewed, 1, questionNumber);
      setSpinner(curSp, 1, 1, numViewed);
      setSpinner(teachMeSp, teachMeWait, 1, 20);
    }
    // Always back to make mode, even when called during training.
    mode = onMake;
    modeChange();
  }

  /**
   * Shows the training fields only in train mode; in edit mode their visibility is left unchanged.
   */
  private void areTFVisible() {
    if (mode == onMake) {
      questionTF.setVisible(false);
      hintTF.setVisible(false);
      answerTF.setVisible(false);
      commentL.setVisible(false);
    }
    if (mode == onTrain) {
      questionTF.setVisible(true);
      hintTF.setVisible(true);
      answerTF.setVisible(true);
      commentL.setVisible(true);
    }
  }

  /**
   * Before the first training start there is no mark, and so no result.
   */
  private void result() {
    if (mark == null) {
      return;
    }
    // Without focus the answer field takes no more typing until the next start.
    answerTF.setFocusable(false);
    commentL.setForeground(normal);
    commentL.setText("  *******  ユニットの演習が終了しました。   ********");
    // Appended, so results of successive sessions build up in resultTA.
    resultTA.append(mark.result());
  }

  /**
   * Keeps listTA's family and style and changes only the size; the check boxes and comment label
   * keep their own fonts.
   */
  private void setAllFonts() {
    int size = (Integer) fontSp.getValue();
    Font font = new Font(listTA.getFont().getName(),
            listTA.getFont().getStyle(), size);
    listTA.setFont(font);
    questionTF.setFont(font);
    hintTF.setFont(font);
    answerTF.setFont(font);
  }

  /**
   * Replaces the current unit with the first chosen file, merges any others into it, then shows
   * every question.
   */
  private void openFile() throws HeadlessException {
    setFilter();
    fileChooser.setMultiSelectionEnabled(true);
    // Proposes temp.trf as the file name.
    File initialFile = new File("temp.trf");
    fileChooser.setSelectedFile(initialFile);
    if (fileChooser.showOpenDialog(this) == fileChooser.APPROVE_OPTION) {
      File[] files = fileChooser.getSelectedFiles();
      // added records whether more than one file went in; it picks the save name later.
      if (files.length == 1) {
        added = false;
      } else {
        added = true;
      }
      currentUnit = new Unit(files[0]);
      for (int i = 1; i < files.length; i++) {
        Unit tempUnit = new Unit(files[i]);
        currentUnit = currentUnit.mergeUnits(tempUnit);
      }
      numViewed = currentUnit.getNumber();
      questionNumber = numViewed;
      putUnit();
      setCBs();
      setTitle("TR07 : " + currentUnit.getGrade() +
              "\\" + currentUnit.getName() + "..."
              + currentUnit.getNumber() + "題");
    }
  }

  /**
   * Directories pass the filter so folders can be browsed; files must end in .trf. Resetting first
   * drops any earlier filter and the all-files choice.
   */
  private void setFilter() {
    javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileFilter() {

      @Override
      public String getDescription() {
        return "TR07用素材文テキストファイル(*.trf)";
      }

      @Override
      public boolean accept(File f) {
        if (f.isDirectory()) {
          return true;
        }
        String filename = f.getName();
        return filename.endsWith(".trf");
      }
    };
    fileChooser.resetChoosableFileFilters();
    fileChooser.setFileFilter(fileFilter);
    File curdir = new File(unitDir);
    fileChooser.setCurrentDirectory(curdir);
  }

  /**
   * Same as setFilter, but for .txt drill sheets in TrPrint.
   */
  private void setPrintFilter() {
    javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileFilter() {

      @Override
      public String getDescription() {
        return "TR07問題集テクストファイル(*.txt)";
      }

      @Override
      public boolean accept(File f) {
        if (f.isDirectory()) {
          return true;
        }
        String filename = f.getName();
        return filename.endsWith(".txt");
      }
    };
    fileChooser.resetChoosableFileFilters();
    fileChooser.setFileFilter(fileFilter);
    java.io.File curdir = new java.io.File(printDir);
    fileChooser.setCurrentDirectory(curdir);
  }

  /**
   * Moves to the next question, or ends the session after the last one: with numViewed 10, Enter
   * on question 10 calls endTraining.
   */
  private void nextQuestion() {
    if (currentNumber < numViewed) {
      // setValue runs curSpStateChanged, which already sets currentNumber and refreshes the
      // fields; the lines after it read the value back, set the comment and clear the answer.
      curSp.setValue(currentNumber + 1);
      currentNumber = (Integer) curSp.getValue();
      setQuestionTF();
      commentL.setForeground(normal);
      commentL.setText("   *******    次の問題です。******");
      setHintTF();
      answerTF.setText("");
    } else {
      endTraining();
    }
  }

  /**
   * Setting the same value fires no change event, so the fields are refreshed here directly and
   * the answer is cleared.
   */
  private void repeatQuestion() {
    curSp.setValue(currentNumber);
    currentNumber = (Integer) curSp.getValue();
    setQuestionTF();
    setHintTF();
    answerTF.setText("");
  }

  private void endTraining() {

    // The session end shows the same result as the end-training button.
    result();
    
  }

  /**
   * Clears listTA for typing alternating Japanese and English lines, shows an example of the
   * format and enters edit mode.
   */
  private void newFile() {
    if (!registered) {
      jop.showMessageDialog(this,
              "この機能は評価版では、使用できません。\nぜひご登録ください。");
      return;
    }
    listTA.setText("");
    listTA.setFocusable(true);
    listTA.requestFocus();
    jop.
            showMessageDialog(this,
            "これはテストです。"
            + "\nThis is a test."
            + "\n次の文です。"
            + "\nThis is the next sentence."
            + "\n"
            + "\nのように和文、英文を交互に入力してください。"
            + "\nスペース、問題番号、空行などは入れません。"
            + "\n編集後、必ず保存ボタンを押しファイルを保存してください。"
            + "\n問題作成には、開くボタンを押し、ファイルを選択してください。");
    // Mode is set before modeChange so the controls lock.
    mode = onEdit;
    modeChange();
    listTA.requestFocus();
  }

  private boolean isRegistered() {
    // Delegates to Code; myInit calls this once at startup.
    return Code.isRegistered();
  }

  /**
   * Turning any hint type on removes ASIS and unticks the as-is box, so as-is never combines with
   * another hint type.
   */
  private void hintChange(int hint, boolean on) {
    HintSet hs = currentUnit.getHintSet();
    if (on) {
      hs.add(hint);
      hs.remove(Sentence.ASIS);
      asIsCB.setSelected(false);
    } else {
      hs.remove(hint);
    }
  }

  /**
   * Copies all nine other boxes into the hint set, each mapped to its Sentence constant, then
   * re-renders. Every ticked box takes ASIS out, so ticking any one leaves as-is off in the set
   * and on its box.
   */
  private void CBChange() {
    hintChange(Sentence.BROKEN, brokenCB.isSelected());
    hintChange(Sentence.COVERED, coveredCB.isSelected());
    hintChange(Sentence.HEADED, headedCB.isSelected());
    hintChange(Sentence.NOHINTS, noHintCB.isSelected());
    hintChange(Sentence.NOLAST, noLastCB.isSelected());
    hintChange(Sentence.PARENSIS, parensisCB.isSelected());
    hintChange(Sentence.RANDOM, randomCB.isSelected());
    hintChange(Sentence.RANDOMNOJ, noJapaneseCB.isSelected());
    hintChange(Sentence.TOJAPANIESE, toJapaneseCB.isSelected());
    putUnit();
  }

  /**
   * Each inner array of recData becomes one row of the record table, its entries filling the
   * columns left to right.
   */
  public void makeTableModel(String[][] recData) {

    DefaultTableModel recordTM = (DefaultTableModel) recordT.getModel();

    if (recData != null && recordTM != null) {
      int rc = recordTM.getRowCount();
      if (rc > 0) {
        recordTM.removeRow(rc - 1);
      }

      for (int i = 0; i < recData.length; i++) {
        recordTM.addRow(recData[i]);
        recordTM.setRowCount(i + 1);
      }
    }
  }

  /**
   * mark stays null until the first training start, and there is nothing to save until an answer
   * has been graded. The saved user name defaults to the one from Code.getUser; Cancel saves
   * nothing.
   */
  private void saveCurrentMark() throws HeadlessException {
    if (mark != null && mark.questionNum > 0) {
      String username = Code.getUser();
      jop.setWantsInput(true);
      String user = jop.showInputDialog(this,
              "今回の成績を保存します。\nユーザー名を入力してください。", username);
      if (user != null) {
        // Mark.saveMark stores this session's record under the name entered.
        mark.saveMark(user);
      }
    } else {
      jop.
              showMessageDialog(this,
              "まだ演習が終わっていませんので、保存すべき成績がありません。");
    }
  }

  /**
   * Derives mode from the selected tab, shows or hides the training fields, and in train mode
   * tells the user how to start. The message differs when Japanese-translation questions are on,
   * since those are not graded.
   */
  private void mainTabChanged() throws HeadlessException {
    if (mainTab.getSelectedComponent().equals(trainP)) {
      mode = onTrain;
    } else if (mainTab.getSelectedComponent().equals(makeP)) {
      mode = onMake;
    }
    areTFVisible();
    if (mode == onTrain) {
      if (toJapaneseCB.isSelected()) {
        commentL.setForeground(Color.RED);
        commentL.setText("  ******   和訳問題は正誤判定できません。\n解答欄は空欄のままエンターを押してください。\n練習開始のボタンを押してください。  *******");
      } else {
      commentL.setForeground(normal);
      commentL.setText("    *******   それでは、練習時間を計測します。\n用意ができたら、開始のボタンまたはエンターを押してください。   ******");
      }
      // Focus goes to the start button so Enter or F5 starts training.
      startB.requestFocus();
    }
  }
}
