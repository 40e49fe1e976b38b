package cz.jalmevel.cityguide.fragment

/**
 * Click on a defect loaded from the server: the same navigation as a draft's, the form shows it
 * read-only because such a defect is not editable.
 */
typealias DefectListClickHandler2 = DefectListClickHandler
