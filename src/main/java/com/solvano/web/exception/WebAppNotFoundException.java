package com.solvano.web.exception;

/**
 * No web app with the asked id in assets web_app.json.
 */
public class WebAppNotFoundException extends Exception {
}
