package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.config.Config

/**
 * The flavour config loaded at start.
 */
val c: Config get() = App.config
