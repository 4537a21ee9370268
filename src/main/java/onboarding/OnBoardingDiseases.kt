/*
 * Pairs a list of code strings with a description, both mutable.
 */
package onboarding

data class OnBoardingDiseases(var codes: ArrayList<String>, var description: String)
