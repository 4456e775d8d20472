/*
 * Edit form for one diaper record of the selected son, used both for new entries and for changing
 * a stored one. onAttach reads ActionType from the host activity's intent extras, and for MOD also
 * the id_selected record id. onResume then loads the selected son, closes the activity if none is
 * selected, and on the first resume fills the form from the database or from the current date and
 * time. Picker results come back through onDateUpdated and onTimeUpdated, and the three radio
 * buttons map to DiaperContent names. buildRecord turns the form into a DiapersDataModel, which
 * saveRecord inserts or updates according to ActionType.
 */
package com.cynolix.marypappins.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.customcomponent.CustomTitledEditTextView;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.DiapersDataModel;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.enums.DiaperContent;
import com.cynolix.marypappins.util.AppLog;

public class DiaperEditFragment extends EditFragment  {

    private static String TAG="DiaperEditFragment";
    private TextView titleView;

    private CustomTitledEditTextView dateField;
    private CustomTitledEditTextView timeField;

    /**
     * Static, so every instance of this fragment shares the last loaded diaper and son. onAttach,
     * onResume and the load methods replace them.
     */
    private static DiapersDataModel currentDiaper;
    private static SonsDataModel currentSon;
    /**
     * Database id of the record being edited, or -1 for a new record.
     */
    private long diaperId;
    // Set by the first load, so a later resume keeps the user's unsaved edits.
    private boolean formLoaded;


    @BindView(R.id.diaperTypePee) RadioButton diaperTypePee;
    @BindView(R.id.diaperTypePoopSolid)   RadioButton diaperTypePoopSolid;
    @BindView(R.id.diaperTypePoopLiquid)   RadioButton diaperTypePoopLiquid;


