// Stand-in for the plug-in framework's share interface, which its share plug-ins implement.
package com.elravik.framework;

import java.util.Hashtable;

public interface InterfaceShare {

    void share(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
