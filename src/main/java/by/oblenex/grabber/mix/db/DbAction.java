/*
 * Actions MovieDatabase.run performs: some act on a whole list at once, others on each Movie or
 * MediaGroup passed.
 */
package by.oblenex.grabber.mix.db;

/**
 * What a database task does.
 */
public enum DbAction {
    CLEAN_SERIES,
    DELETE,
    DELETE_ALL,
    DELETE_BY_ID,
    DELETE_FOLDER,
    IMPORT,
    INSERT,
    INSERT_FOLDER,
    MIGRATE,
    SELECT_ALL_CATEGORIES,
    SELECT_BY_TYPE,
    SELECT_BY_TYPE_FULL,
    SELECT_MOVIES_BY_CATEGORY,
    SELECT_SERIES_BY_BASE_LINK,
    UPDATE,
    UPDATE_FOLDER
}
