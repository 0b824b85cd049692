/*
 * Static helpers read and write NFC tags from the Intent that delivered them, and an instance
 * reports the adapter state through NfcResultCallback. readNdefText returns the payload of the
 * first record of the first NDEF message, and getTagIdHex renders the tag ID as lowercase hex.
 * writeTextRecord checks that the text is JSON, that the type string is non-empty and that the tag
 * lists no "iso" tech. It then builds a MIME record and passes it to writeMessage, which writes
 * through Ndef or formats through NdefFormatable.
 */
package app.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import com.nnccom.opendoor.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcHelper
{

    private NfcAdapter adapter=null;

    private NfcResultCallback callback=null;

    private Context context=null;

    public NfcHelper(Context context,NfcAdapter adapter,NfcResultCallback callback){

        this.adapter=adapter;

        this.callback=callback;

        this.context=context;

    }

    /**
     * Only null and "" count as empty; a string of spaces does not.
     */
    private static boolean isNullOrEmpty(String str){

        if(str==null){

            return true;

        }else if(str.equals("")){

            return true;
        }

        return false;

    }

    /**
     * Returns null when the extra is missing or holds no records; any messages or records after
     * the first are ignored.
     */
    public static String readNdefText(Intent intent){

        Parcelable[] data = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

        String returnTag=null;

        if(data==null||data.length==0){

            return null;

        }

        NdefMessage ndefMessage=(NdefMessage)data[0];

        if(ndefMessage==null){

            return null;

        }

        NdefRecord[] records=ndefMessage.getRecords();

        if(records.length==0){

            return null;

        }

        // The payload bytes are decoded with the platform default charset.
        returnTag=new String(records[0].getPayload());

        return returnTag;

    }

    /**
     * There are three outcomes: no adapter sends str26 with false, an enabled adapter sends str27
     * with true, and a disabled adapter sends str28 with false. The callback and context must be
     * non-null.
     */
    public void reportNfcState(){

        if(adapter==null){

            callback.onNfcResult(context.getResources().getString(R.string.str26),false);

        }else{

            if(adapter.isEnabled()){

                callback.onNfcResult(context.getResources().getString(R.string.str27),true);

            }else{

                callback.onNfcResult(context.getResources().getString(R.string.str28),false);

            }

        }


    }

    public static Tag getTag(Intent intent){

        return intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

    }

    public static String getTagIdHex(Tag tag){

        if(tag==null){

            return null;

        }

        byte[] bytes=tag.getId();
        String results="";

        for(int i = 0; i < bytes.length; i++){

            // Adding 0x100 and dropping the first character pads each byte to two digits: 0x0A
            // becomes 0x10A, then "10a", then "0a".
            results+= Integer.toString( ( bytes[i] & 0xff ) + 0x100, 16).substring( 1 );

        }

        return results;

    }

    /**
     * languege becomes the record's type bytes under TNF_MIME_MEDIA, the ID is empty, and the
     * payload is text in the default charset. Any failed check returns false before the tag is
     * touched.
     */
    public static boolean writeTextRecord(String text,Intent intent,String languege)
    {

        if(!isJson(text)){

            return false;

        }

        if(isNullOrEmpty(languege)){

            return false;

        }

        // A tag whose tech list contains a name such as IsoDep is refused, since the check
        // lowercases each name before matching.
        if(!isNonIsoTag(intent)){

            return false;

        }

        Tag myTag;

        myTag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        try
        {

            NdefRecord record = new NdefRecord(
                    NdefRecord.TNF_MIME_MEDIA,
                    languege.getBytes(),
                    new byte[0],
                    text.getBytes());

            return writeMessage(myTag,new NdefMessage(record));

        }
        catch (FormatException e)
        {

            NfcLog.log(e.toString());

        }

        return false;

    }


    public static boolean isNonIsoTag(Intent intent){

        Tag myTag;

        myTag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if(myTag==null){

            return false;
        }

        boolean nonIso=true;

        String[] nfcTechlogy=myTag.getTechList();

        for(int i=0;i<nfcTechlogy.length;i++){

            if(nfcTechlogy[i].toLowerCase().contains("iso")){

                nonIso=false;

            }

        }

        return nonIso;

    }

    /**
     * Ndef is used when the tag supports it; otherwise NdefFormatable formats the tag and writes
     * msg in one step. An IOException from either branch ends in false, and so does a tag that
     * supports neither.
     */
    private static boolean writeMessage(   Tag myTag,NdefMessage msg) throws FormatException
   {

       Ndef ndef = Ndef.get(myTag);

       try
       {

           if (ndef != null)
           {

               ndef.connect();

               // A read-only tag returns false, and the finally block still closes ndef.
               if (!ndef.isWritable())
               {

                   return false;

               }

               ndef.writeNdefMessage(msg);

               return true;

           }
           else
           {

               NdefFormatable format = NdefFormatable.get(myTag);

               if (format != null)
               {

                   format.connect();
                   format.format(msg);
                   format.close();
                   return true;

               }

           }

       }
       catch (IOException e)
       {


       }
       finally
       {
           try
           {
               if (ndef != null)
               {
                   ndef.close();
               }
           }
           catch (IOException e)
           {
           }
       }

       return false;

}

    /**
     * Text passes if it parses as either a JSONObject or a JSONArray, so "{}" and "[]" pass while
     * "abc" fails both.
     */
    public static boolean isJson(String content) {
        boolean isJsonObj = true;
        boolean isJsonArray = true;
        try {
            JSONObject jsonStr = new JSONObject(content);
        } catch (JSONException e) {
            isJsonObj = false;
        }
        try {
            JSONArray jsonAry = new JSONArray(content);
        } catch (JSONException e) {
            isJsonArray = false;
        }
        if(isJsonObj==false&&isJsonArray==false)
        {
            return  false;
        }
        return true;
    }



}
