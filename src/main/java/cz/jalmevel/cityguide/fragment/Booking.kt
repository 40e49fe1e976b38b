/*
 * Holds the booking form's fields and checks whether they are complete and valid, where the phone
 * rule depends on c.bookingPhoneRequired.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.ValidatorUtil

import java.util.Date

/**
 * Data entered in the booking form.
 */
data class Booking(
        var name: String = "",
        var email: String = "",
        var phone: String = "",
        var date: Date? = null,
        var time: String =
        ""
) {

    /**
     * Name, email, date and time must be set, and email must pass isEmailValid; phone may stay
     * blank only when c.bookingPhoneRequired is false, otherwise it must pass isPhoneValid.
     */
    fun isAllSetAndValid(): Boolean =
        (name.isNotEmpty() && email.isNotEmpty() && (phone.isNotEmpty() || !c.bookingPhoneRequired)
            && date != null && time.isNotEmpty()
            && (ValidatorUtil.isPhoneValid(phone) || (phone.isBlank() && !c.bookingPhoneRequired))
            && ValidatorUtil.isEmailValid(email))

}
