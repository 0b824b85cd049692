/*
 * Receives a message text and a success flag, as sent by reportNfcState.
 */
package app.nfc;

public interface NfcResultCallback
{

    void onNfcResult(String text,boolean success);

}
