/*
 * Builds and posts auto-cancelling notifications through the system NotificationManager, one
 * method per event: trip start, kill, train, short trip and stop. Each method gets its text from
 * string resources through the GecoApp singleton. It then builds a NotificationCompat that uses
 * the app name as title and the same text as both the content and the expanded big text, and posts
 * it under a new random id. The start text depends on a vehicle id read from the "gecoprefs"
 * preferences and looked up in the database. The stop text formats a note and a grade passed by
 * the caller, and no state is kept between calls.
 */
package fr.galrovik.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import fr.galrovik.GecoApp;
import fr.galrovik.R;
import fr.galrovik.objects.Vehicle;

import java.util.Random;

public class NotificationUtils {

	
	/**
	 * Names the vehicle stored under "vehicleidpreference" in the start notification. It uses the
	 * vehicle's name, or its type when the name is null or empty; with no vehicle, no text.
	 */
	public static void sendStartNotification(){
		
		// -1 is the fallback when no vehicle id was ever saved, and it is still passed to the
		// lookup below.
		int vehiculeId = GecoApp.getInstance().getSharedPreferences("gecoprefs", Context.MODE_PRIVATE).getInt("vehicleidpreference",-1);
		Vehicle vehicule = GecoApp.getInstance().getDbhelper().getVehicleDao().queryForId(vehiculeId);

		// When the lookup yields null this stays null, yet the notification below is still built
		// and posted.
		String text = null;
		if(vehicule != null && !TextUtils.isEmpty(vehicule.getName()))
		{
			text = GecoApp.getInstance().getString(R.string.start_notif, vehicule.getName());
		}else if(vehicule != null){
			text = GecoApp.getInstance().getString(R.string.start_notif, vehicule.getType());
		}
	
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(GecoApp.getInstance())
		        .setSmallIcon(R.drawable.ic_notification_icon)
		        .setContentTitle(GecoApp.getInstance().getString(R.string.app_name))
		        .setContentText(text)
		        .setStyle(new NotificationCompat.BigTextStyle()
		                .bigText(text));
		// Auto-cancel dismisses the notification once the user taps it.
		mBuilder.setAutoCancel(true);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) GecoApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		// A random id from 0 to Integer.MAX_VALUE - 1 makes each notification a separate entry
		// instead of replacing the previous one, unless two draws happen to collide.
		Random rand = new Random();
		int notifId = rand.nextInt(Integer.MAX_VALUE);
		mNotificationManager.notify(notifId, mBuilder.build());
	}
	

	public static void sendKillNotification() {

		// Same build and post sequence as the start notification, but with a fixed text and no
		// preference or database read.
		String text = GecoApp.getInstance().getString(R.string.kill_notif);
	
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(GecoApp.getInstance())
		        .setSmallIcon(R.drawable.ic_notification_icon)
		        .setContentTitle(GecoApp.getInstance().getString(R.string.app_name))
		        .setContentText(text)
		        .setStyle(new NotificationCompat.BigTextStyle()
		                .bigText(text));
		mBuilder.setAutoCancel(true);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) GecoApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		Random rand = new Random();
		int notifId = rand.nextInt(Integer.MAX_VALUE);
		mNotificationManager.notify(notifId, mBuilder.build());
	}
	
	public static void sendTrainNotification() {

		// Only the string resource differs from the kill notification.
		String text = GecoApp.getInstance().getString(R.string.train_notif);
	
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(GecoApp.getInstance())
		        .setSmallIcon(R.drawable.ic_notification_icon)
		        .setContentTitle(GecoApp.getInstance().getString(R.string.app_name))
		        .setContentText(text)
		        .setStyle(new NotificationCompat.BigTextStyle()
		                .bigText(text));
		mBuilder.setAutoCancel(true);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) GecoApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		Random rand = new Random();
		int notifId = rand.nextInt(Integer.MAX_VALUE);
		mNotificationManager.notify(notifId, mBuilder.build());
	}
	
	
	public static void sendShortTripNotification() {

		// Only the string resource differs from the kill notification.
		String text = GecoApp.getInstance().getString(R.string.short_trip);
	
		NotificationCompat.Builder mBuilder =
		        new NotificationCompat.Builder(GecoApp.getInstance())
		        .setSmallIcon(R.drawable.ic_notification_icon)
		        .setContentTitle(GecoApp.getInstance().getString(R.string.app_name))
		        .setContentText(text)
		        .setStyle(new NotificationCompat.BigTextStyle()
		                .bigText(text));
		mBuilder.setAutoCancel(true);
		
		NotificationManager mNotificationManager =
			    (NotificationManager) GecoApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		Random rand = new Random();
		int notifId = rand.nextInt(Integer.MAX_VALUE);
		mNotificationManager.notify(notifId, mBuilder.build());
	}
	
	public static void sendStopNotification(String note, String conso) {

		// Nothing is posted unless both values are non-empty, so a null or empty note or grade
		// makes the call do nothing.
		if(!TextUtils.isEmpty(note) && !TextUtils.isEmpty(conso)){
			// conso must parse as an integer. The values 1 to 5 become the letters A to E, so "3"
			// gives "C", while any other number, such as "7", is shown as its digits.
			switch(Integer.parseInt(conso)){
				case 1:
					conso = "A";
					break;
				case 2:
					conso = "B";
					break;
				case 3:
					conso = "C";
					break;
				case 4:
					conso = "D";
					break;
				case 5:
					conso = "E";
					break;
			}
			// The stop_notif format takes the grade first and the note second.
			String text = GecoApp.getInstance().getString(R.string.stop_notif,conso, note);
		
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(GecoApp.getInstance())
			        .setSmallIcon(R.drawable.ic_notification_icon)
			        .setContentTitle(GecoApp.getInstance().getString(R.string.app_name))
			        .setContentText(text)
			        .setStyle(new NotificationCompat.BigTextStyle()
			                .bigText(text));
			mBuilder.setAutoCancel(true);
			
			NotificationManager mNotificationManager =
				    (NotificationManager) GecoApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			Random rand = new Random();
			int notifId = rand.nextInt(Integer.MAX_VALUE);
			mNotificationManager.notify(notifId, mBuilder.build());
		}
		
	}
}
