// Stand-in for the maker's dictionary library (com.ocoder.dictionarylibrary, not served):
// the callback the dictionary dialog's Save button calls with the meaning typed in.
package com.ocoder.dictionarylibrary.listener;

public interface SaveWordListenner {
    void saveWord(String mean);
}
