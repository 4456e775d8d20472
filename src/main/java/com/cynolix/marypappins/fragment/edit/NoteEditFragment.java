/*
 * Edits one note for the selected son. onAttach reads the action type and note id from the host
 * activity's intent extras, onResume fills the form once, and saveRecord turns the fields plus the
 * picked dateValue and timeValue into a NotesDataModel that it adds or updates. The date and time
 * fields open pickers through the two click listener classes, and onDateUpdated and onTimeUpdated
 * write the picked values back into the fields. currentNote and currentSon are static, so every
 * instance of this fragment shares them.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.NotesDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLog;

public class NoteEditFragment extends EditFragment
{
	private static String TAG = "NoteEditFragment";
	/**
	 * Holds the id of the note being edited, or -1 for a new note, and deleteRecord skips the
	 * delete on -1.
	 */
	private long noteId;
	// Set by the first load, so a later resume keeps the user's unsaved edits.
	private boolean formLoaded;
	/**
	 * hasChanges compares the form against this note, so it must hold the note as loaded.
	 */
	private static NotesDataModel currentNote;
	private static SonsDataModel currentSon;
	private CustomTitledEditTextView dateField;
	private CustomTitledEditTextView timeField;
	private CustomTitledEditTextView noteField;
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater, FrameLayout container) 
	{
		// Clears the container first, so a second inflation does not stack a second form in it.
		container.removeAllViewsInLayout();
		View view = inflater.inflate(R.layout.fragment_edit_note, container, false);
		
		dateField = (CustomTitledEditTextView) view.findViewById(R.id.fieldDate);
		timeField = (CustomTitledEditTextView) view.findViewById(R.id.fieldTime);
		noteField = (CustomTitledEditTextView) view.findViewById(R.id.note);
		titleView = (TextView) view.findViewById(R.id.fieldTitle);
		
		dateField.setClickListener(new NoteDateClickListener(this));
		timeField.setClickListener(new NoteTimeClickListener(this));
		
		return view;
	}
	
	@Override
	protected void onDateUpdated()
	{
		dateField.setValue(dateValue.format(context));
	}
	
	@Override
	public void onTimeUpdated()
	{
		timeField.setValue(timeValue.format());
	}
	
	@Override
	public void onAttach(Context context) 
	{	
	    super.onAttach(context);
	    AppLog.logInfo(TAG + " onAttach ");
	    
	    if (context instanceof Activity)
	    {
	        Intent intent = ((Activity)context).getIntent();
	        // fetch data
	        Bundle extras = intent.getExtras();
			if (extras != null) 
			{
				// Enum.valueOf throws if the "ActionType" extra is absent (null) or names no
				// constant.
				actionType = ActionType.valueOf(extras.getString("ActionType"));
				// Only MOD reads "id_selected", and Bundle.getLong gives 0 if that key is absent.
				// Any other type gets -1.
				if (actionType == ActionType.MOD)
					noteId = extras.getLong("id_selected"); 
				else
					noteId = -1;
				// Replaces whatever note an earlier instance left in the static field.
				currentNote = new NotesDataModel();
				AppLog.logInfo(TAG + " onCreate actionType " + actionType + " id_cure " + noteId);
			}
	    }
	}
	
	@Override
	public void onResume() 
	{
		// currentSon
		super.onResume();
		currentSon = DatabaseManager.getInstance(context).getSelectedSon();
		AppLog.logInfo(TAG + " onResume " + currentSon.toString());
		// With idSon -1 the host activity is finished and no form setup runs.
		if (currentSon.idSon == -1)
		{
			super.getActivity().finish();
			return;
		}
		// Runs before the formLoaded check, so the title follows the selected son on every resume.
		titleView.setText(getString( R.string.field_note_for ) + currentSon.name);
		// Only the first resume fills the fields, from the database or reset for a new note.
		if (formLoaded)
			return;
		formLoaded = true;
		if (actionType == ActionType.MOD)
			loadNote();
		else
			initNewNote();
	}
	
	private void initNewNote()
	{
		currentNote = new NotesDataModel();
		// A new note starts at the current date and time.
		timeValue.setToNow();
		dateValue.setToToday();
		showNoteData();
	}
	
	private void showNoteData()
	{
		AppLog.logInfo(TAG + " loadData " + currentNote.toString());
		// Appending "" turns a null notes value into the text "null".
		noteField.setValue( currentNote.notes + "" );
		// Calls the update hooks directly so the fields show the current dateValue and timeValue.
		onDateUpdated();
		onTimeUpdated();
	}
	
	private void loadNote()
	{
		currentNote = DatabaseManager.getInstance(context).getNote(noteId);
		// If the note is missing, the fields keep what they showed, a warning is logged and a
		// blank note stands in.
		if (currentNote == null)
		{
			AppLog.logWarning(TAG + " loadData no data ");
			currentNote = new NotesDataModel();
		}
		else
		{
			// Stored text "null" is cleared to "" in currentNote itself, so hasChanges compares
			// against "".
			if (currentNote.notes.equals("null")) currentNote.notes  = "";
			// The form works on the copy() results, while hasChanges compares them with
			// currentNote's own values.
			timeValue = currentNote.timeNote.copy();
			dateValue = currentNote.dateNote.copy();
			showNoteData();
		}
	}

	@Override
	public void deleteRecord() 
	{
		if (noteId != -1)
			DatabaseManager.getInstance(context).deleteNote(noteId);	    
	}
	
	@Override
	public boolean saveRecord() 
	{
		NotesDataModel newdm = (NotesDataModel) buildRecord();
		if (newdm == null)
			return false;
		if (actionType == ActionType.NEW)
		{
			// NEW clears idNote before addNote, and any other type updates the row with noteId.
			newdm.idNote = null;
			DatabaseManager.getInstance(context).addNote(newdm);
		}
		else
		{
			newdm.idNote = noteId;			
			DatabaseManager.getInstance(context).updateNote(newdm);
		}
		return true;
	}
	
	@Override
	public Object buildRecord()
	{
		NotesDataModel newdm = new NotesDataModel();
		// Needs currentSon, which onResume sets.
		newdm.idSon = currentSon.idSon;
		newdm.notes = noteField.getValue();
		// The record takes these same objects; no copy is made.
		newdm.timeNote = timeValue;
		newdm.dateNote = dateValue;
		return newdm;
	}

	@Override
	public boolean hasChanges(Object newRecord) 
	{
		// Example: a loaded note "abc" with its date and time left unchanged, and record.notes
		// "abc", gives false.
		NotesDataModel record = (NotesDataModel) newRecord;
		// A change counts when the note text differs from newRecord, or when the picked date or
		// time differs from currentNote.
		return (!currentNote.notes.equals( record.notes ) ||
				!dateValue.equals( currentNote.dateNote ) ||
				!timeValue.equals( currentNote.timeNote ));
	}
	

}
