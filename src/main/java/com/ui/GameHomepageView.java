package com.ui;

/**
 * The game's homepage. clickBtn is true while a homepage button's click is being handled.
 */
public class GameHomepageView {
    public static volatile boolean clickBtn = false;
}
