package com.oblera.bart_smit.interfaces;

/**
 * Listner used for startin Activity form fragment
 */
public interface ShouldStartAcvitityListner<T> {

    /**
     * Implementors start an activity from the given data, e.g. a URL.
     */
    void startActivity(T data);
}
