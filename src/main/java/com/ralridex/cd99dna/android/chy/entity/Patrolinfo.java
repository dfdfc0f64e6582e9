/*
 * Mirrors the patrolinfo table column for column, each field a String with its own getter and
 * setter, null until set.
 */
package com.ralridex.cd99dna.android.chy.entity;

/** A row of the local patrolinfo table: chip serial, user, type, date and GPS. */
public class Patrolinfo {
    /**
     * Matches the icsn column of DatabaseHelper's patrolinfo table.
     */
    private String icsn;
    private String userid;
    private String type;
    private String date;
    private String gps;

    public String getIcsn() { return icsn; }

    public void setIcsn(String icsn) { this.icsn = icsn; }

    public String getUserid() { return userid; }

    public void setUserid(String userid) { this.userid = userid; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getGps() { return gps; }

    public void setGps(String gps) { this.gps = gps; }
}
