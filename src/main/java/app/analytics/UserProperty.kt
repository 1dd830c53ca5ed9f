/*
 * Names user properties as sealed objects; each carries in name the string key under which the
 * property is reported.
 */
package app.analytics

/**
 * Being sealed, only the objects declared here are UserProperty values, so a when over them can be
 * exhaustive.
 */
sealed class UserProperty(val name: String) {
    data object UserLoggedIn : UserProperty("user_loggedIn")

    data object UserCompany : UserProperty("user_company")

    data object UserBuilding : UserProperty("user_building")

    data object UserFloor : UserProperty("user_floor")

    data object UserTenant : UserProperty("user_tenant")

    data object AppInfoEnvironment : UserProperty("app_info_enviroment")//TODO can we spell with R?

    data object AppInfoComplex : UserProperty("app_info_complex")
}
