package server;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A tag held to the phone (no NFC chip here): one that holds NDEF, or a blank one that can be formatted. It
 * keeps what is written to it, as a sticker or a card would.
 */
public class FakeNfcTag implements INfcTag {
    private boolean ndef;
    private NdefMessage content;

    private FakeNfcTag(boolean ndef, NdefMessage content) {
        this.ndef = ndef;
        this.content = content;
    }

    /** A writable NDEF tag holding this message (or none). */
    public static FakeNfcTag ndef(NdefMessage content) {
        return new FakeNfcTag(true, content);
    }

    /** A blank tag that can be formatted to NDEF. */
    public static FakeNfcTag formatable() {
        return new FakeNfcTag(false, null);
    }

    /**
     * The tag as the system hands it to an app, already connected through its NDEF (or formatable) technology:
     * Robolectric's connect() only marks the technology object connected, not the tag.
     */
    public Tag tag() {
        if (!ndef) {
            Tag blank = new Tag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF_FORMATABLE},
                    new Bundle[]{new Bundle(), new Bundle()}, 1, 1L, this);
            blank.setConnectedTechnology(TagTechnology.NDEF_FORMATABLE);
            return blank;
        }
        Bundle extras = new Bundle();
        extras.putParcelable(Ndef.EXTRA_NDEF_MSG, content);
        extras.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 512);
        extras.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        extras.putInt(Ndef.EXTRA_NDEF_TYPE, Ndef.TYPE_2);
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF},
                new Bundle[]{new Bundle(), extras}, 1, 1L, this);
        tag.setConnectedTechnology(TagTechnology.NDEF);
        return tag;
    }

    /** What the tag holds now. */
    public NdefMessage content() {
        return content;
    }

    @Override
    public int connect(int handle, int technology) {
        return 0;
    }

    @Override
    public int reconnect(int handle) {
        return 0;
    }

    @Override
    public int[] getTechList(int handle) {
        return new int[0];
    }

    @Override
    public boolean isNdef(int handle) {
        return ndef;
    }

    @Override
    public boolean isPresent(int handle) {
        return true;
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        return null;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return content;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage message) {
        content = message;
        return 0;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return 0;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return true;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        ndef = true;
        return 0;
    }

    @Override
    public Tag rediscover(int handle) {
        return tag();
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 0;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
