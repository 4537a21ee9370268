package app.measures

/**
 * The API's answer to a saved measure; callers only wait for it.
 */
class MeasureResult
