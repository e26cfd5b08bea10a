package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter, under whose class an ad request carries its network
 * extras.
 */
public class AdMobAdapter
{
}
