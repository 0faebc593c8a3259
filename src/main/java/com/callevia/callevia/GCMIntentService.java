package com.callevia.callevia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	// Sender ID dari Google API Console
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	//Method untuk handle error dari GCM
	@Override
	public void onError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received error: " + errorId);
	}

	//Method untuk handle error yang bisa dipulihkan dari GCM
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCMIntentService", "Received recoverable error: " + errorId);
		// Only logging is added; the return value is left to the superclass.
		return super.onRecoverableError(context, errorId);
	}

	//Method yang dipanggil ketika aplikasi berhasil melakukan registrasi
	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i("GCMIntentService", "Device registered");
		BroadcastHelper.sendDisplayMessage(context,
				"Your device registred with GCM");
	}

	//Method yang dipanggil ketika aplikasi tidak didaftarkan dari GCM
	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.i("GCMIntentService", "Device unregistered");
		GcmRegistrationStore.unregister(context, regId);
	}

	//Method ini dipanggil ketika aplikasi menerima push notif dari GCM
	@Override
	protected void onMessage(Context context, Intent data) {
		Log.i("GCMIntentService", "Received message");
		// The message text is read from the "price" key of the push payload. A payload without
		// that key passes null on to the broadcast and the notification.
		String pesan = data.getExtras().getString("price");
		BroadcastHelper.sendDisplayMessage(context, pesan);
		showNotification(context, pesan);
	}

	//Method ini dipanggil ketika GCM menghapus beberapa pesan dari aplikasi
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMIntentService", "Received deleted messages notification");
	}

	//Method yang menampilkan notifikasi dari push notif
	@SuppressWarnings("deprecation")
	private static void showNotification(Context context, String pesan) {
		
		//setting notif, posisi notif dan pesan notif
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, pesan, when);
		
		//setting judul notif bar
		String title = context.getString(R.string.app_name);
		Intent pesanIntent = new Intent(context, MainActivity.class);
		// Tapping the notification brings back an existing MainActivity and clears the activities
		// above it, instead of stacking a new copy.
		pesanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 and no flags, so every notification shares one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				pesanIntent, 0);
		
		//manampilkan notif di notif bar e system manager
		notification.setLatestEventInfo(context, title, pesan, pendingIntent);
		// Removed from the notification bar once tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Fixed id 0, so each new message replaces the previous notification rather than adding
		// another.
		notificationManager.notify(0, notification);
	}

}
