/*
 * Builds and holds one MainChildFragment per visible son read from the database, together with the
 * index of the son marked selected. The constructor fills the list through loadSons, and reload
 * clears it and loads again, returning a fresh selected index. When the database has no visible
 * sons, a single fragment with no son set is added, so the list is never empty after loading.
 * getNames collects the names of the fragments' sons, skipping any whose son id is -1.
 */
package com.cynolix.marypappins.fragment;

import android.content.Context;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class FragmentList {

    private static String TAG = "FragmentList";
    public int _selectedIndex;
    protected List _sons;

    public FragmentList(final Context ctx){

        // A new instance starts with _sons null, so the list is created and loaded here.
        if(this._sons==null) {
            AppLog.logInfo(TAG + " FragmentList ");
            //create list here
            _sons = new ArrayList<MainChildFragment>();
            _selectedIndex = this.loadSons(ctx);
        }
        else {
            AppLog.logInfo(TAG + " FragmentList list exist");
        }
    }

    public List getSons(){
        return this._sons;
    }

    public int getCount(){
        return _sons.size();
    }

    /**
     * An index at or past the end returns null; a negative index goes on to List.get, which throws
     * IndexOutOfBoundsException.
     */
    public MainChildFragment getItem(int i){
        if(i>=_sons.size())
            return null;
        return (MainChildFragment)_sons.get(i);
    }

    /**
     * Appends to _sons without clearing it, so callers must start from an empty list, as the
     * constructor and reload do. The return value is a position within the loaded sons, e.g. sons
     * A, B (selected), C give 1.
     */
    protected int loadSons(final Context ctx){

        AppLog.logInfo(TAG+" initializeFragment ");

        List<SonsDataModel> sons = DatabaseManager.getInstance(ctx).getVisibleSons();
        // With no visible sons the loop below adds nothing, so this placeholder is item 0 and the
        // returned index 0 points at it.
        if(sons.size()==0){
            MainChildFragment newFragment = new MainChildFragment();
            AppLog.logVerbose(TAG+" initializeFragment no son");
            _sons.add(newFragment);
        }

        int selectedFragment = 0;
        int index = 0;
        for(SonsDataModel s:sons){
            // A year under 1000 means the day and year of the birth date are the wrong way round; the swapped
            // son is saved, so the database is corrected too.
            if(s.birthDate.year<1000) {
                //swap the two age values and store the son again
                int year = s.birthDate.year;
                // For example a stored date with year 15 and day 2012 becomes year 2012 and day 15
                // before the fragment is built.
                s.birthDate.year = s.birthDate.day;
                s.birthDate.day = year;
                DatabaseManager.getInstance(ctx).updateSon(s);
            }
            MainChildFragment newFragment = new MainChildFragment();
            newFragment.setSon(s);
            AppLog.logVerbose(TAG+" initializeFragment add "+s.name+"["+s.idSon+"]");
            // If several sons are selected the last one wins; with none selected, 0 is returned.
            if(s.selected) {
                AppLog.logVerbose(TAG + " initializeFragment selected " + s.name + "[" + s.idSon + "]");
                selectedFragment = index;
            }
            _sons.add(newFragment);
            // index tracks list positions because the placeholder is only added when this loop has
            // nothing to iterate.
            index++;
        }
        AppLog.logVerbose(TAG+" initializeFragment selected "+selectedFragment);
        return selectedFragment;
    }

    public List getNames()
    {
        List names = new ArrayList<String>();
        // The unchecked cast holds because loadSons adds only MainChildFragment objects to _sons.
        for(MainChildFragment f:(List<MainChildFragment>)_sons) {
            if(f.getSon().idSon.longValue()!=-1L)
                names.add(f.getSon().name);
        }
        return names;
    }

    /**
     * Clears first because loadSons only appends; this method does not update _selectedIndex, so
     * the caller must store the returned index itself.
     */
    public int reload(final Context ctx){
        _sons.clear();
        return this.loadSons(ctx);
    }
}
