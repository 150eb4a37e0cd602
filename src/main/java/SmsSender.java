import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender implements Runnable {
    private MessageConnection connection;
    private GameScreen2 callback;
    private String text;
    private TextMessage message = null;
    private String address;

    public SmsSender(String text, String address, GameScreen2 callback) {
        this.callback = callback;
        this.text = text;
        this.address = address;
    }

    public final void run() {
        try {
            this.connection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(this.address).toString());
            this.message = (TextMessage) this.connection.newMessage("text");
            this.message.setPayloadText(this.text);
            this.connection.send(this.message);
            if (this.callback != null) {
                // notify needs the callback's monitor, so the stats update and the notify happen
                // under the same lock.
                synchronized (this.callback) {
                    this.callback.stats[2] = this.callback.stats[2] + 1000;
                    this.callback.notify();
                }
            }
            this.connection.close();
        } catch (Exception e) {
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (IOException ex) {
            }
            return;
        } catch (Throwable th) {
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (IOException e2) {
            }
            throw th;
        }
        try {
            if (this.connection != null) {
                this.connection.close();
            }
        } catch (IOException e3) {
        }
    }
}
