package com.medy.retrofitwrapper;

import java.util.List;

/**
 * Base of every response of the web service: the server's message plus checks for the parsed
 * parts. Status fields are left to the subclasses.
 */
public class WebServiceBaseResponseModel extends BaseModel {

    /**
     * May be null; getMessage turns a missing message into "".
     */
    public String message;

    /**
     * The server's message, or "" when it sent none.
     */
    public String getMessage() {
        return getValidString(message);
    }

    /**
     * True for a non-null list with at least one item.
     */
    public boolean isValidList(List list) {
        // An empty list counts as invalid, the same as a missing one.
        return list != null && !list.isEmpty();
    }

    /**
     * True for a non-null object.
     */
    public boolean isValidObject(Object object) {
        return object != null;
    }
}
