/*
 * Derives a serial number and an eight-character password from a fixed-seed pseudo-random
 * sequence, and checks a registration file against them. The constructor steps a Random seeded
 * with MasterSeed `no` times to pick the serial, then makePassword seeds a second Random with that
 * serial. match and isRegistered redo only that second step, so any serial paired with its own
 * password passes, whatever its index. isRegistered sets the shared static user field, which
 * getUser returns.
 */
package tr07a;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class Code {
	
	//プログラムの暗号番号を作成するクラス。
	  private final static long MasterSeed = 19560305L;
	  private final static String regDir = "TrData";
	  private final static String regName = "Do not delete.txt";
	  
	  int no;//暗号番号
	  int serialNo = 0;//そのシードで発生する擬似乱数
	  String passWord = "";//擬似乱数をもとに作られたパスワード。
	  private static String user = "";
	  
	  /**
	   * For a no of 0 or less the loop never runs and the serial stays 0; a no of 3 keeps the
	   * third nextInt draw.
	   */
	  public Code(int no) {
	    int sn = 0;
	    Random r = new Random(MasterSeed);//シード
	    this.no = no;
	    for(int n = 0; n < no; n++){
	      sn = r.nextInt(1000000);
	    }
	    serialNo = sn;
	    passWord = makePassword(sn);
	  }
	  
	  public static boolean match(int sn, String pw){
	    String pw2 = "";
	    pw2 = makePassword(sn);
	    return pw2.equals(pw);
	  }
	  
	  public static String showCode(int num){
	    String st = "";//見やすいような表を作る。
	    Code code = new Code(num);
	    st = "no: " + code.no + "    serialNo: " + code.serialNo +
	      "    password: " + code.passWord + "\n";
	    return st;
	  }
	  
	  public static String makeList(int from, int to){
	    String st = "";
	    for(int i = from; i <= to; i++){
	      st = st + showCode(i);
	    }
	    return st;
	  }
	  
	  /**
	   * n must be in 0..36, the 37 characters of the table; makePassword's nextInt(37) keeps it in
	   * that range.
	   */
	  private static char intToChar(int n){
	    return "ABCDEFGHIJKLMNOPQRSTUVWXYZ@0123456789".charAt(n);
	  }
	  
	  /**
	   * The same sn always yields the same password, because a Random built with a given seed
	   * gives a fixed sequence.
	   */
	  private static String makePassword(int sn){
	    String st = "";
	    Random r = new Random(sn);
	    for(int n = 0; n < 8; n++){
	      st = st + intToChar(r.nextInt(37));
	    }
	    return st;
	  }
	  
	  /**
	   * Overwrites the file with three lines, user, serial and password, which isRegistered reads
	   * back in that order; if the TrData directory does not exist, the IOException is printed and
	   * nothing is written.
	   */
	  public static void writeRegistration(String user, int sn, String pw){
	    try {
	      FileWriter fw = new FileWriter(regDir + "/" + regName);
	      BufferedWriter bw = new BufferedWriter(fw);
	      bw.write(user + "\n" + sn + "\n" + pw + "\n");//形式　user no pw
	      bw.close();
	      fw.close();
	    } catch (IOException ex) {
	      ex.printStackTrace();
	    }
	  }
	  
	  /**
	   * A missing file or a read error gives false, but a non-numeric second line throws
	   * NumberFormatException, which is not caught here; user is overwritten even when the check
	   * then fails.
	   */
	  public static boolean isRegistered(){
		  
		  //返り値。登録されている場合はtrue。
		  
		  int snf = 0;
		  String pwf = "";
		  try {
		      FileReader reader = new FileReader(regDir + "/" + regName);//ファイルが存在しないとFileNotFoundException
		      BufferedReader bufReader = new BufferedReader(reader);
		      user = bufReader.readLine();
		      snf = Integer.parseInt(bufReader.readLine());
		      pwf = bufReader.readLine();
		      if(pwf == null) return false;//登録されていない。
		      bufReader.close();
		      reader.close();
		  } catch (FileNotFoundException ex) {
		      return false;
		  }
		  catch(IOException ex) {
			  return false;
		  }
		  if(match(snf, pwf)){
		      return true;
		  }
		  else{
			  return false;
		  }  
	  }
	  
	  /**
	   * Rereads and rechecks the file on each call, through isRegistered.
	   */
	  public static String getUser(){
		  //登録されていたらユーザー名を返す。登録されていない場合は”試用中ユーザー”を返す。
		  if(isRegistered()){
			  return user;
		  }
		  else{
			  return "試用中ユーザー";
		  }
	  }

}
