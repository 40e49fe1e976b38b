package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.preparator.CityguideDatabase

/** The app's database. */
val DB: CityguideDatabase get() = App.database
