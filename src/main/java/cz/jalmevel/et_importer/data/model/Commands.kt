package cz.jalmevel.et_importer.data.model

/** The commands block of an import, read by CommandsTypeAdapter. */
class Commands(val commands: List<Command>)
