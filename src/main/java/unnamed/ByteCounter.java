/*
 * Counts a string's length in bytes: one for each char from 0 to 127 and two for any other char,
 * so "aé" gives 1 + 2 = 3; an empty or null string gives 0.
 */
package unnamed;

import android.text.TextUtils;

public class ByteCounter{
    public static int getByteLength(String text){
        int byteLength = 0 ;
        if(!TextUtils.isEmpty(text)) {
            char[] chars = text.toCharArray() ;
            int nLength = chars.length ;
            int nAnsNum = 0, nUniNum = 0;
            for (int i = 0 ; i < nLength ; i++) {
                // The round trip through the signed byte keeps only chars 0–127 unchanged; 128–255
                // sign-extend and so count as two.
                if((char)(byte)chars[i] != chars[i]) {
                    nUniNum++ ;
                }else {
                    nAnsNum++ ;
                }
            }
            byteLength = nAnsNum + nUniNum * 2 ;
        }

        return byteLength ;
    }

}
