/*
 * Stand-in for the outside MIDlet base class that NinjaMidlet extends. It adds nothing to MIDlet.
 */
package javay.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

public abstract class MIDhack extends MIDlet {
}
