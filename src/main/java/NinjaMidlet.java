/*
 * Runs the MIDlet lifecycle and an SMS gold purchase. startApp builds the display, loads the font
 * and opens GameData once, copies the saved arrays into fields and shows GameScreen; initValues
 * resets the fields and the store. buyGold sends a fixed SMS, shows a waiting alert and starts a
 * thread whose run method waits on smsConnection for a reply, then credits ninjaCanvas and saves.
 * Back or dismiss on the alert returns to ninjaCanvas, so that field must hold the game canvas
 * before a purchase.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class NinjaMidlet extends MIDlet implements Runnable, CommandListener, MessageListener {
    /**
     * Stores the display for this MIDlet, established in startApp().
     */
    public Display display;
    static public final String scoreRMSName = ("Ninja");
    boolean english = false;
    boolean soundOn = true;
    
    private MessageConnection smsConnection = null;
    private GameScreen gameScreen;
    
    GameData gameData;
    
    int[] levelValues;
    byte[] levelLimits;
    byte[] counters;
    byte[] flags;
    int maxStageReached;
    int practiceLevel;
    public int gold;
    int[] stateFlags;
    int timer;
    Vector quests;
    
	/**
	 * The canvas shown again after the purchase alert; run credits and saves its stats and save
	 * arrays.
	 */
	public GameScreen2 ninjaCanvas;

	private Alert buyAlert;
	private Command backCommand =  new Command("Back", 2, 1);
	private Thread messageThread;
	private SmsSender2 smsSender = new SmsSender2();
    private Message receivedMessage;

    
    
    public Display getDisplay() {
        return display;
    }
	 
	/**
	  * Sends the gold purchase SMS and shows a waiting alert.
	  */
	public void buyGold() 
	{
		String buyMessage = "MM NINJA";
		String smsPort = "6711";
		sendSMS(smsPort, buyMessage);	
        
		// Stays up until dismissed; run later gives it a 5-second timeout once the wait for a
		// reply ends.
		buyAlert = new Alert ("Buying 1000$");
		buyAlert.setTimeout(Alert.FOREVER);
		//add back command
		
		
		buyAlert.addCommand(backCommand);
		buyAlert.setCommandListener(this);
		buyAlert.setString("Bạn vui lòng đợi trong giây lát...");
		
		getDisplay().setCurrent(buyAlert);
		// Receiving runs on its own thread because MessageConnection.receive blocks until a
		// message arrives.
		messageThread = new Thread(this);
		messageThread.start();

	}
	/**
	  * ham nay dung de gui tin nhan
	  * @param number so dien thoai
	  * @param message noi dung
	  */
	public void sendSMS(final String number,final String message) {
		smsSender.sendSms(number,message);
	}
    
    public void startApp() {
        if (display != null) {
            return; // resumed after a pause: the game goes on where it was
        }
        display = Display.getDisplay(this);
        
        gameData = new GameData(scoreRMSName);
        
        try {
            FontRenderer.load();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // A failure to open the store is ignored, and the arrays below are still sized from
        // gameData's fields.
        try {
            gameData.open();
        } catch (Exception e) {
        }
        // Values are copied element by element into new arrays, so changing these fields does not
        // alter gameData's arrays.
        levelValues = new int[gameData.stats.length];
        levelLimits = new byte[gameData.limits.length];
        counters = new byte[gameData.timers.length];
        flags = new byte[gameData.states.length];
        maxStageReached = gameData.maxStageReached;
        for(int loop = 0; loop < levelValues.length; loop++)
            levelValues[loop] = gameData.stats[loop];
        for(int loop = 0; loop < levelLimits.length; loop++)
            levelLimits[loop] = gameData.limits[loop];
        for(int loop = 0; loop < counters.length; loop++)
            counters[loop] = gameData.timers[loop];
        for(int loop = 0; loop < flags.length; loop++)
            flags[loop] = gameData.states[loop];
        practiceLevel = gameData.practiceLevel;
        // stateFlags and quests start empty on every launch and are not read from the store.
        stateFlags = new int[3];
        quests = new Vector();
        
        
        gameScreen = new GameScreen(this);
        display.setCurrent(gameScreen);      
    }
    
    /**
     * Writes defaults to the store and resets the in-memory copies. startApp must have run first,
     * since the arrays are indexed here without being created.
     */
    public void initValues() {
        try {
            gameData.saveDefaults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        levelValues[0] = 1;

        levelValues[1] = 0;
        levelValues[2] = 500;

        levelValues[3] = 1000;
        levelValues[4] = 100;
        levelValues[5] = 20;
        levelValues[6] = 15;

  
        levelLimits[0] = 5;
        levelLimits[1] = -1;
        levelLimits[2] = -1;
        levelLimits[3] = -1;
        levelLimits[4] = -1;
        levelLimits[5] = -1;
        levelLimits[6] = 20;

        counters[0] = 5;

        counters[1] = 5;

        flags[0] = 0;
        flags[1] = 0;
        flags[2] = 0;
        
        maxStageReached = 0;
        practiceLevel = 0;
        quests.removeAllElements();
    }
    
    /**
     * Only requests garbage collection; all state stays in the fields, and startApp's early return
     * resumes with it.
     */
    public void pauseApp() {
 
        Runtime.getRuntime().gc();
    }
    
    public void destroyApp(boolean unconditional) {
        
        if (display != null)
            display = null;
        if (gameData != null)
            gameData = null;
        if (gameScreen != null)
            gameScreen = null;
        if (quests != null) {
            quests.removeAllElements();
            quests = null;
        }
        levelValues = null;
        levelLimits = null;
        counters = null;
        flags = null;
        stateFlags = null;    
        Runtime.getRuntime().gc();
        
        notifyDestroyed();
    }

	/**
	 * A non-null message adds 1000 to ninjaCanvas.stats[2], saves all of ninjaCanvas's progress
	 * arrays and changes the alert text. The alert then gets a 5-second timeout and is shown
	 * again, and any exception stops the thread silently.
	 */
	public void run(){		
		try {
			
			receivedMessage = smsConnection.receive();
			
			if(receivedMessage != null) {
	
				ninjaCanvas.stats[2]+=1000;
				gameData.saveStage(ninjaCanvas.stats, ninjaCanvas.skillSlots, ninjaCanvas.itemCounts, ninjaCanvas.saveData, ninjaCanvas.maxStageReached, ninjaCanvas.practiceLevel);
				buyAlert.setString("1000$ added!");
			}
			// print to screen
			buyAlert.setTimeout(5000);
			getDisplay().setCurrent(buyAlert);
		} catch (Exception e) {
			
		}
		

	}
	/**
	 * Starts a receiver thread only when messageThread is null, so a thread already started by
	 * buyGold handles the incoming message.
	 */
	public void notifyIncomingMessage(MessageConnection conn) {
		if(messageThread == null) {
			messageThread = new Thread(this);
			messageThread.start();
		}
	}
	/**
	 * Back on the alert, or the alert's dismiss command when its timeout expires, returns to
	 * ninjaCanvas.
	 */
	public void commandAction(Command c, Displayable d) {
		if(c == backCommand || c == Alert.DISMISS_COMMAND) {
			getDisplay().setCurrent(ninjaCanvas);
		}
	}
    

}
