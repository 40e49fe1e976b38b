package cz.jalmevel.cityguide.fragment

/**
 * Sign-in request code private to this file; ProfileFragment.kt keeps its own, 123.
 */
private var RC_SIGN_IN = 1234
