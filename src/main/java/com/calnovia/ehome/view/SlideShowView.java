package com.calnovia.ehome.view;

/**
 * The banner slide show's shared switches: paused stops the automatic turning, isScrolling tells that
 * the user is dragging a page.
 */
public class SlideShowView {
    public static boolean paused;
    public static boolean isScrolling;
}
