/*
 * Holds one country's display name; GetServices.GetCountry builds and sorts a list of these.
 */
package com.jalvivik.to.earn.online.money.model;

public class CountryData {

    String Name;

    public CountryData(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }
}
