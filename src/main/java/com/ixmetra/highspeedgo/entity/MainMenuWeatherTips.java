package com.ixmetra.highspeedgo.entity;

import java.io.Serializable;

/**
 * One entry of the weather service's "index" list (living tips); the app shows none of it.
 */
public class MainMenuWeatherTips implements Serializable {
    private static final long serialVersionUID = 1L;
}
