/*
 * Lists the stored sons and opens EditActivity to add a son or edit one. loadData reads every son
 * from DatabaseManager and gives the list to a SonsAdapter, with this fragment as its
 * SonsCallback, so a tap on a row comes back through onSonsSelected. The add button and the
 * son_action_add menu item both start EditActivity with ActionType NEW and KindType SONS.
 * Selecting a son sends ActionType MOD together with its IdSon.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.SonsAdapter;
import com.cynolix.marypappins.callback.SonsCallback;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;

import java.util.List;

public class SonFeatureDataFragment extends FeatureDataFragment implements SonsCallback {

    private SonsAdapter adapter;
    /**
     * Raw list filled by loadData; the adapter is built on this same list object.
     */
    private List sons;


    public SonFeatureDataFragment () {

    }

    @Override
    protected View createView(LayoutInflater inflater, FrameLayout parent) {
        View view=createSimpleListView(inflater, parent);
        titleView.setText(R.string.activity_manage_son_sons_list_label);
        return view;
    }

    @Override
    protected void onAddClicked() {
        Intent editIntent = new Intent(getActivity(),  EditActivity.class);
        editIntent.putExtra("ActionType", ActionType.NEW.name());
        editIntent.putExtra("KindType", EventType.SONS.name());
        startActivity(editIntent);
    }

    @Override
    protected void loadData() {
        AppLog.logInfo("SonFeatureDataFragment show");

        // The list is read again from the database on each call, and a new adapter replaces the
        // old one.
        sons = DatabaseManager.getInstance(getActivity()).getSons();

        adapter = new SonsAdapter(getActivity(), sons, this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        AppLog.logInfo("SonFeatureDataFragment onCreateOptionsMenu ");

        // The son menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.son, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // The superclass handles the item first, and its answer is returned unless the id is
        // son_action_add.
        boolean result=super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.son_action_add:
                intent=new Intent(context, EditActivity.class);
                intent.putExtra("ActionType", ActionType.NEW.name());
                intent.putExtra("KindType", EventType.SONS.name());
                // CLEAR_TOP closes any activities above an EditActivity already in the task
                // instead of stacking a second one on top.
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                result=true;
                break;
        }
        return result;
    }



    @Override public void onSonsSelected(SonsDataModel model) {
        // The son is marked selected and saved before the editor opens, so the change is stored
        // even if editing is cancelled.
        model.selected=true;
        DatabaseManager.getInstance(context).updateSon(model);
        Intent intent=new Intent(context, EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.SONS.name());
        intent.putExtra("IdSon", model.idSon);
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 1 identifies this edit when its result comes back to the fragment.
        startActivityForResult(intent,1);
    }
}
