/*
 * Empty interface declaring no methods, so implementers need supply nothing.
 */
package com.evvenix.fy_gyob.trp;

public interface OnBackLinstenr {

}
