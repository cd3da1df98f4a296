/*
 * Declares an empty class with no fields or methods.
 */
package me.obvoto.orenotify;

public class Messages {

}
