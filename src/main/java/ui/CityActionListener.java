package ui;

import app.data.City;

/**
 * What the city picker's list reports: a chosen city, or a tap on the located-city row.
 */
public interface CityActionListener {
    void onCityClick(int position, City city);

    void onLocateClick();
}
