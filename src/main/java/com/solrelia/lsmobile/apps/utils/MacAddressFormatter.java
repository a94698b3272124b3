package com.solrelia.lsmobile.apps.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solrelia.lsmobile.R;

//Fonctionne a avec un edittext
public class MacAddressFormatter {
    private EditText mMacAddrEditText;
    private String mPreviousMac;
    private Context mContext;

    /**
     * 6 hex pairs and 5 colons.
     */
    private final int MAC_ADDRESS_LENGTH = 17;

    public MacAddressFormatter(Context context, EditText macAddrEditText){
        mContext = context;
        mMacAddrEditText = macAddrEditText;
    }


    /**
     * Regex may be an alternative option
     * Regex expression example(for mac): "^([\\da-fA-F]{2}:){5}[\\da-fA-F]{2}$"
     * Not tested
    */
    public boolean checkMacAdress(String s){
        // Only uppercase hex is accepted, with colons at every position where i % 3 == 2, for
        // example "01:23:45:67:89:AB".
        if(s == null || s.length() != MAC_ADDRESS_LENGTH){
            return false;
        }

        //3 possible characters: number, letter, ":"
        for(int i = 0; i< MAC_ADDRESS_LENGTH; ++i){
            char c = s.charAt(i);
            switch (i %3 ){

                //A character between 0-9 or A-F
                case 0:
                //A character between 0-9 or A-F
                case 1:
                    if(!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F'))){
                        return false;
                    }
                    break;

                //Must be the character ":"
                case 2:
                    if(c != ':'){
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    public TextWatcher getMacAddressTextWatcher(){
        return mTextWatcher;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /*
             * When the user press the Clear button the text built-in is
             * set to "" and, after, on change the text watcher is not
             * called so I have to stop it explicitly
             */
            if (s.toString().length() == 0) {
                // Empty input is marked invalid and not reformatted.
                setEditTextNOk(mMacAddrEditText);
                mPreviousMac = null;
                return;
            }

            // Uppercased first, so lowercase hex typed by the user is kept.
            String userEnteredMac = mMacAddrEditText.getText().toString().toUpperCase();

            //Getting a already formatted MAC from the user input
            String cleanMac = clearNonMacCharacters(userEnteredMac);
            String formattedMac = formatMacAddress(cleanMac);
            // The cursor shifts by the length change. For example, typing "3" after "01:2" gives
            // "01:23:", a shift of +1, so the cursor moves from 5 to 6.
            int cursorPosition = mMacAddrEditText.getSelectionStart();

            //Backspace on a colon removes the preceding character
            String finalMac = count == 0 ? handleColonDeletion(userEnteredMac, formattedMac, cursorPosition) : formattedMac;

            //Displacing the cursor considering if a column was deleted
            int cursorPositionDisplacement = finalMac.length() - userEnteredMac.length();

            //Set the new mac address into the edittext
            setMacEdit(cleanMac, finalMac, cursorPosition, cursorPositionDisplacement);

            //Set the textbox color according to if is a valid MAC address
            if(checkMacAdress(finalMac)){
                setEditTextOk(mMacAddrEditText);
            }else{
                setEditTextNOk(mMacAddrEditText);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setMacEdit(String cleanMac, String finalMac, int cursorPosition, int cursorPositionDisplacement){

        //The insert operation in Edittext inserts one char each time.
        //Because of that I have to clear Edittext and append the final MAC address and then set the cursor position
        mMacAddrEditText.removeTextChangedListener(mTextWatcher);
        // The listener is removed while the text is rewritten. Otherwise clear and append would
        // trigger onTextChanged again.
        mMacAddrEditText.getText().clear();

        //Checking if the entered mac address is less than the maximum length possible
        if(cleanMac.length() <= 12){

            //Appending the changed mac into the editText and placing the cursor to where it belongs
            mMacAddrEditText.append(finalMac);
            mMacAddrEditText.setSelection(cursorPosition + cursorPositionDisplacement);

            //Save the value for the next input
            mPreviousMac = finalMac;

        }else{
            // More than 12 hex digits: the previous value is restored and the cursor placed at its
            // end.
            String previousMac = mPreviousMac != null ? mPreviousMac : "";
            mMacAddrEditText.append(previousMac);
            mMacAddrEditText.setSelection(previousMac.length());
        }

        mMacAddrEditText.addTextChangedListener(mTextWatcher);
    }

    public String formatMacAddress(String macAddress){

        //Create a mac address with ":", a colon will appear after each two characters
        //If the entered mac address is bigger than MAX_LENGTH, it will cut the string
        String formattedMac = "";
        // "0123456789AB" gives "01:23:45:67:89:AB:", trimmed below to 17 characters. A shorter
        // input keeps its trailing colon: "0123" gives "01:23:".
        int index = 0;
        int textPosition = 0;

        while (index < macAddress.length()){
            formattedMac += macAddress.charAt(index);

            //A colon will be appended each 2 characters
            if(++textPosition == 2){
                formattedMac += ":";
                textPosition = 0;
            }

            ++index;
        }
        /*
         * Removing the ':' character from the last position
         * (when the editText length is an even number the formatting
         * automatically put a ':' character in the last position
         */

        if(formattedMac.length() >= MAC_ADDRESS_LENGTH) {
            // This also cuts input longer than 12 hex digits down to 17 characters.
            formattedMac = formattedMac.substring(0, MAC_ADDRESS_LENGTH);
        }

        return formattedMac;
    }

    private String clearNonMacCharacters(String mac){
        return mac.toString().replaceAll("[^A-Fa-f0-9]", "");
    }

    private String handleColonDeletion(String userEnteredMac, String formattedMac, int cursorPosition){

        //Backspace into colon character improvement
        if(mPreviousMac != null && mPreviousMac.length() > 1){
            // A drop in colon count compared with the last value means a colon was backspaced
            // over, unless the cursor is at 0: then the whole text was replaced (a scan).
            int previousColonCount = colonCount(mPreviousMac);
            int currentColonCount = colonCount(userEnteredMac);

            // Removes the character before the cursor and reformats. For example, backspacing the
            // last colon of "01:23:" leaves "01:23", which becomes "01:2".
            if(currentColonCount < previousColonCount && cursorPosition > 0){
                //Delete a char from the formattedMac which will be cancelled in the next formatMac()
                formattedMac = formatMacAddress(clearNonMacCharacters(formattedMac.substring(0, cursorPosition - 1) + formattedMac.substring(cursorPosition)));
            }
        }
        return formattedMac;
    }

    private int colonCount(String formattedMac) {
        return formattedMac.replaceAll("[^:]", "").length();
    }

    private void setEditTextOk(EditText edittext){
        edittext.getBackground().setColorFilter(mContext.getResources().getColor(R.color.Green),
                PorterDuff.Mode.SRC_ATOP);
    }

    private void setEditTextNOk(EditText edittext){
        edittext.getBackground().setColorFilter(mContext.getColor(R.color.Red),
                PorterDuff.Mode.SRC_ATOP);
    }


}
