/*
 * Contract class holding the table and column names used by PrivateReadDbHelper's SQL and cursor
 * lookups; the nested classes are abstract and the outer constructor private, so none of them is
 * ever instantiated.
 */
package com.fenrilor.privateread.database;

import android.provider.BaseColumns;

/**
 * To prevent someone from accidentally instantiating the contract class,
 * make the constructor private.
 */
public class PrivateReadDbRep {
    private PrivateReadDbRep() {}

    // Table contents
    public static abstract class MessagesTableEntry implements BaseColumns {
        /**
         * BaseColumns adds _ID ("_id"), the integer key the helper orders rows by.
         */
        public static final String TABLE_NAME = "messages";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TEXT = "text";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NAME_RECEIVEDDT = "receiveddt";

        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_PERSONID = "personid";

        /**
         * Holds 1 for rows inserted by MessageBO.persist and 0 after markAsRead or markAllAsRead;
         * rows from before the version 5 upgrade hold NULL.
         */
        public static final String COLUMN_NAME_UNREAD = "unread";
    }

    public static abstract class PersonsTableEntry implements BaseColumns {
        public static final String TABLE_NAME = "persons";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
    }
}
