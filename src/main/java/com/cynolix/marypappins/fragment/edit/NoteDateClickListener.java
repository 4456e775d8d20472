/*
 * Forwards each click on the date field to the owning note editor's showDatePicker, and keeps no
 * other state.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

class NoteDateClickListener implements View.OnClickListener {
    final NoteEditFragment owner;
     NoteDateClickListener(NoteEditFragment owner)
     {
         this.owner = owner;
     }
     @Override
     public void onClick(View v)
     {
    	 this.owner.showDatePicker();
     }
}
