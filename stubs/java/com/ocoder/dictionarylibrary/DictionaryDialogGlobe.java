// Stand-in for the maker's dictionary library (com.ocoder.dictionarylibrary, not served):
// a plain dialog built in code that shows a word, a field for its meaning and a Save button.
// It looks nothing up and speaks nothing.
package com.ocoder.dictionarylibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ocoder.dictionarylibrary.listener.SaveWordListenner;

public class DictionaryDialogGlobe {

    private static final String DEFAULT_LANG = "vi";

    private final Dialog dialog;
    private final TextView wordView;
    private final EditText meanView;
    private final String lang;
    private SaveWordListenner saveWordListenner;

    public DictionaryDialogGlobe(Activity activity) {
        // The language is the one saved when the dialog is built (the app rebuilds the dialog
        // when the saved language changes).
        SharedPreferences prefs =
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        String saved = prefs.getString("lang", null);
        lang = (saved == null || saved.isEmpty()) ? DEFAULT_LANG : saved;

        dialog = new Dialog(activity);
        dialog.setTitle("Dictionary");

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        wordView = new TextView(activity);
        wordView.setTextSize(22);
        layout.addView(wordView);

        meanView = new EditText(activity);
        meanView.setHint("Meaning");
        layout.addView(meanView);

        Button save = new Button(activity);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveWordListenner != null) {
                    saveWordListenner.saveWord(meanView.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        layout.addView(save);

        dialog.setContentView(layout);
    }

    /** Shows the word with an empty meaning field. */
    public void translate(String word) {
        wordView.setText(word);
        meanView.setText("");
        dialog.show();
    }

    public void setSaveWordListenner(SaveWordListenner listener) {
        this.saveWordListenner = listener;
    }

    /** The "lang" preference (prefs named after the package) when built, or "vi" when unset. */
    public String getLang() {
        return lang;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
