/*
 * Flags, one for each Sentence hint code from 0 to MAXHINT - 1, marking which hint kinds are
 * selected; a new set starts with ASIS and SHADOW on. A code outside 0..10 throws
 * ArrayIndexOutOfBoundsException.
 */
package tr07a;

public class HintSet{
  private boolean[] hintSet = new boolean[Sentence.MAXHINT];

  public HintSet(){
    hintSet[Sentence.ASIS] = true;
    hintSet[Sentence.SHADOW] = true;  
  }

  public boolean contains(int hint){
    return hintSet[hint];
  }

  public void add(int hint){
    hintSet[hint] = true;
  }

  public void remove(int hint){
    hintSet[hint] = false;
  }

  /**
   * Leaves only ASIS set; SHADOW is cleared too.
   */
  public void clear(){
    for(int i = 0; i < hintSet.length; i++){
      hintSet[i] = false;
      hintSet[Sentence.ASIS] = true;
    }
  }

  /**
   * One T or F per code, in index order.
   */
  public String show(){
    String rtst = "";
    for(int i = 0; i < hintSet.length; i++){
      if(hintSet[i]){
        rtst = rtst + "T";
      }
      else{
        rtst = rtst + "F";
      }
    }
    return rtst + "\n";
  }

  /**
   * Skips index 0, SHADOW, so a set holding only SHADOW counts as empty; ASIS at index 1 counts,
   * so after clear this returns false.
   */
  public boolean isEmpty(){
    boolean rt = false;
    for(int i = 1; i < hintSet.length; i++){
      rt = rt || hintSet[i];
    }
    return !rt;
  }
}
