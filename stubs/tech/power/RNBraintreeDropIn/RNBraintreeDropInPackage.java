package tech.power.RNBraintreeDropIn;

import com.facebook.react.ReactPackage;

/**
 * Stand-in for the Braintree drop-in React Native package.
 */
public class RNBraintreeDropInPackage implements ReactPackage {

    public RNBraintreeDropInPackage() {
    }
}
