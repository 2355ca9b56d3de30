package tech.power.RNBraintreeDropIn;

import com.facebook.z0.u;

/**
 * Stand-in for the Braintree drop-in React Native package.
 */
public class a_2 implements u {

    public a_2() {
    }
}
