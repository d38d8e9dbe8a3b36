package app.tools

/**
 * No caller reaches these calls through the core services holder yet.
 */
class SearchActions
