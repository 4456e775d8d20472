/*
 * Passes a tapped row of the notes list to the owning fragment, which opens that note for editing.
 */
package com.cynolix.marypappins.fragment.data;

import android.view.View;
import android.widget.AdapterView;

import com.cynolix.marypappins.db.model.NotesDataModel;

class NoteClickListener implements AdapterView.OnItemClickListener {

    final NoteDataFragment owner;
    NoteClickListener(NoteDataFragment owner) {
        this.owner = owner;
    }

    /**
     * The item at the tapped position comes from the owner's adapter and is cast to a note before
     * editNote is called.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        NotesDataModel item = (NotesDataModel) owner.adapter.getItem(position);
        owner.editNote(item);
    }
}
