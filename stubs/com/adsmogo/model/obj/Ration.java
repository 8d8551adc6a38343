// Stand-in for the AdsMogo ad SDK's ration: one ad network's share of the requests and its key.
package com.adsmogo.model.obj;

public class Ration {

    public String key;
}
