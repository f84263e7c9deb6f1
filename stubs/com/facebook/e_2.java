// Stand-in for an Audience Network ads-manager class the app keeps a field of; it does nothing.
package com.facebook;

public class e_2 {

    public void a() {
    }
}
