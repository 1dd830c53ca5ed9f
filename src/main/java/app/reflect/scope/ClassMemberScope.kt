/*
 * Declares name-based lookups of a class's functions, fields and record-component properties, plus
 * a nested empty implementation that finds nothing and returns empty sets, empty lists or null.
 */
package app.reflect.scope

import names.Name
import structure.JavaField
import structure.JavaMethod
import structure.JavaRecordComponent

interface ClassMemberScope {
    fun getFunctionNames(): Set<Name>
    /**
     * Returns null when no record component has that name.
     */
    fun getProperty(name: Name): JavaRecordComponent?
    fun getPropertyNames(): Set<Name>
    fun getFieldNames(): Set<Name>
    /**
     * Several functions can share a name, so this yields a collection, which is empty when none
     * match.
     */
    fun getFunctions(name: Name): Collection<JavaMethod>
    fun getField(name: Name): JavaField?

    object EmptyClassMemberScope : ClassMemberScope {
        override fun getFunctionNames(): Set<Name> {
            return emptySet()
        }

        override fun getProperty(name: Name): JavaRecordComponent? {
            return null
        }

        override fun getPropertyNames(): Set<Name> {
            return emptySet()
        }

        override fun getFieldNames(): Set<Name> {
            return emptySet()
        }

        // Narrows the declared Collection to List, which is allowed for an override.
        override fun getFunctions(name: Name): List<JavaMethod> {
            return emptyList()
        }

        override fun getField(name: Name): JavaField? {
            return null
        }
    }
}
