/*
 * Pairs a Japanese sentence with an English object and a key string, and maps the integer hint
 * codes declared here to a question and a hint. question chooses the prompt: the English text for
 * TOJAPANIESE, a reorder instruction for RANDOMNOJ, and the Japanese otherwise. hint asks the
 * English object to rebuild its hint and returns it, so each call for a random kind gives a new
 * result and replaces what getHint returns. Codes run from 0 to 10, and MAXHINT is one past the
 * last.
 */
package tr07a;

public class Sentence {
	
  //日本語文と英文の組み合わせのクラス
  
  
  public final static int  SHADOW     = 0;
  public final static int  NOHINTS    = 8;//ヒントなし
  public final static int  HEADED     = 2;
  public final static int  COVERED    = 3;
  public final static int  RANDOM     = 4;
  public final static int  NOLAST     = 5;
  public final static int  TOJAPANIESE= 6;
  public final static int  RANDOMNOJ  = 7; 
  public final static int  ASIS       = 1;
  /**
   * Not a hint itself; HintSet uses it as its array length, so any new code must stay below it.
   */
  public final static int  MAXHINT    = 11;
  public final static int  PARENSIS   = 9;
  public final static int  BROKEN     = 10;
  
  private String japanese;
  private English english;
  private String key;
  
	public Sentence(String japanese, String english, String key) {
		setJapanese(japanese);
		setEnglish(new English(english));
		setKey(key);
	}
        
	/**
	 * The English text has a double space, which trimOriginal collapses to one.
	 */
	public Sentence() {
		this("これはテストです。あれもてすとですか。",
				"This is a test. Is that  a test, too? ","T1,be");
	}
	
	public String question(int hint) {
		switch(hint){
		case TOJAPANIESE:
			return getEnglish().getOriginal();
		case RANDOMNOJ:
			return "意味が通るように並び替えなさい。";
		default:
			return getJapanese();//デフォルトは日本語を出題
		}

	}
        
        /**
         * getOriginal returns the already trimmed text, and trimming it again changes nothing, so
         * the copy gets the same words.
         */
        public Sentence copy(){
          //Japaneseは同じ文字列を共有し、Englishは新しいインスタンスを作る。
          return new Sentence(japanese, getOriginal(), key);
        }
        

	/**
	 * level matters only for COVERED, PARENSIS and BROKEN, where English clamps it to 2..8.
	 * RANDOMNOJ builds the same shuffled hint as RANDOM and differs only in question.
	 */
	public String hint(int hintn, int level) {
		switch(hintn){
		case NOHINTS:
			return "";
		case HEADED:
			getEnglish().makeHeadHint();
			return getEnglish().getHint();
		case COVERED:
			getEnglish().makeCoveredHint(level);
			return getEnglish().getHint();
		case RANDOM:
			//単語を並び替え
			getEnglish().makeRandomHint(true);
			return getEnglish().getHint();
		case NOLAST:
			//単語を並び替え、最後の単語がなし
			getEnglish().makeRandomHint(false);
			return getEnglish().getHint();
		case PARENSIS:
			//穴埋め。ランダムに選んだ単語を（）にする
			getEnglish().makeParensisHint(level);
			return getEnglish().getHint();
		case BROKEN:
			//文字をランダムに-に変える
			getEnglish().makeBrokenHint(level);
			return getEnglish().getHint();
		case TOJAPANIESE:
			return "日本語にしなさい。";
                case ASIS:
                        return getEnglish().getOriginal();
		case RANDOMNOJ:
			getEnglish().makeRandomHint(true);
			return getEnglish().getHint();
		case SHADOW:
			return "ヒントが選ばれていません。";
		default:
			return "";
		}
	}

	public String getJapanese() {
		return japanese;
	}

	public void setJapanese(String japanese) {
		this.japanese = japanese;
	}

	public English getEnglish() {
		return english;
	}
        
        public String getOriginal(){
          return english.getOriginal();
        }
        /**
         * Returns the hint left by the latest make call, or "" before any call.
         */
        public String getHint(){
          return english.getHint();
        }

	public void setEnglish(English english) {
		this.english = english;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
