// Stand-in for Kabeja 0.4 org.kabeja.parser.ParseException.
package org.kabeja.parser;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
