package cz.jalmevel.cityguide.model;

/** A saved filter selection of a section, stored as JSON with plain Moshi. */
public class FilterGroup {
}
