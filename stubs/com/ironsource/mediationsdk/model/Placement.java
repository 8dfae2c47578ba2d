// Stand-in for the IronSource SDK's Placement: the named place a rewarded video was shown from.
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String name;

    public Placement(String name) {
        this.name = name;
    }
}
