/*
 * Starts ACRA crash reporting when the app process starts. The annotation has the listed report
 * fields sent silently, without asking the user, to the configured form address.
 */
package com.cynolix.marypappins;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        formUri = "http://reports.example/_poppate_report/report.php?id=marypappins_report",
        customReportContent = { ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION,
        ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT,
        ReportField.BUILD, ReportField.DISPLAY, ReportField.INSTALLATION_ID },
        mode = ReportingInteractionMode.SILENT)
public class MainApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// ACRA.init reads the @ReportsCrashes settings declared on this class.
		ACRA.init(this);
	}
}
