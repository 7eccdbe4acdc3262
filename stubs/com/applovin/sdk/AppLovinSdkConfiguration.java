package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's AppLovinSdkConfiguration: carries nothing, as no ad service
 * is set up.
 */
public class AppLovinSdkConfiguration {
}
