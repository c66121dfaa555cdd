package com.jwt.calpol.data;

import java.util.Date;

/**
 * A child as the detail form holds it: birth date, name, photo path, gender and doctor's phone.
 */
public final class ChildEntry {
    /**
     * Nothing is checked, and each field is null or 0 until set.
     */
    public Date birthDate;
    public String name;
    public String photoPath;
    public int gender;
    public String phone;
}
