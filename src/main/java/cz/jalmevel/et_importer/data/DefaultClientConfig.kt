package cz.jalmevel.et_importer.data

/** The client configuration without any changes. */
class DefaultClientConfig : BasePreparatorClientConfig()
