/*
 * Passive record of a type, text fields, two URLs and an entries Vector.
 */
package com;

import java.util.Vector;

public final class DataRecord {

    public int type;
    public String title;
    public String subtitle;
    public String description;
    public String url;
    public String imageUrl;
    public Vector entries;

}
