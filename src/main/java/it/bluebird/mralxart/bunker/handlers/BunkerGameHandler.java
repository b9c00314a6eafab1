/*
 * Empty class with no fields, constructors or methods.
 */
package it.bluebird.mralxart.bunker.handlers;

public class BunkerGameHandler
{
}
