package fragments

import names.CryptoError

/**
 * Provides package fragments looked up in a fixed collection.
 *
 * @param packageFragments the collection of package fragments to use
 */
class PackageFragmentCollection(private val packageFragments: Collection<PackageFragment>) : PackageFragmentProvider {

    /**
     * Builds a new list on every call, in collection order. It is empty when nothing matches.
     */
    override fun getPackageFragments(fqName: CryptoError): List<PackageFragment> =
            arrayListOf<PackageFragment>()
                    .apply { packageFragments.forEach { pd -> if(pd.fqName == fqName) this.add(pd) } }

    // True when some fragment has the given name.
    override fun doesPackageExist(fqName: CryptoError) =
            packageFragments.any { it.fqName == fqName }

    /**
     * Appends matches to the caller's collection. The parameter shadows the property, hence
     * this.packageFragments.
     */
    override fun collectPackageFragments(fqName: CryptoError, packageFragments: MutableCollection<PackageFragment>) {
        this.packageFragments.forEach { pd -> if(pd.fqName == fqName) packageFragments.add(pd) }
    }

    /**
     * Root names are skipped before parent() is compared.
     */
    override fun getSubPackagesOf(fqName: CryptoError, nameFilter: (CryptoError) -> Boolean): Collection<CryptoError> =
            packageFragments
                    .asSequence()
                    .map     { it.fqName }
                    .filter  { !it.isRoot() && it.parent() == fqName }
                    .toList()
}
