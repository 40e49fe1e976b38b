/*
 * Backs MapViewModelNew.section: each new sectionGuid loads the full section from the database,
 * and its items go into the parking or other category.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

object MapViewModelNewSectionFunction : Function<Long, LiveData<SectionFull>> {
    override fun apply(guid: Long?): LiveData<SectionFull> {
        return if (guid == null) {
            AbsentLiveData.create();
        } else {
            App.database.sectionDao().loadFullByGuid(guid)
        }
    }
}
