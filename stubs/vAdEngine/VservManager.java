/*
 * Stand-in for the ad SDK's manager (vAdEngine). It shows no ad and carries on at once: the
 * "start" ad point starts the game, "end" ends the MIDlet, any other ad point resumes the game.
 */
package vAdEngine;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    public VservManager(final MIDlet midlet, final Hashtable attributes) {
        final Object showAt = attributes.get("showAt");
        System.out.println("ad point: " + showAt);
        if ("start".equals(showAt)) {
            ((VservInterface) midlet).startMainApp();
        } else if ("end".equals(showAt)) {
            midlet.notifyDestroyed();
        } else {
            ((VservInterface) midlet).resumeMainApp();
        }
    }
}
