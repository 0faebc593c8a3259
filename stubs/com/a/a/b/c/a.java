/*
 * Stand-in for the image loader library under the names the app uses (no screen shows an
 * image): it only keeps the configuration that Globals builds.
 */
package com.a.a.b.c;

/** Shows a loaded image. */
public interface a {
}
