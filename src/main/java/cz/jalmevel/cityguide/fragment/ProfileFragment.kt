package cz.jalmevel.cityguide.fragment

/** private request code for sign-in */
private var RC_SIGN_IN = 123
