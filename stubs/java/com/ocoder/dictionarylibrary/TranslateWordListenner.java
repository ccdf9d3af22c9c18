// Stand-in for the maker's dictionary library (com.ocoder.dictionarylibrary, not served):
// the callback a tapped word is handed to.
package com.ocoder.dictionarylibrary;

public interface TranslateWordListenner {
    void translateWord(String word);
}
