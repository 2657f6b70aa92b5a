/*
 * Declares an empty public class with no fields or methods.
 */
package com.privotia.gamesparks;

public class Configuration {

}
