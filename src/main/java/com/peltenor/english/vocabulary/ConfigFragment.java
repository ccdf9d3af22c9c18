/*
 * Shows the two play settings from the helper that ListVocabulariesActivity keeps in a static,
 * saves them on a button press, then replaces itself in frame_container with a new
 * VocPagerFragment. The word list and page index given at construction are kept as they are and
 * handed to that pager through setVars, so play resumes at the same word.
 * ListVocabulariesActivity.onCreate must have run first, since the helper is read from its static.
 */
package com.peltenor.english.vocabulary;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.peltenor.english.vocabulary.helper.TrungstormsixHelper;
import com.peltenor.english.vocabulary.model.Voc;

import java.util.ArrayList;

/**
 * Play settings of the pager: seconds per word ("waiting_time") and whether play starts over
 * after the last word ("isRepeat"). Save goes back to the pager at the same words and page.
 */
public class ConfigFragment extends Fragment {
    ArrayList<Voc> vocs;
    int position;

    public ConfigFragment(ArrayList<Voc> vocs, int position) {
        this.vocs = vocs;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_config, container, false);
        final TrungstormsixHelper helper = ListVocabulariesActivity.helper;
        final EditText waitingTime = (EditText) rootView.findViewById(R.id.waitingTime);
        final CheckBox isRepeat = (CheckBox) rootView.findViewById(R.id.isRepeat);
        // Shows 20 seconds and repeat on when nothing has been saved yet.
        waitingTime.setText(String.valueOf(helper.getIntPref("waiting_time", 20)));
        isRepeat.setChecked(helper.getBoolPref("isRepeat", true));
        rootView.findViewById(R.id.saveConfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A blank, non-numeric, zero or negative entry keeps the stored seconds; for
                    // example "0" or "abc" change nothing, while the repeat choice below is still
                    // saved.
                    int seconds = Integer.parseInt(waitingTime.getText().toString().trim());
                    if (seconds > 0) {
                        helper.setIntPref("waiting_time", seconds);
                    }
                } catch (NumberFormatException e) {
                }
                helper.setBoolPref("isRepeat", isRepeat.isChecked());
                // The category comes from the "catId" preference that showContent stored, not from
                // this fragment.
                VocPagerFragment pager = VocPagerFragment.newInstance(helper.getLongPref("catId"));
                pager.setVars(vocs, position);
                getFragmentManager().beginTransaction().replace(R.id.frame_container, pager).commit();
            }
        });
        return rootView;
    }
}
