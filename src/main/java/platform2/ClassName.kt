package platform2

/**
 * canonicalName is null for anonymous and local classes; those give "".
 */
public fun Any.canonicalClassName() = javaClass.canonicalName ?: ""
