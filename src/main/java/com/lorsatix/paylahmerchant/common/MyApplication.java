/*
 * Application object that sets up shared services, watches every activity for device threats, and
 * keeps the in-memory state of one merchant session. onCreate creates the threat manager and
 * lifecycle callbacks, but only the main process fetches the messaging token and runs initSdks.
 * startSession subscribes to the signed-in user's node in the Firebase database. Each added child
 * becomes a Transaction at the front of the list and moves the running total, and each changed
 * child replaces its match in place. clearSession drops the list and the subscription, and the
 * CountDownTimer built by startSessionTimer posts SessionExpiredEvent on EventBus when it runs
 * out.
 */
package com.lorsatix.paylahmerchant.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.sendtoaccount.SendToAccountActivity;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.ApiClient;
import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;
import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.SpeechManager;

import org.greenrobot.eventbus.EventBus;

import analytics.AnalyticsTracker;

import firebase.FirebaseHelper;

import app.sdk.core.DefaultAppLogger;

import app.events.SessionExpiredEvent;

import lorriro.ThreatListener;
import lorriro.LorriRoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyApplication
  extends MultiDexApplication
  implements ThreatListener
{
  /**
   * This is set in initSdks, so it stays null in any process other than the main one.
   */
  private static Context instance;
  public static boolean isAuthenticated = false;
  public static boolean isPasscodeSet = false;
  public static boolean sessionActive = false;
  private long lastResetTime;
  private long sessionStartTime;
  /**
   * This is read from the session_timeout integer resource in initSdks and is used as the
   * countdown length in milliseconds.
   */
  private long sessionTimeoutMs;
  private CountDownTimer sessionTimer;
  /**
   * startSessionTimer sets this to true and clearSessionTimeout sets it to false.
   * PushNotificationHandlerActivity reads it to choose between logging out and finishing.
   */
  private boolean sessionTimedOut = false;
  public static String deviceToken;
  private TransactionListener transactionListener;
  private DatabaseReference transactionQuery;
  /**
   * startSession adds this same listener object to transactionQuery and clearSession removes it,
   * so the removal matches what was added.
   */
  private ChildEventListener transactionChildListener = new ChildEventListener()
  {
    public void onCancelled(DatabaseError databaseError)
    {
    }

    public void onChildAdded(DataSnapshot dataSnapshot, String s)
    {
      LoggerRegistry.getLogger().d("MyApplication", "onChildAdded() called with: dataSnapshot = [" + dataSnapshot + "], s = [" + s + "]");
      Transaction transaction = dataSnapshot.getValue(Transaction.class);
      // The snapshot key must be a numeric string because it becomes txnRefNo. A non-numeric key
      // throws here, before the list or the total changes.
      transaction.txnRefNo = Long.parseLong(dataSnapshot.getKey());
      LoggerRegistry.getLogger().d("MyApplication", "Key : " + dataSnapshot.getKey() + ", Value : " + transaction.toString());
      // Inserting at index 0 keeps the newest transaction first, and the indices passed to
      // onTransactionUpdated refer to this order.
      transactions.add(0, transaction);
      // Only SALE and REFUND move the total: for example, a SALE of 10.0 followed by a REFUND of
      // 3.0 gives 7.0. Other types are listed but not counted, and txnType must not be null.
      if (transaction.txnType.equals("SALE"))
        totalAmount += transaction.amount;
      else if (transaction.txnType.equals("REFUND"))
        totalAmount -= transaction.amount;
      PaymentUtils.playRingtoneIfAudible(MyApplication.this);
      try
      {
        // The post is wrapped so that an exception from it does not skip the listener callback
        // below.
        EventBus.getDefault().post(transaction);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      if (MyApplication.this.transactionListener != null)
        MyApplication.this.transactionListener.onTransactionAdded();
    }

    public void onChildChanged(DataSnapshot dataSnapshot, String s)
    {
      LoggerRegistry.getLogger().d("MyApplication", "onChildChanged() called with: dataSnapshot = [" + dataSnapshot + "], s = [" + s + "]");
      Transaction transaction = dataSnapshot.getValue(Transaction.class);
      transaction.txnRefNo = Long.parseLong(dataSnapshot.getKey());
      LoggerRegistry.getLogger().d("MyApplication", "Key : " + dataSnapshot.getKey() + ", Value : " + transaction.toString());
      // contains and indexOf go by Transaction.equals. A change with no match in the list is
      // dropped, not added.
      if (transactions.contains(transaction))
      {
        int i = transactions.indexOf(transaction);
        transactions.set(i, transaction);
        if (MyApplication.this.transactionListener != null)
        {
          MyApplication.this.transactionListener.onTransactionUpdated(i);
          return;
        }
      }
    }

    public void onChildMoved(DataSnapshot dataSnapshot, String s)
    {
    }

    public void onChildRemoved(DataSnapshot dataSnapshot)
    {
    }
  };
  private double totalAmount = 0.0D;
  private List transactions = new ArrayList();
  private AlertDialogHelper integrityDialog;
  private LorriRoManager vKeyManager;

  /**
   * Matches this process's pid against the running processes. Any exception, or no match, gives an
   * empty string.
   */
  private String getCurrentProcessName()
  {
    try
    {
      int myPid = android.os.Process.myPid();
      for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)getSystemService("activity")).getRunningAppProcesses())
      {
        if (processInfo.pid == myPid)
          return processInfo.processName;
      }
    }
    catch (Exception exception)
    {
    }
    return "";
  }

  private void initSdks()
  {
    instance = this;
    LoggerRegistry.setLogger(new DefaultAppLogger());
    app.sdk.core.AppPreferences.init(this);
    DeviceInfo.init(this, "com.lorsatix.paylahmerchant", String.valueOf(91));
    ApiClient.init(this);
    FontUtils.overrideFont(getApplicationContext(), "SERIF", "fonts/roboto-light.ttf");
    AppPreferences.init(this);
    AnalyticsTracker.init(this);
    AnalyticsTracker.getInstance().trackEvent("launch");
    app.sdk.core.AppPreferences.getInstance().setAppVersion("3.20");
    this.sessionTimeoutMs = this.getResources().getInteger(R.integer.session_timeout);
    SpeechManager.init(this);
    // The voice setting is copied into DeviceInfo as "Y" or "N".
    if (AppPreferences.getInstance().isVoiceEnabledStatus())
      DeviceInfo.getInstance().setVkeyStatus("Y");
    else
      DeviceInfo.getInstance().setVkeyStatus("N");
    NotificationChannel notificationChannel = new NotificationChannel("1771", "ACME MAX TRANSACTIONS", NotificationManager.IMPORTANCE_HIGH);
    notificationChannel.enableVibration(true);
    notificationChannel.setDescription("All transaction notifications will be sent via this channel");
    // With its sound set to null, the channel alerts only by vibration.
    notificationChannel.setSound(null, null);
    NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.createNotificationChannel(notificationChannel);
    NativeInteractor.getInstance().setGCPKey(this.getString(R.string.google_api_key));
  }

  private void fetchFcmToken()
  {
    try
    {
      // The token arrives asynchronously. onComplete stores a non-empty token in AppPreferences,
      // and a failed task is only logged.
      FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener()
      {
        public void onComplete(Task task)
        {
          if (!task.isSuccessful())
          {
            Log.d("getFcmToken", "MyApplication:: Fetching FCM registration token failed", task.getException());
            return;
          }
          String token = (String)task.getResult();
          if (!TextUtils.isEmpty(token))
          {
            Log.d("getFcmToken", "MyApplication:: token saved in pref:", task.getException());
            AppPreferences.getInstance().setFcmToken(token);
          }
          String tag = "Util >> getFcmToken >> ";
          Log.d(tag, token);
        }
      });
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * initSdks and the token fetch run only when the process name equals the package name; the app's
   * other processes skip them.
   */
  private boolean isMainProcess()
  {
    return getPackageName().equals(getCurrentProcessName());
  }

  /**
   * The dialog is built again whenever it is not showing, and a call while it is showing does
   * nothing. It needs the activity held by DeviceInfo as its window.
   */
  private void showIntegrityFailure(String errCode)
  {
    if (integrityDialog == null || !integrityDialog.isShowing())
    {
      integrityDialog = new AlertDialogHelper(DeviceInfo.getInstance().getActivity());
      integrityDialog.setCancelable(false);
      integrityDialog.setTitle(getString(R.string.msg_device_integrity_check_failed_title));
      String message = getString(R.string.msg_device_integrity_check_failed);
      integrityDialog.setMessage(message);
      integrityDialog.setNegativeButtonWithCallback(getString(R.string.close), new AlertDialogHelper.ResultCallback()
      {
        public void onResult(int which, String text)
        {
          try
          {
            // Closing the dialog finishes the current task and then ends the process. Because the
            // dialog is not cancelable, the app cannot be used past it.
            DeviceInfo.getInstance().getActivity().finishAndRemoveTask();
            System.exit(0);
            return;
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
      });
      integrityDialog.show();
      return;
    }
    if (!integrityDialog.isShowing())
    {
      integrityDialog.show();
      return;
    }
  }

  /**
   * Stamps lastResetTime, empties the list, unsubscribes from transactionQuery and restarts the
   * countdown. totalAmount keeps its value until the next startSession. restartSessionTimer needs
   * startSessionTimer to have run first.
   */
  public void clearSession()
  {
    lastResetTime = new Date().getTime();
    transactions.clear();
    if ((transactionQuery != null) && (transactionChildListener != null))
      transactionQuery.removeEventListener(transactionChildListener);
    sessionActive = false;
    restartSessionTimer();
  }

  /**
   * Stops the countdown without posting the expiry event.
   */
  public void clearSessionTimeout()
  {
    setSessionTimedOut(false);
    if (sessionTimer != null)
      sessionTimer.cancel();
  }

  public void clearTransactionListener()
  {
    if (transactionListener != null)
    {
      transactionListener = null;
      return;
    }
  }
  public long getLastResetTime()
  {
    return this.lastResetTime;
  }
  public long getSessionStartTime()
  {
    return this.sessionStartTime;
  }
  public double getTotalAmount()
  {
    return this.totalAmount;
  }
  public Transaction getTransaction(int index)
  {
    return (Transaction)transactions.get(index);
  }
  /**
   * Returns the live list that the database listener writes to, so callers see each later change.
   */
  public List getTransactions()
  {
    return this.transactions;
  }
  public boolean isSessionTimedOut()
  {
    return this.sessionTimedOut;
  }

  public void onCreate()
  {
    super.onCreate();
    vKeyManager = new LorriRoManager(this.getApplicationContext(), this);
    registerActivityCallbacks();
    if (isMainProcess())
    {
      fetchFcmToken();
      initSdks();
    }
  }

  /**
   * Marks the threat in DeviceInfo, then shows the blocking dialog. Any exception from either step
   * is printed and swallowed.
   */
  public void onThreatDetected(Activity activity, String errCode)
  {
    try
    {
      DeviceInfo.getInstance().setThreatDetected(true);
      showIntegrityFailure(errCode);
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  private void registerActivityCallbacks()
  {
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
    {
      public void onActivityCreated(Activity activity, Bundle bundle)
      {
        // Registers each created activity with the threat manager. Every activity except
        // SendToAccountActivity and PushNotificationHandlerActivity is locked to portrait, which
        // is orientation value 1.
        MyApplication.this.vKeyManager.setupLorriRo(activity);
        if ((!(activity instanceof SendToAccountActivity)) && (!(activity instanceof PushNotificationHandlerActivity)))
          activity.setRequestedOrientation(1);
      }

      public void onActivityDestroyed(Activity activity)
      {
        MyApplication.this.vKeyManager.cleanupAsync(activity);
      }

      public void onActivityPaused(Activity activity)
      {
        try
        {
          // Only the pause call is guarded, so a failure there is logged instead of breaking the
          // activity's pause.
          MyApplication.this.vKeyManager.pauseLorriRo();
          return;
        }
        catch (Exception exception)
        {
          Log.i("MyApplication", "VKey onActivityPause exception: " + exception.getMessage());
        }
      }

      public void onActivityResumed(Activity activity)
      {
        MyApplication.this.vKeyManager.resumeLorriRo();
      }

      public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
      {
      }

      public void onActivityStarted(Activity activity)
      {
      }

      public void onActivityStopped(Activity activity)
      {
      }
    });
  }
  /**
   * Cancelling and then starting makes the countdown run again from the full sessionTimeoutMs.
   * sessionTimer must already exist.
   */
  public void restartSessionTimer()
  {
    sessionTimer.cancel();
    sessionTimer.start();
  }
  public void setSessionTimedOut(boolean timedOut)
  {
    this.sessionTimedOut = timedOut;
  }
  public void setTransactionListener(TransactionListener listener)
  {
    transactionListener = listener;
  }
  /**
   * Needs stored user info, because the user id names the database node watched for this session.
   * The total is zeroed before the listener is attached, and Firebase then delivers each existing
   * child through onChildAdded, so the total covers the whole node.
   */
  public void startSession()
  {
    totalAmount = 0.0D;
    sessionStartTime = new Date().getTime();
    String userId = AppPreferences.getInstance().getUserInfo().id;
    LoggerRegistry.getLogger().d("MyApplication", "User.id : " + userId);
    transactionQuery = FirebaseHelper.getInstance().getDatabase().getReference(userId);
    sessionActive = true;
    // Stops the countdown for the length of the session. sessionTimer must already exist, because
    // cancelSessionTimer does not check for null.
    cancelSessionTimer();
    transactionQuery.addChildEventListener(transactionChildListener);
  }

  private void cancelSessionTimer() {
    sessionTimer.cancel();
  }

  /**
   * Sets the timed-out flag to true and builds a new timer. onTick is empty, so only onFinish
   * acts: with a sessionTimeoutMs of 300000, it posts SessionExpiredEvent five minutes after
   * start.
   */
  public void startSessionTimer()
  {
    setSessionTimedOut(true);
    sessionTimer = new CountDownTimer(sessionTimeoutMs, 1000L)
    {
      public void onFinish()
      {
        EventBus.getDefault().post(new SessionExpiredEvent("Session Expired"));
      }

      public void onTick(long millisUntilFinished)
      {
      }
    };
    sessionTimer.start();
  }

  /**
   * A screen registers this through setTransactionListener. onTransactionUpdated receives the
   * index of the replaced entry in getTransactions().
   */
  public static abstract interface TransactionListener
  {
    public abstract void onTransactionAdded();

    public abstract void onTransactionUpdated(int index);
  }
}
