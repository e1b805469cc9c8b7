/*
 * Holds English text, split at whitespace into words, and builds one hint string at a time from
 * it. Each make*Hint method rebuilds the hint field from words and num, which the constructor and
 * setOriginal set together, so getHint returns the hint from the latest make call. The word hints
 * pick random word indexes into a set, then format each word with headed, covered, parensis or
 * broken, keeping trailing punctuation through kutoten. Words are joined by single spaces, or by
 * "/" in the shuffled hint, and every make method reads words[num - 1], so it needs at least one
 * word.
 */
package tr07a;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

public class English{
	//英文を保持し、ヒントを作るクラス。
	//いくつもの文が含まれていてもよい。
	private String original;
	private String hint;
	private String[] words;
	/**
	 * Word count, kept equal to words.length by the constructor and setOriginal.
	 */
	int num = 0;
	private static final int MaxLevel = 8;
	private static final int MinLevel = 2;
	
	public English(String original){
		this.original = trimOriginal(original);
		words = tokenize();
		hint = "";
		num = words.length;
	}
	
	public English(){
		this("This is a test string.");
	}

	/**
	 * StringTokenizer splits at spaces, tabs and newlines, so punctuation stays attached to its
	 * word; "test," is one token.
	 */
	public String[] tokenize(){//分かち書きする。
		StringTokenizer stringTokenizer = new StringTokenizer(original);
		int tokenNumber = stringTokenizer.countTokens();
		String[] str = new String[tokenNumber];
		int ct = 0;
		while (stringTokenizer.hasMoreTokens()) {
		    str[ct++] = stringTokenizer.nextToken();
		}
		return str;		
	}

	public void makeNoHint(){//ヒントはなし
		hint = "";
	}

	/**
	 * "This is a test." becomes "T___ i_ a t___."
	 */
	public void makeHeadHint(){//ヒントは単語の頭文字。
		hint = "";
		for(int i = 0; i < num - 1; i++){
			hint = hint + headed(words[i]) + " ";
		}
		hint = hint + headed(words[num - 1]);
	}

	/**
	 * level is clamped to 2..8, and num * level / 10 + 1 distinct indexes are chosen; for example,
	 * 5 words at level 4 give 5*4/10 = 2, so 3 words become parentheses.
	 */
	public void makeParensisHint(int level){//ヒントは（）で示された空白を答え。
		if(level < MinLevel) level = MinLevel;
		if(level > MaxLevel) level = MaxLevel;
		Set<Integer> set = new HashSet<Integer>();//重複させないためのセット
		Random r = new Random();//ランダムで（）を作る
		hint = "";
		int randomCount = 0;//リミットは単語数と比例。
		while(randomCount <= num * level / 10){
			if(set.add(r.nextInt(num))) randomCount++;//同じランダム数が出ることを避ける
		}
		for(int i = 0; i < num - 1; i++){
			if(set.contains(i)){
				hint = hint + parensis(words[i]) + " ";
			}
			else{
				hint = hint + words[i] + " ";
			}
		}
		if(set.contains(num - 1)){
			hint = hint + parensis(words[num - 1]);
		}
		else{
			hint = hint + words[num - 1];
		}
	}

	/**
	 * Picks words exactly as makeParensisHint does, but the chosen words are turned into stars
	 * instead of parentheses.
	 */
	public void makeCoveredHint(int level){//ヒントはランダムに選んだ単語を*で隠したもの

		if(level < MinLevel) level = MinLevel;
		if(level > MaxLevel) level = MaxLevel;
		Set<Integer> set = new HashSet<Integer>();
		Random r = new Random();
		hint = "";
		int randomCount = 0;
		while(randomCount <= num * level / 10){
			if(set.add(r.nextInt(num))) randomCount++;//同じランダム数が出ることを避ける
		}
		for(int i = 0; i < num - 1; i++){
			if(set.contains(i)){
				hint = hint + covered(words[i]) + " ";
			}
			else{
				hint = hint + words[i] + " ";
			}
		}
		if(set.contains(num - 1)){
			hint = hint + covered(words[num - 1]);
		}
		else{
			hint = hint + words[num - 1];
		}
	}

	/**
	 * Each word goes to broken separately, so every word loses about level/12 of its letters.
	 */
	public void makeBrokenHint(int level){//こわれヒント。
		
		//各単語の文字をランダムに「-」に変える。
		if(level < MinLevel) level = MinLevel;
		if(level > MaxLevel) level = MaxLevel;
		hint = "";
		for(int i = 0; i < num - 1; i++){
			hint = hint + broken(words[i], level) + " ";
		}
		hint = hint + broken(words[num - 1], level);
	}

