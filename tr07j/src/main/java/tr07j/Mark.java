/*
 * Counts right and wrong answers and typing errors for one unit run, times the run, and formats
 * the result or appends it to a text file. start must be called before result or saveMark, since
 * both subtract start's time. The file stores each record as FIELDS lines (user, unit name, date,
 * counts, rate and two times), and recT and getRecNum read it back in blocks of FIELDS lines. The
 * line layout that saveMark writes must therefore stay in step with FIELDS and Title.
 */
package tr07j;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Mark {
  
  //採点クラス。オブジェクトの生成時、Unitのオブジェクトを渡す。結果表示メソッドを保有。
  
  private final static String markDir = "TrData";
  private final static String markName = "TrRecord.txt";
  /**
   * Column headings, in the same order as the lines of a saved record.
   */
  public static String[] Title = {"ユーザ名", "ユニット名", "実施日時", "問題数", "正解数", "ミスタイプ", "正解率","実施時間", "１問あたり"};
  String title = "";
  int questionNum = 0;
  int correctNum = 0;
  int wrongNum = 0;
  
  int misTyped = 0;
  
  Date start;
  Date end;
  /**
   * The pattern ends with a newline, so a formatted date fills exactly one line of a record.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yy/MM/dd/(E) HH:mm \n");
  
  public final static int FIELDS = 9;
  
  public Mark(Unit unit){
    this.title = unit.getName();
    questionNum = 0;
    correctNum = 0;
    wrongNum = 0;
    
    misTyped = 0;
    start = null;
    end = null;
  }

  public void start(){
    start = new Date();
  }
  
  public void correct(){
    correctNum++;
    questionNum++;
  }

  public void wrong(){
    wrongNum++;
    questionNum++;
  }

  public void typemiss(){
    misTyped++;
  }

  /**
   * Sets end on each call and returns the elapsed milliseconds wrapped in a Date, not a clock
   * time.
   */
  public Date returnTime(){
    end = new Date();
    return new Date(end.getTime() - start.getTime());
  }
  
  /**
   * 125000 ms gives 125000/60000 = 2 minutes and 125 % 60 = 5 seconds, "02分05秒"; minutes are not
   * capped at 60.
   */
  public String showTime(Date date){
    //経過時間なので、時計の時刻としてではなく、分と秒に直す。
    return String.format("%02d分%02d秒\n", date.getTime() / 60000, date.getTime() / 1000 % 60);
  }
  
  /**
   * Average time per question; result calls it only when questionNum is nonzero, since a num of 0
   * throws ArithmeticException in the long division.
   */
  public String showWrap(Date date, int num){
    Date wrap = new Date(date.getTime()/num);
    return showTime(wrap);
  }
  
  /**
   * With 7 right out of 8, the rate shows as 87.5.
   */
  public String result(){
    Date rt = returnTime();  
    if(questionNum != 0){
      String str = title + "\n" +
        dateFormat.format(start) + 
        "　　問題数：" + questionNum + "問\n" +
        "　　正解数：" + correctNum + "問\n" +
        "ミスタイプ：" + misTyped + "回\n" + 
        String.format("　　正答率：%2.1f", (float)correctNum/questionNum * 100.0) + "%\n";
      str = str + "　所要時間：" + showTime(rt) +
        "　一問当り：" + showWrap(rt, questionNum);
      return str;
    }
    else return "英作文問題はありませんでした。\n";
  }
  
  /**
   * Rewrites the whole file as its old content plus the new record, so records build up in order.
   * The user goes first, the rate line carries a "%", and both time lines come from showTime, each
   * ending in a newline, which makes nine lines. With questionNum 0 the rate is NaN and showWrap
   * throws ArithmeticException.
   */
  public void saveMark(String user){
    //ファイルに点数を保存する。
    //形式「ユーザ名＋ユニット名＋日付＋問題数＋正解数＋ミスタイプ＋正解率＋所要時間＋一問当り」を一行ずつ。
    Date rt = returnTime();  
    String st = readMark();
    String newSt =
    title + "\n" +
      dateFormat.format(start) + 
      questionNum + "\n" +
      correctNum + "\n" +
      misTyped + "\n" + 
      String.format("%2.1f", (float)correctNum/questionNum * 100.0) + "%\n" +
      showTime(rt) +
      showWrap(rt, questionNum);

    try {
      FileWriter fw = new FileWriter(markDir + "/" + markName);
      BufferedWriter pw = new BufferedWriter(fw);
      pw.write( st + user + "\n" + newSt );
      pw.close();
      fw.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * A missing file means there are no records yet and gives ""; every line gets a trailing
   * newline, so the result can go directly in front of a new record.
   */
  public String readMark(){
    String str = "";
    String line = "";
    try {
      // ファイルリーダーの生成
      FileReader reader = new FileReader(markDir + "/" + markName);
      // バッファの設定
      BufferedReader bufReader = new BufferedReader(reader);

      while((line = bufReader.readLine()) != null) {
        str = str + line + "\n";
      }
      bufReader.close();
      reader.close();
      return  str;
    } catch (FileNotFoundException ex) {
      //まだ記録が無いだけで、問題なし。
    } catch (IOException ex) {
    }
    return "";    
  }
  
  /**
   * Reads the file twice: getRecNum counts the lines first, then recNum blocks of FIELDS lines
   * fill the table row by row. A missing file gives null here rather than an empty table.
   */
  public String[][] recT(){
    int recNum = getRecNum();
    String[][] ret = new String[recNum][FIELDS];
    String line = "";
  try {
      // ファイルリーダーの生成
      FileReader reader = new FileReader(markDir + "/" + markName);
      // バッファの設定
      BufferedReader bufReader = new BufferedReader(reader);
      for( int i = 0; i < recNum; i++){
        for( int j = 0; j < FIELDS; j++){
          line = bufReader.readLine();
          ret[i][j] = line;
        }
      }
      bufReader.close();
      reader.close();
      return ret;
    } catch (FileNotFoundException ex) {
      //まだ記録が無いだけで、問題なし。
      return null;
    } catch (IOException ex) {
      return null;
    }    
  }
  
  /**
   * Integer division drops a trailing partial record, so 20 lines count as 2 records.
   */
  private int getRecNum(){
    int recNum = 0;
    String line = "";
    try {
      // ファイルリーダーの生成
      FileReader reader = new FileReader(markDir + "/" + markName);
      // バッファの設定
      BufferedReader bufReader = new BufferedReader(reader);
      while((line = bufReader.readLine()) != null) {
        recNum++;
      }
      bufReader.close();
      reader.close();
    } catch (FileNotFoundException ex) {
      //ファイル無しは記録なし
      return 0;
    } catch (IOException ex) {
      return 0;
    }        
    return recNum/FIELDS;        
  } 
}
