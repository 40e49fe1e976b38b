/*
 * Schema version for CityguideDatabase; changing it without a migration makes Room rebuild all
 * tables, discarding stored rows.
 */
package cz.jalmevel.cityguide.preparator

const val DB_VERSION = 29
