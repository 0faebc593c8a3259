/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.a.b.a;

/** A disc cache whose file names are the images' hash codes. */
public class c {
}
