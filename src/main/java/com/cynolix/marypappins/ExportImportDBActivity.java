/*
 * Lists the backup files in the export directory and lets the user export a new backup, restore
 * one or delete one. Each action goes through checkPermissionThen. That method either runs the
 * action at once or requests the write-storage permission with the action's code, so
 * onRequestPermissionsResult can resume the same action. onResume picks the flow: an intent
 * carrying a data URI leads to the import confirmation for that file, and otherwise the list is
 * loaded. The chosen path is kept in importFilePath, which the delete and import dialogs and
 * importData all read, so it must be set before they run.
 */
package com.cynolix.marypappins;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynolix.marypappins.db.DataImporter;
import com.cynolix.marypappins.db.DatabaseExporter;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.util.ActivityHelper;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ExportImportDBActivity extends AppCompatActivity implements OnRequestPermissionsResultCallback {

	/**
	 * Request codes passed to requestPermissions, each naming the action to resume when the answer
	 * arrives. REQUEST_EXTERNAL_STORAGE matches none of the branches in
	 * onRequestPermissionsResult, so a result carrying it goes to the superclass.
	 */
	static final int REQUEST_EXTERNAL_STORAGE = 1;
	static final int IMPORT_BACKUP_PERMISSION_CODE = 2;
	static final int EXPORT_BACKUP_PERMISSION_CODE = 3;
	static final int DELETE_BACKUP_PERMISSION_CODE = 4;
	static final int LOAD_BACKUP_PERMISSION_CODE = 5;

	FloatingActionButton fab;
	ListView listView;
	private static String[] storagePermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	Context context;
	/**
	 * When true, importData does not start MainActivity afterwards. onResume sets it to false for
	 * an import that arrived through an intent URI.
	 */
	Boolean skipMain = false;
	/**
	 * Set once the storage permission has been requested. onResume then asks no more while it is
	 * refused, since each answer resumes the activity.
	 */
	Boolean permissionAsked = false;
	private static String logTag = "ExportImportDBActivity";
	/**
	 * External storage root, set by checkSdCardWritable on each resume that has no data URI.
	 */
	private File sdCard;
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.fragment_list_with_button);
		AppLog.logInfo(logTag + " onCreate ");

		fab = (FloatingActionButton) findViewById(R.id.floatinActionButton);

		listView = (ListView) findViewById(R.id.listView);

		titleView = (TextView) findViewById(R.id.titleTV);

		titleView.setText(R.string.activity_export_import_db_file_backup);

		// Button and list clicks go to listener objects that are given this activity.
		fab.setOnClickListener(new ExportImportButtonListener(this));

		listView.setOnItemClickListener(new ExportFileSelectListener(this));

		// Enables the up arrow, which onOptionsItemSelected turns into finish().
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	/**
	 * From API 23 storage access is granted at run time, so export goes through the permission
	 * check. On older versions the install-time grant is enough and export runs directly.
	 */
	public void checkPermissionAndExport() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermissionThen(EXPORT_BACKUP_PERMISSION_CODE);
		} else {
			exportBackup();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				retValue = true;
				break;
			default:
				retValue = false;
		}

		return retValue;
	}

	/**
	 * Absolute path of the backup file being imported or deleted. It is shown in the dialog titles
	 * and read by importData.
	 */
	String importFilePath;

	/**
	 * Offers the restore_del_choise entries with no item preselected (-1). The choice listener
	 * decides what follows.
	 */
	final void showOptionsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.AppCompatAlertDialogStyle);
		builder.setTitle(getString(R.string.select_choise));

		builder.setSingleChoiceItems(
				getResources().getStringArray(R.array.restore_del_choise), -1,
				new ExportImportChoiceListener(this));

		builder.create().show();

	}

	/**
	 * The title appends importFilePath, so the path must already be set. Confirm and cancel each
	 * go to their own listener.
	 */
	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.activity_export_import_db_file_delete)
				+ importFilePath);
		builder.setPositiveButton(R.string.global_confirm,
				new DeleteFileConfirmListener(this));
		builder.setNegativeButton(R.string.global_cancel,
				new ExportImportCancelListener(this));
		builder.show();
	}

	final void showImportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.activity_export_import_db_file_confirm_t)
				+ importFilePath);

		builder.setMessage(getString(R.string.activity_export_import_db_file_confirm_m));
		builder.setPositiveButton(R.string.global_confirm,
				new ExportConfirmListener(this));
		builder.setNegativeButton(R.string.global_cancel, new ImportCancelListener(this));
		builder.show();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Reapplies the locale from the current configuration on every resume.
		AppLocale.setLocale(getBaseContext().getResources().getConfiguration().locale);

		AppLog.logDebug(logTag + " onResume");

		Intent intent = getIntent();
		Uri data = intent.getData();
		if (data != null) {

			AppLog.logDebug(getClass().getSimpleName() + " importing uri:  "
					+ data.getPath());
			// The URI path becomes an absolute file path, which the import dialog and importData
			// use.
			importFilePath = new File(data.getPath()).getAbsolutePath();

			skipMain = false;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!permissionAsked || Utility.checkWritePermission(this)) {
					checkPermissionThen(IMPORT_BACKUP_PERMISSION_CODE);
				}
			} else {
				// Before API 23 no run-time check is needed, so the confirmation shows at once.
				showImportDialog();
			}

		} else {

			// Enables the export button only when storage is writable, before the list is loaded.
			checkSdCardWritable();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!permissionAsked || Utility.checkWritePermission(this)) {
					checkPermissionThen(LOAD_BACKUP_PERMISSION_CODE);
				}
			} else {
				loadBackupList();
			}
		}
	}

	/**
	 * Any exception during the check is shown as a toast and logged. canWrite then stays false, so
	 * the button is disabled.
	 */
	private void checkSdCardWritable() {
		Boolean canWrite = false;

		try {
			sdCard = Environment.getExternalStorageDirectory();

			if (sdCard.canWrite()) {
				AppLog.logDebug(logTag + " check sd.canWrite ");
				canWrite = true;
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG)
					.show();
			AppLog.logDebug(logTag + " check  " + e.toString());
		}

		fab.setEnabled(canWrite);
	}

	/**
	 * Writes a new backup, closes the shared database handle, then reloads the list so the new
	 * file appears.
	 */
	public void exportBackup() {
		new DatabaseExporter(this).exportData();
		DatabaseManager.getInstance(this).close();
		loadBackupList();
	}

	/**
	 * Parse and read failures are logged and shown as a toast. The database is closed and
	 * MainActivity started either way.
	 */
	final void importData() {
		AppLog.logInfo(logTag + " importData filename " + importFilePath);

		DataImporter importer = new DataImporter(this);
		try {
			importer.importData(importFilePath);
		} catch (XmlPullParserException e) {
			AppLog.logError(logTag + " importData  " + e.toString());
			Toast.makeText(this, R.string.activity_export_import_db_import_fail, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			AppLog.logError(logTag + " importData  " + e.toString());
			Toast.makeText(this, R.string.activity_export_import_db_import_fail, Toast.LENGTH_SHORT).show();
		}

		DatabaseManager.getInstance(this).close();

		// Unless skipMain is set, MainActivity is opened after the import attempt.
		if (!skipMain) {
			Intent goToPrincipal = new Intent(ExportImportDBActivity.this,
					MainActivity.class);
			startActivity(goToPrincipal);
		}
	}

	/**
	 * Filled together by loadBackupList. The maps are keyed by file name and stay null until a
	 * listing succeeds.
	 */
	String[] fileNames = null;
	Map<String, String> fileSizes = null;
	Map<String, Long> fileDates = null;
	ArrayAdapter adapter;

	final void loadBackupList() {
		File[] files = DatabaseExporter.getExportDirectory().listFiles();
		// listFiles returns null when the directory is missing or cannot be read. The view then
		// keeps its previous adapter and the fields keep their old values.
		if (files != null) {
			fileNames = new String[files.length];
			fileSizes = new HashMap();
			fileDates = new HashMap();

			for (int i = 0; i < files.length; i++) {
				fileNames[i] = files[i].getName();
				// Modification time is stored in seconds, not milliseconds.
				fileDates.put(fileNames[i], files[i].lastModified() / 1000);
				// The byte count is integer-divided by 1024 before rounding, so 1536 bytes shows
				// as 1 Kb and anything under 1024 bytes shows as 0 Kb.
				fileSizes.put(fileNames[i],
						Math.round(files[i].length() / 1024) + " Kb");
			}
			// Names are sorted in descending order, so "b.xml" lists above "a.xml".
			Arrays.sort(fileNames, Collections.reverseOrder());

			adapter = new ExportFileAdapter(
					this, this,
					R.layout.item_export_import_db, fileNames);

			listView.setAdapter(adapter);

		}
	}

	/**
	 * Without the write permission, it records that a request was made and asks for it, passing
	 * actionCode as the request code so the answer can resume that action. With the permission,
	 * the action for the code runs now, and an unknown code does nothing.
	 */
	final void checkPermissionThen(int actionCode) {
		if (!Utility.checkWritePermission(this)) {
			AppLog.logWarning(logTag + " storagePermission permition not allow");
			permissionAsked = true;
			ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							actionCode);
		} else {
			AppLog.logVerbose(logTag + " storagePermission permition OK");
			if (actionCode == LOAD_BACKUP_PERMISSION_CODE) {
				loadBackupList();
			} else if (actionCode == IMPORT_BACKUP_PERMISSION_CODE) {
				showImportDialog();
			} else if (actionCode == EXPORT_BACKUP_PERMISSION_CODE) {
				exportBackup();
			} else if (actionCode == DELETE_BACKUP_PERMISSION_CODE) {
				showDeleteDialog();
			}
		}
	}

	/**
	 * For each of the four action codes, a grant judged complete by allGranted runs the matching
	 * action, and any other answer shows the denied dialog. All other request codes are passed to
	 * the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String[] permissions, int[] grantResults) {
		AppLog.logInfo(logTag + " onRequestPermissionsResult requestCode "
				+ requestCode);
		if (requestCode == IMPORT_BACKUP_PERMISSION_CODE) {

			AppLog.logVerbose(logTag
					+ " onRequestPermissionsResult Received response for contact permissions request.");

			if (ActivityHelper.allGranted(grantResults)) {
				AppLog.logVerbose(logTag
						+ " onRequestPermissionsResult IMPORT_BACKUP_PERMISSION_CODE OK");
				showImportDialog();
			} else {
				AppLog.logWarning(logTag
						+ " onRequestPermissionsResult IMPORT_BACKUP_PERMISSION_CODE NOT granted ");
				showPermissionDeniedDialog();
			}
		} else if (requestCode == DELETE_BACKUP_PERMISSION_CODE) {

			AppLog.logVerbose(logTag
					+ " onRequestPermissionsResult Received response for contact permissions request.");

			if (ActivityHelper.allGranted(grantResults)) {
				AppLog.logVerbose(logTag
						+ " onRequestPermissionsResult DELETE_BACKUP_PERMISSION_CODE OK");
				showDeleteDialog();
			} else {
				AppLog.logWarning(logTag
						+ " onRequestPermissionsResult DELETE_BACKUP_PERMISSION_CODE NOT granted ");
				showPermissionDeniedDialog();
			}
		} else if (requestCode == LOAD_BACKUP_PERMISSION_CODE) {

			AppLog.logVerbose(logTag
					+ " onRequestPermissionsResult Received response for contact permissions request.");

			if (ActivityHelper.allGranted(grantResults)) {
				AppLog.logVerbose(logTag
						+ " onRequestPermissionsResult LOAD_BACKUP_PERMISSION_CODE OK");
				loadBackupList();
			} else {
				AppLog.logWarning(logTag
						+ " onRequestPermissionsResult LOAD_BACKUP_PERMISSION_CODE NOT granted ");
				showPermissionDeniedDialog();
			}
		} else if (requestCode == EXPORT_BACKUP_PERMISSION_CODE) {

			AppLog.logVerbose(logTag
					+ " onRequestPermissionsResult Received response for contact permissions request.");

			if (ActivityHelper.allGranted(grantResults)) {
				AppLog.logVerbose(logTag
						+ " onRequestPermissionsResult EXPORT_BACKUP_PERMISSION_CODE OK");
				exportBackup();
			} else {
				AppLog.logWarning(logTag
						+ " onRequestPermissionsResult EXPORT_BACKUP_PERMISSION_CODE NOT granted ");
				showPermissionDeniedDialog();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Cancel and confirm are handled by listeners that are given this activity.
	 */
	private void showPermissionDeniedDialog() {
		AlertDialog.Builder builderAttenzione = new AlertDialog.Builder(this);
		builderAttenzione
				.setMessage(R.string.storage_permission_denied)
				.setNegativeButton(R.string.global_cancel,
						new ExportImportDismissListener(this))
				.setPositiveButton(R.string.global_confirm,
						new ExportImportPermissionListener(this, this))
				.show();
	}

}
