package app.content

/**
 * No caller reaches these calls through the core services holder yet.
 */
class ThoughtActions
