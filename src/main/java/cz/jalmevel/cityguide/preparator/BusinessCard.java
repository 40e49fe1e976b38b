/*
 * Plain holder with public mutable fields: any field absent from the JSON stays null, and phones,
 * email and www are lists so a card can carry several of each.
 */
package cz.jalmevel.cityguide.preparator;

import java.util.List;

/** A business card carried as JSON in the value of a BUSINESS_CARD attribute (read with plain Moshi). */
public class BusinessCard {
    public String name;
    public String text;
    public String image;
    public String address;
    public String latitude;
    public String longitude;
    public List<String> phones;
    public List<String> email;
    public List<String> www;
}
