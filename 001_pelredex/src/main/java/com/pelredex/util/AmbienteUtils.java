/*
 * Reports facts about the host machine. The operating system comes from the os.name system
 * property, and the host name and address come from InetAddress.getLocalHost.
 */
package com.pelredex.util;

import com.pelredex.type.OperationSystemType;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

public final class AmbienteUtils {

    private AmbienteUtils() {
    }

    /**
     * linux() and windows() both defer to sistemaOperacional, so exactly one of them is true.
     */
    public static boolean linux() {
        return sistemaOperacional() == OperationSystemType.LINUX;
    }

    public static boolean windows() {
        return sistemaOperacional() == OperationSystemType.WINDOWS;
    }

    public static String nomeComputador() throws UnknownHostException {
	InetAddress addr = InetAddress.getLocalHost();
	return addr.getHostName();
    }

    public static String ipComputador() throws UnknownHostException {
	InetAddress addr = InetAddress.getLocalHost();
	return addr.getHostAddress();
    }

    public static OperationSystemType sistemaOperacional() {
	String osName = System.getProperty("os.name");
	// Any os.name not containing "windows" (compared case-insensitively with the English locale)
	// counts as LINUX, so "Mac OS X" also returns LINUX.
	if (osName.toLowerCase(Locale.ENGLISH).contains("windows")) {
	    return OperationSystemType.WINDOWS;
	}
	return OperationSystemType.LINUX;
    }
}
