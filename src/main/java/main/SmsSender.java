/*
 * Sends one text message through Wireless Messaging on its own thread. It reports the result by
 * running one of the two callbacks.
 */
package main;

import com.Action;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {
  private final String address;
  private final String text;
  private final Action onSuccess;
  private final Action onFailure;

  SmsSender(String paramString1, String paramString2, Action paramAction1, Action paramAction2) {
    this.address = paramString1;
    this.text = paramString2;
    this.onSuccess = paramAction1;
    this.onFailure = paramAction2;
  }

  public final void run() {
    try {
      MessageConnection connection = null;
      connection = (MessageConnection)Connector.open(address);
      TextMessage message = (TextMessage)connection.newMessage("text");
      message.setAddress(address);
      message.setPayloadText(text);
      connection.send(message);
      // Any exception, including one thrown by onSuccess itself, runs onFailure.
      onSuccess.run();
    } catch (Exception e) {
      onFailure.run();
    } 
  }
}
