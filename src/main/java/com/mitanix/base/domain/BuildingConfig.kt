/*
 * Holds the app's build and building settings in one process-wide object, where each public
 * property forwards to a private Delegates.notNull delegate. Every property must be assigned
 * before it is first read, because reading an unset one throws IllegalStateException. The helper
 * functions read these properties directly, so they throw the same way if called before the values
 * are filled in. Identity checks compare appName, appFamily or buildingName against fixed values,
 * and the URL helpers build asset addresses by joining assetsRoot with a relative path.
 */
package com.mitanix.base.domain

import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.base.domain.entity.BrandPlus
import com.squareup.moshi.JsonClass
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import org.joda.time.DateTime

object BuildingConfig {
  /**
   * Each delegate keeps its value privately and throws on get until set is called; later
   * assignments replace the earlier value, so a property can change after startup.
   */
  private val appVersionCodeDelegate: ReadWriteProperty<Any, Int> = Delegates.notNull()
  private val appVersionNameDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val appVersionDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val appNameDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val appBuildDateDelegate: ReadWriteProperty<Any, DateTime> = Delegates.notNull()
  private val currencyDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val timezoneDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val appLinkDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val dralaniaWebUrlDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val invitationEmailDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val buildingNameDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val longBuildingNameDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val buildingGpsLatDelegate: ReadWriteProperty<Any, Double> = Delegates.notNull()
  private val buildingGpsLngDelegate: ReadWriteProperty<Any, Double> = Delegates.notNull()
  private val appFamilyDelegate: ReadWriteProperty<Any, AppFamily> = Delegates.notNull()
  private val supportedLanguagesDelegate: ReadWriteProperty<Any, List<String>> = Delegates.notNull()
  private val assetsRootDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val appDistributionDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val environmentDelegate: ReadWriteProperty<Any, Environment> = Delegates.notNull()
  private val isSampleAppDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val splashScreenTypeDelegate: ReadWriteProperty<Any, String> = Delegates.notNull()
  private val snowingEnabledDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val brandPlusDelegate: ReadWriteProperty<Any, BrandPlus> = Delegates.notNull()
  private val cardProvidersDelegate: ReadWriteProperty<Any, List<String>> = Delegates.notNull()
  private val accessFeatureAvailableDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val elevatorsFeatureAvailableDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val guestbookFeatureAvailableDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val accessGoogleWalletFeatureAvailableDelegate: ReadWriteProperty<Any, Boolean> =
    Delegates.notNull()
  private val dashboardHomeDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardAmenitiesDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardAboutDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardProfileDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardCentralButtonDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardAlertsDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()
  private val dashboardDestinationsDelegate: ReadWriteProperty<Any, Boolean> = Delegates.notNull()

  /**
   * These are public vars with no validation, so any caller can overwrite a setting and every
   * later reader sees the new value.
   */
  var appVersionCode: Int by appVersionCodeDelegate
  var appVersionName: String by appVersionNameDelegate
  var appVersion: String by appVersionDelegate
  var appName: String by appNameDelegate
  var appBuildDate: DateTime by appBuildDateDelegate
  var currency: String by currencyDelegate
  var timezone: String by timezoneDelegate
  var appLink: String by appLinkDelegate
  var dralaniaWebUrl: String by dralaniaWebUrlDelegate
  var invitationEmail: String by invitationEmailDelegate
  var buildingName: String by buildingNameDelegate
  var longBuildingName: String by longBuildingNameDelegate
  var buildingGpsLat: Double by buildingGpsLatDelegate
  var buildingGpsLng: Double by buildingGpsLngDelegate
  var appFamily: AppFamily by appFamilyDelegate
  var supportedLanguages: List<String> by supportedLanguagesDelegate
  var assetsRoot: String by assetsRootDelegate
  var appDistribution: String by appDistributionDelegate
  var environment: Environment by environmentDelegate
  var isSampleApp: Boolean by isSampleAppDelegate
  var splashScreenType: String by splashScreenTypeDelegate
  var snowingEnabled: Boolean by snowingEnabledDelegate
  var brandPlus: BrandPlus by brandPlusDelegate
  var cardProviders: List<String> by cardProvidersDelegate
  var accessFeatureAvailable: Boolean by accessFeatureAvailableDelegate
  var elevatorsFeatureAvailable: Boolean by elevatorsFeatureAvailableDelegate
  var guestbookFeatureAvailable: Boolean by guestbookFeatureAvailableDelegate
  var accessGoogleWalletFeatureAvailable: Boolean by accessGoogleWalletFeatureAvailableDelegate
  var dashboardHome: Boolean by dashboardHomeDelegate
  var dashboardAmenities: Boolean by dashboardAmenitiesDelegate
  var dashboardAbout: Boolean by dashboardAboutDelegate
  var dashboardProfile: Boolean by dashboardProfileDelegate
  var dashboardCentralButton: Boolean by dashboardCentralButtonDelegate
  var dashboardAlerts: Boolean by dashboardAlertsDelegate
  var dashboardDestinations: Boolean by dashboardDestinationsDelegate

  /**
   * The app checks use exact, case-sensitive string equality. For example, an appName of
   * "SmartOffice" makes isSmartOffice false, and each check throws if appName has not been set.
   */
  fun isSmartOffice() = appName == "smartoffice"
  fun isOneMadison() = appName == "onemadison"
  fun isOneVanderbilt() = appName == "onevanderbilt"
  /**
   * This compares enum identity, so the result depends only on the AppFamily value assigned to
   * appFamily.
   */
  fun isSlgFamily() = appFamily == AppFamily.SLG
  /**
   * This check keys on buildingName rather than appName, so it can be true whichever app is
   * running.
   */
  fun isTestingClone() = buildingName == "testing-clone"
  /**
   * The SLG family carries the alternative branding (its own placeholder art, for one).
   */
  fun isAlternativeBranding() = isSlgFamily()

  fun getBuildingImageUrl(buildingImageType: BuildingImageType) =
    "$assetsRoot/${buildingImageType.url}"

  /**
   * This uses the same joining as getBuildingImageUrl but takes any relative path, so a url
   * beginning with "/" also produces a double slash.
   */
  fun getAssetUrl(url: String) = "$assetsRoot/$url"

  /**
   * With generateAdapter = false, Moshi's code generator creates no adapter class for this enum.
   */
  @JsonClass(generateAdapter = false)
  enum class BuildingImageType(val url: String) {
    DASHBOARD("Android/BuildingImage/dashboard@3x.png"),
    BUILDING_ABOUT("Android/BuildingImage/about@3x.png"),
    PROPERTY_OWNER_LOGO("Android/PropertyOwnerLogo/PropertyOwnerLogo@3x.png"),
    BUILDING_LOGO_ABOUT("Android/buildingLogoAbout/buildingLogoAbout@3x.png"),
    GALLERY("Android/GalleryImage/gallery@3x.png")
  }

  /**
   * The environment property is non-null and has no default, so startup code must pick one of
   * these three values before anything reads it.
   */
  enum class Environment {
    DEV,
    STAGE,
    PROD
  }
}
