/*
 * Writes the given text to Android's info log under the fixed tag "TAG".
 */
package app.nfc;

import android.util.Log;

public class NfcLog
{

    public static void log(String text)
    {

        Log.i("TAG",text);
    }

}