    public DiaperEditFragment () {

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    protected View createContentView(LayoutInflater inflater, FrameLayout parent) {
        // Clears whatever the parent already holds before the diaper layout is inflated against
        // it.
        parent.removeAllViewsInLayout();
        View view = inflater.inflate(R.layout.fragment_edit_diaper, parent, false);

        dateField=(CustomTitledEditTextView) view.findViewById(R.id.fieldDate);
        timeField=(CustomTitledEditTextView) view.findViewById(R.id.fieldTime);
        titleView=(TextView) view.findViewById(R.id.fieldTitle);

        // Binding must come after the inflate, because it looks up the three radio buttons inside
        // this view.
        ButterKnife.bind(this, view);

        // custom action on fields
        dateField.setClickListener(new DiaperEditDateClickListener(this));
        timeField.setClickListener(new DiaperEditTimeClickListener(this));

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void onDateUpdated(){
        //update date if modified
        dateField.setValue(dateValue.formatLong(context));
    }

    @Override
    protected void onTimeUpdated(){
        //update time if modified
        timeField.setValue(timeValue.format());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo(TAG+" onAttach ");

        // get Arguments
        if (context instanceof Activity) {
            // Arguments come from the host activity's intent, not from fragment arguments.
            Bundle args = ((Activity)context).getIntent().getExtras();
            if (args != null) {

                /* set action type */
                actionType=ActionType.valueOf(args.getString("ActionType"));
                if (actionType==ActionType.MOD) {
                    diaperId=args.getLong("id_selected");
                } else {
                    // A value of -1 marks a new record, which deleteRecord then skips.
                    diaperId=-1;
                }
                currentDiaper=new DiapersDataModel();
                AppLog.logInfo(TAG+" onCreate actionType "+actionType+" id_cure "+diaperId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currentSon = DatabaseManager.getInstance(context).getSelectedSon();

        AppLog.logInfo(TAG+" onResume "+ currentSon.toString());
        // An idSon of -1 means no son is selected, so the editor closes.
        if (currentSon.idSon== -1) getActivity().finish();
        else {
            titleView.setText(getString(R.string.field_diaper_for)+currentSon.name);
            // Only the first resume fills the form, from the database or set to now.
            if (!formLoaded) {
                formLoaded = true;
                if (actionType == ActionType.MOD) loadDiaper();
                else prepareNewDiaper();
            }
        }
    }

    private void prepareNewDiaper() {
        currentDiaper=new DiapersDataModel();
        dateValue.setToToday();
        timeValue.setToNow();
        bindForm();
    }


    private void bindForm() {
        AppLog.logInfo(TAG+" loadData "+ currentDiaper.toString());
        onDateUpdated();
        onTimeUpdated();

        // diaperType holds DiaperContent names joined by commas, so each button is checked when
        // its name appears in that string.
        diaperTypePee.setChecked(currentDiaper.diaperType.contains(DiaperContent.PEE.name()));
        diaperTypePoopLiquid.setChecked(currentDiaper.diaperType.contains(DiaperContent.POOP_LIQUID.name()));
        diaperTypePoopSolid.setChecked(currentDiaper.diaperType.contains(DiaperContent.POOP_SOLID.name()));
    }


    private void loadDiaper() {
        currentDiaper=DatabaseManager.getInstance(context).getDiaper(diaperId);
        // With no stored record, a blank diaper stands in and the form is left unbound.
        if (currentDiaper==null) {
            AppLog.logWarning(TAG+" loadData no data ");
            currentDiaper=new DiapersDataModel();
        } else {
            // Copies keep picker edits to dateValue and timeValue from changing the loaded record
            // that hasChanges compares against.
            dateValue=currentDiaper.dateFeed.copy();
            timeValue=currentDiaper.timeFeed.copy();
            bindForm();
        }
    }

    @Override
    public void deleteRecord() {
        if (diaperId !=-1){
            DatabaseManager.getInstance(context).deleteDiaper(diaperId);
        }

    }

    @Override
    public boolean saveRecord() {
        boolean result=false;
        DiapersDataModel data= (DiapersDataModel) buildRecord();
        if (data==null) return false;
        if (actionType==ActionType.NEW){
            // New records are inserted with no id; an edit reuses diaperId so the update targets
            // the loaded row.
            data.idDiaper =null;
            DatabaseManager.getInstance(context).insertDiaper(data);
            result=true;
        } else {
            data.idDiaper =diaperId;
            DatabaseManager.getInstance(context).updateDiaper(data);
            result=true;
        }
        return result;
    }

    @Override
    public Object buildRecord() {
        DiapersDataModel result=new DiapersDataModel();

        // idSon comes from the son read in onResume, so buildRecord relies on onResume having run.
        result.idSon = currentSon.idSon;
        result.dateFeed=dateValue.copy();
        result.timeFeed=timeValue.copy();
        String content;
        // Checked types are joined with a comma and a space in the fixed order PEE, POOP_LIQUID,
        // POOP_SOLID. For example, pee plus solid gives "PEE, POOP_SOLID", and no checked button
        // gives an empty string.
        if (diaperTypePee.isChecked()) content=DiaperContent.PEE.name();
        else content="";
        if (diaperTypePoopLiquid.isChecked()) {
            if (content.equals("")) content=DiaperContent.POOP_LIQUID.name();
            else content=content+", "+DiaperContent.POOP_LIQUID.name();
        }
        if (diaperTypePoopSolid.isChecked()) {
            if (content.equals("")) content=DiaperContent.POOP_SOLID.name();
            else content=content+", "+DiaperContent.POOP_SOLID.name();
        }
        result.diaperType=content;

        return result;
    }


    @Override
    public boolean hasChanges(Object o) {
        boolean result=false;
        if (o!=null) {
            DiapersDataModel diaper = (DiapersDataModel) o;
            // Compares the given record with the diaper loaded or prepared into currentDiaper,
            // checking type, then date, then time; any difference gives true, and a null argument
            // counts as no change.
            if (!diaper.diaperType.equals(currentDiaper.diaperType)) result=true;
            else if (!diaper.dateFeed.equals(currentDiaper.dateFeed)) result=true;
            else if (!diaper.timeFeed.equals(currentDiaper.timeFeed)) result=true;
        }

        return result;
    }
}
