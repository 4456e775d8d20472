/*
 * Chooses the edit form from the "KindType" extra, adds it to the container once, and routes the
 * toolbar's save, delete and up actions through it. The one fragment is kept in editFragment, and
 * the menu and back handlers consult it. The delete item follows whether the fragment edits a new
 * record. Saving a medicine first goes through a usage check. Leaving with pending edits goes
 * through a save-or-discard dialog whose button listeners receive this activity.
 */
package com.cynolix.marypappins;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.fragment.edit.CureEditFragment;
import com.cynolix.marypappins.fragment.edit.DiaperEditFragment;
import com.cynolix.marypappins.fragment.edit.EditFragment;
import com.cynolix.marypappins.fragment.edit.FeedEditFragment;
import com.cynolix.marypappins.fragment.edit.HeightEditFragment;
import com.cynolix.marypappins.fragment.edit.MedicineEditFragment;
import com.cynolix.marypappins.fragment.edit.MedicineIntakeEditFragment;
import com.cynolix.marypappins.fragment.edit.NoteEditFragment;
import com.cynolix.marypappins.fragment.edit.ReminderEditFragment;
import com.cynolix.marypappins.fragment.edit.SonEditFragment;
import com.cynolix.marypappins.fragment.edit.TemperatureEditFragment;
import com.cynolix.marypappins.fragment.edit.WeightEditFragment;

/**
 * Hosts the edit fragment that matches the "KindType" extra; the fragment reads the other extras
 * itself. Leaving with unsaved changes asks whether to save them.
 */
public class EditActivity extends AppCompatActivity
{
    EditFragment editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // After a configuration change the fragment manager restores the form in R.id.container,
        // so it is reused here; adding another would stack a second form over it.
        editFragment = (EditFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (editFragment != null)
            return;
        // Enum.valueOf throws IllegalArgumentException for a name that is not an EventType
        // constant, and NullPointerException when the extra is missing.
        switch (EventType.valueOf(getIntent().getStringExtra("KindType")))
        {
            case SONS: editFragment = new SonEditFragment(); break;
            case CURE: editFragment = new CureEditFragment(); break;
            case FEED: editFragment = new FeedEditFragment(); break;
            case TEMPERATURE: editFragment = new TemperatureEditFragment(); break;
            case WEIGHT: editFragment = new WeightEditFragment(); break;
            case HEIGHT: editFragment = new HeightEditFragment(); break;
            case DIAPER: editFragment = new DiaperEditFragment(); break;
            case MEDICINE: editFragment = new MedicineEditFragment(); break;
            case MEDICINE_INTAKE: editFragment = new MedicineIntakeEditFragment(); break;
            case NOTE: editFragment = new NoteEditFragment(); break;
            case REMINDER: editFragment = new ReminderEditFragment(); break;
            // Constants without a form end the activity before any transaction, so nothing is
            // added.
            default: finish(); return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, editFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.edit, menu);
        // Delete is hidden while the fragment reports a new action.
        menu.findItem(R.id.action_delete).setVisible(!editFragment.isNewAction());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_save:
                // Medicine saves go through confirmMedicineEdit. Other kinds close only when
                // saveRecord returns true, so a rejected save keeps the form open.
                if (editFragment instanceof MedicineEditFragment)
                    confirmMedicineEdit();
                else if (editFragment.saveRecord())
                    finish();
                return true;
            case R.id.action_delete:
                // Deletes with no confirmation, then closes.
                editFragment.deleteRecord();
                finish();
                return true;
            case android.R.id.home:
                // Up takes the same path as Back, so unsaved edits are offered for saving here
                // too.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed()
    {
        // With no pending edits the activity closes at once; otherwise the dialog's save and
        // discard listeners decide.
        if (editFragment.hasUnsavedChanges())
            new AlertDialog.Builder(this).setMessage(R.string.edit_save_changes)
                    .setPositiveButton(R.string.edit_save, new EditBackConfirmListener(this))
                    .setNegativeButton(R.string.edit_discard, new EditCancelListener(this)).show();
        else
            finish();
    }

    /**
     * A medicine other cures already use is renamed for them too, so that asks first.
     */
    void confirmMedicineEdit()
    {
        long count = ((MedicineEditFragment) editFragment).getCureCount();
        // Example: a count of 3 puts 3 into the edit_medicine_in_use message. A count of 0 saves
        // straight away and closes only on success.
        if (count > 0)
            new AlertDialog.Builder(this).setMessage(getString(R.string.edit_medicine_in_use, count))
                    .setPositiveButton(R.string.edit_save, new EditSaveListener(this))
                    .setNegativeButton(R.string.edit_discard, new EditCancelListener(this)).show();
        else if (editFragment.saveRecord())
            finish();
    }
}
