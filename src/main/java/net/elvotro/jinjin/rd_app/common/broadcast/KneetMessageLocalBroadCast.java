package net.elvotro.jinjin.rd_app.common.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 메시지를 BroadCast로 전송하는 것이 아닌 액티비티에 전송할 상태만 전달하기 위해 사용.
 */
public abstract class KneetMessageLocalBroadCast extends DefaultLocalBroadCast {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Intents without a type extra are dropped. Only the type string and the intent itself
		// reach onMessage.
		if (intent.hasExtra(INTENT_NAME_TYPE)) {
			intent.getStringExtra(INTENT_NAME_TYPE);
			onMessage(intent.getStringExtra(INTENT_NAME_TYPE), intent);
		}
	}
	public void onMessage(String msgType, Intent intent) {}
}
