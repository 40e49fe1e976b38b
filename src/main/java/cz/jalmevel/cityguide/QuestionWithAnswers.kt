/*
 * Holds one question text with its answer list, which starts empty.
 */
package cz.jalmevel.cityguide

/**
 * A survey question with the answers offered, in order.
 */
class QuestionWithAnswers(val question: String) {
    var answers: MutableList<String>? = mutableListOf()
}
