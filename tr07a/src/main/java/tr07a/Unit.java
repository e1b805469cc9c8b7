/*
 * Holds the Japanese and English sentence pairs of one grade and unit, and renders them as
 * numbered question text, as plain pairs or as single answers. Both constructors start with a
 * fresh HintSet. addHint and removeHint change that set, and getRandomHint draws from it, so
 * showUnit picks each sentence's hint from whatever the set holds at call time. randomSentences
 * reorders the shared array in place, so later calls to showLines, showUnit and answer see the new
 * order.
 */
package tr07a;

import java.util.Random;

public class Unit {
	//練習用や試験用の問題リスト（unit）のクラス。
	//文字列の配列から作る方法と、Sentenceオブジェクトを渡す方法がある。
	private String grade;
	private String name;
	private int number;
	private Sentence[] sentences;
	private HintSet hintSet;
	public Unit(String grade, String name, String[] lines) {
		this.grade = grade;
		this.name = name;
		// Each sentence takes two lines, so an odd last line is dropped; 5 lines give 2 sentences.
		number = lines.length / 2;
		sentences = new Sentence[getNumber()];
		
		
		for (int i = 0, j = 0; i < getNumber(); i++, j+=2) {
			
			// The first line of a pair is kept as given and the second is trimmed; every sentence
			// is tagged "grade,name".
			sentences[i] = new Sentence(lines[j], 
					lines[j+1].trim(), grade + "," + name);
		}
		
		hintSet = new HintSet();

	}
	
	public Unit(String grade, String name, Sentence[] sentences) {
		this.grade = grade;
		this.name = name;
		number = sentences.length;
		// The caller's array is stored itself, so shuffling here also reorders the caller's array.
		this.sentences = sentences;
		hintSet = new HintSet();
	}

	public Sentence[] getSentences() {
		// Callers get the live array, not a copy.
		return sentences;
	}
	
	public void addHint(int hint){
		hintSet.add(hint);
	}
	
	public void removeHint(int hint){
		hintSet.remove(hint);
	}

	public void randomSentences(){
		Random r = new Random();
		for(int i = 0; i < getNumber(); i++){
			// The partner can be any position in the whole array, and with zero sentences the loop
			// never runs.
			int rand = r.nextInt(getNumber());
			Sentence temp = sentences[i];
			sentences[i] = sentences[rand];
			sentences[rand] = temp;
		}
	}
	
	public void randomSentences(int num){
		//num個目までをランダムに
		Random r = new Random();
		for(int i = 0; i < num; i++){
			// Only positions below num are touched, so num must not exceed number.
			int rand = r.nextInt(num);
			Sentence temp = sentences[i];
			sentences[i] = sentences[rand];
			sentences[rand] = temp;
		}
	}
	
	public String showLines(int num){
		//与えられた数までの日本語とアンサーのペアを返す。
		String rtst = "";
		// A num larger than number is capped at number.
		for(int i = 0; i < getNumber() && i < num; i++){
			rtst = rtst + sentences[i].getJapanese() + "\n" +
			sentences[i].getOriginal() + "\n";
		}
		return rtst;
	}
	
	public String showLines(){
		//すべての日本語とアンサーのペアを出力
		String rtst = "";
		for(int i = 0; i < getNumber(); i++){
			rtst = rtst + sentences[i].getJapanese() + "\n" +
			sentences[i].getOriginal() + "\n";//最後の空白は、trimされている。
		}
		return rtst;
	}
	
	private int getRandomHint(){
		
        Random r = new Random();
        if(getHintSet().isEmpty()) return Sentence.SHADOW;//ヒントが一つも選ばれていない場合はSHADOW。
        	
        	int hint;
        	do{
        		// The loop draws values 1..10 until it hits one in the set.
        		hint = r.nextInt(10) + 1;
        	}while( ! hintSet.contains(hint)) ;//ヒントセットに選ばれていなければDoに戻る。
        	
		return hint;
	}
	
	public String showUnit(int num, int space, int level){//メインの出題メソッド。
		//与えられた数までの問題とヒントを返す。
		String rtst = "";
		for(int i = 0; i < getNumber() && i < num; i++){
			int hint = getRandomHint();
			// For i = 0 this gives "  1 : question\n    : hint\n", followed by space blank lines.
			rtst = rtst + String.format("%3d : %s\n    : %s\n", i + 1, sentences[i].question(hint) ,  
				sentences[i].hint(hint, level));
			for(int j = 0; j < space; j++){
				rtst = rtst + "\n";
			}			
		}
		return rtst;
	}
	
	public String showUnit(){
		//すべての問題を出題
		return showUnit(number, 1, 5);
	}
	
	public String answer(int n){
		//n番目のアンサーを示す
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
		return hintSet;
	}
}
