/*
 * Declares an empty class with no fields or methods.
 */
package com.tool.flashlightcall;

public class ChoseTimeDialog {
}
