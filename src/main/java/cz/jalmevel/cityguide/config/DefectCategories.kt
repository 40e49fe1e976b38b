/*
 * Value types for Config.defectCategories; DefectsFragment shows and stores only the name.
 */
package cz.jalmevel.cityguide.config

/**
 * Categories offered in the defect report form, parsed by Moshi from a JSON list.
 */
data class DefectCategory(val id: String, val name: String)

data class DefectCategories(val list: MutableList<DefectCategory>)
