// Stand-in for ShareSDK's share statistics log under its obfuscated name f, holding the share
// content record a_2 that a platform plugin fills.
package cn.sharesdk.framework.statistics.b;

import java.util.ArrayList;
import java.util.HashMap;

public class f {

    public static class a_2 {
        public String a;
        public String b;
        public ArrayList<String> c = new ArrayList<String>();
        public ArrayList<String> d = new ArrayList<String>();
        public HashMap<String, Object> g;
    }
}
