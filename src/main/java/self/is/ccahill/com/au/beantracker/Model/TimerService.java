/*
 * Counts elapsed seconds: onStartCommand takes a starting value from the "timeExtra" extra and
 * schedules a TickTask on the shared Timer, which adds one each second and broadcasts the total as
 * "TIMER_UPDATED"; onDestroy cancels the Timer.
 */
package self.is.ccahill.com.au.beantracker.Model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {

	public final Timer timer = new Timer();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	// this is called when the Service is destroyed
	
	@Override
	public void onDestroy() {
		timer.cancel();
        super.onDestroy();
	}
	
	// this is called when startService is called
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
        double elapsedTime = intent.getDoubleExtra("timeExtra", 0);
        // Each start call adds one more task to the same Timer, so two starts give two broadcasts
        // per second.
        timer.scheduleAtFixedRate(new TickTask(elapsedTime), 1000, 1000);

		return START_NOT_STICKY;
	}


    // broadcasts the elapsed seconds once per tick
    public class TickTask extends TimerTask {
        public double elapsedTime;
        public TickTask(double elapsedTime) {
            this.elapsedTime = elapsedTime;
        }
        @Override
        public void run() {
            Intent intent = new Intent("TIMER_UPDATED");
            // Pre-increment sends the new total: starting from 5, the first tick sends 6.
            intent.putExtra("timeExtra", ++elapsedTime);
            sendBroadcast(intent);
        }
    }

	
}
