/*
 * Plain holder for a place's name, address, phone number and coordinates.
 */
package com.jwt.calpol.data;

public final class Place {
    public String name;
    public String address;
    public String phoneNumber;
    public double latitude;
    public double longitude;
}
