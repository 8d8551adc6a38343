// Stand-in for the AdsMogo ad SDK's report domains: plain placeholders for the pieces of the host
// "cfg." + second + third.
package com.adsmogo.util;

import java.util.Arrays;
import java.util.List;

public class AdsMogoRequestDomain {

    public static String getSecondDomain() {
        return "example.";
    }

    public static List<String> getThirdDomains() {
        return Arrays.asList("com", "net", "org");
    }
}
