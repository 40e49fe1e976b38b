/*
 * Holds only the message of a service error body; other fields are not read.
 */
package cz.jalmevel.cityguide.preparator;

/** The JSON error body of the services, {"message": "..."} (read with plain Moshi). */
public class EtError {
    public String message;
}
