package app.nfc.tag.ndef.helper;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;

/**
 * Which tags the NFC screen takes while it is in front: NDEF and the plain tag kinds a door card or
 * sticker can be.
 */
public class NfcDispatchConfig {
    public static final IntentFilter[] filters = {
            new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)};
    public static final String[][] techLists = {
            {Ndef.class.getName()},
            {NdefFormatable.class.getName()},
            {NfcA.class.getName()},
            {MifareClassic.class.getName()},
            {MifareUltralight.class.getName()}};
}
