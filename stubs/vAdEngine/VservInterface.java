/*
 * Stand-in for the ad SDK's callback interface (vAdEngine). The real SDK is not served by any
 * registry and is not rebuilt: this declares the callbacks that gameMidlet implements.
 */
package vAdEngine;

public interface VservInterface {

    void constructorMainApp();

    void startMainApp();

    void resumeMainApp();
}
