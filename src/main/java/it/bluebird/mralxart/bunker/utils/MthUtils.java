/*
 * Declares a utility class that has no fields or methods.
 */
package it.bluebird.mralxart.bunker.utils;

public class MthUtils {
}