	/**
	 * Each position is swapped with a random position, possibly itself, on a clone, so words keeps
	 * its order. With withLastWord false, the final word of the shuffled order is shown as empty
	 * parentheses.
	 */
	public void makeRandomHint(boolean withLastWord){//単語をランダムに並び替える
		hint = "";
		String[] hintArray = null;
		Random r = new Random();
		
		hintArray = words.clone();
		String tempStr = "";
		for(int i = 0; i < num; i++){
			int rn = r.nextInt(num);
			tempStr = hintArray[rn];
			hintArray[rn] = hintArray[i];
			hintArray[i] = tempStr;
	    }
		for(int i = 0; i < num - 1; i++){
			hint = hint + hintArray[i] + "/";
	    }
		if(withLastWord){
		  hint = hint + hintArray[num - 1] ;
		}
		else{
			hint = hint + parensis(hintArray[num - 1]);
		}
	}

	/**
	 * Collapses runs of spaces to one space, so "a   b" becomes "a b"; single leading or trailing
	 * spaces stay, and tabs are left as they are.
	 */
	public String trimOriginal(String org){
		String rt = "";
		boolean sp = false;
		for(int i = 0; i < org.length(); i++){
			//空白２個以上なら、１個にする
			if(org.charAt(i) == ' '){
				if(!sp) rt = rt + org.charAt(i);
				sp = true;
			}
			else{
				rt = rt + org.charAt(i);
				sp = false;
			}
		}
		return rt;	
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = trimOriginal(original);
		words = tokenize();
		hint = "";
		num = words.length;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * The local num shadows the field. For a 6-letter word at level 4, 6*4/12 = 2 distinct
	 * positions become "-"; a 5-letter word at level 2 gives 10/12 = 0 and stays unchanged.
	 */
	private String broken(String string, int level) {
		//こわれヒント
		String rString = "";
		int num = string.length();
		if(level < MinLevel) level = MinLevel;
		if(level > MaxLevel) level = MaxLevel;
		//レベルは単語の中で隠す文字の割合と連動。
		Set<Integer> set = new HashSet<Integer>();//重複させないためのセット
		Random r = new Random();
		int randomCount = 0;
		//リミットは文字数 * level / 12　文字数と比例。
		while(randomCount < num * level / 12){
			if(set.add(r.nextInt(num))) randomCount++;//同じランダム数が出ることを避ける
		}
		for(int i = 0; i < num - 1; i++){
			if(set.contains(i)){
				//ランダム数と一致したら空白を作る
				rString = rString + "-";
			}
			else{
				//そうでなければそのまま
				rString = rString + "" + string.charAt(i);
		    }
		}
		if(set.contains(num - 1)){
			rString = rString + "" + kutoten(string.charAt(num - 1),'-');
		}
		else{
			rString = rString + "" + string.charAt(num - 1);
		}
		return rString;
	}

	/**
	 * "test." gives 't', then length - 2 = 3 underscores, then the kept '.', so "t___."; a
	 * one-letter word stays as it is.
	 */
	private String headed(String string) {
		//単語の先頭文字以外を_にする
		String rString = "" + string.charAt(0);
	    for(int i = 0; i < string.length() - 2; i++){
			rString = rString + "_";
	    }
	    if(string.length() > 1){//一文字の単語は頭文字だけ
	    	rString = rString + "" + kutoten(string.charAt(string.length() - 1),'_');
	    }
	    return rString;
	}

	/**
	 * "test," becomes "****,", and "cat" becomes "***".
	 */
	private String covered(String string) {
		//単語のすべての文字を*に変える。末尾の句読点は残す。
		String rString = "";
	    for(int i = 0; i < string.length() - 1; i++){
			rString = rString + "*";
	    }
	    rString = rString + "" + kutoten(string.charAt(string.length() - 1),'*');
	    return rString;
	}

	/**
	 * Only the six marks . ! , ? : ; are kept, the same set that kutoten checks.
	 */
	private String parensis(String string) {
		
		//単語を（）に変える。末尾の句読点は残す。
	    char ch = string.charAt(string.length() - 1);
	    if(ch == '.' || ch == '!' || ch == ',' || ch == '?' || ch == ':' || ch == ';')
	    	return "(       )" + ch;
	    else
	    	return "(       )";
	}

	/**
	 * Returns ch when it is one of those marks, otherwise replace.
	 */
	private char kutoten(char ch, char replace) {
		//句読点・疑問符・ビックリマーク等。
		if(ch == '.' || ch == '!' || ch == ',' || ch == '?' || ch == ':' || ch == ';')
			return ch;
		else
			return replace;
    }
}
