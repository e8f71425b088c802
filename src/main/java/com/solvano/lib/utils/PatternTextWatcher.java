/*
 * Rewrites an EditText's content after each edit. With a filter, every match of that regular
 * expression is deleted in place. Without one, the text is replaced by formatText's result and the
 * cursor moves to the end.
 */
package com.solvano.lib.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class PatternTextWatcher implements TextWatcher {

    private EditText editText;

    private String filter;

    public PatternTextWatcher(EditText editText,String filter){
        this.editText = editText;
        this.filter=filter;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) {

        String formatedText = formatText(editable.toString());

        // The watcher detaches while it edits, because changing the text here would call
        // afterTextChanged again and recurse; it reattaches at the end.
        editText.removeTextChangedListener(PatternTextWatcher.this);
        if(!TextUtils.isEmpty(filter)){
            String temp=editable.toString().replaceAll(filter,"");
            editable.replace(0,editable.length(),temp);
        }else{
            editText.setText(formatedText);
            editText.setSelection(formatedText.length());
        }

        editText.addTextChangedListener(PatternTextWatcher.this);
       
    }

    /**
     * Returns the text unchanged; a subclass can override it to reformat the text when no filter
     * is set.
     */
    public String formatText(String sourceText){
        return sourceText;
    }
}
