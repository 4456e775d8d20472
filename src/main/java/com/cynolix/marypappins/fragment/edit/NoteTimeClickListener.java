/*
 * Forwards each click on the time field to the owning note editor's showTimePicker, and ignores
 * the clicked view.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class NoteTimeClickListener implements View.OnClickListener {
    final NoteEditFragment owner;
    
     NoteTimeClickListener(NoteEditFragment owner)
     {
         this.owner = owner;
     }
     @Override
     public void onClick(View v)
     {
    	 this.owner.showTimePicker();
     }
}
