/*
 * Wraps one network state int, set once by the constructor and then only read.
 */
package com.bridanix.serveu.bean;

public class NetworkStateBean {
    private int networkState;

    public NetworkStateBean(int networkState) {
        this.networkState = networkState;
    }

    public int getNetworkState() {
        return networkState;
    }
}
