package cz.jalmevel.et_kutils.defects

import android.location.Location

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the new-defect form.
 */
class DefectViewModel : ViewModel() {
    /** The place the user picked for the defect. */
    val position = MutableLiveData<Location>()
}
