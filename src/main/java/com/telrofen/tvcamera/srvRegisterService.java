/*
 * Android service whose onBind returns null, so clients get no binder interface from it.
 */
package com.telrofen.tvcamera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class srvRegisterService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
}
