/*
 * Placeholder storage for defects: saving discards its input, and loading always returns a new
 * empty Entities.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Entities

class DefectUtils {

    companion object {

        // defects are not persisted
        fun saveDefects(e: Entities) {

        }

        fun loadDefects() : Entities {

            return Entities()
        }

    }
}
