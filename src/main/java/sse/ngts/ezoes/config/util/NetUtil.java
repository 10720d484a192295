/*
 * Lists the host address string of every address on every network interface of this machine, in
 * the order they are enumerated, with no filtering of loopback or IPv6 entries. An empty array
 * comes back when the interfaces cannot be read or none exist.
 */
package sse.ngts.ezoes.config.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public class NetUtil {

    public static String[] getAllLocalIPs() {
        Enumeration<NetworkInterface> enu = null;
        try {
            enu = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException ex) {
            return new String[0];
        }

        if (!enu.hasMoreElements()) {
            return new String[0];
        }

        ArrayList<InetAddress> list = new ArrayList<InetAddress>();
        while (enu.hasMoreElements()) {
            NetworkInterface net = enu.nextElement();

            Enumeration<InetAddress> enu2 = net.getInetAddresses();
            while (enu2.hasMoreElements()) {
                list.add(enu2.nextElement());
            }
        }

        String[] result = new String[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i).getHostAddress();
        }

        return result;
    }
}
