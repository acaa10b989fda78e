/*
 * Timer job that lowers AboutAct's clickCount by one each time it fires.
 */
package com.sylemex.bianlitong.act;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final AboutAct aboutAct;

	CountdownTask(AboutAct act) {
		aboutAct = act;
	}

	@Override
	public void run() {
		aboutAct.clickCount--;
	}
}
