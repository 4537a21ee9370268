/*
 * Holds four measures, each a two-level string-keyed map of double lists.
 */
package app.measures

data class ReferenceData (
    var height: Map<String, Map<String, List<Double>>>,
    var weight: Map<String, Map<String, List<Double>>>,
    var bmi: Map<String, Map<String, List<Double>>>,
    var head: Map<String, Map<String, List<Double>>>
)
