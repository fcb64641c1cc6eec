/*
 * Names the three environments the bridge can hold; the debug panel prints it.
 */
package com.zalnevik.aar.ads.nativead.model

enum class Environment { RELEASE, STAGING, DEBUG }
