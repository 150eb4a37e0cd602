/*
 * A full-screen menu listing purchasable items, each bought by sending a text message. The
 * constructor stores the item lists and target number and starts a Timer that runs a RefreshTask
 * every 100 ms. paint draws a gradient frame and a five-row window of the list with the selection
 * in red. keyPressed maps keys through KeyMapper to scroll, send or leave. scrollUp and scrollDown
 * keep selected inside the window that starts at scrollOffset. goBack stops the timer and returns
 * to the parent screen.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuCanvas2 extends Canvas
{
    private Timer timer;
    private TimerTask timerTask;
	private boolean running=true;
	private int selected = 0;
	private int variant = 1;
	private int scrollOffset = 0;
	int pulse = 0;
	int pulseOffset = 0;
	private String[] visibleItems;
	private String[] items;
	private String[] details;
	private Font titleFont;
	private Font itemFont;
	private String smsPrefix;
	private String phoneNumber;
	private MenuCanvas parentScreen;
	private NinjaMidlet midlet;
	/**
	 * Static and shared by drawGradient: 1 draws a horizontal bar as vertical lines, 0 a vertical
	 * bar as horizontal lines. paint sets it before each group of bars.
	 */
	private static int orientation;

	private SmsSender2 smsSender;

	public MenuCanvas2(String smsPrefix, String phoneNumber, String [] items, String[] details, MenuCanvas parentScreen, NinjaMidlet midlet)
    {
        this.titleFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		this.itemFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.smsSender = new SmsSender2();
		this.smsPrefix = smsPrefix;
		this.phoneNumber = phoneNumber;
		this.items = items;
		this.details = details;
		this.parentScreen = parentScreen;
		this.midlet = midlet;
		this.setFullScreenMode(true);
		 this.timer = new Timer();
		 this.timerTask = new RefreshTask(this);
        this.timer.schedule(this.timerTask, 0, 100);
    }

    protected final void paint(Graphics g)
    {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (this.running==true)
		{
		    MenuCanvas2 r=this;
            int x = getWidth()/2;
            // Centres a five-row block. For example, with height 320 and a 16-pixel title font,
            // the first row is at 120. Rows are spaced by titleFont height times 57/56, which is
            // 16 here after integer division.
            int y = (getHeight() - this.titleFont.getHeight()*5)/2;
			r.orientation = 1;
			int color1 = r.toColor(0, 0xff, 0, 0);
			int color2 = r.toColor(0, 0xff, 0xff, 0xff);
			int color3 = r.toColor(0, 0xff, 0xff, 0);
			System.out.println(r.smsPrefix);
			// Only prefixes not starting with MM get the decorative frame.
			if (!r.smsPrefix.startsWith("MM"))
			{
				// The top edge is two half-bars meeting at mid-width, each fading between red and
				// white. The bottom edge mirrors it at the same distance below centre.
				r.drawGradient(g, color1, color2, r.getWidth()/8, (r.getHeight()-7*r.titleFont.getHeight())/2, r.getWidth()*3/8+1, 2,0);
				r.drawGradient(g, color2, color1, r.getWidth()*4/8, (r.getHeight()-7*r.titleFont.getHeight())/2, r.getWidth()*3/8+1, 2,0);
				r.drawGradient(g, color1, color2, r.getWidth()/8	, (r.getHeight()+7*r.titleFont.getHeight())/2, r.getWidth()*3/8+1, 2,0);
				r.drawGradient(g, color2, color1, r.getWidth()*4/8, (r.getHeight()+7*r.titleFont.getHeight())/2, r.getWidth()*3/8+2, 2,0);
				// pulse moves these two 8-pixel yellow highlights along the top and bottom edges
				// in opposite directions, by a sixteenth of the width per step.
				r.drawGradient(g, color3, color2, r.getWidth()/8+r.pulse*r.getWidth()/16, (r.getHeight()-7*r.titleFont.getHeight())/2, 8, 2,0);
				r.drawGradient(g, color3, color2, r.getWidth()*7/8-r.pulse*r.getWidth()/16-8, (r.getHeight()+7*r.titleFont.getHeight())/2, 8, 2,0);
				r.orientation = 0;
				r.drawGradient(g, color1, color2, r.getWidth()/8			, (r.getHeight()-7*r.titleFont.getHeight())/2, 2, 7*r.titleFont.getHeight()/2+1, 0);
				r.drawGradient(g, color2, color1, r.getWidth()/8			, (r.getHeight())/2					, 2, 7*r.titleFont.getHeight()/2+1, 0);
				r.drawGradient(g, color1, color2, r.getWidth()*7/8 		, (r.getHeight()-7*r.titleFont.getHeight())/2, 2, 7*r.titleFont.getHeight()/2+1, 0);
				r.drawGradient(g, color2, color1, r.getWidth()*7/8 		, (r.getHeight())/2					, 2, 7*r.titleFont.getHeight()/2+1, 0);
				r.drawGradient(g, color2, color1, r.getWidth()*7/8 		, (r.getHeight())/2					, 2, 7*r.titleFont.getHeight()/2+1, 0);
				// pulseOffset moves the 6-pixel highlights on the side edges.
				r.drawGradient(g, color3, color2, r.getWidth()/8			, (r.getHeight()-12+(7-r.pulseOffset)*r.titleFont.getHeight())/2, 2, 6, 0);
				r.drawGradient(g, color3, color2, r.getWidth()*7/8			, (r.getHeight()+(r.pulseOffset-7)*r.titleFont.getHeight())/2, 2, 6, 0);
			}
			
			if(r.variant==0)
			{
				r.visibleItems = r.details;
			}
			else
			{
				r.visibleItems = r.items;
			}

			g.setFont(r.itemFont);

			// Always reads five entries from scrollOffset, so the visible list must hold at least
			// five items and scrollOffset must stay within length minus 5.
			for(int i=r.scrollOffset;i<r.scrollOffset+5;i++)
			{
				if(r.selected == i)
				{
					 g.setColor(0xff, 0, 0);
				}
				else
				{
					g.setColor(0xff, 0xff, 0xff);
				}
				g.drawString(r.visibleItems[i], x-r.itemFont.stringWidth(r.visibleItems[i])/2, y+(i-r.scrollOffset)*(r.titleFont.getHeight()*57/56), 0);
			}

		}
		else
		{
			g.setColor(255,255,255);
			g.drawString("Game here",getWidth()/29,getHeight()/2,0);
		}
    }


    // Draws a bar blending from color1 to color2 line by line, horizontal or vertical depending on orientation
    private static void drawGradient(Graphics g, int color1, int color2, int x, int y, int width, int height, int variant)
	{
		// steps must be at least 2, because steps minus 1 is used as a divisor below.
		int steps = 0==orientation ? height:width;
		for(int i=0;i<steps;i++)
		{
			// Each channel is a weighted mix: a = steps*(steps-1-i)/(steps-1) falls from steps to
			// 0, and the result is (c1*a + c2*(steps-a))/steps. With steps 3 this gives color1,
			// then (c1+2*c2)/3, then color2.
			g.setColor(
				((
					  (color1>>16&0xff)*	(steps*(steps-1-i)/(steps-1))			+			(color2>>16&0xff)*	((steps-(steps*(steps-1-i)/(steps-1))))
					)/steps)<<16 |
				((
					  (color1>>8&0xff)*	(steps*(steps-1-i)/(steps-1))			+			(color2>>8&0xff)*	((steps-(steps*(steps-1-i)/(steps-1))))
					)/steps)<<8 |
				((
					  (color1&0xff)*	(steps*(steps-1-i)/(steps-1))			+			(color2&0xff)*	((steps-(steps*(steps-1-i)/(steps-1))))
					)/steps));
			if(0==orientation)
				g.drawLine(x, y+i, x+width-1, y+i);
			else
				g.drawLine(x+i, y, x+i, y+height-1);
		}
		
	}
	
	private static int toColor(int alpha, int red, int green, int blue)
	{
		// The alpha argument is ignored; the top byte is always 0, so the result is a plain
		// 0xRRGGBB value.
		return ((  0  &0xff) << 24) | 
			   ((red  &0xff) << 16) | 
			   ((green&0xff) << 8) | 
			   ((blue &0xff) << 0);
	}

    protected final void keyPressed(int key)
    {
        MenuCanvas2 g=this;
		System.out.println(key);
		// Raw key codes are translated to action codes; several codes share each of the four
		// handlers below.
		int gameAction = KeyMapper.getInstance().map(key);
		System.out.println(gameAction);
		System.out.println(-201);
        switch (gameAction) {
            case -203:
                g.send();
                break;
            case -202:
                g.goBack();
                break;
            case -201:
                g.goBack();
                break;
            case 202:
                g.scrollUp();
				break;
            case 205:
                g.send();
                break;
            case 208:
                g.scrollDown();
                break;
            case 221:
                 g.scrollUp();
                 break;
            case 222:
                g.scrollDown();
                break;
            case 225:
				g.send();
				break;
        }
    }
	
	
	private void scrollUp()
	{
		if(this.selected>0)
		{
			// The window scrolls up only when the selection is already on its top row.
			if(this.scrollOffset==this.selected)
			{
				this.scrollOffset--;
			}
			this.selected--;
		}
		else
		{
			// Wraps from the first item to the last, with the window showing the last five. For
			// example, with 8 items, selected becomes 7 and scrollOffset 3.
			this.selected=this.visibleItems.length-1;
			this.scrollOffset=this.visibleItems.length-5;
		}
	}

	private void scrollDown()
	{
		if(this.selected<this.visibleItems.length-1)
		{
			// The window scrolls down only when the selection is on its fifth, bottom row.
			if(this.selected==this.scrollOffset+4)
			{
				this.scrollOffset++;
			}
			this.selected++;
		}
		else
		{
			this.selected=0;
			this.scrollOffset=0;
		}
	}

	private void send() {
		if (this.running) {
			String address = this.phoneNumber;
			// The body always comes from details, whichever list is displayed. It is the prefix, a
			// space and the selected detail, so details must be at least as long as the visible
			// list.
			String text = (new StringBuffer()).append(smsPrefix).append(" ").append(this.details[this.selected]).toString();
			// Returns at once; the message is sent on SmsSender2's own thread.
			this.smsSender.sendSms(address, text);
		}
	}

	private void goBack() {
		// A cancelled Timer cannot schedule tasks again, so this canvas stops refreshing for good.
		this.timer.cancel();
		Display.getDisplay(this.midlet).setCurrent(this.parentScreen);
	}

	static {
		orientation = 1;
	}

}
