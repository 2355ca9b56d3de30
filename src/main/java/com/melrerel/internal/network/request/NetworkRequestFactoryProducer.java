package com.melrerel.internal.network.request;

import com.melrerel.internal.network.Networkable;

/**
 * Chooses the request factory for what is to be sent.
 */
public interface NetworkRequestFactoryProducer {
    <T extends Networkable> NetworkRequestFactory<T> getNetworkRequestFactory(T networkable);
}
