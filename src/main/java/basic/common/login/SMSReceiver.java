/*
 * Listens for incoming SMS broadcasts, rebuilds each message from its PDUs, and joins the parts of
 * a multipart message into one text. That full text goes to the registered SmsCodeListener;
 * extracting a verification code is left to the listener.
 */
package basic.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import basic.common.log.Logger;
import basic.common.util.StringUtils;

public class SMSReceiver extends BroadcastReceiver {

  private Context appContext;
  private SmsCodeListener listener;

  public SMSReceiver(Context context, SmsCodeListener listener) {
    this.appContext = context;
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
      Bundle bundle = intent.getExtras();
      SmsMessage[] message = null;
      if (bundle != null) {
        Object[] pdus = (Object[]) bundle.get("pdus"); // 接收短信内容
        message = new SmsMessage[pdus.length];
        for (int i = 0; i < pdus.length; i++) {
          message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
        }
        // One long SMS arrives as several PDUs, so their bodies are appended in order to recover
        // the whole message.
        StringBuffer sb = new StringBuffer();
        for (SmsMessage sms : message) {
          sb.append(sms.getDisplayMessageBody());
        }
        Logger.log("sms", "get code sms, length = " + sb.length());
        // An empty body is not forwarded; the log records only the length, not the content.
        if (StringUtils.isNotEmpty(sb.toString())) {
          if (listener != null) {
            listener.onCodeReceived(sb.toString());
          }
        }
      }
    }
  }


  /**
   * Receives the complete message body, not a parsed code.
   */
  public interface SmsCodeListener {

    public void onCodeReceived(String message);
  }
}
