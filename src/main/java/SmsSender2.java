import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public final class SmsSender2 implements Runnable, CommandListener
{
  private MessageConnection connection = null;
  private TextMessage message = null;
  private String address = "";
  private String text = "";

  public final void sendSms(final String address, final String text)
  {
    this.address = address;
    this.text = text;
    System.out.println((new StringBuffer()).append("fullSMS: ").append(this.text).toString());
    (new Thread(this)).start();
  }

  public final void run()
  {
    try
    {
      // Any failure while opening or sending is swallowed, so callers get no report.
      connection = (MessageConnection)Connector.open((new StringBuffer()).append("sms://").append(address).toString());
      message = (TextMessage)connection.newMessage("text");
      message.setPayloadText(text);
      connection.send(message);
    }
    catch(final Exception e)
    {
    }
    finally
    {
      try
      {
        // If open failed, connection is still null, and the resulting exception is swallowed by
        // the inner catch.
        connection.close();
      }
      catch(final Exception ignored)
      {
      }
    }
  }

  public final void commandAction(final Command command, final Displayable displayable)
  {
  }

}
