// Stand-in for the maker's dictionary library (com.ocoder.dictionarylibrary, not served):
// makes every word of a TextView's text tappable; a tap hands the word to a TranslateWordListenner.
package com.ocoder.dictionarylibrary;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public final class CustomSpanWordUtils {

    private CustomSpanWordUtils() {
    }

    /**
     * Turns every word of the TextView's current text into a ClickableSpan that calls
     * listener.translateWord(word). A word is a run of letters, apostrophes and hyphens that holds
     * at least one letter. Spans already on the text (bold, italic, ...) are kept.
     */
    public static void init(TextView tv, final TranslateWordListenner listener) {
        CharSequence text = tv.getText();
        if (text == null) {
            text = "";
        }
        SpannableString spannable = new SpannableString(text);
        int len = text.length();
        int i = 0;
        while (i < len) {
            if (!isWordChar(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            boolean hasLetter = false;
            while (i < len && isWordChar(text.charAt(i))) {
                if (Character.isLetter(text.charAt(i))) {
                    hasLetter = true;
                }
                i++;
            }
            if (hasLetter) {
                final String word = text.subSequence(start, i).toString();
                spannable.setSpan(new WordSpan(word, listener), start, i,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    private static boolean isWordChar(char c) {
        return Character.isLetter(c) || c == '\'' || c == '\u2019' || c == '-';
    }

    private static final class WordSpan extends ClickableSpan {
        private final String word;
        private final TranslateWordListenner listener;

        WordSpan(String word, TranslateWordListenner listener) {
            this.word = word;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.translateWord(word);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Words keep the text's own look: no link colour, no underline.
        }
    }
}
