/*
 * Posts caller-supplied payloads, either strings or objects serialized to JSON with Gson, to
 * remote endpoints, and passes the replies to a VTrackResponseHandler, an UpdateCallback or a
 * ProgressListener. Work takes one of three routes. Asynchronous methods start a Thread that runs
 * a task object holding this instance. Synchronous methods call
 * SecureHttpUrlConnection.post_urlconnection directly on the caller's thread. Save methods store
 * an HttpRequest through SdkState.databaseHandler and enqueue ProcessHttpRequestIntentService.
 * Most entry points return at once unless SdkState.pollIntervalSeconds equals 1. Several
 * synchronous posts share one SecurePreferences entry: a failure writes the current millisecond
 * time there and a success writes "-1", and postDataSyncCheck reads it to decide whether to post.
 * Endpoint names, preference keys and log texts are all rebuilt at run time by decodeString.
 */
package com.caldefen.android.internal.lorriro.webservice;

import android.content.Context;

import com.caldefen.android.SdkState;
import com.caldefen.android.JsonUtil;
import com.caldefen.android.UpdateCallback;
import com.caldefen.android.TrackSendTask;
import com.caldefen.android.CrashReportHandler;
import com.caldefen.android.StacktraceUploadTask;
import com.caldefen.android.PostRequestTask;
import com.caldefen.android.ReportPostTask;
import com.caldefen.android.ServerReportTask;
import com.caldefen.android.StacktraceUploadHandler;
import com.caldefen.android.FirmwareFetchTask;
import com.caldefen.android.StacktraceReportHandler;
import com.caldefen.android.ProfileFetchTask;
import com.caldefen.android.WebServiceCrashHandler;
import com.caldefen.android.SignatureFetchTask;
import com.caldefen.android.SignatureCrashHandler;
import com.caldefen.android.ApplicationFetchTask;
import com.caldefen.android.AppInfo;
import com.caldefen.android.AppRequestInfo;
import com.caldefen.android.ProgressListener;
import com.caldefen.android.ThreatReport;
import com.caldefen.android.internal.lorriro.cache.HttpRequest;
import com.caldefen.android.internal.lorriro.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.lorriro.secure.preference.SecurePreferences;
import com.caldefen.android.internal.lorriro.util.SHAMode;
import com.caldefen.android.internal.lorriro.util.Utility;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.secure.net.DataSyncCheckRespond;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.secure.net.SendThreatInfoRespondModel;
import com.caldefen.android.lorriro.OTAUpdateCheck;
import com.caldefen.android.lorriro.VGException;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class VTrackWebService {


	/**
	 * One shared Gson serializes threat reports and threat records and parses reply bodies; Gson
	 * instances keep no per-call state, so a single static copy serves every thread.
	 */
	private static final Gson gson = new Gson();

	/**
	 * Public mutable retry limit that defaults to 2; setMaximumNetworkRetryTime is the setter that
	 * maps negative values back to 2.
	 */
	public static int maxRetriesTime = 2;


	/**
	 * This API is depricated. Use getOTAUpdate(OTAUpdateCheck updateCheck, List statusCallback, VTrackResponseHandler responseHandler, Context context)
	 */
	@Deprecated
	public void getFirmware(List statusCallback, VTrackResponseHandler responseHandler, Context context){
		// Deprecated fetches keep the same poll gate as getOTAUpdate but skip its network check,
		// so when offline the task still starts and the handler gets no immediate null callback.
		if(SdkState.pollIntervalSeconds != 1)
			return;
		// The task receives this instance and the handler; the thread gets a decoded name and a
		// StacktraceReportHandler for exceptions that escape the task.
		Thread thread = new Thread(new FirmwareFetchTask(this, statusCallback, context, responseHandler));
		thread.setName(decodeString(ENCODED[54], -ENCODED[245], 1184));
		thread.setUncaughtExceptionHandler(new StacktraceReportHandler(this, context));
		thread.start();
	}

	public void getOTAUpdate(OTAUpdateCheck updateCheck, List statusCallback, VTrackResponseHandler responseHandler, Context context){

		// Network availability is checked before the poll gate, so an offline call always produces
		// a callback, even when pollIntervalSeconds is not 1 and the online path would return
		// silently.
		if(!Utility.isNetworkAvailable(context))
		{
			SdkState.databaseHandler.log(SdkState.packageName,
					String.valueOf(updateCheck) + decodeString(ENCODED[735], 88, 836) + decodeString(-ENCODED[844], ENCODED[327], 2643), false);

			// Calls the handler method that matches updateCheck with a null response, on the
			// caller's thread; handlers must accept null as the offline result.
			dispatchResponse(updateCheck, responseHandler, null);
			return;
		}

		if(SdkState.pollIntervalSeconds != 1)
			return;
		Thread thread = new Thread(new TrackSendTask(this, updateCheck, statusCallback, context, responseHandler));
		// Appending updateCheck to the thread name keeps FIRMWARE, PROFILE and SIGNATURE checks
		// apart when several run at once.
		thread.setName(decodeString(ENCODED[54], ENCODED[380], 838) + updateCheck);
		thread.setUncaughtExceptionHandler(new StacktraceUploadHandler(this, context));
		thread.start();
	}

	/**
	 * This API is depricated. Use getOTAUpdate(OTAUpdateCheck updateCheck, List statusCallback, VTrackResponseHandler responseHandler, Context context)
	 */
	@Deprecated
	public void getProfile(List statusCallback, VTrackResponseHandler responseHandler, Context context) {
		if(SdkState.pollIntervalSeconds != 1)
			return;
		Thread thread = new Thread(new ProfileFetchTask(this, statusCallback, context, responseHandler));
		thread.setName(decodeString(ENCODED[54], -ENCODED[21], 1200));
		// Each deprecated fetch pairs its task with its own uncaught-exception handler type, here
		// WebServiceCrashHandler.
		thread.setUncaughtExceptionHandler(new WebServiceCrashHandler(this, context));
		thread.start();
	}

	/**
	 * This API is depricated. Use getOTAUpdate(OTAUpdateCheck updateCheck, List statusCallback, VTrackResponseHandler responseHandler, Context context)
	 */
	@Deprecated
	public void getSignature(List statusCallback, VTrackResponseHandler responseHandler, Context context) {
		if(SdkState.pollIntervalSeconds != 1)
			return;
		Thread thread = new Thread(new SignatureFetchTask(this, statusCallback, context, responseHandler));
		thread.setName(decodeString(ENCODED[54], ENCODED[1780], 648));
		thread.setUncaughtExceptionHandler(new SignatureCrashHandler(this, context));
		thread.start();
	}

	public void postActivationThreatReportSynchronous(String threat_report, VTrackResponseHandler responseHandler, Context mContext) throws VGException {

		if(SdkState.pollIntervalSeconds != 1)
			return;

		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[157], ENCODED[265], seed | 0x240), true);

		// Runs on the caller's thread and blocks until a Response returns; the first argument here
		// is SdkState.authToken, while the device-side posts further down pass SdkState.reportUrl.
		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.authToken,
				decodeString(ENCODED[31], ENCODED[103], 1047),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				threat_report.toString(),
				mContext,
				null);

		int responseCode = response.responseCode;

		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[157], ENCODED[157] | 0x201) + responseCode, true);

		// Only 200 and 204 reach the handler; any other code, such as 500, returns with no
		// callback, which looks the same to the caller as a gated call.
		if(responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT)
			return;

		responseHandler.onThreatReportResponse(new String(response.response, StandardCharsets.UTF_8));
	}

	public void postAppInfoSynchronous(AppInfo app, Context mContext, boolean forceUpload) throws VGException
	{
		// Unlike most methods here, this one has no pollIntervalSeconds gate, so it can post
		// whenever it is called.
		String appInfoInJsonStr = JsonUtil.toJson(app);

		try {
			// The SHA-256 of the app JSON works as a change detector: the upload is skipped when
			// it equals the hash saved after the last 200 reply.
			String appInfoInHash = Utility.hash(appInfoInJsonStr, SHAMode.SHA256);

			AppRequestInfo appRequestInfo = new AppRequestInfo();
			appRequestInfo.adHash = appInfoInHash;
			appRequestInfo.appInfo = app;
			appRequestInfo.customerId = String.valueOf(SdkState.maxRetries);
			appRequestInfo.deviceId = SdkState.packageName;
			// The whole request, including the hash, is serialized to JSON and becomes the POST
			// body.
			String hashKey = JsonUtil.toJson(appRequestInfo);
			decodeString(ENCODED[16], -ENCODED[21], 2420);
			decodeString(ENCODED[1033], ENCODED[109], 2021);
			SecurePreferences secureRef = SecurePreferences.getInstance(SdkState.getContext());
			String lastGenerateAppHash = secureRef.get(decodeString(ENCODED[324], -ENCODED[67], 1872));

			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[37], ENCODED[37] | 0x99b) + lastGenerateAppHash, true);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[37], 402) + appInfoInHash, true);

			// Uploads when no hash is stored yet, when the hash differs from the stored one, or
			// when forceUpload is true; for example, unchanged data with forceUpload false sends
			// nothing and leaves the preferences untouched.
			if(lastGenerateAppHash == null || !lastGenerateAppHash.equals(appInfoInHash) || forceUpload)
			{
				Response response = SecureHttpUrlConnection.post_urlconnection(
						SdkState.reportUrl,
						decodeString(ENCODED[18], ENCODED[154], 1840),
						decodeString(ENCODED[31], -ENCODED[21], 720),
						hashKey,
						mContext,
						null);

				decodeString(ENCODED[16], -ENCODED[21], 2420);
				decodeString(ENCODED[1033], -ENCODED[113], 2456);
				int responseCode = response.responseCode;
				SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[60], ENCODED[60] | 0x760) + responseCode, true);
				// Only exactly 200 counts as success here; 204 and the other 2xx codes take the
				// failure branch and record a timestamp.
				if(response.responseCode == HttpURLConnection.HTTP_OK)
				{
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[0], 1256) + appInfoInHash, true);
					// The hash is saved only after a 200, so a failed upload is sent again on the
					// next call even when the data has not changed.
					secureRef.put(decodeString(ENCODED[324], -ENCODED[67], 1872), appInfoInHash);
					// Writing "-1" to the shared timestamp entry clears a pending failure, so
					// postDataSyncCheck stops posting until a later failure writes a time again.
					secureRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), "-1");
				}
				else
				{
					long number = System.currentTimeMillis();
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[324], 2663) + number, true);
					// Storing the current millisecond time starts the interval that
					// postDataSyncCheck measures before it posts.
					secureRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), String.valueOf(number));
				}

			}
		} catch (NoSuchAlgorithmException e) {
			// A missing SHA-256 provider is printed and swallowed: nothing is sent and no
			// preference changes.
			e.printStackTrace();
		}
	}

	public void postApplication(String apps, VTrackResponseHandler responseHandler, Context context) {
		if(SdkState.pollIntervalSeconds != 1)
			return;
		Thread thread = new Thread(new ApplicationFetchTask(this, apps, context, responseHandler));
		// The named thread uses CrashReportHandler, so uncaught exceptions from
		// ApplicationFetchTask go to that handler instead of the default one.
		thread.setName(decodeString(ENCODED[7], ENCODED[327], ENCODED[327] | 0x518));
		thread.setUncaughtExceptionHandler(new CrashReportHandler(this, context));
		thread.start();
	}

	public void postApplicationSynchronous(String apps, VTrackResponseHandler responseHandler, Context mContext) throws VGException {
		if(SdkState.pollIntervalSeconds != 1)
			return;

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[157], ENCODED[1098], 1105);

		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.authToken,
				decodeString(ENCODED[31], ENCODED[160], 2869),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				apps.toString(),
				mContext,
				null);

		// The status code is turned into decimal text and matched with startsWith against a
		// decoded prefix, so a range of codes can pass rather than one exact value;
		// postStacktraceSynchronous uses the same test.
		String responseCodeText = "" + response.responseCode;
		if (responseCodeText.startsWith(decodeString(ENCODED[528], 89, 1140)))
			responseHandler.onApplicationResponse(new String(response.response, StandardCharsets.UTF_8));
	}


	public void postHeatBeatSynchronous(String heat_info, VTrackResponseHandler responseHandler, Context mContext) throws VGException {
		if(SdkState.pollIntervalSeconds != 1)
			return;

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[7], ENCODED[109], 2890);

		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.reportUrl,
				decodeString(ENCODED[18], ENCODED[897], 2787),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				heat_info,
				mContext,
				null);

		decodeString(ENCODED[16], -ENCODED[21], 2420);

		decodeString(ENCODED[7], -ENCODED[113], -ENCODED[113] + 4);
		int responseCode = response.responseCode;

		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[16], 2305) + responseCode, true);

		// Uses the same 200-or-204 rule as the activation report, and the reply goes to
		// onThreatReportResponse, the handler method the activation report also uses.
		if(responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NO_CONTENT)
			return;

		responseHandler.onThreatReportResponse(new String(response.response, StandardCharsets.UTF_8));

	}

	public void postThreatInfoSynchronous(ThreatReport threatInfo, ThreatReport secondThreatInfo, Context context) throws VGException
	{
		String threatInfoInJson = gson.toJson(threatInfo);
		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[523], 2364) + threatInfoInJson, true);
		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[170], ENCODED[365], 265);
		// The preferences instance is fetched before the post so that every branch below can
		// update the shared timestamp entry.
		SecurePreferences securePreferencesRef = SecurePreferences.getInstance(SdkState.getContext());
		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.reportUrl,
				decodeString(ENCODED[18], ENCODED[18] | 0x3c, ENCODED[1] + 1),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				threatInfoInJson,
				context,
				null);

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[170], ENCODED[265] - 1, 2912);
		int responseCode = response.responseCode;
		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], -ENCODED[825], 1461) + responseCode, true);
		// There are three outcomes. A non-200 first post stores the current time. A 200 whose
		// model code is 7011 marks every record synchronised. A 200 with any other model code
		// sends secondThreatInfo to the same endpoint.
		if(responseCode == HttpURLConnection.HTTP_OK)
		{
			// Any 200 clears the timestamp, even if the follow-up post below then fails, and a
			// failed second post stores no new time.
			securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), "-1");
			// Uses the platform default charset, unlike the explicit UTF-8 used for handler
			// callbacks.
			String msg = new String(response.response);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[1709], ENCODED[18]) + msg, true);
			SendThreatInfoRespondModel model = (SendThreatInfoRespondModel) gson.fromJson(msg, SendThreatInfoRespondModel.class);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], -ENCODED[825], -ENCODED[825] | 0x5e0) + model.responseCode, true);
			// The model's responseCode is a string inside the JSON body; a non-numeric value makes
			// parseInt throw NumberFormatException out of this method, after the timestamp has
			// already been cleared.
			int response_code_model = Integer.parseInt(model.responseCode);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[143], 758) + response_code_model, true);
			// For example, a body whose responseCode is "7011" goes to the else branch and marks
			// the records, while "1234" comes here and sends the second payload.
			if(response_code_model != 7011)
			{
				String secondThreatInfoPayload = gson.toJson(secondThreatInfo);
				SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[41], 1593) + secondThreatInfoPayload, true);
				Response response2 = SecureHttpUrlConnection.post_urlconnection(
						SdkState.reportUrl,
						decodeString(ENCODED[18], ENCODED[18] | 0x3c, ENCODED[1] + 1),
						decodeString(ENCODED[31], -ENCODED[21], 720),
						secondThreatInfoPayload,
						context,
						null);

				int _responseCode = response2.responseCode;
				SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[54], ENCODED[54] | 0xb0) + _responseCode, true);
				if(_responseCode == HttpURLConnection.HTTP_OK)
				{
					String responsePayload = new String(response2.response);
					SendThreatInfoRespondModel model2 = (SendThreatInfoRespondModel) gson.fromJson(responsePayload, SendThreatInfoRespondModel.class);
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[746], ENCODED[746] | 0xb80) + responsePayload, true);
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[746], 455) + model2.responseCode, true);
					int model2_response_code = Integer.parseInt(model2.responseCode);
					if(model2_response_code == 7011)
					{
						// Every record from getThreatRecords is flagged synchronised and written
						// back one at a time; the cast fails with ClassCastException unless that
						// method returns an ArrayList.
						ArrayList<ThreatRecord> threatRecords = (ArrayList<ThreatRecord>) SdkState.databaseHandler.getThreatRecords();

						for(ThreatRecord threatRecord: threatRecords)
						{
							threatRecord.synchronised = true;
							String rowPayload = gson.toJson(threatRecord);
							SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[18], ENCODED[18] | 0x7fb) + rowPayload, true);
							SdkState.databaseHandler.updateThreatRecord(threatRecord);
						}

						securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), "-1");
					}

				}

			}
			else
			{
				// This is the same marking loop as the second-reply path, reached directly when
				// the first reply already carries 7011.
				ArrayList<ThreatRecord> threatRecords = (ArrayList<ThreatRecord>) SdkState.databaseHandler.getThreatRecords();

				for(ThreatRecord threatRecord: threatRecords)
				{
					threatRecord.synchronised = true;
					String rowPayload = gson.toJson(threatRecord);
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[107], 1721) + rowPayload, true);
					SdkState.databaseHandler.updateThreatRecord(threatRecord);
				}

				securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), "-1");
			}

		}
		else
		{
			// A non-200 first post records when the failure happened, for postDataSyncCheck's
			// interval check.
			long number = System.currentTimeMillis();
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[383], 1393) + number, true);
			securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), String.valueOf(number));
		}
	}

	/**
	 * The thread has no name and no uncaught-exception handler, and this method returns as soon as
	 * it starts; the callback is handed to the task.
	 */
	public void postUpdateCheckCFSExceptionList(String body, final UpdateCallback callback, Context context) {

		if(SdkState.pollIntervalSeconds != 1)
			return;

		ServerReportTask serverReportTask = new ServerReportTask(this, body, context, callback);
		Thread thread = new Thread(serverReportTask);
		thread.start();
	}

	public void postDownloadCucKooFilterSignature(String body, final UpdateCallback callback, Context context){

		if(SdkState.pollIntervalSeconds != 1)
			return;

		PostRequestTask postRequestTask = new PostRequestTask(this, body, context, callback);
		Thread thread = new Thread(postRequestTask);
		thread.start();
	}

	public void postDownloadCustomerExceptionList(String body, final UpdateCallback callback, Context context){
		if(SdkState.pollIntervalSeconds != 1)
			return;

		ReportPostTask reportPostTask = new ReportPostTask(this, body, context, callback);
		Thread thread = new Thread(reportPostTask);
		thread.start();
	}


	public void postStacktrace(String stacktrace, VTrackResponseHandler responseHandler, Context context) {
		// Stacktrace uploads need both the poll gate and SdkState.debugEnabled; with debug off
		// nothing is started, and saveStacktrace queues nothing either.
		if(SdkState.pollIntervalSeconds != 1 || !SdkState.debugEnabled)
			return;
		Thread thread = new Thread(new StacktraceUploadTask(this, stacktrace, context, responseHandler));
		// No uncaught-exception handler is attached here, so exceptions from StacktraceUploadTask
		// go to the thread's default handling.
		thread.setName(decodeString(ENCODED[7], ENCODED[114], 956));
		thread.start();
	}

	public void postStacktraceSynchronous(String stacktrace, VTrackResponseHandler responseHandler, Context mContext)throws VGException {

		if (SdkState.pollIntervalSeconds != 1 || !SdkState.debugEnabled)
			return;
		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[157], ENCODED[2068], 2609);

		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.authToken,
				decodeString(ENCODED[170], -ENCODED[558], -ENCODED[558] | 0x425),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				stacktrace.toString(),
				mContext,
				null);

		String responseCodeText = "" + response.responseCode;
		if (responseCodeText.startsWith(decodeString(ENCODED[528], 89, 1140)))
			responseHandler.onStacktraceResponse(new String(response.response, StandardCharsets.UTF_8));
	}

	public void postMicsInfoSynchronous(String micsInfo, Context mContext) throws VGException {

		SecurePreferences securePreferencesRef = SecurePreferences.getInstance(SdkState.getContext());
		// The flag entry is read and logged before the poll gate, so its value is recorded even
		// when the method then returns.
		String requestDataPayload = securePreferencesRef.get(decodeString(ENCODED[324], -ENCODED[1076], -ENCODED[1076] | 0x504));

		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[365], 1804) + requestDataPayload, true);

		if(SdkState.pollIntervalSeconds != 1)
			return;

		// Posts only while the stored flag differs from the decoded marker value; once a 200
		// stores that marker, later calls skip the post for as long as the entry holds it.
		if(requestDataPayload == null || !requestDataPayload.equals(decodeString(ENCODED[523], ENCODED[874], 2489)))
		{
			decodeString(ENCODED[16], -ENCODED[21], 2420);
			decodeString(ENCODED[1033], ENCODED[528], ENCODED[528] | 0x29d);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[41], ENCODED[41] | 0xa8a) + micsInfo, true);
			Response response = SecureHttpUrlConnection.post_urlconnection(
					SdkState.reportUrl,
					decodeString(ENCODED[18], -ENCODED[113], 876),
					decodeString(ENCODED[31], -ENCODED[21], 720),
					micsInfo,
					mContext,
					null);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[2068], seed | 0x464), true);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[60], 2132) + response.responseCode, true);

			// A non-200 reply leaves the flag unchanged, so the same info is posted again on the
			// next call; no timestamp is written here.
			if(response.responseCode == HttpURLConnection.HTTP_OK)
			{
				securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[1076], -ENCODED[1076] | 0x504), decodeString(ENCODED[523], ENCODED[874], 2489));
			}
		}

	}

	public void postDataSyncCheck(String info, Context mContext, ProgressListener resultListener2) throws VGException {

		SecurePreferences securePreferencesRef = SecurePreferences.getInstance(SdkState.getContext());
		// Reads the shared entry that failed posts set to a millisecond time and successful ones
		// set to "-1".
		String timeText = securePreferencesRef.get(decodeString(ENCODED[324], -ENCODED[63], 2193));

		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[1252], 849) + timeText, true);


		// A null entry means it was never written and is treated like "-1"; a non-numeric value
		// makes parseLong throw NumberFormatException out of this method.
		long timeStamp = timeText == null ? -1 : Long.parseLong(timeText);

		long currentTimeMillis = System.currentTimeMillis();
		// The default threshold is 86,400 seconds, which is one day.
		long second = 60 * 60 * 24;

		String es_checks_slient_interval = SdkState.encodingName;

		try {
			// When SdkState.encodingName is non-empty it is read as minutes, so "30" gives 1,800
			// seconds; if parsing fails, the catch logs and keeps the one-day default.
			if (es_checks_slient_interval != null && es_checks_slient_interval.length() > 0) {
				second = Integer.parseInt(es_checks_slient_interval) * 60;
				SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[265] - 1, 909) + second, true);
			}
		}
		catch(Exception e)
		{
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[324], 975) + second, true);
		}

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[7], ENCODED[160], 2435);
		// Elapsed seconds since the stored failure time; the value is meaningless when timeStamp
		// is -1, and the check below excludes that case.
		long timeCHecker = (currentTimeMillis - timeStamp) / 1000;
		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[7], ENCODED[1861], 301);

		if(SdkState.pollIntervalSeconds != 1)
			return;

		// Posts only once a failure has been pending for at least the threshold. For example, a
		// stored 1,000,000 ms and a current 87,401,000 ms give 86,401 s, which passes an 86,400 s
		// threshold. A stored "-1" or null never posts.
		if(timeStamp > -1 && timeCHecker >= second)
		{
			decodeString(ENCODED[16], -ENCODED[21], 2420);
			decodeString(ENCODED[1033], ENCODED[1780], ENCODED[1780] | 0x32);
			Response response = SecureHttpUrlConnection.post_urlconnection(
					SdkState.reportUrl,
					decodeString(ENCODED[18], ENCODED[1252], 339),
					decodeString(ENCODED[31], -ENCODED[21], 720),
					info,
					mContext,
					null);
			decodeString(ENCODED[16], -ENCODED[21], 2420);
			decodeString(ENCODED[1033], ENCODED[148], 1645);
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], ENCODED[72], 665) + response.responseCode, true);
			// Non-200 replies are ignored: no listener is called and the stored time stays, so the
			// next call posts again.
			if(response.responseCode == HttpURLConnection.HTTP_OK)
			{
				String dataSync_respondMsg = new String(response.response);
				SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], -ENCODED[67], 1977) + dataSync_respondMsg, true);
				DataSyncCheckRespond dataSyncCheckRespond = (DataSyncCheckRespond) gson.fromJson(dataSync_respondMsg, DataSyncCheckRespond.class);


				// Each status field is checked on its own, so one reply can fire onComplete,
				// onStart and onProgress in that order. onProgress fires for every 200 reply, with
				// 1 when status is 0 and 0 otherwise.
				if(dataSyncCheckRespond.completeStatus == 0)
					resultListener2.onComplete();

				if(dataSyncCheckRespond.startStatus == 0)
					resultListener2.onStart();

				if(dataSyncCheckRespond.status == 0)
					resultListener2.onProgress(1);
				else
					resultListener2.onProgress(0);
			}
		}

	}

	public boolean postDeviceInfoSynchronous(String deviceInfo, Context context) throws VGException {

		SecurePreferences securePreferencesRef = SecurePreferences.getInstance(SdkState.getContext());

		// Returns false when gated, the same value as a failed post, so callers cannot tell the
		// two apart.
		if(SdkState.pollIntervalSeconds != 1)
			return false;

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[1033], ENCODED[87], ENCODED[87] | 0x9b4);
		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[170], ENCODED[523], ENCODED[523] | 0xadc) + deviceInfo, true);
		Response response = SecureHttpUrlConnection.post_urlconnection(
				SdkState.reportUrl,
				decodeString(ENCODED[18], ENCODED[148], 1077),
				decodeString(ENCODED[31], -ENCODED[21], 720),
				deviceInfo,
				context,
				null);

		decodeString(ENCODED[16], -ENCODED[21], 2420);
		decodeString(ENCODED[1033], ENCODED[365], 2573);
		int responseCode = response.responseCode;
		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[1033], seed, 2242) + responseCode, true);
		// Any code from 200 to 299 counts as success here, a wider rule than the exact 200 in
		// postAppInfoSynchronous and postThreatInfoSynchronous.
		if(response.responseCode >= HttpURLConnection.HTTP_OK &&
				response.responseCode < HttpURLConnection.HTTP_MULT_CHOICE)
		{
			// Stores the same marker value that postMicsInfoSynchronous uses, but under a
			// different key, then clears the shared timestamp.
			securePreferencesRef.put(decodeString(ENCODED[324], 39, 139), decodeString(ENCODED[523], ENCODED[874], 2489));
			securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), "-1");
			return true;
		}
		else
		{
			// On failure, records the current time for postDataSyncCheck and reports false.
			long number = System.currentTimeMillis();
			SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[7], ENCODED[324], 2663) + number, true);
			securePreferencesRef.put(decodeString(ENCODED[324], -ENCODED[63], 2193), String.valueOf(number));

			return false;
		}
	}

	public void saveHeartBeat(String info, Context context) {

		// The current pollIntervalSeconds is logged before the gate, so skipped heartbeats still
		// leave a log entry.
		SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[37], -ENCODED[2883], -ENCODED[2883] | 0x48f) + SdkState.pollIntervalSeconds, true);

		if(SdkState.pollIntervalSeconds != 1)
			return;


		// Queues the request instead of sending it; the endpoint is decoded from the same
		// arguments as in postHeatBeatSynchronous, and enqueueWork asks
		// ProcessHttpRequestIntentService to work through stored requests.
		SdkState.databaseHandler.insertHttpRequest(new HttpRequest(decodeString(ENCODED[18], ENCODED[897], 2787), info, HttpRequest.HttpMethod.POST.getIndex()));
		ProcessHttpRequestIntentService.enqueueWork(context);
	}

	public void saveApplication(String apps, Context context) {
		if(SdkState.pollIntervalSeconds != 1)
			return;

		// Uses the same endpoint arguments as postApplicationSynchronous; the request is queued as
		// POST and handed to the background service.
		SdkState.databaseHandler.insertHttpRequest(new HttpRequest(decodeString(ENCODED[31], ENCODED[160], 2869), apps, HttpRequest.HttpMethod.POST.getIndex()));

		ProcessHttpRequestIntentService.enqueueWork(context);
	}

	public void saveActivationThreatReport(String threat_report, Context context) {
		if(SdkState.pollIntervalSeconds != 1)
			return;

		// Uses the same endpoint arguments as postActivationThreatReportSynchronous, queued the
		// same way.
		SdkState.databaseHandler.insertHttpRequest(new HttpRequest(decodeString(ENCODED[31], ENCODED[103], 1047), threat_report, HttpRequest.HttpMethod.POST.getIndex()));

		ProcessHttpRequestIntentService.enqueueWork(context);
	}

	public void saveStacktrace(String stacktrace, Context context) {
		if(SdkState.pollIntervalSeconds != 1 || !SdkState.debugEnabled)
			return;

		// Uses the same endpoint arguments as postStacktraceSynchronous, queued the same way.
		SdkState.databaseHandler.insertHttpRequest(new HttpRequest(decodeString(ENCODED[170], -ENCODED[558], -ENCODED[558] | 0x425), stacktrace, HttpRequest.HttpMethod.POST.getIndex()));

		ProcessHttpRequestIntentService.enqueueWork(context);
	}

	/**
	 * Public static route for delivering a fetched response; the response is passed unchanged to
	 * dispatchResponse.
	 */
	public static void dispatchOTAResponse(VTrackWebService rn, OTAUpdateCheck updateCheck, VTrackResponseHandler responseHandler, String response) {
		dispatchResponse(updateCheck, responseHandler, response);
	}

	private static void dispatchResponse(OTAUpdateCheck updateCheck, VTrackResponseHandler responseHandler, String response) {
		// Switching on a null updateCheck throws NullPointerException; any value other than
		// FIRMWARE, PROFILE and SIGNATURE falls to default and calls nothing.
		switch (updateCheck) {
			case FIRMWARE:
				responseHandler.onFirmwareResponse(response);
				break;

			case PROFILE:
				responseHandler.onProfileResponse(response);
				break;

			case SIGNATURE:
				// Only the signature callback is guarded: its exceptions are logged with their
				// message and swallowed, while exceptions from the firmware and profile callbacks
				// reach the caller.
				try {
					responseHandler.onSignatureResponse(response);
				} catch (Exception e) {
					SdkState.databaseHandler.log(SdkState.packageName, decodeString(ENCODED[37], ENCODED[365], 366) + e.getMessage(), true);
				}
				break;

			default:
				break;
		}
	}

	public static boolean isResponseValid(String response) {
		return verifyResponse(response);
	}

	private static boolean verifyResponse(String response) {
		// Null, empty and all-whitespace responses fail before any verification.
		if(response == null || response.trim().length() <= 0)
			return false;

		String signature = "";
		try {
			// For a one-character response the start index is -1, so substring throws and
			// signature stays "", which skips the suffix check below.
			signature = response.substring(response.length() - 2);
		} catch(IndexOutOfBoundsException ioobe) {

		}

		if(signature != null && signature.length() == 2) {
			// If the last two characters equal either decoded marker, they are stripped and only
			// the rest is verified; for "payloadXY" with a matching "XY", Utility.verify receives
			// "payload".
			if(signature.equals(decodeString(ENCODED[355], 88, 1140)) || signature.equals(decodeString(ENCODED[355], 88, 837))) {
				try {
					String actualResponse = response.substring(0, response.length() - 2);
					return Utility.verify(actualResponse);
				} catch(IndexOutOfBoundsException ioobe) {

				}
			}
		}

		// Reached when no marker suffix matched; the whole string, including its last two
		// characters, goes to Utility.verify.
		return Utility.verify(response);
	}

	public static void setMaximumNetworkRetryTime(int time) {
		// Negative input falls back to the default 2; zero and positive values are stored as
		// given, so 0 is accepted.
		if (time < 0)
			VTrackWebService.maxRetriesTime = 2;
		else
			VTrackWebService.maxRetriesTime = time;

		SdkState.databaseHandler.log(SdkState.packageName,
				decodeString(ENCODED[170], -ENCODED[1076], 1673) + VTrackWebService.maxRetriesTime,
				false);
	}

	/**
	 * Byte table that decodeString reads; nearly every string in this class is rebuilt from it, so
	 * changing its bytes or any call's arguments changes the resulting strings.
	 */
	private static final byte[] ENCODED = {};

	/**
	 * Mutable static that a few calls pass into decodeString, either alone or ORed with a
	 * constant; changing it changes those decoded strings.
	 */
	private static int seed = 26;

	// Rebuilds a string from the table: each table byte plus one is the step to the next character.
	private static String decodeString(int start, int lengthOffset, int index) {
		byte[] table = ENCODED;
		// The first character's code is 116 minus start, so start 10 gives 106.
		int current = 116 - start;
		// Step bytes are read from index + 4 onward, so index 0 reads table[4] first.
		int position = index + 4;
		// The output length is 90 minus lengthOffset: lengthOffset 87 gives 3 characters, using
		// table[4] and table[5] as steps. A length of 0 throws, because bytes[0] is written before
		// the length check, and a negative length throws NegativeArraySizeException.
		int length = 90 - lengthOffset;
		byte[] bytes = new byte[length];
		int i = 0;
		while (true) {
			int next = i + 1;
			// The cast keeps only the low 8 bits, so the running sum wraps modulo 256.
			bytes[i] = (byte) current;
			if (next == length) {
				// The two-argument String constructor uses 0 as the high byte, mapping each byte
				// to a char from 0 to 255; intern returns one shared instance for equal results.
				return new String(bytes, 0).intern();
			}
			// The last character is stored before any further table read, so an output of n
			// characters reads exactly n - 1 table bytes.
			current = current + table[position] + 1;
			position++;
			i = next;
		}
	}
}
