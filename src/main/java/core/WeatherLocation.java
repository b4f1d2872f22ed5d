package core;

/**
 * The place a temporary message is about.
 */
public class WeatherLocation
{
}
