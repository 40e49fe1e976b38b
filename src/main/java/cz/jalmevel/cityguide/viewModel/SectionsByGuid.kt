/*
 * Turns a nullable guide id into live section data: a null id yields an AbsentLiveData, and any
 * other id makes the section DAO load full sections for the query that QueryHelper.getSections
 * builds.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.QueryHelper
import cz.jalmevel.et_kutils.network.util.AbsentLiveData

internal object SectionsByGuid : Function<Long?, LiveData<List<SectionFull>>> {
    override fun apply(guid: Long?): LiveData<List<SectionFull>> {
        return if (guid == null) {
            AbsentLiveData.create()
        } else {
            App.database.sectionDao().loadFullByQuery(QueryHelper.getSections(guid))
        }
    }
}
