/*
 * Stand-in for the generated dynamic-object structure of the ADCC service description (served
 * nowhere): a plain class, as nothing reads a field of it.
 */
package com.bosch.adcc;

public class IDTADASStrtDynamicObject {
}
