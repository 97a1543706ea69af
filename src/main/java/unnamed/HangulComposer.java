/*
 * Builds Hangul text from jamo. An initial consonant index, a medial vowel index and a trailing
 * consonant index make up the syllable being composed, and getText renders it as a lone jamo or a
 * precomposed syllable. The static tables map two-jamo strings to compound vowels or consonants
 * and map the compounds back to their pairs. startWith opens a new syllable from a consonant, and
 * reset clears every part.
 */
package unnamed;

import java.util.HashMap;

public final class HangulComposer {
    /**
     * The static block fills these once through addPair, and each combos map has a matching splits
     * map holding the reverse direction.
     */
    public static final HashMap vowelCombos = new HashMap();
    public static final HashMap consonantCombos = new HashMap();
    public static final HashMap consonantSplits = new HashMap();
    public static final HashMap vowelSplits = new HashMap();
    /**
     * Indices into the initial and medial jamo strings used by getText; -1 means not chosen yet.
     */
    public int initial = -1;
    public int medial = -1;
    public int trailing = 0; // 0 = none, otherwise final consonant index
    public boolean composing = false;

    public final String getText() {
        // A syllable needs both an initial and a medial. Until then the single chosen jamo is
        // returned, or an empty string when neither is set.
        if (initial < 0 || medial < 0) {
            // Partial composition
            if (initial >= 0) {
                return String.valueOf("ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".charAt(initial));
            }
            if (medial >= 0) {
                return String.valueOf("ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ".charAt(medial));
            }
            return "";
        }

        // Full syllable composition
        int code = 0xAC00 + (initial * 21 * 28) + (medial * 28) + trailing;
        // Standard Unicode composition: 0xAC00 + (initial×21 + medial)×28 + trailing. E.g. initial
        // 0, medial 0 and trailing 0 give U+AC00 '가', and initial 2 with medial 0 gives 0xAC00 +
        // 1176 = U+B098 '나'.
        return String.valueOf((char) code);
    }

    public final void reset() {
        initial = -1;
        medial = -1;
        trailing = 0;
        composing = false;
    }

    public final ConstraintLayoutStates startWith(char s) {
        // A character outside the initial-consonant list gives index -1. composing still turns on,
        // and the returned text is the character itself.
        initial = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".indexOf(s);
        medial = -1;
        trailing = 0;
        composing = true;
        String text = (initial >= 0) ? String.valueOf("ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ".charAt(initial)) : String.valueOf(s);
        return new ConstraintLayoutStates(0, text);
    }

    static {
        // Vowel combos: 'ㅗ'+'ㅏ'='ㅘ', etc.
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅗ', 'ㅏ', 'ㅘ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅗ', 'ㅐ', 'ㅙ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅗ', 'ㅣ', 'ㅚ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅜ', 'ㅓ', 'ㅝ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅜ', 'ㅔ', 'ㅞ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅜ', 'ㅣ', 'ㅟ');
        HangulComposer.addPair(vowelCombos, vowelSplits, 'ㅡ', 'ㅣ', 'ㅢ');
        // Consonant combos: 'ㄱ'+'ㅅ'='ㄳ', 'ㄴ'+'ㅈ'='ㄵ', etc.
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄱ', 'ㅅ', 'ㄳ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄴ', 'ㅈ', 'ㄵ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄴ', 'ㅎ', 'ㄶ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㄱ', 'ㄺ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅁ', 'ㄻ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅂ', 'ㄼ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅅ', 'ㄽ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅌ', 'ㄾ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅍ', 'ㄿ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㄹ', 'ㅎ', 'ㅀ');
        HangulComposer.addPair(consonantCombos, consonantSplits, 'ㅂ', 'ㅅ', 'ㅄ');
    }

    public static void addPair(HashMap combos, HashMap splits, char a, char b, char result) {
        // The combo key is the two jamo joined as one string, e.g. "ㅗㅏ" maps to 'ㅘ', and the split
        // table maps 'ㅘ' back to {'ㅗ','ㅏ'}; adding a pair with the same key again would overwrite
        // the earlier entry.
        combos.put(new String(new char[]{a, b}), Character.valueOf(result));
        splits.put(Character.valueOf(result), new char[]{a, b});
    }
}
