// Stand-in for the plug-in framework's wrapper, which holds the developer's info that the game
// hands to the framework.
package com.elravik.framework;

import java.util.Hashtable;

public class Wrapper {

    private static final Hashtable<String, String> developerInfo = new Hashtable<String, String>();

    public static Hashtable<String, String> getDeveloperInfo() {
        return developerInfo;
    }
}
