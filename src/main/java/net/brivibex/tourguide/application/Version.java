/*
 * FREE makes the ad screen appear, and PREMIUM is stored once a purchase is validated.
 */
package net.brivibex.tourguide.application;

public enum Version {
    FREE,
    PREMIUM
}
