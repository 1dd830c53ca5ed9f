// Stand-in for the open-source licences screen of play-services-oss-licenses, which no registry
// here serves. The real screen lists the licences that its Gradle plugin gathers at build time;
// this build has no such plugin, so the screen shows the title it is given over an empty list.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.ListView

class OssLicensesMenuActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityTitle?.let { title = it }
        setContentView(ListView(this))
    }

    companion object {
        private var activityTitle: String? = null

        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
