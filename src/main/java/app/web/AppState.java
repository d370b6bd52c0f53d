package app.web;

/**
 * The main screen's state, held by MainActivity and checked by MainChromeClient when a load
 * finishes.
 */
public class AppState {
}
