package app.library

/**
 * Kind of a row in a library entry's thought list; the ordinal is the row type the entry screen
 * computes (0 text, 1 image, 2 video, 3 link, 4 long post, 5 the loading footer).
 */
enum class NodeLibraryThoughtType {
    TEXT,
    IMAGE,
    VIDEO,
    EMBED,
    POST,
    MEW_LOADING
}
