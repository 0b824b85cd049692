/*
 * Supplies a text label through its single method getLabel.
 */
package com.calnovia.ehome.listener;

public interface TextProvider {
    String getLabel();
}
